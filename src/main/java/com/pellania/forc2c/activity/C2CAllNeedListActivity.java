/*
 * Lists nearby need posts in a pull-to-refresh list and lets a logged-in user chat with a poster,
 * open a poster's profile, or go on to publish a service. Every reload goes through show(), which
 * sends the current sex and category codes with the stored longitude and latitude, then replaces
 * the contents of mNeedList and refreshes the shared adapter in place. The list created in
 * intDataObj is the one initView builds the adapter on, and initListener attaches to that adapter,
 * so these steps must run in that order. The right-arrow button first asks the server for the
 * user's grade and routes on the answer.
 */
package com.pellania.forc2c.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pellania.forc2c.R;
import com.pellania.forc2c.adapter.C2CNeedListAdapter;
import com.pellania.forc2c.base.C2CBaseActivity;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.chatui.activity.ChatActivity;
import com.pellania.forc2c.model.C2CRimServicePersionEachModel;
import com.pellania.forc2c.net.SyncHttpTask;
import com.pellania.forc2c.request.C2CRimServicePersionRequest;
import com.pellania.forc2c.request.C2CRimServicePersionResponse;
import com.pellania.forc2c.request.C2CUserLevelRequest;
import com.pellania.forc2c.response.C2CUserLevelResponse;
import com.pellania.forc2c.util.CommonConst;
import com.pellania.forc2c.util.TransKeyConst;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows nearby need posts filtered by the sex and category spinners (category "0" keeps the
 * "service_sort" extra). The list reloads on pull-down, on each spinner selection and once from
 * initData.
 */
public class C2CAllNeedListActivity extends C2CBaseActivity {

	private PullToRefreshListView  			mUserNeedListView;
	private C2CNeedListAdapter 				mAdapter;
	/**
	 * Created once in intDataObj and afterwards only cleared and refilled, because the adapter
	 * holds this same instance; assigning a new list would leave the adapter showing the old one.
	 */
	private List<C2CRimServicePersionEachModel> mNeedList;
	
	private Spinner 						areaSpinner;
	private Spinner 						sexSpinner;
	private Spinner 						classifyIdSpinner;
	/**
	 * Replaced in intDataObj by the SERVICE_SORT extra from the starting intent, which is null
	 * when the extra is absent; show() sends it whenever the category code is "0".
	 */
	private String				 			mSort  = "";
	/**
	 * Codes of the current sex and category spinner selections; both start at "0", the code of the
	 * first entry in each list.
	 */
	String 									sex    = "0";
	String 									classify    = "0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c2c_activity_user_need_list_layout);
	}
	
	@Override
	public void intDataObj() {
		mNeedList = new ArrayList<C2CRimServicePersionEachModel>();
		mSort = getIntent().getStringExtra(TransKeyConst.SERVICE_SORT);
	}

	@Override
	public void initView() {
		mUserNeedListView = (PullToRefreshListView)findViewById(R.id.user_need_list);
		mUserNeedListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down runs the same full reload as a filter change, while pull-up does
				// nothing, so no further pages are ever fetched.
				show();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		 	mAdapter = new C2CNeedListAdapter(mNeedList,this);
	        mUserNeedListView.setAdapter(mAdapter);
	        
	        areaSpinner 		= (Spinner)findViewById(R.id.btn_area);
	        sexSpinner 		= (Spinner)findViewById(R.id.btn_sex);
	        classifyIdSpinner 		= (Spinner)findViewById(R.id.btn_classifyId);
			String[] areaList =  {"沈阳"};		
			ArrayAdapter<String> areaAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item,areaList);
			areaSpinner.setAdapter(areaAdapter);
			String sexList[] = new String[]{"性别","男","女"};
			// Value arrays run parallel to the label arrays and the selected position indexes
			// both, so a new label needs a matching value at the same position.
			final String[] sexListValue = new String[]{"0","1","2"};
			ArrayAdapter<String> sexAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item,sexList);
			sexSpinner.setAdapter(sexAdapter);
			sexSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// Each selection stores its code and reloads at once; for example, picking the
					// third sex entry sets sex to "2" before show() runs.
					sex = sexListValue[position];
					show();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			
			String classifyIdList[] = new String[]{"行业","招聘","房地产","设计","商品","文化产业","医疗","餐饮","二手车",
							"教育培训","服务","其他行业","加油站","修车","洗车"};
			final String[] classifyIdListValue = new String[]{"0","1","2","3","4","5","6","7","8","9","10","11","12","13","14"};
			ArrayAdapter<String> classifyIdAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item,classifyIdList);
			classifyIdSpinner.setAdapter(classifyIdAdapter);
			classifyIdSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					classify = classifyIdListValue[position];
					show();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			
	}

	@Override
	public void initListener() {
		findViewById(R.id.arrow_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mUserNeedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				checkLogin(new CheckLoginListener() {
					
					@Override
					public void checkLogin(boolean isLogin) {
						if (isLogin) {
							Intent intent = new Intent();
							intent.setClass(C2CAllNeedListActivity.this, ChatActivity.class);
							// Item positions from the pull-to-refresh list count its header row,
							// so position 1 maps to mNeedList index 0; the poster's mobile phone
							// is passed as the chat user id.
							intent.putExtra("userId", mNeedList.get(position -1).getMobilePhone());
							intent.putExtra("titleFlag", "1");
							startActivity(intent);
						}
					}
				});
			}
		});
		
		 findViewById(R.id.arrow_right).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					checkLogin(new CheckLoginListener() {
						
						@Override
						public void checkLogin(boolean isLogin) {
							if (isLogin) {
								//校验是否vip
								mSyncComClient.addTask(new C2CUserLevelRequest(), new SyncHttpTask.Callback() {

									@Override
									public void done(C2CBaseResponse response) {
										C2CUserLevelResponse vipRes = (C2CUserLevelResponse)response;
										// The grade is written to the shared CommonConst field as
										// well as checked here: "2" or "3" opens the service sort
										// screen with the add-service action, "1" goes to proxy
										// pay, and any other value does nothing.
										CommonConst.USER_LEVLE = vipRes.getGrade();
										if ("2".equals(CommonConst.USER_LEVLE) || "3".equals(CommonConst.USER_LEVLE)) {
											transWithParams(C2CAllNeedListActivity.this, C2CServiceSortActivity.class, new String[][]{{"from",TransKeyConst.ADD_SERVICE_ACTION}});
										} else if ("1".equals(CommonConst.USER_LEVLE)) {//非vip
											transWithParamsCleanTop(C2CAllNeedListActivity.this, C2CProxyPayActivity.class, new String[][]{{"from","publishService"}});
										}
									}
								});
								mSyncComClient.runTask();
							}
						}
					});
				}
			});
		 
		 mAdapter.setListener(new C2CNeedListAdapter.ClickListener() {

				@Override
				public void picClick(final int position) {
					checkLogin(new CheckLoginListener() {
						
						@Override
						public void checkLogin(boolean isLogin) {
							if (isLogin) {
								Intent intent = new Intent(C2CAllNeedListActivity.this, C2CHomeUserInfoActivity.class);
								// Adapter callback positions index mNeedList directly, without the
								// header offset that item clicks need.
								intent.putExtra("userToken", mNeedList.get(position).getToken());
								intent.putExtra("publishContent", mNeedList.get(position).getContent());
								intent.putExtra("titleFlag", "1");
								startActivity(intent);
							}
						}
					});
				}
	        	
	        });
	}

	@Override
	public void initData() {
		show();
	}
	
	private void show() {
		// The category argument falls back to the intent's sort only for code "0"; for example,
		// classify "3" sends "3", while classify "0" sends mSort.
		mSyncComClient.addTask(new C2CRimServicePersionRequest(sex, "0".equals(classify) ? mSort : classify, "0", "100", CommonConst.longitude+"", CommonConst.latitude+""), new SyncHttpTask.Callback() {

			@Override
			public void done(C2CBaseResponse response) {
				mNeedList.clear();
				// The list is replaced on each response, so results never pile up across reloads;
				// onRefreshComplete then ends the pull-down indicator, including after loads
				// started by a spinner or by initData.
				mNeedList.addAll(((C2CRimServicePersionResponse)response).getPaging().getList());
				mAdapter.notifyDataSetChanged();
				
				mUserNeedListView.onRefreshComplete();
			}
		});
        mSyncComClient.runTask();
    }
	
}
