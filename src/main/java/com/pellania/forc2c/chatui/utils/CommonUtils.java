/*
 * Reports whether the device has an active network that is connected. It returns false for a null
 * context, a missing connectivity service or no active network.
 */
package com.pellania.forc2c.chatui.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CommonUtils {

	/**
	 * 检测网络是否可用
	 */
	public static boolean isNetWorkConnected(Context context) {
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
			if (info != null) {
				// A network can be the active one without being connected, so its state is
				// checked, not just its presence.
				return info.isConnected();
			}
		}
		return false;
	}
}
