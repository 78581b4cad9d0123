/*
 * Lists other agents, each with an account name, cumulative earnings and the number of agents
 * developed. initData queues one request on the shared mSyncComClient, and its callback rebuilds
 * the container with one inflated row per returned model. The back arrow finishes the screen, and
 * the right arrow opens the payment page and then finishes, so this screen leaves the back stack.
 */
package com.pellania.forc2c.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellania.forc2c.R;
import com.pellania.forc2c.base.C2CBaseActivity;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.model.C2CProxyUserModel;
import com.pellania.forc2c.net.SyncHttpTask;
import com.pellania.forc2c.request.C2CProxyOtherUsersInfoRequest;
import com.pellania.forc2c.response.C2CProxyOtherUsersInfoResponse;

import java.util.List;

public class C2CProxyMainActivity extends C2CBaseActivity {

    private LinearLayout mOtherProxyContainerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c2c_activity_proxy_main_layout);
    }

    @Override
    public void intDataObj() {
    }

    @Override
    public void initView() {
        findViewById(R.id.arrow_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        findViewById(R.id.arrow_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                transNoParams(C2CProxyMainActivity.this, C2CProxyPayActivity.class);
                // Calling finish after starting the payment page means going back from there skips
                // this list.
                finish();
            }
        });
        mOtherProxyContainerLayout = (LinearLayout) findViewById(R.id.other_proxy_container);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        mSyncComClient.addTask(new C2CProxyOtherUsersInfoRequest(), new SyncHttpTask.Callback() {

            @Override
            public void done(C2CBaseResponse response) {
                // Clearing the container first keeps a repeated response from stacking duplicate
                // rows.
                mOtherProxyContainerLayout.removeAllViews();
                List<C2CProxyUserModel> list = ((C2CProxyOtherUsersInfoResponse) response)
                        .getList();
                LayoutInflater inflater = LayoutInflater.from(C2CProxyMainActivity.this);
                // An empty list leaves the container empty, and a null list throws at size().
                for (int i = 0; i < list.size(); i++) {
                    View itemView = inflater.inflate(
                            R.layout.c2c_activity_proxy_other_list_item_layout, null);
                    TextView userNameView = (TextView) itemView
                            .findViewById(R.id.proxy_user_name);
                    TextView moneyView = (TextView) itemView.findViewById(R.id.get_money);
                    TextView developerSumView = (TextView) itemView.findViewById(R.id.developer_sum);
                    C2CProxyUserModel model = list.get(i);
                    // The account label falls back to the mobile phone when the nickname is null
                    // or empty.
                    if (model.getNickName() != null && !"".equals(model.getNickName())) {
                        userNameView.setText("账号:" + model.getNickName());
                    } else {
                        userNameView.setText("账号:" + model.getMobilePhone());
                    }
                    moneyView.setText("累计收益" + model.getSumBrokerage() + "元");
                    // The earnings and agent count are shown as returned, after the labels 累计收益
                    // and 已发展代理人数, with 元 added to the earnings.
                    developerSumView.setText("已发展代理人数" + model.getAgentCount());
                    mOtherProxyContainerLayout.addView(itemView);
                }
            }
        });
        mSyncComClient.runTask();
    }
}
