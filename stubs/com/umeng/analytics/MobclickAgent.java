// 替身（stand-in）：友盟统计 SDK 的 com.umeng.analytics.MobclickAgent。统计要向外部服务器上报，这里什么也不做。
package com.umeng.analytics;

import android.content.Context;

/**
 * Does nothing here, unlike Umeng, which records a session.
 */
public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
