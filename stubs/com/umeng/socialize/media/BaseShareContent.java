// 替身（stand-in）：友盟社会化分享 SDK 的 com.umeng.socialize.media.BaseShareContent，各平台分享内容的基类。
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class BaseShareContent {

	/**
	 * The setters only store these fields; this stub has no getters and nothing reads them.
	 */
	private String mShareContent;
	private String mTitle;
	private UMImage mShareImage;
	private String mTargetUrl;

	public void setShareContent(String content) {
		mShareContent = content;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setShareImage(UMImage image) {
		mShareImage = image;
	}

	public void setTargetUrl(String url) {
		mTargetUrl = url;
	}

	/** 内容所属的平台 */
	public abstract SHARE_MEDIA getTargetPlatform();
}
