// 替身（stand-in）：友盟社会化分享 SDK 的 com.umeng.socialize.media.UMImage（分享用的图片资源）。
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	private int mResId;

	/**
	 * The context is ignored and only the resource id is kept; no image is loaded.
	 */
	public UMImage(Context context, int resId) {
		mResId = resId;
	}
}
