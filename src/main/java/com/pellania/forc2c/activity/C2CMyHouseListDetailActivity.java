/*
 * Shows one entry's profession and content, taken from intent extras, and can delete it by the
 * "serviceid" extra. The delete button is hidden when a non-empty token is passed, so deleting is
 * offered only when "usertoken" is missing or empty. Deleting queues a request on the inherited
 * mSyncComClient and runs it; the callback shows a toast and closes the screen.
 */
package com.pellania.forc2c.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellania.forc2c.R;
import com.pellania.forc2c.base.C2CBaseActivity;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.net.SyncHttpTask;
import com.pellania.forc2c.request.C2CDeleteServiceByIDRequest;

public class C2CMyHouseListDetailActivity extends C2CBaseActivity implements
		View.OnClickListener {

	private TextView mProfessionView;
	private TextView mContentView;
	private Button mDeleteBtn;

	private C2CMyHouseListDetailActivity mContext = this;

	private String mServiceID = "";
	private String mUserToken = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mServiceID = getIntent().getStringExtra("serviceid");
		mUserToken = getIntent().getStringExtra("usertoken");
		setContentView(R.layout.activity_house_detail);
	}

	@Override
	public void intDataObj() {
		
	}

	@Override
	public void initView() {
		mProfessionView = (TextView) findViewById(R.id.text_profession);
		mContentView = (TextView) findViewById(R.id.text_content);
		mDeleteBtn = (Button) findViewById(R.id.btn_delete);

		if (!TextUtils.isEmpty(mUserToken)) {
			// INVISIBLE keeps the button's space in the layout, and initListener still attaches
			// the click handler.
			mDeleteBtn.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void initListener() {
		mDeleteBtn.setOnClickListener(this);

		findViewById(R.id.arrow_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
	}

	@Override
	public void initData() {
		// Both texts come straight from the "profession" and "content" extras; nothing is fetched
		// over the network.
		mProfessionView.setText(getIntent().getStringExtra("profession"));
		mContentView.setText(getIntent().getStringExtra("content"));
	}

	public void deleteService(String id) {
		C2CDeleteServiceByIDRequest r = new C2CDeleteServiceByIDRequest(id);
		mSyncComClient.addTask(r, new SyncHttpTask.Callback() {

			@Override
			public void done(C2CBaseResponse response) {
				toast("服务删除成功!");
				finish();
			}
		});
		mSyncComClient.runTask();
	}

	@Override
	public void onClick(View v) {
		if (v.equals(mDeleteBtn)) {
			// Appending "" turns a null id into the string "null" instead of passing null to the
			// request.
			deleteService(mServiceID + "");
		}
	}
}
