package com.pellania.forc2c.chatui.widget.photoview;

import android.annotation.TargetApi;
import android.view.View;

/**
 * View.postOnAnimation exists only from API 16, so callers must check the version first.
 */
@TargetApi(16)
public class SDK16 {
	public static void postOnAnimation(View view, Runnable runnable) {
		view.postOnAnimation(runnable);
	}
}
