/*
 * Shows another user's profile, opened with the extras userToken, publishContent, supplyContent,
 * titleFlag and optionally from. initData queues two requests on mSyncComClient and starts them
 * with runTask. One response goes to showServiceListView, and the other fills the profile fields,
 * avatar and phone number. The phone number written by that second callback becomes the chat
 * target and the number to dial, so the chat and call actions only have a real value after it
 * arrives. The chat button also forwards the publish and supply contents and the title flag to the
 * chat screen.
 */
package com.pellania.forc2c.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellania.forc2c.R;
import com.pellania.forc2c.base.C2CBaseActivity;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.chatui.activity.ChatActivity;
import com.pellania.forc2c.libclass.ImageLoaderOptions;
import com.pellania.forc2c.model.C2CUserServiceModel;
import com.pellania.forc2c.net.SyncHttpTask;
import com.pellania.forc2c.request.C2CGetCarUserInfoRequest;
import com.pellania.forc2c.request.C2CUserSelfInfoRequest;
import com.pellania.forc2c.request.C2CUserSerivceListRequest;
import com.pellania.forc2c.response.C2CGetCarUserInfoResponse;
import com.pellania.forc2c.response.C2CUserSelfInfoResponse;
import com.pellania.forc2c.response.C2CUserServiceListResponse;
import com.pellania.forc2c.util.CommonConst;

import java.util.List;

/**
 * Shows the profile for the "userToken" extra. It loads the user's services and the self-info and,
 * only for car owners, sends a second request for the car details.
 */
public class C2CHomeUserInfoActivity extends C2CBaseActivity {
	
	private TextView nicheng, dianhua, nianling, zhiye, chexing, dizhi;
	private TextView chepaihao, jiashizheng, xingchezheng;
	private TextView leijiyongjin, daishouyongjin, quyu;
	private RelativeLayout servicelist;
	private RelativeLayout houseList;
	private RelativeLayout chepaibar, jiashizhengbar, xingchezhengbar, quyubar;
	private LinearLayout mServiceListLayout;
	private RelativeLayout mChatLayout;
	private ImageView mHeadPic;
	private TextView shenfenzhenghaoma;
	private TextView mUserName;
	private TextView mSignature;
	private TextView mPhoneNumber;
	/**
	 * These "" defaults are overwritten in intDataObj by getStringExtra, which returns null for
	 * any extra the caller left out.
	 */
	private String mUserToken = "";
	private String mPublishContent = "";
	private String mSupplyContent = "";
	private String mFrom = "";
	private String mTitleFlag = "";
	/**
	 * Holds false until the self-info callback sets it; it chooses between the car details request
	 * and hiding the car rows.
	 */
	private boolean isCarMaster = false;

	/**
	 * Configured in intDataObj and used only to load the circular avatar.
	 */
	private ImageLoaderOptions mOptions;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.c2c_activity_home_user_info_layout);
		
	}
	
	@Override
	public void intDataObj() {
		mUserToken = this.getIntent().getStringExtra("userToken");
		mPublishContent = this.getIntent().getStringExtra("publishContent");
		mSupplyContent = this.getIntent().getStringExtra("supplyContent");
		mFrom = getIntent().getStringExtra("from");
		mTitleFlag = getIntent().getStringExtra("titleFlag");
		
		mOptions = new ImageLoaderOptions(this);
		mOptions.createCircleOptions(R.drawable.default_avatar, R.drawable.default_avatar, R.drawable.default_avatar);
		
	}

	@Override
	public void initView() {
		servicelist = (RelativeLayout) findViewById(R.id.layout_service_list);
		houseList = (RelativeLayout)findViewById(R.id.layout_house_list);
		nicheng = (TextView) findViewById(R.id.nicheng);
		dianhua = (TextView) findViewById(R.id.dianhua);
		nianling = (TextView) findViewById(R.id.nianling);
		zhiye = (TextView) findViewById(R.id.zhiye);
		chexing = (TextView) findViewById(R.id.chexing);
		dizhi = (TextView) findViewById(R.id.dizhi);
		shenfenzhenghaoma = (TextView)findViewById(R.id.shenfenzhenghaoma);
		chepaihao = (TextView) findViewById(R.id.chepaihao);
		chepaibar = (RelativeLayout) findViewById(R.id.layout_chepaihao);
		jiashizheng = (TextView) findViewById(R.id.jiashizheng);
		jiashizhengbar = (RelativeLayout) findViewById(R.id.layout_jiashizheng);
		xingchezheng = (TextView) findViewById(R.id.xingchezheng);
		xingchezhengbar = (RelativeLayout) findViewById(R.id.layout_xingchezheng);
		quyu = (TextView) findViewById(R.id.quyu);
		quyubar = (RelativeLayout) findViewById(R.id.layout_quyu);
		leijiyongjin = (TextView) findViewById(R.id.leijiyongjin2);
		daishouyongjin = (TextView) findViewById(R.id.daishouyongjin2);
		mChatLayout = (RelativeLayout)findViewById(R.id.chat);
		mChatLayout.setEnabled(true);
		mServiceListLayout = (LinearLayout) findViewById(R.id.service_list_layout);
		mPhoneNumber = (TextView)findViewById(R.id.phone_number);
		
		mHeadPic = (ImageView)findViewById(R.id.head_pic);
		mUserName = (TextView)findViewById(R.id.user_name);
		mSignature = (TextView)findViewById(R.id.signature);
	}

	@Override
	public void initListener() {
		
		servicelist.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(C2CHomeUserInfoActivity.this, C2CMyServiceListActivity.class);
				// The token is passed under "usertoken", in lower case, unlike the "userToken"
				// extra this screen receives.
				intent.putExtra("usertoken", mUserToken);
				startActivity(intent);			
			}
		});
		
		houseList.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(C2CHomeUserInfoActivity.this, C2CMyHouseListActivity.class);
				intent.putExtra("usertoken", mUserToken);
				startActivity(intent);
			}
		});
	
		// The lookup starts from left_arrow because the chat layout also contains a view with the
		// id bottom_btn, and each lookup must reach its own button.
		findViewById(R.id.left_arrow).findViewById(R.id.bottom_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		mChatLayout.findViewById(R.id.bottom_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(C2CHomeUserInfoActivity.this, ChatActivity.class);
				// The chat target is the phone number text lowercased; it stays empty until the
				// self-info response has been shown.
				intent.putExtra("userId", mPhoneNumber.getText().toString().toLowerCase());
				intent.putExtra("publishContent", mPublishContent);
				intent.putExtra("supplyContent", mSupplyContent);
				intent.putExtra("titleFlag", mTitleFlag);
				startActivity(intent);				
			}
		});

		dianhua.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(C2CHomeUserInfoActivity.this);
				builder.setTitle("提示");
				builder.setMessage("是否给"+dianhua.getText().toString()+"拨打电话?");
				builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface arg0, int arg1) {
						// ACTION_CALL places the call directly instead of opening the dialer, and
						// Android requires the CALL_PHONE permission for it.
						Intent intent = new Intent(Intent.ACTION_CALL);
						// The number is read from the dianhua view, which the self-info callback
						// fills with the mobile phone.
						Uri uri = Uri.parse("tel:"+dianhua.getText().toString());
						intent.setData(uri);
						startActivity(intent);
					}
				});
				
				builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						
					}
				});
				builder.show();
			}
		});
	}

	@Override
	public void initData() {
		//TA的服务列表，点一条看服务详情
		mSyncComClient.addTask(new C2CUserSerivceListRequest(mUserToken), new SyncHttpTask.Callback() {
			@Override
			public void done(C2CBaseResponse response) {
				// The cast relies on the client returning the response type that matches this
				// request.
				showServiceListView(((C2CUserServiceListResponse)response).getSupplylist());
			}
		});
		mSyncComClient.addTask(new C2CUserSelfInfoRequest(mUserToken), new SyncHttpTask.Callback() {
			
			@Override
			public void done(C2CBaseResponse response) {
				C2CUserSelfInfoResponse data = (C2CUserSelfInfoResponse)response;
				nicheng = (TextView) findViewById(R.id.nicheng);
				dianhua = (TextView) findViewById(R.id.dianhua);
				nianling = (TextView) findViewById(R.id.nianling);
				zhiye = (TextView) findViewById(R.id.zhiye);
				dizhi = (TextView) findViewById(R.id.dizhi);
				shenfenzhenghaoma = (TextView)findViewById(R.id.shenfenzhenghaoma);
				chepaihao = (TextView) findViewById(R.id.chepaihao);
				jiashizheng = (TextView) findViewById(R.id.jiashizheng);
				xingchezheng = (TextView) findViewById(R.id.xingchezheng);
				quyu = (TextView) findViewById(R.id.quyu);
				// Both amounts are shown with the "元" suffix, for example a balance of 12.5
				// becomes "12.5元".
				leijiyongjin.setText(data.getSumBrokerage()+"元");
				daishouyongjin.setText(data.getBalance()+"元");
				nicheng.setText(data.getNickName());
				dianhua.setText(data.getMobilePhone());
				nianling.setText(data.getAge());
				zhiye.setText(data.getProfession());
				dizhi.setText(data.getAddress());
				// Only the exact string "1" marks a car owner; "0", "" or any other value gives
				// false.
				isCarMaster = data.getIsCarMaster().equals("1");
				
				mPhoneNumber.setText(data.getMobilePhone());
				// The avatar URL is the server base, a slash, then the path from the response, so
				// "img/a.png" becomes SERVER_URL + "/img/a.png".
				mOptions.displayImage(mHeadPic, CommonConst.SERVER_URL + "/" + data.getHeadPortrait());
				mSignature.setText(data.getSignature());
				String name = data.getNickName();
				// With a null or empty nickname the title falls back to the phone number, so the
				// header is never left blank when a number exists.
				if(name != null && !"".equals(name)){
					mUserName.setText(name);
				} else {
					mUserName.setText(data.getMobilePhone());
				}
				
				if(isCarMaster){
					// This request is queued from inside a callback, after the earlier runTask, so
					// it needs its own runTask call below to start.
					mSyncComClient.addTask(new C2CGetCarUserInfoRequest(mUserToken), new SyncHttpTask.Callback() {
						
						@Override
						public void done(C2CBaseResponse response) {
							C2CGetCarUserInfoResponse rsp = (C2CGetCarUserInfoResponse)response;
							chepaihao.setText(rsp.getPlateNumber());
							chexing.setText(rsp.getCarType());
							quyu.setText(rsp.getCity());
							
						}
					});
					mSyncComClient.runTask();
				} else {
					// For users who are not car owners the plate, licence and area rows are
					// removed with GONE, so they take no space.
					chepaibar.setVisibility(View.GONE);
					jiashizhengbar.setVisibility(View.GONE);
					xingchezhengbar.setVisibility(View.GONE);
					quyubar.setVisibility(View.GONE);
				}
					
			}
		});
		mSyncComClient.runTask();
	}
	
	/**
	 * Rebuilds the service rows from scratch: it removes all old child views and then inflates one
	 * row per service, so a repeated call does not stack duplicates. An empty list just leaves the
	 * container empty.
	 */
	private void showServiceListView(List<C2CUserServiceModel> serviceList){
		
		mServiceListLayout.removeAllViews();
		
		LayoutInflater inflater = LayoutInflater.from(this);
		if(serviceList.size() != 0){
			LinearLayout toplineLayout = new LinearLayout(this);
			toplineLayout.setBackgroundResource(R.color.red_text_color);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
			toplineLayout.setLayoutParams(params);
		}
		
		// model is final so each row's click listener opens the service it was built from.
		for (final C2CUserServiceModel model : serviceList) {
			
			View view = inflater.inflate(R.layout.c2c_activity_home_user_service_list_layout_item, null);
			final TextView content = (TextView)view.findViewById(R.id.content);
			TextView service_name = (TextView)view.findViewById(R.id.service_name);
			
			content.setText(model.getContent());
			service_name.setText(model.getTitle());
			
			mServiceListLayout.addView(view);
			
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The service id is the only extra passed to the detail screen.
					transWithParams(C2CHomeUserInfoActivity.this, C2CServiceInfoActivity.class,
							new String[][]{
							{"serviceId", model.getId()}});
				}
			});
		}
	}
}
