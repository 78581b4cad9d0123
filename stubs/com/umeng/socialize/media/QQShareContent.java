// 替身（stand-in）：友盟社会化分享 SDK 的 com.umeng.socialize.media.QQShareContent（QQ的分享内容）。
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QQShareContent extends BaseShareContent {

	@Override
	public SHARE_MEDIA getTargetPlatform() {
		return SHARE_MEDIA.QQ;
	}
}
