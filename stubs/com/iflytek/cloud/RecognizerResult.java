// 替身（stand-in）：讯飞语音 SDK 的 com.iflytek.cloud.RecognizerResult，
// 结果为听写 JSON：{"ws":[{"cw":[{"w":"..."}]}]}。
package com.iflytek.cloud;

public class RecognizerResult {

	private String mResultString;

	public RecognizerResult(String resultString) {
		mResultString = resultString;
	}

	public String getResultString() {
		return mResultString;
	}
}
