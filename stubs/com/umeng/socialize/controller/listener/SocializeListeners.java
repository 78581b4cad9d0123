// 替身（stand-in）：友盟社会化分享 SDK 的 com.umeng.socialize.controller.listener.SocializeListeners。
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

	/** 分享回调，在主线程调用；eCode 200 为成功 */
	public interface SnsPostListener {

		void onStart();

		void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
	}
}
