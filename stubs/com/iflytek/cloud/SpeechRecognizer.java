// 替身（stand-in）：讯飞语音 SDK 的 com.iflytek.cloud.SpeechRecognizer。没有麦克风和云端识别，
// 听写参数不起作用；语音输入见 ui.RecognizerDialog。
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechRecognizer {

	private SpeechRecognizer() {
	}

	/**
	 * 创建识别对象；listener 不为空时在主线程回调 onInit(0)
	 */
	public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					listener.onInit(0);
				}
			});
		}
		return new SpeechRecognizer();
	}

	public boolean setParameter(String key, String value) {
		return true;
	}
}
