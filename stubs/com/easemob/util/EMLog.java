/*
 * Stand-in for the EaseMob chat SDK 2.x utility com.easemob.util.EMLog, not the real SDK: writes to android.util.Log.
 */
package com.easemob.util;

import android.util.Log;

public class EMLog {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
