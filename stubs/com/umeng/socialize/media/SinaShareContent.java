// 替身（stand-in）：友盟社会化分享 SDK 的 com.umeng.socialize.media.SinaShareContent（新浪微博的分享内容）。
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SinaShareContent extends BaseShareContent {

	@Override
	public SHARE_MEDIA getTargetPlatform() {
		return SHARE_MEDIA.SINA;
	}
}
