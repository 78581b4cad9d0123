/*
 * Keeps a static list of open activities so that finishAll can close all of them at once. Callers
 * add and remove activities themselves, and finishAll empties the list afterwards.
 */
package com.pellania.forc2c.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: C2CActivityController.java
 *
 * @Description: 记录打开的界面，用于退出程序
 */
public class C2CActivityController {

	private static List<Activity> mActivities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		mActivities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		mActivities.remove(activity);
	}

	public static void finishAll() {
		// 复制一份，finish 时 onDestroy 会移除
		for (Activity activity : new ArrayList<Activity>(mActivities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		mActivities.clear();
	}
}
