// 替身（stand-in）：友盟社会化分享 SDK 的 com.umeng.socialize.sso.UMSsoHandler，各平台 handler 的基类。
// addToSocialSDK() 记下本平台已加入，UMSocialService.postShare 只对已加入的平台报成功。
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.Set;

public abstract class UMSsoHandler {

	private static Set<SHARE_MEDIA> sAdded = EnumSet.noneOf(SHARE_MEDIA.class);

	/** 本 handler 负责的平台 */
	protected abstract SHARE_MEDIA getPlatform();

	/**
	 * In this stub this only marks the platform in a static set shared by all handlers.
	 */
	public void addToSocialSDK() {
		synchronized (sAdded) {
			sAdded.add(getPlatform());
		}
	}

	public static boolean isAdded(SHARE_MEDIA platform) {
		synchronized (sAdded) {
			return sAdded.contains(platform);
		}
	}
}
