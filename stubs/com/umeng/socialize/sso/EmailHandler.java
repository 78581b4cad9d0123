// 替身（stand-in）：友盟社会化分享 SDK 的 com.umeng.socialize.sso.EmailHandler（邮件分享的 handler）。
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class EmailHandler extends UMSsoHandler {

	@Override
	protected SHARE_MEDIA getPlatform() {
		return SHARE_MEDIA.EMAIL;
	}
}
