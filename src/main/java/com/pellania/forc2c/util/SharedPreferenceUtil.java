/*
 * Reads and writes one string at a time in a named preferences file, either in private mode or in
 * a mode the caller passes.
 */
package com.pellania.forc2c.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtil {
    /**
     * An absent key yields an empty string, which looks the same as a stored empty value.
     */
    public static String getSp(Context ctx, String name, String k) {
	return ctx.getSharedPreferences(name, Context.MODE_PRIVATE).getString(k,
	    "");
    }

    public static void setSp(Context ctx, String name, String k, String v) {
	SharedPreferences sp = ctx.getSharedPreferences(name,
	    Context.MODE_PRIVATE);
	SharedPreferences.Editor editor = sp.edit();
	editor.putString(k, v);
	// commit blocks until the write is done; its boolean result is ignored.
	editor.commit();
    }

    public static String getSpWithGivenMode(Context ctx, String name, String k,
	    int mode) {
	return ctx.getSharedPreferences(name, mode).getString(k, "");
    }

    public static void setSpWithGivenMode(Context ctx, String name, String k,
	    String v, int mode) {
	SharedPreferences sp = ctx.getSharedPreferences(name, mode);
	SharedPreferences.Editor editor = sp.edit();
	editor.putString(k, v);
	editor.commit();
    }
}
