/*
 * Keeps the phone number and a per-install device id in one private SharedPreferences file.
 * getDeviceId creates a 32-character hex id on first call, a random UUID with its four dashes
 * removed, and stores it. Later calls return the same value until app data is cleared, and commit
 * writes synchronously before returning.
 */
package com.pellania.forc2c.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * @Title: SaveTool.java
 *
 * @Description: 保存手机号和设备号
 */
public class SaveTool {

	private static final String SP_NAME = "c2c_save";
	private static final String KEY_PHONE = "phoneNumber";
	private static final String KEY_DEVICE_ID = "deviceId";

	private static SharedPreferences getSp(Context ctx) {
		return ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 未保存时返回 ""
	 */
	public static String getPhoneNumber(Context ctx) {
		return getSp(ctx).getString(KEY_PHONE, "");
	}

	public static void setPhoneNumber(String phone, Context ctx) {
		getSp(ctx).edit().putString(KEY_PHONE, phone).commit();
	}

	/**
	 * 设备号：首次生成随机值并保存
	 */
	public static String getDeviceId(Context ctx) {
		String id = getSp(ctx).getString(KEY_DEVICE_ID, "");
		if ("".equals(id)) {
			id = UUID.randomUUID().toString().replace("-", "");
			getSp(ctx).edit().putString(KEY_DEVICE_ID, id).commit();
		}
		return id;
	}
}
