// 替身（stand-in）：讯飞语音 SDK 的 com.iflytek.cloud.SpeechRecognizer。没有麦克风和云端识别，
// 只记下听写参数；语音输入见 ui.RecognizerDialog。
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

	private Map<String, String> mParams = new HashMap<String, String>();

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
		mParams.put(key, value);
		return true;
	}

	/** 设过的参数，没设过时为 null */
	public String getParameter(String key) {
		return mParams.get(key);
	}

	public void cancel() {
	}

	public boolean destroy() {
		mParams.clear();
		return true;
	}
}
