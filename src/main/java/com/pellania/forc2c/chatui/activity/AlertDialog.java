/*
 * Shows the text from the "msg" extra on a dialog-styled screen and closes when the confirm button
 * is tapped. As a BaseActivity, it also clears the message notification when resumed.
 */
package com.pellania.forc2c.chatui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellania.forc2c.R;

/**
 * 对话框样式的提示界面：显示 "msg"，点确定关闭
 */
public class AlertDialog extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_alert_dialog);
		((TextView) findViewById(R.id.chat_alert_msg)).setText(getIntent().getStringExtra("msg"));
		findViewById(R.id.chat_alert_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
