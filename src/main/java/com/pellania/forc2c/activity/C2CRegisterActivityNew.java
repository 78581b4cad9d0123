/*
 * Sign-in screen whose behaviour depends on the "type" extra. It validates phone and code,
 * requests a verification code with the same 61-tick countdown through UIHanlder, and then
 * registers. The registration callback stores the returned token in CommonConst.DEVICE_TOKEN,
 * starts chat login, and only then requests the user level. The level callback stores the grade in
 * CommonConst.USER_LEVLE. When type is "change", it moves on to C2CHomeActivity. The screen also
 * scrolls down shortly after setup, hides the keyboard on submit, and opens the rules page in
 * C2CWebActivity.
 */
package com.pellania.forc2c.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.pellania.forc2c.R;
import com.pellania.forc2c.base.C2CBaseActivity;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.chat.ChatAuthController;
import com.pellania.forc2c.net.SyncHttpTask;
import com.pellania.forc2c.request.C2CAuthGetVCodeRequest;
import com.pellania.forc2c.request.C2CAuthRegisteRequest;
import com.pellania.forc2c.request.C2CUserLevelRequest;
import com.pellania.forc2c.response.C2CAuthRegisteResponse;
import com.pellania.forc2c.response.C2CUserLevelResponse;
import com.pellania.forc2c.util.CommonConst;
import com.pellania.forc2c.util.SaveTool;

public class C2CRegisterActivityNew extends C2CBaseActivity implements View.OnClickListener{

	/* 更新按钮文字 */
	private static final int CHANGE_BTN_SECONDS = 0;
	private UIHanlder mUIHanlder;

	private EditText mPhoneNumberEt;
	private EditText mVCodeEt;
	private Button mGetVCodeBtn;
	private Button mLoginBtn;
	private ScrollView mScrollView;
	/**
	 * intDataObj overwrites this with the "type" extra, which is null when the extra is absent.
	 * Every comparison puts the literal first, so null is simply treated as not "change".
	 */
	private String mType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c2c_activity_login_layout_new);
	}

	@Override
	public void intDataObj() {
		mUIHanlder = new UIHanlder();
		mType = getIntent().getStringExtra("type");
	}

	@Override
	public void initView() {
		mScrollView = (ScrollView) findViewById(R.id.scrollview_main);
		mPhoneNumberEt = (EditText) findViewById(R.id.phone_number);
		mVCodeEt = (EditText) findViewById(R.id.phone_v_code);
		mGetVCodeBtn = (Button) findViewById(R.id.get_vcode_btn);
		mLoginBtn = (Button) findViewById(R.id.login_btn);
		// pushPage posts to mUIHanlder, so the handler must already exist when initView runs.
		pushPage();
	}
	
	public void pushPage() {
		// After 500 ms, scrolls to y = 2000. ScrollView clamps scrollTo to its content, so a
		// shorter page just ends up at the bottom.
		mUIHanlder.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mScrollView.scrollTo(0, 2000);
			}
		}, 500);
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
					// The keyboard is hidden using the tapped button's window token before the
					// request is queued.
					InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

					mSyncComClient.addTask(new C2CAuthRegisteRequest(
							mPhoneNumberEt.getText().toString(),
							SaveTool.getDeviceId(C2CRegisterActivityNew.this),
							mVCodeEt.getText().toString()), null, 
							new SyncHttpTask.Callback() {
						@Override
						public void done(C2CBaseResponse response) {
							// The token goes into the static CommonConst.DEVICE_TOKEN before
							// chatLogin and the level request start.
							CommonConst.DEVICE_TOKEN = ((C2CAuthRegisteResponse)response).getToken();
							ChatAuthController mChatAuthController = new ChatAuthController(C2CRegisterActivityNew.this);
							mChatAuthController.chatLogin(mPhoneNumberEt.getText().toString(), 
									SaveTool.getDeviceId(C2CRegisterActivityNew.this), 
									(C2CAuthRegisteResponse)response);
							
							// Issuing the level request inside the registration callback makes
							// it run only after registration returns.
							SyncHttpTask levelTask = new SyncHttpTask(C2CRegisterActivityNew.this);
							levelTask.addTask(new C2CUserLevelRequest(), new SyncHttpTask.Callback() {
								
								@Override
								public void done(C2CBaseResponse response) {
									// Without type "change", the grade is stored and this screen
									// stays open.
									CommonConst.USER_LEVLE = ((C2CUserLevelResponse)response).getGrade();
									if ("change".equals(mType)) {
										transNoParamsCleanTop(C2CRegisterActivityNew.this, C2CHomeActivity.class);
									}
								}
							});
							levelTask.runTask();
						}
					});
					mSyncComClient.runTask();
				}
			}
		});
		findViewById(R.id.guize).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the rules page, SERVER_URL plus "/agreement.html", passing title and url
				// as extras.
				Intent intent = new Intent(C2CRegisterActivityNew.this,C2CWebActivity.class);
				intent.putExtra("title","示例平台规则");
				intent.putExtra("url",CommonConst.SERVER_URL + "/agreement.html");
				startActivity(intent);
			}
		});
	}

	@Override
	public void initData() {
		// The toast is chosen by mType: "change" gets one message, and anything else, including
		// null, gets the other.
		if ("change".equals(mType)) {
			toast("切换账户");
		} else {
			toast("一次登录 永久享受");
		}
	}

	@Override
	public void onClick(View view) {
		
	}


	/*-----------自定义方法------------*/
	private boolean phoneNumberCheck() {
		// The checks run in order: non-empty, then a 13/15/18 prefix, then exactly 11 characters.
		// Only the first failing check is toasted.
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

	private boolean loginCheck() {
		// Code checks run only after the phone number passes, and the code must be exactly 4
		// characters. For example, "123" is rejected for length.
		boolean result = false;
		if (phoneNumberCheck()) {
			String vCodeStr = mVCodeEt.getText().toString();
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
		// The button stays unclickable until the tick with arg1 == 60 reaches the handler.
		mGetVCodeBtn.setClickable(false);
		new Thread(){
			@Override
			public void run() {
				// Sends 61 ticks, i from 0 to 60, each followed by a one-second sleep, so the
				// label counts 60 down to 1 before the reset.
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
				// The final tick re-enables the button, clears its text and sets the get-code
				// background. Every earlier tick shows the retry text with the seconds left, 60 -
				// arg1.
				if (msg.arg1 == 60) {
					mGetVCodeBtn.setClickable(true);
					mGetVCodeBtn.setText("");
					mGetVCodeBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.c2c_activity_getvcode_btn));
				} else {
					mGetVCodeBtn.setText(getString(R.string.v_code_retry) + "(" + (60 - msg.arg1) + ")");
					mGetVCodeBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.c2c_activity_registe_btn_retry));
				}
				break;
			}
		}
	}

	protected Activity getActivity() {
		return null;
	}
}
