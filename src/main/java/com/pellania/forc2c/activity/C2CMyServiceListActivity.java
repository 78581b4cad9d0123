/*
 * Shows a user's published services and, for car owners, a car-info panel above the list; the
 * "usertoken" extra picks the user. initData fetches the service list into mServiceList through
 * its own SyncHttpTask, while onResume refreshes the car panel. The right arrow fetches the user's
 * grade on the shared mSyncComClient, then sends grade "2" or "3" to service sorting and grade "1"
 * to C2CProxyPayActivity. Tapping a row passes its trade, content, id and the token to the detail
 * screen, which allows edits only when no token was given.
 */
package com.pellania.forc2c.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellania.forc2c.R;
import com.pellania.forc2c.base.C2CBaseActivity;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.model.C2CUserServiceModel;
import com.pellania.forc2c.net.SyncHttpTask;
import com.pellania.forc2c.request.C2CGetCarUserInfoRequest;
import com.pellania.forc2c.request.C2CUserLevelRequest;
import com.pellania.forc2c.request.C2CUserSelfInfoRequest;
import com.pellania.forc2c.request.C2CUserSerivceListRequest;
import com.pellania.forc2c.response.C2CGetCarUserInfoResponse;
import com.pellania.forc2c.response.C2CUserLevelResponse;
import com.pellania.forc2c.response.C2CUserSelfInfoResponse;
import com.pellania.forc2c.response.C2CUserServiceListResponse;
import com.pellania.forc2c.util.CommonConst;
import com.pellania.forc2c.util.TransKeyConst;

import java.util.ArrayList;
import java.util.List;

public class C2CMyServiceListActivity extends C2CBaseActivity implements
		AdapterView.OnItemClickListener {

	/** 上下文对象 */
	private C2CMyServiceListActivity mContext = this;
	
	private RelativeLayout mCarInfoLayout;
	private TextView mCarInfoLine1;
	private TextView mCarInfoLine2;
	
	private ListView mServiceListView;
	private MyServiceListAdapter mAdapter;
	private List<C2CUserServiceModel> mServiceList;
	
	private String mUserToken = "";
	/**
	 * Read from the "ownFlag" extra in intDataObj and may be null; only the value "1" lets the car
	 * panel open the taxi add screen.
	 */
	private String ownFlag = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUserToken = getIntent().getStringExtra("usertoken");
		setContentView(R.layout.activity_my_service);
	}
	
	
	/**
	 * Two chained requests. The list owner's info comes first (one's own when mUserToken is null),
	 * and car info is queued on mSyncComClient from inside its callback only when isCarMaster is
	 * "1". This runs on every onResume, so the panel is refreshed each time.
	 */
	public void getCarInfoAndShow() {
		SyncHttpTask task = new SyncHttpTask(this);
		C2CUserSelfInfoRequest selfInfoRequest = new C2CUserSelfInfoRequest(mUserToken);
		
		task.addTask(selfInfoRequest, new SyncHttpTask.Callback(){
			@Override
			public void done(C2CBaseResponse response) {
				C2CUserSelfInfoResponse selfInfoResponse = (C2CUserSelfInfoResponse) response;
				// getIsCarMaster must not return null, or equals throws before the panel is shown
				// or hidden.
				boolean isCarMaster = selfInfoResponse.getIsCarMaster().equals("1") ? true : false;
				
				if(!isCarMaster) {
					 // GONE also removes the panel's space, so the list moves up to fill it.
					 mCarInfoLayout.setVisibility(View.GONE);
				} else {
					mCarInfoLayout.setVisibility(View.VISIBLE);
					C2CGetCarUserInfoRequest request = new C2CGetCarUserInfoRequest(
							mUserToken);
					// The car request goes on the inherited client and runs at once, so it starts
					// only after the self-info response has arrived.
					mSyncComClient.addTask(request, new SyncHttpTask.Callback() {
	
						@Override
						public void done(C2CBaseResponse response) {
							C2CGetCarUserInfoResponse rsp = (C2CGetCarUserInfoResponse) response;
							// For example, plate A1, brand B and type C give "车牌号：A1  车品牌：B
							// 车型：C".
							mCarInfoLine1.setText("车牌号："+rsp.getPlateNumber()+"  车品牌："+rsp.getCarType()+"  车型："+rsp.getType());
							mCarInfoLine2.setText("经常起始载客、货区域："+rsp.getCity());
						}
					});
					mSyncComClient.runTask();
				}
			}
			
		});
		
		task.runTask();
	}

	@Override
	public void intDataObj() {
		ownFlag = getIntent().getStringExtra("ownFlag");
	}

	@Override
	public void initView() {
		mCarInfoLayout = (RelativeLayout) findViewById(R.id.layout_car_service);
		mCarInfoLine1 = (TextView) findViewById(R.id.text_car_line1);
		mCarInfoLine2 = (TextView) findViewById(R.id.text_car_line2);
		
		mServiceListView = (ListView) findViewById(R.id.service_list);
	}

	@Override
	public void initListener() {
		mServiceListView.setOnItemClickListener(this);
		
		mCarInfoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The null check comes first; TextUtils.isEmpty also treats null as empty, and
				// equals("1") alone would already reject the empty string.
				if(ownFlag != null && !TextUtils.isEmpty(ownFlag) && ownFlag.equals("1")) {
					transNoParams(mContext, C2CHomeUserServiceListTaxiAddActivity.class);
				}
			}
		});

		findViewById(R.id.arrow_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						C2CMyServiceListActivity.this.finish();
					}
				});
		
		// A non-empty token hides the add arrow, but the listener below is still attached.
		if(!TextUtils.isEmpty(mUserToken)) {
			findViewById(R.id.arrow_right).setVisibility(View.INVISIBLE);
		}
		
		findViewById(R.id.arrow_right).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				C2CUserLevelRequest req = new C2CUserLevelRequest();
				mSyncComClient.addTask(req, new SyncHttpTask.Callback() {
					@Override
					public void done(C2CBaseResponse response) {
						// The grade is stored in the static CommonConst.USER_LEVLE, so it stays
						// set after this screen closes.
						CommonConst.USER_LEVLE = ((C2CUserLevelResponse) response).getGrade();
						// Putting the literal first keeps a null grade from throwing; a grade
						// other than 1, 2 or 3 does nothing.
						if("2".equals(CommonConst.USER_LEVLE) || "3".equals(CommonConst.USER_LEVLE)) {
							transWithParams(mContext, C2CServiceSortActivity.class, new String[][] { { "from", TransKeyConst.ADD_SERVICE_ACTION } });
						}else if("1".equals(CommonConst.USER_LEVLE)) {
							// Grade "1" goes to the payment screen with from=publishService, using
							// the clean-top variant of the transition helper.
							transWithParamsCleanTop(mContext, C2CProxyPayActivity.class, new String[][] { { "from", "publishService" } });
						}
					}
				});
				mSyncComClient.runTask();
			}
		});
	}

	@Override
	public void initData() {
		// The adapter counts this list, so it must exist before setAdapter; each initData call
		// starts from an empty list.
		mServiceList = new ArrayList<C2CUserServiceModel>();
		mAdapter = new MyServiceListAdapter();
		mServiceListView.setAdapter(mAdapter);
		SyncHttpTask task = new SyncHttpTask(mContext);
		C2CUserSerivceListRequest req = new C2CUserSerivceListRequest(
				mUserToken);
		task.addTask(req, new SyncHttpTask.Callback() {

			@Override
			public void done(C2CBaseResponse response) {
				// getSupplylist supplies the rows, and the cast assumes the task returns a
				// C2CUserServiceListResponse.
				mServiceList.addAll(((C2CUserServiceListResponse) response)
						.getSupplylist());
				mAdapter.notifyDataSetChanged();
			}
		});
		task.runTask();
	}


	public class MyServiceListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mServiceList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			LayoutInflater mLayoutInflaters = LayoutInflater
					.from(mContext);
			C2CUserServiceModel m = mServiceList
					.get(position);
			ViewHolder mHolder = null;
			if (convertView != null && convertView.getTag() != null) {
				mHolder = (ViewHolder) convertView.getTag();
			} else {
				convertView = mLayoutInflaters.inflate(
						R.layout.c2c_activity_home_user_service_list_layout_item,
						null);
				mHolder = new ViewHolder();
				mHolder.content = (TextView) convertView
						.findViewById(R.id.content);
				mHolder.publish_time = (TextView) convertView
						.findViewById(R.id.publish_time);
				convertView.setTag(mHolder);
			}
			mHolder.content.setText(m.getContent());
			// For example, classify X shows as "行业类别：X" in the view named publish_time.
			mHolder.publish_time.setText("行业类别：" +m.getClassify());
			return convertView;
		}

		public class ViewHolder {
			TextView content;
			TextView publish_time;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
		Intent intent = new Intent(mContext, C2CMyServiceListDetailActivity.class);
		intent.putExtra("usertoken", mUserToken);
		// The classify value is sent as "profession", and the detail screen matches it against
		// CommonConst.LIST_JOBS to preselect its spinner.
		intent.putExtra("profession", mServiceList.get(position).getClassify());
		intent.putExtra("content", mServiceList.get(position).getContent());
		intent.putExtra("serviceid", mServiceList.get(position).getId());
		startActivity(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Exceptions thrown from getCarInfoAndShow are printed and swallowed, so onResume still
		// finishes normally.
		try {
			getCarInfoAndShow();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
