/*
 * Phone-number sign-in screen: it validates the number, requests a verification code, then sends
 * phone, device id and code, and hands the response to ChatAuthController. Both requests go
 * through mSyncComClient, each added and then run. Once the code request returns, controlVBtn
 * disables the button and starts a background thread. That thread posts one message per second to
 * UIHanlder, which updates the countdown label on its own thread and re-enables the button on the
 * final tick.
 */
package com.pellania.forc2c.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pellania.forc2c.R;
import com.pellania.forc2c.base.C2CBaseActivity;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.chat.ChatAuthController;
import com.pellania.forc2c.net.SyncHttpTask;
import com.pellania.forc2c.request.C2CAuthGetVCodeRequest;
import com.pellania.forc2c.request.C2CAuthRegisteRequest;
import com.pellania.forc2c.response.C2CAuthRegisteResponse;
import com.pellania.forc2c.util.SaveTool;

public class C2CRegisteActivity extends C2CBaseActivity {

	/* 更新按钮文字 */
	private static final int CHANGE_BTN_SECONDS = 0;
	/**
	 * Created in intDataObj and bound to that thread's Looper. controlVBtn's worker thread sends
	 * its ticks here, so button changes run on the Looper's thread and not the worker's.
	 */
	private UIHanlder mUIHanlder;

	private EditText mPhoneNumberEt;
	private EditText mVCodeEt;
	private Button mGetVCodeBtn;
	private Button mLoginBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c2c_activity_login_layout);
	}

	@Override
	public void intDataObj() {
		mUIHanlder = new UIHanlder();
	}

	@Override
	public void initView() {
		mPhoneNumberEt = (EditText) findViewById(R.id.phone_number);
		mVCodeEt = (EditText) findViewById(R.id.phone_v_code);
		mGetVCodeBtn = (Button) findViewById(R.id.get_vcode_btn);
		mLoginBtn = (Button) findViewById(R.id.login_btn);
	}

	@Override
	public void initListener() {
		findViewById(R.id.left_arrow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mGetVCodeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (phoneNumberCheck()) {
					// The code is requested only when phoneNumberCheck passes. The countdown
					// starts in the callback, after the response arrives.
					mSyncComClient.addTask(new C2CAuthGetVCodeRequest(mPhoneNumberEt.getText().toString()), null, new SyncHttpTask.Callback() {
						@Override
						public void done(C2CBaseResponse response) {
							controlVBtn();
						}
					});
					mSyncComClient.runTask();
				}
			}
		});
		
		mLoginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (loginCheck()) {
					mSyncComClient.addTask(new C2CAuthRegisteRequest(
							mPhoneNumberEt.getText().toString(),
							SaveTool.getDeviceId(C2CRegisteActivity.this),
							mVCodeEt.getText().toString()), null, 
							new SyncHttpTask.Callback() {
						@Override
						public void done(C2CBaseResponse response) {
							// Phone number and device id are read again at response time. The
							// typed number is whatever the field holds when the response comes
							// back.
							ChatAuthController mChatAuthController = new ChatAuthController(C2CRegisteActivity.this);
							mChatAuthController.chatLogin(mPhoneNumberEt.getText().toString(), 
									SaveTool.getDeviceId(C2CRegisteActivity.this), (C2CAuthRegisteResponse)response);
						}
					});
					mSyncComClient.runTask();
				}
			}
		});
	}

	@Override
	public void initData() {
		
	}
	
	/**
	 * The checks run in order: non-empty, then a 13/15/18 prefix, then a length of exactly 11.
	 * Only the first failure is toasted. For example, "1381234567" passes the prefix test and
	 * fails on length 10. "12345678901" fails the prefix test.
	 */
	private boolean phoneNumberCheck() {
		boolean result = false;
		String phoneNumberStr = mPhoneNumberEt.getText().toString();
		if ("".equals(phoneNumberStr)) {
			toast(getString(R.string.phone_number_empty_error));
		} else if (!phoneNumberStr.startsWith("13")
				&& !phoneNumberStr.startsWith("15")
				&& !phoneNumberStr.startsWith("18")) {
			toast(getString(R.string.phone_number_input_error));
		} else {
			if (phoneNumberStr.length() != 11) {
				toast(getString(R.string.phone_number_length_error));
			} else {
				result = true;
			}
		}
		
		return result;
	}

	/**
	 * Runs the phone checks first, then requires a verification code of exactly 4 characters.
	 */
	private boolean loginCheck() {
		boolean result = false;
		if (phoneNumberCheck()) {
			String vCodeStr = mVCodeEt.getText().toString();
			// An empty code gets its own message, separate from the wrong-length message.
			if ("".equals(vCodeStr)) {
				toast(getString(R.string.v_code_empty_error));
			} else {
				if (vCodeStr.length() != 4) {
					toast(getString(R.string.v_code_length_error));
				} else {
					result = true;
				}
			}
		}
		
		return result;
	}

	/**
	 * methodName : controlVBtn 
	 * methodDesc : 控制验证码按钮
	 */
	private void controlVBtn() {
		// The button stays unclickable until the handler receives the tick with arg1 == 60.
		mGetVCodeBtn.setClickable(false);
		new Thread(){
			@Override
			public void run() {
				// i runs from 0 to 60 inclusive, giving 61 messages about one second apart. The
				// label counts 60 down to 1, and the last message, about 60 s later, resets the
				// button.
				for (int i = 0; i <= 60; i++) {
					Message msg = new Message();
					msg.arg1 = i;
					msg.what = CHANGE_BTN_SECONDS;
					mUIHanlder.sendMessage(msg);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}
	
	@SuppressLint("HandlerLeak")
	private class UIHanlder extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CHANGE_BTN_SECONDS:
				// Worked example: arg1 0 shows "(60)", arg1 59 shows "(1)", and arg1 60 restores
				// clickability, clears the text and swaps the background back.
				if (msg.arg1 == 60) {
					mGetVCodeBtn.setClickable(true);
					mGetVCodeBtn.setText("");
					mGetVCodeBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.c2c_activity_registe_btn));
				} else {
					mGetVCodeBtn.setText(getString(R.string.v_code_retry) + "(" + (60 - msg.arg1) + ")");
					mGetVCodeBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.c2c_activity_registe_btn_retry));
				}
				break;
			}
		}
	}
}
