/*
 * Collects an ID card number and a name and submits them, with the current device token, as an
 * authentication request. A successful reply opens C2CServiceSortActivity marked as coming from
 * the add-service action and closes this screen.
 */
package com.pellania.forc2c.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pellania.forc2c.R;
import com.pellania.forc2c.base.C2CBaseActivity;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.net.SyncHttpTask;
import com.pellania.forc2c.request.C2CApplyAuthenticationRequest;
import com.pellania.forc2c.util.CommonConst;
import com.pellania.forc2c.util.TransKeyConst;

public class C2CUserBusinessAuthActivity extends C2CBaseActivity {

	
	EditText IDCardView;
	
	EditText nameView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c2c_activity_user_business_auth_layout_n);
		
	}

	@Override
	public void intDataObj() {
		
	}

	@Override
	public void initView() {
		IDCardView = (EditText) findViewById(R.id.cardno_content);
		nameView = (EditText) findViewById(R.id.name_content);
	}

	@Override
	public void initListener() {
		findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				applyAuth();
			}
		});
		findViewById(R.id.arrow_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void initData() {
		
	}
	
	public void applyAuth(){
		// The ID card field is checked first, so when both fields are empty only its toast
		// appears; input made only of spaces passes, because only isEmpty is tested.
		if(IDCardView == null || IDCardView.getText() == null || IDCardView.getText().toString().isEmpty()){
			Toast.makeText(this, "请填写身份证号", Toast.LENGTH_SHORT).show();
			return;
		}
		if(nameView == null || nameView.getText() == null || nameView.getText().toString().isEmpty()){
			Toast.makeText(this, "请填写姓名", Toast.LENGTH_SHORT).show();
			return;
		}
		// The request takes the token, then the name, then the ID number, in that order.
		mSyncComClient.addTask(new C2CApplyAuthenticationRequest(CommonConst.DEVICE_TOKEN, nameView.getText().toString(), IDCardView.getText().toString()) , new SyncHttpTask.Callback() {
			
			@Override
			public void done(C2CBaseResponse response) {
				transWithParams(C2CUserBusinessAuthActivity.this, C2CServiceSortActivity.class, new String[][]{
						{"from",TransKeyConst.ADD_SERVICE_ACTION}});
				// Finishing after the next screen starts keeps this form out of the back stack.
				finish();
			}
		});
		mSyncComClient.runTask();
	}
	

}
