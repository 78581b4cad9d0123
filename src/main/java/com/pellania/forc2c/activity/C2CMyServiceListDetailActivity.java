/*
 * Shows one service's trade and content in a form, and lets its owner change the content or delete
 * the service. onCreate reads the id, token, trade and content extras. initView binds a Spinner to
 * CommonConst.LIST_JOBS; when a token is present it hides the commit and delete controls and
 * disables both inputs. initData fills in the text and preselects the matching trade. Commit and
 * delete each queue one request on the inherited mSyncComClient, and the callback shows a toast
 * and finishes.
 */
package com.pellania.forc2c.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.pellania.forc2c.R;
import com.pellania.forc2c.base.C2CBaseActivity;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.net.SyncHttpTask;
import com.pellania.forc2c.request.C2CAlterServiceRequest;
import com.pellania.forc2c.request.C2CDeleteServiceByIDRequest;
import com.pellania.forc2c.util.CommonConst;

public class C2CMyServiceListDetailActivity extends C2CBaseActivity implements
		View.OnClickListener {

	private Spinner mHangyeView;
	private EditText mContentView;
	private Button mCommitBtn;
	private RelativeLayout mDeleteBtn;

	private C2CMyServiceListDetailActivity mContext = this;

	/**
	 * Holds the text of the spinner's current selection, set by the listener attached in initView.
	 */
	private String mCurrentSelectHangye = "";
	private String mServiceID = "";
	private String mUserToken = "";
	private String mProfession = "";
	private String mContent = "";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mServiceID = getIntent().getStringExtra("serviceid");
		mUserToken = getIntent().getStringExtra("usertoken");
		mProfession = getIntent().getStringExtra("profession");
		mContent = getIntent().getStringExtra("content");
		setContentView(R.layout.activity_service_detail_new);
	}

	@Override
	public void intDataObj() {
		
	}

	@Override
	public void initView() {
		mHangyeView = (Spinner) findViewById(R.id.spinner_hangye);
		mContentView = (EditText) findViewById(R.id.content);
		mCommitBtn = (Button) findViewById(R.id.btn_commit);
		// The delete control is the title bar's right-arrow layout, not a Button.
		mDeleteBtn = (RelativeLayout) findViewById(R.id.arrow_right);

		if (!TextUtils.isEmpty(mUserToken)) {
			mDeleteBtn.setVisibility(View.INVISIBLE);
			mCommitBtn.setVisibility(View.INVISIBLE);
			mHangyeView.setEnabled(false);
			mContentView.setEnabled(false);
		}

		// Keeps mCurrentSelectHangye in step with the spinner, including the selection that
		// initData makes.
		mHangyeView
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
						mCurrentSelectHangye = mHangyeView
								.getSelectedItem().toString();
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		// Each entry of CommonConst.LIST_JOBS becomes one row drawn with R.layout.spinner_item, so
		// a row's index is its array index.
		ArrayAdapter<String> hangyeAdapter = new ArrayAdapter<String>(
				mContext, R.layout.spinner_item, CommonConst.LIST_JOBS);
		mHangyeView.setAdapter(hangyeAdapter);
	}

	@Override
	public void initListener() {
		mDeleteBtn.setOnClickListener(this);
		mCommitBtn.setOnClickListener(this);

		findViewById(R.id.arrow_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						C2CMyServiceListDetailActivity.this.finish();
					}
				});
	}

	@Override
	public void initData() {
		mContentView.setText(mContent);
		// The loop does not stop at the first match, so if a name appears twice, the last index is
		// selected.
		for (int i = 0; i < CommonConst.LIST_JOBS.length; ++i) {
			// Selects the service's trade; with no match the first job stays selected.
			if (CommonConst.LIST_JOBS[i].equals(mProfession)) {
				mHangyeView.setSelection(i);
			}
		}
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
	
	public void commitService() {
		// The EditText is read when the user commits, so the request carries the text as it was
		// edited.
		C2CAlterServiceRequest r = new C2CAlterServiceRequest(mServiceID, mContentView.getText().toString());
		mSyncComClient.addTask(r, new SyncHttpTask.Callback() {

			@Override
			public void done(C2CBaseResponse response) {
				toast("提交成功!");
				finish();
			}
		});
		mSyncComClient.runTask();
	}

	@Override
	public void onClick(View v) {
		if (v.equals(mDeleteBtn)) {
			// The id gets "" appended, so a null id is sent as the string "null".
			deleteService(mServiceID + "");
		} else if (v.equals(mCommitBtn)) {
			commitService();
		}
	}
}
