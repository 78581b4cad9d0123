/*
 * Shows nearby car services fetched once in initData and lets a logged-in user chat with a
 * provider, open a provider's profile, or register as a car master. checkCarMaster runs on every
 * onResume and shows or hides the right-arrow button, based on whether a device token exists and
 * whether the server reports the user as a car master. mRegCarMasterBtn is only looked up in
 * initListener, so initListener must have run before onResume reaches checkCarMaster.
 */
package com.pellania.forc2c.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.pellania.forc2c.R;
import com.pellania.forc2c.adapter.C2CServiceListAdapter;
import com.pellania.forc2c.base.C2CBaseActivity;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.chatui.activity.ChatActivity;
import com.pellania.forc2c.model.C2CRimServiceEachModel;
import com.pellania.forc2c.net.SyncHttpTask;
import com.pellania.forc2c.request.C2CRimServiceCarRequest;
import com.pellania.forc2c.request.C2CRimServiceCarResponse;
import com.pellania.forc2c.request.C2CUserSelfInfoRequest;
import com.pellania.forc2c.response.C2CUserSelfInfoResponse;
import com.pellania.forc2c.util.CommonConst;
import com.pellania.forc2c.util.TransKeyConst;

import java.util.ArrayList;
import java.util.List;

public class C2CAllServiceListActivity extends C2CBaseActivity {

	private C2CServiceListAdapter 			mAdapter;
	private ListView 						mServiceListView;
	private List<C2CRimServiceEachModel> 	mServiceList;
	private Spinner 						mAreaSpinner;
	private RelativeLayout					mRegCarMasterBtn;
	private String                          mSort = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c2c_activity_user_service_list_layout);
	}
	
	@Override
	public void intDataObj() {
	   mServiceList = new ArrayList<C2CRimServiceEachModel>();
	   mSort = this.getIntent().getStringExtra(TransKeyConst.SERVICE_SORT);
	}

	@Override
	public void initView() {
		mServiceListView = (ListView)findViewById(R.id.service_list);
		mAdapter = new C2CServiceListAdapter(mServiceList,this);
		mServiceListView.setAdapter(mAdapter);
		
		mAreaSpinner 		= (Spinner)findViewById(R.id.btn_area);
	}
	
	public void checkCarMaster() {
		// Without a non-empty device token, the button is shown and no request is sent; "".equals
		// runs first, so a null token cannot throw in this test and falls through to the else
		// branch.
		if (!"".equals(CommonConst.DEVICE_TOKEN) && CommonConst.DEVICE_TOKEN != null) {
			SyncHttpTask mSyncClient = new SyncHttpTask(this);
			mSyncClient.addTask(new C2CUserSelfInfoRequest(""),new SyncHttpTask.Callback() {

				@Override
				public void done(C2CBaseResponse response) {
					C2CUserSelfInfoResponse res = (C2CUserSelfInfoResponse)response;
					boolean isCarMaster = false;
					// Only an isCarMaster value of exactly "1" hides the button, and INVISIBLE
					// keeps its space in the layout; any other value shows it.
					if (res.getIsCarMaster().equals("1")) {
						isCarMaster = true;
					} else {
						isCarMaster = false;
					}
					if (!isCarMaster) {
						mRegCarMasterBtn.setVisibility(View.VISIBLE);
					} else {
						mRegCarMasterBtn.setVisibility(View.INVISIBLE);
					}
				}
				
			});
			mSyncClient.runTask();
		} else {
			mRegCarMasterBtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initListener() {
		mServiceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				checkLogin(new CheckLoginListener() {
					
					@Override
					public void checkLogin(boolean isLogin) {
						if (isLogin) {
							Intent intent = new Intent();
							intent.setClass(C2CAllServiceListActivity.this, ChatActivity.class);
							// This plain ListView has no header row, so position indexes
							// mServiceList directly; the phone number is lower-cased before it is
							// used as the chat user id.
							intent.putExtra("userId", mServiceList.get(position).getMobilePhone().toLowerCase());
							intent.putExtra("titleFlag", "1");
							startActivity(intent);
						}
					}
				});
			}
		});
		
		findViewById(R.id.arrow_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		 mRegCarMasterBtn = (RelativeLayout)findViewById(R.id.arrow_right);
		 mRegCarMasterBtn.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				checkLogin(new CheckLoginListener() {
					
					@Override
					public void checkLogin(boolean isLogin) {
						if (isLogin) {
							// Registration opens the taxi add screen with a fixed sort value of
							// "8".
							transWithParams(C2CAllServiceListActivity.this, C2CHomeUserServiceListTaxiAddActivity.class, new String[][]{{TransKeyConst.SERVICE_SORT,"8"}});
						}
					}
				});
			}
		});
		 
		mAdapter.setListener(new C2CServiceListAdapter.ClickListener() {

			@Override
			public void picClick(final int position) {
				checkLogin(new CheckLoginListener() {
					
					@Override
					public void checkLogin(boolean isLogin) {
						if (isLogin) {
							transWithParams(C2CAllServiceListActivity.this, C2CHomeUserInfoActivity.class, new String[][]{{"userToken",mServiceList.get(position).getToken()}});
						}
					}
				});
			}
        	
        });
	}

	@Override
	public void initData() {
		String[] areaList =  {"沈阳"};		
		ArrayAdapter<String> areaAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item,areaList);
		// The area spinner holds one fixed entry and has no selection listener, so it has no
		// effect on the request below.
		mAreaSpinner.setAdapter(areaAdapter);
		
		// The list is requested only here, so resuming the screen reruns checkCarMaster but does
		// not reload the services.
		mSyncComClient.addTask(new C2CRimServiceCarRequest("0", "0", "0", "100"), new SyncHttpTask.Callback() {

			@Override
			public void done(C2CBaseResponse response) {
				mServiceList.clear();
				// Clearing before addAll means a repeated load replaces the entries instead of
				// duplicating them.
				mServiceList.addAll(((C2CRimServiceCarResponse)response).getPaging().getList());
				mAdapter.notifyDataSetChanged();
			}
		});
        mSyncComClient.runTask();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Running the check on each resume keeps the button in step with the car-master state
		// whenever the screen returns to the foreground.
		checkCarMaster();
	}
}
