// 替身（stand-in）：友盟社会化分享 SDK 的 com.umeng.socialize.sso.SinaSsoHandler（新浪微博分享的 handler）。
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SinaSsoHandler extends UMSsoHandler {

	/**
	 * The activity is ignored in this stub.
	 */
	public SinaSsoHandler(Activity activity) {
	}

	@Override
	protected SHARE_MEDIA getPlatform() {
		return SHARE_MEDIA.SINA;
	}
}
