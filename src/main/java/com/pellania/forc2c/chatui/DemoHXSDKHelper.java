/*
 * Extends the chat helper with this app's data: a lazily loaded contact map, a profile manager,
 * and a list of activities used to decide whether the app is in front. A new application context
 * discards the cached contacts and activities. logout swaps in an empty contact map before the
 * base logout runs.
 */
package com.pellania.forc2c.chatui;

import android.app.Activity;
import android.content.Context;

import com.easemob.EMCallBack;
import com.pellania.forc2c.chatlib.controller.HXSDKHelper;
import com.pellania.forc2c.chatui.db.UserDao;
import com.pellania.forc2c.chatui.domain.User;
import com.pellania.forc2c.chatui.parse.UserProfileManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本应用的聊天帮助类：好友列表、个人资料、接收消息的界面
 */
public class DemoHXSDKHelper extends HXSDKHelper {
	// 内存中的好友列表，首次使用时从数据库读取
	private Map<String, User> mContactList;
	private UserProfileManager mUserProfileManager = new UserProfileManager();
	private List<Activity> mActivityList = new ArrayList<Activity>();

	@Override
	public synchronized boolean onInit(Context context) {
		Context old = appContext;
		super.onInit(context);
		if (appContext != old) {
			// 新的 Application：好友列表重新从数据库读取
			mContactList = null;
			mActivityList.clear();
		}
		return true;
	}

	/**
	 * 记下接收新消息的界面
	 */
	public synchronized void pushActivity(Activity activity) {
		if (!mActivityList.contains(activity)) {
			// Newest first; an activity already in the list is not added twice.
			mActivityList.add(0, activity);
		}
	}

	/**
	 * 记下的界面中有正显示在前台的
	 */
	@Override
	public synchronized boolean hasForegroundActivities() {
		for (Activity activity : mActivityList) {
			if (!activity.isFinishing() && activity.hasWindowFocus()) {
				return true;
			}
		}
		return false;
	}

	public synchronized Map<String, User> getContactList() {
		if (mContactList == null) {
			// Without a context, an empty map is cached, so the database is not read until onInit
			// with a new context clears the cache.
			mContactList = appContext != null ? new UserDao(appContext).getContactList() : new HashMap<String, User>();
		}
		return mContactList;
	}

	public synchronized void setContactList(Map<String, User> contactList) {
		mContactList = contactList;
	}

	public UserProfileManager getUserProfileManager() {
		return mUserProfileManager;
	}

	@Override
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		// The empty map is non-null, so after logout getContactList returns it instead of
		// reloading the stored contacts.
		setContactList(new HashMap<String, User>());
		super.logout(unbindDeviceToken, callback);
	}
}
