/*
 * Base screen for the app's activities that ties a network client and the subclass init hooks to
 * the layout call, resets notifications on resume, and offers login, user-level, toast and
 * navigation helpers. setContentView builds the SyncHttpTask, then calls intDataObj, initView and
 * initListener in that order, and onResume calls initData. checkLogin reads and writes the shared
 * token in CommonConst and answers through CheckLoginListener.
 */
package com.pellania.forc2c.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.pellania.forc2c.activity.C2CProxyPayActivity;
import com.pellania.forc2c.activity.C2CRegisterActivityNew;
import com.pellania.forc2c.chatlib.controller.HXSDKHelper;
import com.pellania.forc2c.chatui.activity.MainActivity;
import com.pellania.forc2c.net.SyncHttpTask;
import com.pellania.forc2c.request.C2CAuthLoginRequest;
import com.pellania.forc2c.response.C2CAuthLoginResponse;
import com.pellania.forc2c.util.CommonConst;
import com.pellania.forc2c.util.SaveTool;

/**
 * @Title: C2CBaseActivity.java
 *
 * @Description: 基于protalActivity封装
 *
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public abstract class C2CBaseActivity extends C2CProtalActivity {

    /**
     * A single Toast is reused by toast(), so a new message replaces the visible one instead of
     * queueing behind it.
     */
    private Toast mToast = null;

    /**
     * Created in setContentView, so it stays null until a subclass sets its layout; checkLogin
     * needs it for the automatic login.
     */
    public SyncHttpTask mSyncComClient;

    /**
     * Set to true only after a successful automatic login in checkLogin; nothing here resets it.
     */
    public boolean mIsLoginFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The network client is built before the init hooks so that intDataObj, initView and
        // initListener can already queue requests; the hooks run once for each setContentView
        // call.
        super.setContentView(layoutResID);

        // 初始化同步网络请求
        mSyncComClient = new SyncHttpTask(this);

        // 各种初始化请求
        intDataObj();
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the chat notifier each time the screen returns to the foreground, then reloads
        // through initData, which therefore runs on first show and on every resume.
        HXSDKHelper.getInstance().getNotifier().reset();
        initData();
    }

    /**
     * [检查是否登录注册，registe]
     */
    public void checkLogin(final CheckLoginListener listener) {
        // There are three outcomes: a non-empty token answers true at once; no stored phone number
        // opens registration and answers false; otherwise an automatic login request decides.
        if (!"".equals(CommonConst.DEVICE_TOKEN) && null != CommonConst.DEVICE_TOKEN) {
            listener.checkLogin(true);
        } else {
            if ("".equals(SaveTool.getPhoneNumber(C2CBaseActivity.this))) {
                transNoParams(C2CBaseActivity.this,C2CRegisterActivityNew.class);
                listener.checkLogin(false);
            } else {
                // 自动登录
                mSyncComClient.addTask(new C2CAuthLoginRequest(SaveTool.getPhoneNumber(C2CBaseActivity.this),SaveTool.getDeviceId(C2CBaseActivity.this)), new SyncHttpTask.Callback() {

                    @Override
                    public void done(C2CBaseResponse response) {
                        // Error code 700 from the login response means the user is sent to
                        // registration and the listener gets false; any other code is taken as
                        // success.
                        if (700 == ((C2CAuthLoginResponse)response).getErrorCode()) {
                            toast("一次登录 永久享受");
                            transNoParams(C2CBaseActivity.this,C2CRegisterActivityNew.class);
                            listener.checkLogin(false);
                        } else {
                            // Storing the token in the shared constant makes later checkLogin
                            // calls answer true at once without another request.
                            CommonConst.DEVICE_TOKEN = ((C2CAuthLoginResponse)response).getToken();
                            MainActivity.asyncFetchContactsFromServer();
                            mIsLoginFlag = true;
                            listener.checkLogin(true);
                        }
                    }
                });

                // Starts the queued login; the listener is answered from the callback above, not
                // by this method.
                mSyncComClient.runTask();
            }
        }
    }

    /**
     * @Title: checkUserLevel
     *
     * @Description: 验证用户权限
     *
     * @return boolean
     */
    public boolean checkUserLevel() {
        // Only the exact string "2" passes; any other level, including null, opens the proxy pay
        // screen and returns false so the caller can stop.
        if (!"2".equals(CommonConst.USER_LEVLE)) {
            transNoParams(C2CBaseActivity.this,C2CProxyPayActivity.class);
            return false;
        }
        return true;
    }

    /**
     * @Title: toast
     *
     * @Description: 弹出框
     *
     * @return void
     */
    public void toast(String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(C2CBaseActivity.this, msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
        }
        mToast.show();
    }

    /**
     * @Title: transWithParams
     *
     * @Description: 带参数的跳转
     *
     * @return void
     */
    public void transWithParams(Context context, Class<? extends C2CBaseActivity> targetClass,
                                String[][] value) {
        Intent intent = new Intent();
        intent.setClass(context, targetClass);
        // Each row is a key/value pair, with v[0] as the extra name and v[1] as its string value;
        // an empty array starts the screen with no extras.
        for (String[] v : value) {
            intent.putExtra(v[0], v[1]);
        }
        startActivity(intent);
    }

    /**
     * @Title: transWithParams
     *
     * @Description: 带model的跳转
     *
     * @return void
     */
    public void transWithParams(Context context, Class<? extends C2CBaseActivity> targetClass,
                                C2CBaseModel model) {
        Intent intent = new Intent();
        intent.setClass(context, targetClass);
        // The model travels as a Serializable extra under the key "data", and the target screen
        // must read it back with that key.
        intent.putExtra("data", model);
        startActivity(intent);
    }

    /**
     * @Title: transNoParams
     *
     * @Description: 无参数的跳转
     *
     * @return void
     */
    public void transNoParams(Context context, Class<? extends C2CBaseActivity> targetClass) {
        Intent intent = new Intent();
        intent.setClass(context, targetClass);
        startActivity(intent);
    }

    /**
     * @Title: transNoParamsCleanAll
     *
     * @Description: 无参数的跳转,并清除以前的activity
     *
     * @return void
     */
    public void transNoParamsCleanAll(Context context, Class<? extends C2CBaseActivity> targetClass) {
        Intent intent = new Intent();
        intent.setClass(context, targetClass);
        // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK; the
        // pair empties the current task so the target becomes its only screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * @Title: transNoParamsCleanTop
     *
     * @Description: 无参数的跳转,并自身置顶
     *
     * @return void
     */
    public
    void transNoParamsCleanTop(Context context, Class<? extends C2CBaseActivity> targetClass) {
        Intent intent = new Intent();
        intent.setClass(context, targetClass);
        // If the target already exists in the task, the screens above it are finished rather than
        // a new copy being stacked on them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * @Title: transWithParamsCleanTop
     *
     * @Description: 有参数的跳转,并自身置顶
     *
     * @return void
     */
    public
    void transWithParamsCleanTop(Context context, Class<? extends C2CBaseActivity> targetClass,
                                 String[][] value) {
        Intent intent = new Intent();
        intent.setClass(context, targetClass);
        for (String[] v : value) {
            intent.putExtra(v[0], v[1]);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * @Title: transNoParamsForResult
     *
     * @Description: 无参数的跳转,并等待返回结果
     *
     * @return void
     * @param requestCode
     */
    public void transNoParamsForResult(Context context, Class<? extends Activity> targetClass, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, targetClass);
        startActivityForResult(intent, requestCode);
    }

    /**
     * @Title: intDataObj
     *
     * @Description: 初始化变量
     *
     * @return void
     */
    public abstract void intDataObj();

    /**
     * @Title: initData
     *
     * @Description: 初始化数据源
     *
     * @return void
     */
    public abstract void initData();

    /**
     * @Title: initView
     *
     * @Description: 初始化视图
     *
     * @return void
     */
    public abstract void initView();

    /**
     * @Title: initListener
     *
     * @Description: 初始化监听器
     *
     * @return void
     */
    public abstract void initListener();

    /**
     * 检查是否登录回调函数
     */
    public interface CheckLoginListener {
        /**
         * 是否登录
         *
         * @param isLogin
         */
        public void checkLogin(boolean isLogin);
    }

}
