/*
 * Shows the signed-in user's services in a list and routes the user either toward publishing a new
 * service or to the needs list. intDataObj builds the backing list, initView hands it to the
 * adapter, and initListener attaches handlers to that adapter and to the views, so the code needs
 * these to run in that order. initData refills the list from the server, but only when a device
 * token is set. Adding a service first fetches the user's grade and stores it in
 * CommonConst.USER_LEVLE. Grade "2" then runs checkAuthentication, whose isCheck value picks the
 * next screen.
 */
package com.pellania.forc2c.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pellania.forc2c.R;
import com.pellania.forc2c.adapter.C2CHomeUserServiceListAdapter;
import com.pellania.forc2c.base.C2CBaseActivity;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.model.C2CUserServiceModel;
import com.pellania.forc2c.net.SyncHttpTask;
import com.pellania.forc2c.request.C2CCheckAuthenticationRequest;
import com.pellania.forc2c.request.C2CUserLevelRequest;
import com.pellania.forc2c.request.C2CUserSerivceListRequest;
import com.pellania.forc2c.response.C2CCheckAuthenticationResponse;
import com.pellania.forc2c.response.C2CUserLevelResponse;
import com.pellania.forc2c.response.C2CUserServiceListResponse;
import com.pellania.forc2c.util.CommonConst;
import com.pellania.forc2c.util.TransKeyConst;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *	首页用户的服务列表
 */
public class C2CHomeUserServiceListActivity extends C2CBaseActivity {

	private ListView mUserServiceListView;// 服务列表
	/**
	 * The same instance is handed to the adapter in initView, so initData changes it in place and
	 * then calls notifyDataSetChanged instead of assigning a new list.
	 */
	private List<C2CUserServiceModel> mServiceList;// 用户的服务列表
	private C2CHomeUserServiceListAdapter mServiceAdapter;// 服务列表适配器
	private RelativeLayout mRightLayout;//跳转到需求列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c2c_activity_home_user_service_list_layout);
	}

	@Override
	public void intDataObj() {
		//初始化服务列表
		mServiceList=new ArrayList<C2CUserServiceModel>();
		// Starts with one blank model so the list shows a single entry before any server data
		// arrives; initData re-adds this blank entry at the end after each reload.
		C2CUserServiceModel model=new C2CUserServiceModel();
		mServiceList.add(model);
	}

	@Override
	public void initView() {
		//绑定服务列表、并设置适配器
		mUserServiceListView=(ListView) findViewById(R.id.service_list);
		// Relies on intDataObj having already created mServiceList.
		mServiceAdapter=new C2CHomeUserServiceListAdapter(C2CHomeUserServiceListActivity.this, mServiceList);
		mUserServiceListView.setAdapter(mServiceAdapter);
		mRightLayout=(RelativeLayout)findViewById(R.id.arrow_right);
	}

	@Override
	public void initListener() {
		//添加服务列表，长按监听
		 mUserServiceListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			 @Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

				AlertDialog.Builder builder = new AlertDialog.Builder(C2CHomeUserServiceListActivity.this);
				builder.setMessage("请选择操作");

				builder.setPositiveButton("编辑", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});

				builder.setNegativeButton("删除", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});

				builder.show();
				// Returning true consumes the long press so it is not also handled as a plain item
				// click.
				return true;
			}

		});
		mServiceAdapter.setListener(new C2CHomeUserServiceListAdapter.ItemListener() {
			
			@Override
			public void add() {

				// A new SyncHttpTask is built on each add request, unlike initData and
				// checkAuthentication, which reuse the shared mSyncComClient.
				SyncHttpTask syncHttpTask =new SyncHttpTask(C2CHomeUserServiceListActivity.this);
				syncHttpTask.addTask(new C2CUserLevelRequest(), new SyncHttpTask.Callback() {
					@Override
					public void done(C2CBaseResponse response) {
						// The cast relies on the callback receiving the response type that matches
						// C2CUserLevelRequest.
						C2CUserLevelResponse userLevelResponse=(C2CUserLevelResponse) response;
						// The grade is stored globally before branching. Grade "2" goes on to the
						// business authentication check, and "1" opens proxy pay with the activities
						// above it cleared. Any other grade does nothing.
						CommonConst.USER_LEVLE=userLevelResponse.getGrade();
						if("2".equals(CommonConst.USER_LEVLE))
						{
							checkAuthentication();
						}else if("1".equals(CommonConst.USER_LEVLE))
						{
							transWithParamsCleanTop(C2CHomeUserServiceListActivity.this,
									C2CProxyPayActivity.class, new String[][] {{"from","publishService"}});
						}
					}
				});
				syncHttpTask.runTask();

			}
		});

		//跳转 到需求列表
		mRightLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Only a successful login moves on; on failure this click does nothing.
				checkLogin(new CheckLoginListener() {
					
					@Override
					public void checkLogin(boolean isSuccess) {
						if(isSuccess)
						{
							// Opens C2CHomeActivity rather than the needs list itself, passing the
							// needs-list activity's class name under the key "trans".
							transWithParamsCleanTop(C2CHomeUserServiceListActivity.this, 
									C2CHomeActivity.class, new String[][]{{"trans",C2CHomePushNeedListActivity.class.getName()}});
						}
					}
				});
			}
		});
		
		// 向前按钮
		findViewById(R.id.arrow_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initData() {// 加载服务列表
		
		// With no device token the request is skipped, and the list keeps only the blank entry
		// from intDataObj.
		if(!"".equals(CommonConst.DEVICE_TOKEN)&&CommonConst.DEVICE_TOKEN!=null)
		{
			mSyncComClient.addTask(new C2CUserSerivceListRequest(""), new SyncHttpTask.Callback() {
				
				@Override
				public void done(C2CBaseResponse response) {

					// Clearing first makes each response replace the old contents rather than add
					// to them. The blank model is then appended last, so 3 services returned give
					// 4 list entries.
					mServiceList.clear();
					C2CUserServiceListResponse userServiceListResponse=(C2CUserServiceListResponse) response;
					mServiceList.addAll(userServiceListResponse.getSupplylist());
					C2CUserServiceModel model =new C2CUserServiceModel();
					mServiceList.add(model);
					mServiceAdapter.notifyDataSetChanged();
				}
			});
			mSyncComClient.runTask();
		}
	}
	
	/**
	 * 
	 * 发布服务的权限验证
	 */
	public void checkAuthentication() {

		// 发布信息前进行身份验证
		mSyncComClient.addTask(new C2CCheckAuthenticationRequest(CommonConst.DEVICE_TOKEN), "请稍候...",
				new SyncHttpTask.Callback() {
					@Override
					public void done(C2CBaseResponse response) {
						// The value is compared against "0" to "3". Both "0" and "2" open
						// C2CUserBusinessAuthActivity, "1" opens C2CServiceSortActivity with
						// "from" set to ADD_SERVICE_ACTION, "3" shows an under-review toast, and
						// any other value does nothing.
						String isCheck = ((C2CCheckAuthenticationResponse) response).getIsCheck();
						if (isCheck.equals("0")) {
							transNoParams(C2CHomeUserServiceListActivity.this, C2CUserBusinessAuthActivity.class);
						} else if (isCheck.equals("1")) {
							transWithParams(C2CHomeUserServiceListActivity.this,
									C2CServiceSortActivity.class, new String[][] {{"from",TransKeyConst.ADD_SERVICE_ACTION}});
						} else if (isCheck.equals("2")) {
							transNoParams(C2CHomeUserServiceListActivity.this, C2CUserBusinessAuthActivity.class);
						} else if (isCheck.equals("3")) {// "正在审核中,请等待"
							Toast.makeText(C2CHomeUserServiceListActivity.this, "您提交的信息正在审核中，请稍等...", Toast.LENGTH_LONG)
									.show();
						}
					}
				});
		// As with the other requests here, the task is queued with addTask and only started by
		// runTask.
		mSyncComClient.runTask();
	}

}
