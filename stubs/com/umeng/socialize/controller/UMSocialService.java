// 替身（stand-in）：友盟社会化分享 SDK 的 com.umeng.socialize.controller.UMSocialService。
// 分享平台要登录各自的服务，这里不发出任何东西：postShare 先调 onStart()，再在主线程调
// onComplete(platform, 200, entity)——只有该平台的 handler 已 addToSocialSDK() 且设过分享内容时；
// 否则给 40000。
package com.umeng.socialize.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {

	private static final int CODE_SUCCESS = 200;
	private static final int CODE_ERROR = 40000;

	private Handler mHandler = new Handler(Looper.getMainLooper());
	// 各平台的分享内容
	private Map<SHARE_MEDIA, BaseShareContent> mMedia = new HashMap<SHARE_MEDIA, BaseShareContent>();
	private String mShareContent;
	private UMImage mShareImage;

	UMSocialService() {
	}

	public void setShareMedia(BaseShareContent media) {
		mMedia.put(media.getTargetPlatform(), media);
	}

	public void setShareContent(String content) {
		mShareContent = content;
	}

	public void setShareImage(UMImage image) {
		mShareImage = image;
	}

	/**
	 * Sends nothing, unlike the Umeng SDK, which posts to the platform; the code only shows
	 * whether that platform's handler was added and any content was set.
	 */
	public void postShare(Activity activity, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
		if (listener != null) {
			listener.onStart();
		}
		boolean hasContent = mMedia.get(platform) != null || mShareContent != null || mShareImage != null;
		final int code = UMSsoHandler.isAdded(platform) && hasContent ? CODE_SUCCESS : CODE_ERROR;
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (listener != null) {
					listener.onComplete(platform, code, new SocializeEntity());
				}
			}
		});
	}
}
