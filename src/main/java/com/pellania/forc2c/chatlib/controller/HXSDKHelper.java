/*
 * Holds the chat SDK state shared by the whole app as one instance: the application context, one
 * HXNotifier, and the group sync status with its listeners. onInit must run first to initialise
 * the SDK and the notifier. A background group sync then reports through notifyGroupSyncListeners,
 * and logout clears the sync flag and the notification.
 */
package com.pellania.forc2c.chatlib.controller;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.pellania.forc2c.chatui.DemoHXSDKHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 环信聊天的全局帮助类（单例，实例是 DemoHXSDKHelper）：初始化、通知、群组同步、退出登录
 */
public abstract class HXSDKHelper {

	/**
	 * 群组与服务器同步完成的回调，可能在任意线程
	 */
	public interface HXSyncListener {
		void onSyncSucess(boolean success);
	}

	/**
	 * Set by the constructor, so creating any subclass makes it the instance. getInstance creates
	 * a DemoHXSDKHelper only when none exists yet.
	 */
	private static HXSDKHelper me;

	protected Context appContext;
	private HXNotifier mNotifier = new HXNotifier();
	private List<HXSyncListener> mSyncGroupsListeners = new ArrayList<HXSyncListener>();
	private boolean mIsGroupsSyncedWithServer = false;

	protected HXSDKHelper() {
		me = this;
	}

	public static synchronized HXSDKHelper getInstance() {
		if (me == null) {
			new DemoHXSDKHelper();
		}
		return me;
	}

	/**
	 * 在 Application.onCreate 里调用；新的 Application 从头开始，同一个再次调用不做任何事
	 */
	public synchronized boolean onInit(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// Compares application contexts, so calls made from different activities of the same app
		// count as the same init.
		if (app == appContext) {
			return true;
		}
		appContext = app;
		mIsGroupsSyncedWithServer = false;
		synchronized (mSyncGroupsListeners) {
			mSyncGroupsListeners.clear();
		}
		EMChat.getInstance().init(appContext);
		mNotifier.init(appContext);
		return true;
	}

	public Context getAppContext() {
		return appContext;
	}

	public HXNotifier getNotifier() {
		return mNotifier;
	}

	/**
	 * 有界面在前台时只震动，不发通知栏通知
	 */
	public boolean hasForegroundActivities() {
		return false;
	}

	public void addSyncGroupListener(HXSyncListener listener) {
		synchronized (mSyncGroupsListeners) {
			if (listener != null && !mSyncGroupsListeners.contains(listener)) {
				mSyncGroupsListeners.add(listener);
			}
		}
	}

	public void removeSyncGroupListener(HXSyncListener listener) {
		synchronized (mSyncGroupsListeners) {
			mSyncGroupsListeners.remove(listener);
		}
	}

	public boolean isGroupsSyncedWithServer() {
		return mIsGroupsSyncedWithServer;
	}

	/**
	 * 群组同步结束：记下结果并通知监听者
	 */
	public void notifyGroupSyncListeners(boolean success) {
		// A failed sync leaves an earlier success in place; only logout or an init with a new
		// context clears the flag.
		if (success) {
			mIsGroupsSyncedWithServer = true;
		}
		List<HXSyncListener> listeners;
		synchronized (mSyncGroupsListeners) {
			// Listeners are copied under the lock and called outside it. A listener may then
			// remove itself during its callback without a concurrent modification error, and a
			// slow listener does not block add or remove.
			listeners = new ArrayList<HXSyncListener>(mSyncGroupsListeners);
		}
		for (HXSyncListener listener : listeners) {
			listener.onSyncSucess(success);
		}
	}

	/**
	 * 退出聊天登录，callback 可为 null
	 */
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		mIsGroupsSyncedWithServer = false;
		mNotifier.reset();
		EMChatManager.getInstance().logout(callback);
	}
}
