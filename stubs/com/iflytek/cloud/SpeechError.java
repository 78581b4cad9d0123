// 替身（stand-in）：讯飞语音 SDK 的 com.iflytek.cloud.SpeechError（识别出错）。
package com.iflytek.cloud;

public class SpeechError {

	private int mErrorCode;
	private String mErrorDescription;

	public SpeechError(int errorCode, String description) {
		mErrorCode = errorCode;
		mErrorDescription = description;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public String getErrorDescription() {
		return mErrorDescription;
	}
}
