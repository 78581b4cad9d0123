/*
 * Agent home screen: it shows a referral QR code, a membership pitch and the saved phone number,
 * and it routes taps to profile, earnings, shared agents, membership registration and four social
 * share targets. initData either shows a bundled QR image when the device token is empty, or
 * queues two QR requests on the shared mSyncComClient. One response draws the image from
 * SERVER_URL, and the other stores the share link in mLinkUrl, which the share handlers read.
 * Every tap except the profile row runs checkLogin and acts only inside its callback. Membership
 * registration chains an activity check and an eligibility check, finish also clears session
 * cookies, and onResume refreshes the phone caption.
 */
package com.pellania.forc2c.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellania.forc2c.R;
import com.pellania.forc2c.base.C2CBaseActivity;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.libclass.ImageLoaderOptions;
import com.pellania.forc2c.net.SyncHttpTask;
import com.pellania.forc2c.request.C2CCheckHasActivitiesRequest;
import com.pellania.forc2c.request.C2CCheckIsCanApplyRequest;
import com.pellania.forc2c.request.C2CShareQrCodeRequest;
import com.pellania.forc2c.response.C2CCheckHasActivitiesResponse;
import com.pellania.forc2c.response.C2CCheckIsCanApplyResponse;
import com.pellania.forc2c.response.C2CShareQrCodeResponse;
import com.pellania.forc2c.util.CommonConst;
import com.pellania.forc2c.util.SaveTool;
import com.pellania.forc2c.util.ShareUtil;
import com.pellania.forc2c.view.SpreadModeView;

/**
 * @Description 代理首页
 */
public class C2CProxyFirstActivity extends C2CBaseActivity implements
        View.OnClickListener {

    private LinearLayout mGeRenXinXiLayout;
    private LinearLayout mTuiGuangShouYiLayout;
    private LinearLayout mFenXiangDeRenLayout;
    private LinearLayout mHuiYuanZhuCeLayout;
    private ImageView mQrCodeBig;
    private TextView mTextBelowQr;
    private TextView mIntroduceView;
    /**
     * Built in intDataObj and used by the QR response callback to load the remote QR image into
     * mQrCodeBig.
     */
    private ImageLoaderOptions mOptions;
    /**
     * Lets anonymous listeners and callbacks pass the activity as a Context, since a bare this
     * inside them refers to the listener.
     */
    private C2CProxyFirstActivity mContext = this;
    private ImageView mSpreadQQ, mSpreadWX, mSpreadPYQ, mSpreadXL;
    /**
     * The user's own share link from the QR content response in initData. Until it has come, which
     * never happens when DEVICE_TOKEN is empty, the share handlers share nothing.
     */
    private String mLinkUrl = "";
    private RelativeLayout mShareButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proxy_first);
    }

    private void goneWebView() {
    }

    private void goneQrView() {
    }

    @Override
    public void intDataObj() {
        mOptions = new ImageLoaderOptions(this);
        // The same user_default drawable is passed for all three image states, so one placeholder
        // is shown in each case.
        mOptions.createOptions(R.drawable.user_default,
                R.drawable.user_default,
                R.drawable.user_default);
    }

    @Override
    public void initView() {
        mSpreadQQ = (ImageView) findViewById(R.id.image_qq);
        mSpreadWX = (ImageView) findViewById(R.id.image_weixin);
        mSpreadPYQ = (ImageView) findViewById(R.id.image_pengyouquan);
        mSpreadXL = (ImageView) findViewById(R.id.image_xinlang);
        mGeRenXinXiLayout = (LinearLayout) findViewById(R.id.gerenxinxi_layout);
        mTuiGuangShouYiLayout = (LinearLayout) findViewById(R.id.tuiguangshouyi_layout);
        mFenXiangDeRenLayout = (LinearLayout) findViewById(R.id.fenxiangderen_layout);
        mHuiYuanZhuCeLayout = (LinearLayout) findViewById(R.id.huiyuanzhuce_layout);
        mShareButton = (RelativeLayout) findViewById(R.id.arrow_right);
        mQrCodeBig = (ImageView) findViewById(R.id.qrcode_big);
        mTextBelowQr = (TextView) findViewById(R.id.text_below_qrcode);
        mIntroduceView = (TextView) findViewById(R.id.proxy_qrcode_introduce);
        // 按照默认样式显示
        goneWebView();
    }

    @Override
    public void initListener() {
        mGeRenXinXiLayout.setOnClickListener(this);
        mTuiGuangShouYiLayout.setOnClickListener(this);
        mFenXiangDeRenLayout.setOnClickListener(this);
        mHuiYuanZhuCeLayout.setOnClickListener(this);
        mShareButton.setOnClickListener(this);
        mSpreadQQ.setOnClickListener(this);
        mSpreadWX.setOnClickListener(this);
        mSpreadPYQ.setOnClickListener(this);
        mSpreadXL.setOnClickListener(this);
        findViewById(R.id.arrow_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // 显示介绍文字
        String introduce = "会员费:25元/月。会员发展一个付费用户，赚6元/月收益，发展1000个付费用户，年收益"
                + "72000元，交钱不断，分钱不断，推广用户重大赚钱机遇。";
        // ToDBC turns the full-width comma "，" (65292) into "," (65292 − 65248 = 44), while "。"
        // lies outside the converted range and stays as it is.
        mIntroduceView.setText(ToDBC(introduce));
        // With an empty DEVICE_TOKEN no request is sent: the bundled default QR image is shown and
        // mLinkUrl stays empty.
        if ("".equals(CommonConst.DEVICE_TOKEN)) {
            mQrCodeBig.setImageResource(R.drawable.qrcode_default);
        } else {
            // 获取二维码图片路径
            mSyncComClient.addTask(new C2CShareQrCodeRequest(), new SyncHttpTask.Callback() {
                @Override
                public void done(C2CBaseResponse response) {
                    String url = ((C2CShareQrCodeResponse) response).getTwoDimensionCode();
                    mQrCodeBig.setBackgroundColor(Color.TRANSPARENT);
                    mOptions.displayImage(mQrCodeBig,
                            CommonConst.SERVER_URL + "/" + url);
                }
            });
            // 获取二维码分享网页链接
            mSyncComClient.addTask(new C2CShareQrCodeRequest(), new SyncHttpTask.Callback() {
                @Override
                public void done(C2CBaseResponse response) {
                    mLinkUrl = ((C2CShareQrCodeResponse) response).getTwoDimensionCodeContent();
                }
            });
            // Sends the queued tasks; each callback runs only when its response comes back, so the
            // image and the link appear after initData has returned.
            mSyncComClient.runTask();
        }
    }

    @Override
    public void finish() {
        // Besides closing the screen, finish clears the WebView session cookies. createInstance
        // has to come before CookieSyncManager.getInstance, which throws IllegalStateException
        // when no instance exists.
        super.finish();
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();
    }

    @Override
    public void onClick(View v) {
        // The profile row is the only target that opens without a login check; every other branch
        // does its work inside a CheckLoginListener callback.
        if (v.equals(mGeRenXinXiLayout)) {
            // 信息管理
            transNoParams(mContext, C2CUserActivity.class);
        } else if (v.equals(mTuiGuangShouYiLayout)) {
            // 推广收益
            checkLogin(new CheckLoginListener() {
                @Override
                public void checkLogin(boolean isLogin) {
                    if (isLogin) {
                        transNoParams(mContext, C2CProfitManagementActivity.class);
                    }
                }
            });

        } else if (v.equals(mFenXiangDeRenLayout)) {
            // 分享代理人
            checkLogin(new CheckLoginListener() {

                @Override
                public void checkLogin(boolean isLogin) {
                    if (isLogin) {
                        // USER_LEVLE "-1" shows a not-a-member toast, "2" opens the shared-agents
                        // list, and any other value, such as "1", leaves the tap with no effect.
                        if (!"-1".equals(CommonConst.USER_LEVLE)) {
                            if ("2".equals(CommonConst.USER_LEVLE)){
                                transNoParams(mContext, C2CProxyUserActivity.class);
                            }
                        } else {
                            toast("您还不是会员");
                        }
                    }
                }
            });
        } else if (v.equals(mHuiYuanZhuCeLayout)) {
            // 会员注册
            checkLogin(new CheckLoginListener() {
                @Override
                public void checkLogin(boolean isLogin) {
                    if(isLogin){
                        checkHasActivitiesAndJump();
                    }
                }
            });
        } else if (v.equals(mShareButton)) {
            checkLogin(new CheckLoginListener() {
                @Override
                public void checkLogin(boolean isLogin) {
                    if (isLogin) {
                        // A new SpreadModeView is built over the root layout on each tap rather
                        // than reused.
                        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.root_user_layout);
                        SpreadModeView spreadModeView = new SpreadModeView(rootLayout, mContext);
                        spreadModeView.show();
                    }
                }
            });
        } else if (v.equals(mSpreadQQ)) {
            checkLogin(new CheckLoginListener() {
                @Override
                public void checkLogin(boolean isLogin) {
                    // Sharing needs both a logged-in user and a link already received from the QR
                    // content request; if either is missing, the tap does nothing.
                    if (isLogin && !"".equals(mLinkUrl)) {
                        ShareUtil.qqShare(mContext, mLinkUrl);
                    }
                }
            });

        } else if (v.equals(mSpreadWX)) {
            // 微信分享
            checkLogin(new CheckLoginListener() {
                @Override
                public void checkLogin(boolean isLogin) {
                    if (isLogin && !"".equals(mLinkUrl)) {
                        ShareUtil.weixinShare(mContext, mLinkUrl);
                    }
                }
            });
        } else if (v.equals(mSpreadPYQ)) {
            // 朋友圈分享
            checkLogin(new CheckLoginListener() {
                @Override
                public void checkLogin(boolean isLogin) {
                    if (isLogin && !"".equals(mLinkUrl)) {
                        ShareUtil.weixinCircleShare(mContext, mLinkUrl);
                    }
                }
            });
        } else if (v.equals(mSpreadXL)) {
            // 新浪微博分享
            checkLogin(new CheckLoginListener() {
                @Override
                public void checkLogin(boolean isLogin) {
                    if (isLogin && !"".equals(mLinkUrl)) {
                        ShareUtil.sinaWeiboShare(mContext, mLinkUrl);
                    }
                }
            });
        }
    }
    
    /**
     * The first request on the shared client asks whether an activity is running. Only a data
     * value of "1" counts as yes; any other value, null included, opens the paid page at once. If
     * there is an activity, a second request on a new SyncHttpTask asks whether the user can
     * apply: "1" opens the free-apply page and anything else opens the paid page.
     */
    public void checkHasActivitiesAndJump(){
        mSyncComClient.addTask(new C2CCheckHasActivitiesRequest(), new SyncHttpTask.Callback() {
            @Override
            public void done(C2CBaseResponse response) {
                String data = ((C2CCheckHasActivitiesResponse)response).getData();
                if("1".equals(data)){
                    //有活动
                    SyncHttpTask task = new SyncHttpTask(mContext);
                    task.addTask(new C2CCheckIsCanApplyRequest(), new SyncHttpTask.Callback() {
                        @Override
                        public void done(C2CBaseResponse response) {
                            String data = ((C2CCheckIsCanApplyResponse)response).getData();
                            if("1".equals(data)){
                                transNoParams(C2CProxyFirstActivity.this, C2CFreeApplyActivity.class);
                            }else{
                                transNoParams(C2CProxyFirstActivity.this, C2CProxyPayActivity.class);
                            }
                        }
                    });
                    task.runTask();
                }else{
                    //没有活动
                    transNoParams(C2CProxyFirstActivity.this, C2CProxyPayActivity.class);
                }
            }
        });
        mSyncComClient.runTask();
    }

    /**
     * 全角转换半角
     */
    public static String ToDBC(String input) {
        // Converts on a char copy and returns a new String; a null input throws
        // NullPointerException.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 is the ideographic space U+3000 and maps to the ASCII space, 32.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // The open range 65280–65375 covers U+FF01 to U+FF5E, and subtracting 65248 moves each
            // of them onto printable ASCII 33 to 126, so "！" (65281) becomes "!" (33).
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * @ClassName: TransObject
     * @Description: 为JS提供服务的类
     */
    class TransObject {
        // 跳转到登录页面
        @JavascriptInterface
        public void transLogin() {
            transNoParams(C2CProxyFirstActivity.this, C2CRegisterActivityNew.class);
        }

        // 页面全屏显示
        @JavascriptInterface
        public void toMaxScreen() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams layoutParams = new
                            RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    // An anchor of 0 removes the ABOVE and BELOW rules, so the view named webView
                    // fills the whole parent.
                    layoutParams.addRule(RelativeLayout.ABOVE, 0);
                    layoutParams.addRule(RelativeLayout.BELOW, 0);
                    findViewById(R.id.webView).setLayoutParams(layoutParams);
                }
            });
        }

        // 恢复默认布局
        @JavascriptInterface
        public void toDefaultScreen() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams layoutParams = new
                            RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    // Puts the view named webView back between the title bar and the QR layout.
                    layoutParams.addRule(RelativeLayout.ABOVE, R.id.qr_code_layout);
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.title_bar);
                    findViewById(R.id.webView).setLayoutParams(layoutParams);
                    goneWebView();
                }
            });
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the front, so a phone number saved while away shows
        // up at once. A null or empty number clears the caption.
        String phoneNumber = SaveTool.getPhoneNumber(mContext);
        if (phoneNumber != null && !TextUtils.isEmpty(phoneNumber)) {
            mTextBelowQr.setText("手机号 " + phoneNumber);
        } else {
            mTextBelowQr.setText("");
        }
    }

}
