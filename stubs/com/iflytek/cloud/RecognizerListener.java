// 替身（stand-in）：讯飞语音 SDK 的 com.iflytek.cloud.RecognizerListener（听写回调）。
package com.iflytek.cloud;

import android.os.Bundle;

public interface RecognizerListener {

	void onVolumeChanged(int volume, byte[] data);

	void onBeginOfSpeech();

	void onResult(RecognizerResult result, boolean isLast);

	void onError(SpeechError error);

	void onEvent(int eventType, int arg1, int arg2, Bundle obj);

	void onEndOfSpeech();
}
