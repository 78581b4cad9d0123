/*
 * Lists the service push messages stored in the local database and keeps the screen in step with
 * the database through a broadcast. A receiver registered in intDataObj and unregistered in
 * onDestroy listens for "refresh_service_list", and each such broadcast reruns initData to reload
 * the list and refresh the adapter. A tap opens the sender's profile screen with that message's
 * data. A long press offers deletion and then sends the same broadcast. intDataObj must run before
 * initView, because the adapter is built around the list that intDataObj creates.
 */
package com.pellania.forc2c.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pellania.forc2c.R;
import com.pellania.forc2c.adapter.C2CHomePushServiceListAdapter;
import com.pellania.forc2c.base.C2CBaseActivity;
import com.pellania.forc2c.database.DBManager;
import com.pellania.forc2c.model.C2CServiceMessageModel;

import java.util.ArrayList;
import java.util.List;

public class C2CHomePushServiceListActivity extends C2CBaseActivity {
	
	/**
	 * Backing list shared with the adapter; initData clears and refills it in place, so the
	 * adapter keeps seeing the same reference.
	 */
	private List<C2CServiceMessageModel> mServiceMessageList;
	
	private C2CHomePushServiceListAdapter mServiceAdapter;
	
	private ListView mServiceListView;
	
	private RelativeLayout mWaitLayout;
	
	private PushReceiver mReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.c2c_activity_home_push_service_list_layout);
	}
	
	
	@Override
	public void intDataObj() {
		// Paired with the unregisterReceiver call in onDestroy.
		mReceiver = new PushReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("refresh_service_list");
		registerReceiver(mReceiver, filter);
		
		mServiceMessageList = new ArrayList<C2CServiceMessageModel>();
		
	}

	@Override
	public void initView() {
		mWaitLayout = (RelativeLayout)findViewById(R.id.wait_layout);
		
		mServiceListView = (ListView)findViewById(R.id.service_list);
		mServiceAdapter = new C2CHomePushServiceListAdapter(this, mServiceMessageList);
		mServiceListView.setAdapter(mServiceAdapter);
	}

	@Override
	public void initListener() {
		findViewById(R.id.arrow_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		mServiceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// These extra keys are the ones C2CHomeUserInfoActivity reads in intDataObj;
				// titleFlag "1" is passed on from there to the chat screen.
				transWithParams(C2CHomePushServiceListActivity.this, C2CHomeUserInfoActivity.class, 
						new String[][]{
							{"userToken", mServiceMessageList.get(position).getSupplyToken()},
							{"publishContent", mServiceMessageList.get(position).getDemandContent()},
							{"supplyContent", mServiceMessageList.get(position).getSupplyContent()},
							{"titleFlag", "1"} });
			}
		});
		
		mServiceListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(C2CHomePushServiceListActivity.this);
				builder.setMessage("删除此条信息?");
				builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// The message is deleted by its time stamp, which the database methods use
						// as its key; position is final so this dialog callback can still read it.
						DBManager.getInstance(C2CHomePushServiceListActivity.this).deleteServiceMessageObj(mServiceMessageList.get(position).getTime_stamp());
						
						mServiceAdapter.notifyDataSetChanged();
						
						// the receiver reloads the list from the database
						Intent intent = new Intent();
						intent.setAction("refresh_service_list");
						sendBroadcast(intent);
						
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						
					}
				});
				builder.show();
				
				// Returning true consumes the long press, so the item click listener does not also
				// open the profile.
				return true;
			}
		});
		
	}

	@Override
	public void initData() {
		// Clearing first stops repeated broadcasts from adding the same messages twice.
		mServiceMessageList.clear();
		List<C2CServiceMessageModel> serviceList = DBManager.getInstance(this).getServiceMessageList();
		// store every message again marked as read
		for (C2CServiceMessageModel serviceModel : serviceList) {
			// Delete then insert under the same time stamp, so each message keeps its key and only
			// its read flag changes.
			DBManager.getInstance(this).deleteServiceMessageObj(serviceModel.getTime_stamp());
			serviceModel.setIsRead(true);
			DBManager.getInstance(this).insertServiceMessageObj(serviceModel.getTime_stamp(), serviceModel);
		}
		
		mServiceMessageList.addAll(serviceList);
		
		// The wait layout is shown only for an empty list; INVISIBLE hides it but keeps its space
		// in the layout.
		if(mServiceMessageList.size() != 0)
			mWaitLayout.setVisibility(View.INVISIBLE);
			else
			mWaitLayout.setVisibility(View.VISIBLE);	
		
		mServiceAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}
	
	private class PushReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter only admits this action; the check keeps initData from running for any
			// other intent.
			if(intent.getAction().equals("refresh_service_list"))
				initData();			
		}		
	}
}
