// 替身（stand-in）：友盟社会化分享 SDK 的 com.umeng.socialize.weixin.controller.UMWXHandler
// （微信好友分享的 handler；setToCircle(true) 时为微信朋友圈）。
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

	private boolean mToCircle;

	/**
	 * The context, app id and app secret are all ignored in this stub.
	 */
	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setToCircle(boolean toCircle) {
		mToCircle = toCircle;
	}

	@Override
	protected SHARE_MEDIA getPlatform() {
		return mToCircle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN;
	}
}
