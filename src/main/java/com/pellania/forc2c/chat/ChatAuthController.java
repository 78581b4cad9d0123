/*
 * Logs a newly registered user into the chat service behind a progress dialog, then seeds local
 * contacts and closes the hosting registration screen. chatLogin drives the flow: on success it
 * loads groups and conversations, calls initializeContacts and updates the nickname, then on the
 * UI thread saves the token and phone number and finishes the activity. The progressShow flag is
 * shared with the dialog's cancel listener and decides whether a login error is reported.
 */
package com.pellania.forc2c.chat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.pellania.forc2c.C2CApplication;
import com.pellania.forc2c.R;
import com.pellania.forc2c.base.C2CBaseActivity;
import com.pellania.forc2c.chatlib.controller.HXSDKHelper;
import com.pellania.forc2c.chatui.DemoHXSDKHelper;
import com.pellania.forc2c.chatui.db.UserDao;
import com.pellania.forc2c.chatui.domain.User;
import com.pellania.forc2c.chatui.utils.CommonUtils;
import com.pellania.forc2c.response.C2CAuthRegisteResponse;
import com.pellania.forc2c.util.CommonConst;
import com.pellania.forc2c.util.SaveTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatAuthController {

    /**
     * This must be a C2CBaseActivity, because the success path casts it to call toast.
     */
    private Activity mContext;
    //是否显示进度条
    private boolean progressShow;

    public ChatAuthController(Activity activity) {
        mContext = activity;
    }

    public void chatLogin(final String userName, final String userPwd, final C2CAuthRegisteResponse response) {
        // 网络不可用时直接提示用户
        if (!CommonUtils.isNetWorkConnected(mContext)) {
            Toast.makeText(mContext, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
            return;
        }
        // Set to true for each attempt; cancelling the dialog clears it so that a later error is
        // not shown.
        progressShow = true;
        @SuppressWarnings("deprecation")
        final ProgressDialog pd = new ProgressDialog(mContext);

        // Only the back key can cancel the dialog, not a touch outside it.
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                progressShow = false;
            }
        });
        pd.setMessage(mContext.getString(R.string.Is_landing));
        pd.show();

        EMChatManager.getInstance().login(userName, userPwd, new EMCallBack() {

            @Override
            public void onSuccess() {
                C2CApplication.getInstance().setUserName(userName);
                C2CApplication.getInstance().setPassword(userPwd);

                try {
                    // ** 第一次登录或者之前logout后再登录，加载所有本地群和会话
                    EMGroupManager.getInstance().loadAllGroups();
                    EMChatManager.getInstance().loadAllConversations();

                    // 处理好友和群聊
                    initializeContacts();
                } catch (Exception e) {
                    // Any failure while loading local data or seeding contacts undoes the chat
                    // login through logout and reports failure instead of finishing the screen.
                    e.printStackTrace();
                    mContext.runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            DemoHXSDKHelper.getInstance().logout(true, null);
                            Toast.makeText(mContext.getApplicationContext(), R.string.login_failure_failed, Toast.LENGTH_LONG).show();
                        }
                    });
                    return;
                }
                // The nickname uses the phone number already stored, because userName is only
                // saved as the phone number later on the UI thread.
                boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(SaveTool.getPhoneNumber(mContext));
                if (!updatenick) {
                    Log.e("LoginActivity", "update current user nick fail");
                }
                // Skipped if the activity is finishing or the user has already cancelled the
                // dialog.
                if (!mContext.isFinishing() && pd.isShowing()) {
                    pd.dismiss();
                }
                // 保存登录信息并关闭当前页面
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The token comes from the registration response, not from the chat login;
                        // setting it lets checkLogin in C2CBaseActivity answer true without
                        // another request.
                        CommonConst.DEVICE_TOKEN = response.getToken();
                        SaveTool.setPhoneNumber(userName,mContext);
                        ((C2CBaseActivity)mContext).toast("注册成功");
                        mContext.finish();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, final String message) {
                // Errors that arrive after a cancel are dropped, since the cancel already closed
                // the dialog.
                if (progressShow) {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            Toast.makeText(mContext.getApplicationContext(), mContext.getString(R.string.Login_failed) + message, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * @Title: initializeContacts
     *
     * @Description: 初始化联系人
     *
     * @return void
     */
    public void initializeContacts() {
        // Keyed by username, so each placeholder entry replaces any earlier one with the same
        // name.
        Map<String, User> userlist = new HashMap<String, User>();
        // 添加user"申请与通知"
        User newFriends = new User();
        newFriends.setUsername("item_new_friends");
        String strChat = mContext.getResources().getString(R.string.Application_and_notify);
        newFriends.setNick(strChat);
        userlist.put("item_new_friends", newFriends);
        // 添加"黑名单"
        User blackUser = new User();
        blackUser.setUsername("item_black_friends");
        String strBlack = "黑名单";
        blackUser.setNick(strBlack);
        userlist.put("item_black_friends", blackUser);
        // 添加"群聊"
        User groupUser = new User();
        String strGroup = mContext.getResources().getString(R.string.group_chat);
        groupUser.setUsername("item_groups");
        groupUser.setNick(strGroup);
        groupUser.setHeader("");
        userlist.put("item_groups", groupUser);

        // 存入内存
        ((DemoHXSDKHelper) HXSDKHelper.getInstance()).setContactList(userlist);
        // 存入db
        UserDao dao = new UserDao(mContext);
        // Only the three fixed entries are saved, the same map just handed to the in-memory
        // contact list.
        List<User> users = new ArrayList<User>(userlist.values());
        dao.saveContactList(users);
    }
}
