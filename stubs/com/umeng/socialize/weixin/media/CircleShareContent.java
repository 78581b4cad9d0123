// 替身（stand-in）：友盟社会化分享 SDK 的 com.umeng.socialize.weixin.media.CircleShareContent（微信朋友圈的分享内容）。
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {

	@Override
	public SHARE_MEDIA getTargetPlatform() {
		return SHARE_MEDIA.WEIXIN_CIRCLE;
	}
}
