/*
 * Subclasses must call super.onCreate before setContentView, because the no-title feature can only
 * be requested before content is set. onResume clears the message notification each time a chat
 * screen returns to the front.
 */
package com.pellania.forc2c.chatui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.pellania.forc2c.chatlib.controller.HXSDKHelper;

/**
 * 聊天界面的基类：无标题栏，回到前台时清除新消息通知
 */
public class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		HXSDKHelper.getInstance().getNotifier().reset();
	}
}
