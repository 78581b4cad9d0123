// 替身（stand-in）：讯飞语音 SDK 的 com.iflytek.cloud.SpeechError（识别出错）。
package com.iflytek.cloud;

public class SpeechError {

	private int mErrorCode;

	public SpeechError(int errorCode) {
		mErrorCode = errorCode;
	}

	public int getErrorCode() {
		return mErrorCode;
	}
}
