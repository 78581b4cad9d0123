// 替身（stand-in）：讯飞语音 SDK 的 com.iflytek.cloud.ui.RecognizerDialog（语音听写对话框）。
// 没有麦克风：对话框里的输入框（id android.R.id.edit）代替说话，点“确定”（id android.R.id.button1）
// 把输入的文字按听写 JSON {"ws":[{"cw":[{"w":"..."}]}]} 交给 onResult（isLast 为 true）后关闭；
// 取消对话框（返回键、点外面）则回调 onError。
// 听写语言和口音（setParameter 的 language、accent）写在提示里。
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecognizerDialog extends Dialog {

	// 讯飞的“被打断”错误码
	private static final int ERROR_CANCEL = 20017;

	private RecognizerDialogListener mListener;
	private EditText mVoiceText;
	private TextView mTip;
	private String mLanguage = "zh_cn";
	private String mAccent = "mandarin";

	public RecognizerDialog(Context context, final InitListener listener) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		mTip = new TextView(context);
		mTip.setId(android.R.id.message);
		showTip();
		layout.addView(mTip);
		mVoiceText = new EditText(context);
		mVoiceText.setId(android.R.id.edit);
		mVoiceText.setHint("说话内容");
		layout.addView(mVoiceText);
		Button okBtn = new Button(context);
		okBtn.setId(android.R.id.button1);
		okBtn.setText("确定");
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onResult(new RecognizerResult(toResultJson(mVoiceText.getText().toString())), true);
				}
				dismiss();
			}
		});
		layout.addView(okBtn);
		setContentView(layout);
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					listener.onInit(0);
				}
			});
		}
	}

	public void setParameter(String key, String value) {
		// null 表示用默认值
		if ("language".equals(key)) {
			mLanguage = value == null ? "zh_cn" : value;
		} else if ("accent".equals(key)) {
			mAccent = value == null ? "mandarin" : value;
		}
		showTip();
	}

	private void showTip() {
		mTip.setText("请说话（" + mLanguage + ("en_us".equals(mLanguage) ? "" : " " + mAccent) + "，在下面输入文字代替语音）");
	}

	public void setListener(RecognizerDialogListener listener) {
		mListener = listener;
	}

	@Override
	public void cancel() {
		if (mListener != null && isShowing()) {
			mListener.onError(new SpeechError(ERROR_CANCEL));
		}
		super.cancel();
	}

	/**
	 * 听写结果的 JSON：{"ws":[{"cw":[{"w":"文字"}]}]}
	 */
	private static String toResultJson(String text) {
		try {
			JSONObject word = new JSONObject().put("w", text);
			JSONObject ws = new JSONObject().put("cw", new JSONArray().put(word));
			return new JSONObject().put("ws", new JSONArray().put(ws)).toString();
		} catch (JSONException e) {
			return "{\"ws\":[]}";
		}
	}
}
