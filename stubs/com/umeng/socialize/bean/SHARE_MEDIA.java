// 替身（stand-in）：友盟社会化分享 SDK 的 com.umeng.socialize.bean.SHARE_MEDIA（代码用到的平台）。
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	/**
	 * Only six platforms, unlike Umeng's enum, which lists many more.
	 */
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, EMAIL
}
