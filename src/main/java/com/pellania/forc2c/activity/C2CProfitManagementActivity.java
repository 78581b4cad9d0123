/*
 * Shows the user's commission totals and opens the screen for binding a receiving account.
 * initData sends one total-money request through a new SyncHttpTask, and its callback writes the
 * cumulative and pending amounts, each followed by 元, into two text views. Tapping the account row
 * runs the base login check and navigates only when that check reports a logged-in user; the back
 * arrow finishes the activity. The listeners and the response callback use the views looked up in
 * initView, so they rely on initView having run before them.
 */
package com.pellania.forc2c.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellania.forc2c.R;
import com.pellania.forc2c.base.C2CBaseActivity;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.net.SyncHttpTask;
import com.pellania.forc2c.request.C2CTotalMoneyRequest;
import com.pellania.forc2c.response.C2CTotalMoneyResponse;

public class C2CProfitManagementActivity extends C2CBaseActivity implements View.OnClickListener {

    /**
     * Anonymous listeners and callbacks use this field to reach the activity, because inside them
     * a bare this would be the listener object.
     */
    private C2CProfitManagementActivity mContext = this;

    private RelativeLayout shoukuanzhanghao;

    private TextView leijiyongjin;
    private TextView daishouyongjin;

    private boolean isPaid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profit_management);
    }

    @Override
    public void intDataObj() {

    }

    @Override
    public void initView() {
        shoukuanzhanghao = (RelativeLayout) findViewById(R.id.layout_shoukuanzhanghao);
        leijiyongjin = (TextView)findViewById(R.id.leijiyongjin);
        daishouyongjin = (TextView)findViewById(R.id.daishouyongjin);
    }

    @Override
    public void initListener() {
        shoukuanzhanghao.setOnClickListener(this);
        findViewById(R.id.arrow_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        getMoney();
    }

    @Override
    public void onClick(View v) {
        // The click handler is registered only on the account row here, so this check matches just
        // that row.
        if(v.equals(shoukuanzhanghao)){
            checkLogin(new CheckLoginListener() {
                @Override
                public void checkLogin(boolean isLogin) {
                    if(isLogin){
                        // Navigation happens only in the login callback; when the check reports
                        // not logged in, the tap has no effect.
                        transNoParams(mContext,C2CBindingReceiveMoneyAccountActivity.class);
                    }
                }
            });


        }
    }

    private void getMoney(){
        SyncHttpTask task = new SyncHttpTask(mContext);
        task.addTask(new C2CTotalMoneyRequest(), new SyncHttpTask.Callback() {
            @Override
            public void done(C2CBaseResponse response) {
                // The cast assumes the response handed to done is a C2CTotalMoneyResponse; the
                // amount is shown as the server returns it, with the 元 unit appended.
                leijiyongjin.setText(((C2CTotalMoneyResponse)response).getSumBrokerage()+"元");
                daishouyongjin.setText(((C2CTotalMoneyResponse) response).getBalance() + "元");
                
            }
        });
        task.runTask();
    }

    /**
     * Pads a one-character string to two characters, so "7" becomes "07"; empty and longer strings
     * come back unchanged, and a null argument throws NullPointerException.
     */
    private String addZero(String str){
        if(str.length()==1){
            return "0"+str;
        }
        return str;
    }

}
