// 替身（stand-in）：讯飞语音 SDK 的 com.iflytek.cloud.InitListener。
package com.iflytek.cloud;

public interface InitListener {

	/** 初始化结果，0 为成功 */
	void onInit(int code);
}
