/*
 * Keeps the process-wide application object and the chat login name and password in memory. On
 * start it sets up the image loader with default settings, then starts the chat helper.
 */
package com.pellania.forc2c;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellania.forc2c.chatui.DemoHXSDKHelper;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * @Title: C2CApplication.java
 *
 * @Description: 应用入口，保存聊天账号并初始化图片加载
 */
public class C2CApplication extends Application {

	/**
	 * Assigned only in onCreate, so getInstance returns null if it is read before the application
	 * has been created.
	 */
	private static C2CApplication instance;

	// 聊天账号
	private String mUserName = "";
	private String mPassword = "";

	public static C2CApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// 图片加载只初始化一次
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
		// 聊天初始化
		DemoHXSDKHelper.getInstance().onInit(this);
	}

	public String getUserName() {
		return mUserName;
	}

	public void setUserName(String userName) {
		this.mUserName = userName;
	}

	public void setPassword(String password) {
		this.mPassword = password;
	}
}
