/*
 * Presents a grid of category buttons and forwards the chosen category, as
 * TransKeyConst.SERVICE_SORT, to a list or add screen chosen by the "from" extra. btnId and
 * serviceSort are parallel arrays, so button i sends serviceSort[i]. intDataObj reads the source
 * and sets up the header, and initListener wires the back arrow, the demand entry and every
 * category button. If "from" matches none of the known constants, category clicks do nothing.
 */
package com.pellania.forc2c.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellania.forc2c.R;
import com.pellania.forc2c.base.C2CBaseActivity;
import com.pellania.forc2c.util.TransKeyConst;

public class C2CServiceSortActivity extends C2CBaseActivity {
    private LinearLayout mLeftArrowButton;
    private RelativeLayout mDemandAll;

    /**
     * Same length as btnId (18 entries) and aligned with it by index; the last value is empty and
     * pairs with arrow_right.
     */
    private String[] serviceSort = new String[] {
            "4","12","17","5","7","15","13","19","14","3","18","6","9","10","16","1","11",""
    };

    //进入的来源
    private String mFrom="";
    private int[] btnId = new int[] {
            R.id.shangpinxiaoshou,R.id.weishang,R.id.zhixiaochanpin,R.id.wenhuachanye,R.id.canyin,
            R.id.tigongnongfuchanpin,R.id.jinrongfuwu,R.id.tigongguanxirenmai,R.id.maiershouche,R.id.tigonggezhongsheji,
            R.id.gehangjianzhi,R.id.yishenghushi,R.id.jiaoyupeixun,R.id.shenghuofuwu,R.id.kuaidiwuliu,
            R.id.qiyezhaopin,R.id.bottom_btn,R.id.arrow_right
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c2c_activity_service_sort_layout);
    }

    @Override
    public void intDataObj() {
        // Views are looked up here, so the content view must already be set when this runs.
        mFrom = getIntent().getStringExtra("from");

        mDemandAll = (RelativeLayout) findViewById(R.id.layout_demand_all);
        TextView tv_right = (TextView) mDemandAll.findViewById(R.id.text_right);

        //按钮显示
        if(TransKeyConst.NEED_ACTION.equals(mFrom)){
            ((TextView)findViewById(R.id.title_text)).setText("个人提供商品或服务");
            mDemandAll.setVisibility(View.VISIBLE);
        }else if(TransKeyConst.ADD_SERVICE_ACTION.equals(mFrom)){
            //进入本activity的时候靠右的按钮隐藏
            findViewById(R.id.arrow_right).setVisibility(View.INVISIBLE);
            // Finds the same layout already held in mDemandAll.
            mDemandAll = (RelativeLayout) findViewById(R.id.layout_demand_all);
            mDemandAll.setVisibility(View.VISIBLE);
            tv_right.setText("查看需求");
        }
        //需求入口最终总是隐藏
        mDemandAll.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initView() {
        mLeftArrowButton = (LinearLayout) findViewById(R.id.arrow_left);
    }

    @Override
    public void initListener() {
        // Because arrow_right is also the last entry of btnId, the loop below replaces this
        // listener with one that sends the empty sort value.
        findViewById(R.id.arrow_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transWithParams(C2CServiceSortActivity.this,C2CAllNeedListActivity.class,new String[][]{{TransKeyConst.SERVICE_SORT,"0"}});
            }
        });

        // The demand entry is hidden by intDataObj but still wired by source: the need source goes
        // to the user's pushed services, and the add-service source goes to the user's pushed
        // needs.
        mDemandAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TransKeyConst.NEED_ACTION.equals(mFrom)){//跳转到 我的推送服务
                    findViewById(R.id.arrow_right).setVisibility(View.INVISIBLE);
                    transNoParams(C2CServiceSortActivity.this,C2CHomePushServiceListActivity.class);
                }else if(TransKeyConst.ADD_SERVICE_ACTION.equals(mFrom)){//跳转到我的推送需求
                    findViewById(R.id.arrow_right).setVisibility(View.INVISIBLE);
                    transNoParams(C2CServiceSortActivity.this,C2CHomePushNeedListActivity.class);
                }

            }
        });
        mLeftArrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        for(int i=0;i< btnId.length; i++){
            // Each id is cast to RelativeLayout, so every id in btnId must name such a layout in
            // this screen.
            RelativeLayout btn = (RelativeLayout) findViewById(btnId[i]);

            // Built on each iteration and captured as final, so each button carries its own
            // category value; for example, the first button sends "4".
            final String[][] value = new String[][]{{TransKeyConst.SERVICE_SORT,serviceSort[i]}};
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //根据来源跳转到所有需求、所有服务或添加界面
                    if(TransKeyConst.NEED_ACTION.equals(mFrom)){//全部需求
                        transWithParams(C2CServiceSortActivity.this, C2CAllNeedListActivity.class, value);

                    }else if(TransKeyConst.NEED_LIST_ACTION.equals(mFrom)){//从needlist进入的
                        transWithParams(C2CServiceSortActivity.this, C2CAllNeedListActivity.class, value);

                    }else if(TransKeyConst.SERVICE_LIST_ACTION.equals(mFrom)){//进入所有服务
                        transWithParams(C2CServiceSortActivity.this, C2CAllServiceListActivity.class, value);

                    }else if(TransKeyConst.ADD_SERVICE_ACTION.equals(mFrom)){//添加服务
                        transWithParams(C2CServiceSortActivity.this, C2CHomeUserServiceListAddActivity.class, value);

                    }
                }
            });
        }
    }

    @Override
    public void initData() {
    }
}
