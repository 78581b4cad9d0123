/*
 * Lists other agents with their account names, cumulative earnings and counts of developed agents.
 * The back arrow is wired in initView to finish, and the right arrow opens the payment page and
 * then finishes. initData sends one request on the shared mSyncComClient; its callback empties the
 * container and adds one inflated row for each model in the response.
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

public class C2CProxyMainActivity_bak extends C2CBaseActivity {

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
                transNoParams(C2CProxyMainActivity_bak.this, C2CProxyPayActivity.class);
                // Finishing right after starting the payment page keeps this screen off the back
                // stack.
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
                // The rows are removed before rebuilding, so a second response replaces the list
                // instead of adding to it.
                mOtherProxyContainerLayout.removeAllViews();
                List<C2CProxyUserModel> list = ((C2CProxyOtherUsersInfoResponse) response)
                        .getList();
                LayoutInflater inflater = LayoutInflater.from(C2CProxyMainActivity_bak.this);
                // An empty list leaves no rows, and a null list throws NullPointerException at
                // size().
                for (int i = 0; i < list.size(); i++) {
                    View itemView = inflater.inflate(
                            R.layout.c2c_activity_proxy_other_list_item_layout, null);
                    TextView userNameView = (TextView) itemView
                            .findViewById(R.id.proxy_user_name);
                    TextView moneyView = (TextView) itemView.findViewById(R.id.get_money);
                    TextView developerSumView = (TextView) itemView.findViewById(R.id.developer_sum);
                    C2CProxyUserModel model = list.get(i);
                    // A null or empty nickname makes the row show the mobile phone after 账号:
                    // instead.
                    if (model.getNickName() != null && !"".equals(model.getNickName())) {
                        userNameView.setText("账号:" + model.getNickName());
                    } else {
                        userNameView.setText("账号:" + model.getMobilePhone());
                    }
                    moneyView.setText("累计收益" + model.getSumBrokerage() + "元");
                    // The cumulative earnings get the unit 元 added, while the agent count is shown
                    // as a bare value after its label.
                    developerSumView.setText("已发展代理人数" + model.getAgentCount());
                    mOtherProxyContainerLayout.addView(itemView);
                }
            }
        });
        mSyncComClient.runTask();
    }
}
