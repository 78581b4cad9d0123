// 替身（stand-in）：友盟社会化分享 SDK 的 com.umeng.socialize.sso.UMQQSsoHandler（QQ分享的 handler）。
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMQQSsoHandler extends UMSsoHandler {

	/**
	 * The activity, app id and app key are all ignored in this stub.
	 */
	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
	}

	@Override
	protected SHARE_MEDIA getPlatform() {
		return SHARE_MEDIA.QQ;
	}
}
