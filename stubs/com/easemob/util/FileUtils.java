/*
 * Stand-in for the EaseMob chat SDK 2.x utility com.easemob.util.FileUtils, not the real SDK:
 * opens a file with whatever app the system offers for its type.
 */
package com.easemob.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;

public class FileUtils {
	public static void openFile(File file, Activity activity) {
		String name = file.getName();
		String type = null;
		int dot = name.lastIndexOf('.');
		if (dot >= 0) {
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
		}
		if (type == null) {
			type = "*/*";
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), type);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			// 没有能打开此类文件的应用
			Toast.makeText(activity, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
		}
	}
}
