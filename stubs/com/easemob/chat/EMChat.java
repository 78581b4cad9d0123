/*
 * Stand-in for the EaseMob chat SDK 2.x (com.easemob), not the real SDK: an in-process chat service
 * kept in memory (see EMChatServerStandIn).
 * 初始化（应用启动时）：内存中的聊天服务从空开始，记下应用 Context（接收文件的目录），
 * 并像真 SDK 的自动登录一样恢复上次登录的账号。同一个 Context 再次调用不做任何事。
 */
package com.easemob.chat;

import android.content.Context;
import android.content.SharedPreferences;

public class EMChat {
	private static final String PREFS = "easemob_standin";
	private static final String KEY_USER = "last_user";
	private static final EMChat INSTANCE = new EMChat();
	private Context mAppContext;

	public static EMChat getInstance() {
		return INSTANCE;
	}

	public synchronized void init(Context context) {
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (appContext == mAppContext) {
			return;
		}
		mAppContext = appContext;
		EMChatServerStandIn.get().reset();
		EMChatManager.getInstance().clearListeners();
		String user = prefs().getString(KEY_USER, null);
		if (user != null) {
			EMChatServerStandIn.get().login(user);
		}
	}

	synchronized Context getAppContext() {
		return mAppContext;
	}

	// 记下登录的账号，null 为退出
	synchronized void saveLastUser(String user) {
		if (mAppContext != null) {
			prefs().edit().putString(KEY_USER, user).commit();
		}
	}

	private SharedPreferences prefs() {
		return mAppContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
