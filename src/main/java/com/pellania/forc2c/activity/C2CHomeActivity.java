package com.pellania.forc2c.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.umeng.analytics.MobclickAgent;
import com.pellania.forc2c.R;
import com.pellania.forc2c.base.C2CBaseActivity;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.chatlib.controller.HXSDKHelper;
import com.pellania.forc2c.chatui.DemoHXSDKHelper;
import com.pellania.forc2c.chatui.activity.MainActivity;
import com.pellania.forc2c.database.DBManager;
import com.pellania.forc2c.model.C2CServiceMessageModel;
import com.pellania.forc2c.net.SyncHttpTask;
import com.pellania.forc2c.request.C2CAuthLoginRequest;
import com.pellania.forc2c.request.C2CGetAppUpdateInfoRequest;
import com.pellania.forc2c.request.C2CUserLevelRequest;
import com.pellania.forc2c.response.C2CAuthLoginResponse;
import com.pellania.forc2c.response.C2CGetAppUpdateInfoResponse;
import com.pellania.forc2c.response.C2CUserLevelResponse;
import com.pellania.forc2c.util.CommonConst;
import com.pellania.forc2c.util.CommonTools;
import com.pellania.forc2c.util.SaveTool;
import com.pellania.forc2c.util.UpdateManager;
import com.pellania.forc2c.util.TransKeyConst;

import java.util.List;

/**
 * AppMain
 */
@SuppressLint("NewApi")
public class C2CHomeActivity extends C2CBaseActivity implements EMEventListener, LocationSource, LocationSource.OnLocationChangedListener, AMapLocationListener{
	private C2CHomeActivity mContext = this;
	private long mLastExitClickTime = 0;
	
	private RefreshPushReceiver mReceiver;
	
	private boolean isTaxiHasMessage = false;
    
    private String mSoftwareUpdatePath = "";
    
	private MapView mMap;
    private AMap aMap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c2c_activity_home_layout);
		((MapView) findViewById(R.id.map)).onCreate(savedInstanceState);// 地图的生命周期
		//定位和搜索当前地点
        locateAndGetPoi();
	}
	
	/**
     * 定位和搜索地点
     */
    public void locateAndGetPoi(){
    	mMap = (MapView)findViewById(R.id.map); 
        if (aMap == null) {
            aMap = mMap.getMap();
            aMap.setLocationSource(mContext);
            UiSettings uiSettings = aMap.getUiSettings(); 
            uiSettings.setMyLocationButtonEnabled(true); 
            aMap.getUiSettings().setZoomControlsEnabled(false);//不显示缩放按钮
            aMap.setMyLocationEnabled(true); 
        }
    }
    /**
     * 保存经纬度并获取当前地点
     */
    private void setLocationAndShowPoi(Location location) {
    	if(null != location && location.getLatitude() != 0 && location.getLongitude() != 0){
    		double lng = location.getLongitude();
        	double lat = location.getLatitude();
        	
        	CommonConst.longitude = lng;
        	CommonConst.latitude = lat;
            if (mListener != null) {
                mListener.onLocationChanged(location);// 地图显示我的位置
            }
    		getPoi(location);
    	}else{
    		Toast.makeText(this, "获取地理位置失败", Toast.LENGTH_LONG).show();
    	}
	}
    /**
	 * 通过经纬度获取地址
	 * 
	 * @param location
	 */
	public void getPoi(Location location) {
		GeocodeSearch geocoderSearch = new GeocodeSearch(this);
		LatLonPoint point = new LatLonPoint(location.getLatitude(), location.getLongitude());
		RegeocodeQuery query = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);
		geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

			@Override
			public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
				if(rCode == 0){
					RegeocodeAddress address = result.getRegeocodeAddress();
					List<PoiItem> list = address.getPois();
					if(list != null && !list.isEmpty()){
						String title = list.get(0).getTitle();
						
						CommonConst.location = title;
					}
				}else if(rCode == 27){
					C2CTaxiMainActivity.ToastUtil.show(mContext, "定位失败，请检查网络设置");
				}else if(rCode == 32){
					C2CTaxiMainActivity.ToastUtil.show(mContext, "定位失败，地图版本错误");
				}else{
					C2CTaxiMainActivity.ToastUtil.show(mContext, "定位失败");
				}
			}
			
			@Override
			public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
				
			}
		});
		geocoderSearch.getFromLocationAsyn(query);
	}
	@Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        mMap.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        mMap.onPause();
    }
	
	@Override
	public void intDataObj() {
		if(C2CHomePushServiceListActivity.class.getName().equals(getIntent().getStringExtra("trans"))){
			transNoParams(this, C2CHomePushServiceListActivity.class);
		}else if(C2CHomePushNeedListActivity.class.getName().equals(getIntent().getStringExtra("trans"))){
			transNoParams(this, C2CHomePushNeedListActivity.class);
		}
		//接收未读消息刷新通知
		mReceiver = new RefreshPushReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("refresh_service_list");
		intentFilter.addAction("refresh_need_list");
		intentFilter.addAction("refresh_chat_list");
		registerReceiver(mReceiver, intentFilter);
		
		DemoHXSDKHelper sdkHelper = (DemoHXSDKHelper) DemoHXSDKHelper.getInstance();;
		sdkHelper.pushActivity(this);
		EMChatManager.getInstance().registerEventListener(this,
	                new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage,
	                		EMNotifierEvent.Event.EventOfflineMessage,
	                		EMNotifierEvent.Event.EventConversationListChanged });
	}

	@Override
	public void initView() {
		//检查更新
		checkUpdate();
	}

	@Override
	public void initListener() {
		//网络约车
		findViewById(R.id.taxi_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				checkLogin(new CheckLoginListener() {
					@Override
					public void checkLogin(boolean isLogin) {
						if(isLogin){
							if(isTaxiHasMessage){
								transNoParams(C2CHomeActivity.this, C2CTaxiMessageActivity.class);
							}else{
								transNoParams(C2CHomeActivity.this, C2CTaxiMainActivity.class);
							}
						}
					}
				});
			}
		});
		//商圈服务
		findViewById(R.id.business_circle_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				transNoParams(C2CHomeActivity.this, C2CAllServiceListActivity.class);
			}
		});
		findViewById(R.id.proxy_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				transNoParams(C2CHomeActivity.this, C2CHomePushNeedListActivity.class);
			}
		});
		//代办
		findViewById(R.id.english_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				transNoParams(C2CHomeActivity.this, C2CProxyFirstActivity.class);
			}
		});
		
		//需求
		findViewById(R.id.need_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				transWithParams(C2CHomeActivity.this, C2CServiceSortActivity.class, new String[][]{{"from",TransKeyConst.NEED_ACTION}});
			}
		});
		
		//聊天
		findViewById(R.id.business).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				checkLogin(new CheckLoginListener() {
					@Override
					public void checkLogin(boolean isLogin) {
						if(isLogin) {
							Intent intent = new Intent();
						    intent.setClass(C2CHomeActivity.this, MainActivity.class);
						    startActivity(intent);	
						}
					}
				});	
			}
		});
		
		
		findViewById(R.id.layout_qiuzhi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				transNoParams(C2CHomeActivity.this, C2CQiuzhiListActivity.class);
			}
		});
		
		findViewById(R.id.app_info).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				transNoParams(C2CHomeActivity.this, C2CSecondHandHouseListActivity.class);
			}
		});
		
		findViewById(R.id.fast_registe_btn).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {				
						transWithParams(C2CHomeActivity.this, C2CWebActivity.class, new String[][]{{"title", "示例app介绍"},{"url", "http://intro.example/s?id=app_intro"}});
					}
		  });	
	}

	@Override
	public void initData() {
		if (!"".equals(SaveTool.getPhoneNumber(this)) &&(!mIsLoginFlag)) {
			//登录
			mSyncComClient.addTask(new C2CAuthLoginRequest(SaveTool.getPhoneNumber(this),SaveTool.getDeviceId(this)), "正在登录...", new SyncHttpTask.Callback() {
				@Override
				public void done(C2CBaseResponse response) {
					CommonConst.DEVICE_TOKEN = ((C2CAuthLoginResponse)response).getToken();
					
					//获取好友列表
					MainActivity.asyncFetchContactsFromServer();
					
					//已经登录
					mIsLoginFlag = true;
				}
			});
			
			//获取用户等级
			mSyncComClient.addTask(new C2CUserLevelRequest(), new SyncHttpTask.Callback() {
				@Override
				public void done(C2CBaseResponse response) {
					CommonConst.USER_LEVLE = ((C2CUserLevelResponse)response).getGrade();
				}
			});
			
			mSyncComClient.runTask();
		}
		
		if(EMChatManager.getInstance().getUnreadMsgsCount() != 0){
			findViewById(R.id.message_new).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.message_new).setVisibility(View.GONE);
		}
		
		//网络约车
		if(isHaveUnreadServiceMessage()){
			findViewById(R.id.taxi_message_new).setVisibility(View.VISIBLE);
			isTaxiHasMessage = true;
		}else{
			findViewById(R.id.taxi_message_new).setVisibility(View.GONE);
			isTaxiHasMessage = false;
		}
		
		//代办
		if(isHaveUnreadNeedMessage()){
			findViewById(R.id.proxy_message_new).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.proxy_message_new).setVisibility(View.GONE);
		}
	}
	
	/**
	 * 判断是否有未读的服务信息
	 */
	private boolean isHaveUnreadServiceMessage(){
		List<C2CServiceMessageModel> serviceList = DBManager.getInstance(this).getServiceMessageList();
		
		int serviceUnreadCount = 0;
		for (C2CServiceMessageModel serviceModel : serviceList) {
			if(!serviceModel.getIsRead()){
				serviceUnreadCount++;
			}
		}
		
		if(serviceUnreadCount == 0){
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * 判断是否有未读的需求信息
	 */
	private boolean isHaveUnreadNeedMessage(){
		if(CommonConst.haveUnreadMsg){
			return true;
		}else{
			return false;
		}
	}
	
	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
        	if (mLastExitClickTime == 0 || (System.currentTimeMillis() - mLastExitClickTime) >= 2000) {
        		toast("再按一次退出");
        		mLastExitClickTime  =  System.currentTimeMillis();
        		return true;
        	}else{
        		moveTaskToBack(true);
        	}
        	
            return true;
        }
        
        return super.dispatchKeyEvent(event);
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
		EMChatManager.getInstance().unregisterEventListener(this);
		mMap.onDestroy();// 地图停用定位源（deactivate）
	}
	
	public class RefreshPushReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			if("refresh_chat_list".equals(intent.getAction())){
				//环信消息是否有未读消息
				if(EMChatManager.getInstance().getUnreadMsgsCount() != 0){
					findViewById(R.id.message_new).setVisibility(View.VISIBLE);
				}else{
					findViewById(R.id.message_new).setVisibility(View.GONE);
				}
			}else if("refresh_need_list".equals(intent.getAction())){
				//代办
				if(isHaveUnreadNeedMessage()){
					findViewById(R.id.proxy_message_new).setVisibility(View.VISIBLE);
				}else{
					findViewById(R.id.proxy_message_new).setVisibility(View.GONE);
				}
			}else if("refresh_service_list".equals(intent.getAction())){
				//网络约车
				if(isHaveUnreadServiceMessage()){
					findViewById(R.id.taxi_message_new).setVisibility(View.VISIBLE);
					isTaxiHasMessage = true;
				}else{
					findViewById(R.id.taxi_message_new).setVisibility(View.GONE);
					isTaxiHasMessage = false;
				}
			}
		}
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		switch (event.getEvent()) {
        case EventNewMessage:   //普通消息
        {
            EMMessage message = (EMMessage) event.getData();
            //提示新消息
            HXSDKHelper.getInstance().getNotifier().onNewMsg(message);
            
            //主动触发消息刷新
            Intent intent = new Intent();
            intent.setAction("refresh_chat_list");
            sendBroadcast(intent);
            break;
        }
        default:
            break;
        }
	}

	/**
	 * 软件更新
	 */
	private void checkUpdate() {
		SyncHttpTask task = new SyncHttpTask(this);
        
        task.addTask(new C2CGetAppUpdateInfoRequest(), new SyncHttpTask.Callback() {
        	
			@Override
			public void done(C2CBaseResponse response) {
				String bigVersion = ((C2CGetAppUpdateInfoResponse)response).getBigVersion();
				String smallVersion = ((C2CGetAppUpdateInfoResponse)response).getSmallVersion();
				mSoftwareUpdatePath = ((C2CGetAppUpdateInfoResponse)response).getApkUrl();
				//获取到系统版本号
				String localVersion = getSystemVersion();
				if (localVersion == null || localVersion.isEmpty()) {
					try {
						Toast.makeText(C2CHomeActivity.this, "获取系统版本号失败", Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					try {
						String serverVersion = bigVersion + "." + smallVersion;
						if (isNeedUpdate(serverVersion, localVersion)) {
							UpdateManager update = new UpdateManager(C2CHomeActivity.this, mSoftwareUpdatePath, getSystemVersion(), false);
							// 进行版本升级更新
							update.checkUpdateInfo();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			}
		});
        
        task.runTask();
	}
	
	/**
     * 判断是否需要更新
     * 
     * @param serverVersion
     * @param localVersion
     */
	public boolean isNeedUpdate(String serverVersion, String localVersion) {
        boolean res = false;
        try {
            res = CommonTools.isNewerVersion(serverVersion, localVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

	/**
     * 获取软件版本号
     */
    public String getSystemVersion() {
        String ret = "";

        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            ret = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

	@Override
	public void onProviderDisabled(String arg0) {
	}

	@Override
	public void onProviderEnabled(String arg0) {
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		setLocationAndShowPoi(amapLocation);
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	private LocationManagerProxy mAMapLocationManager;
	private LocationSource.OnLocationChangedListener mListener;// 地图给的我的位置监听
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			mAMapLocationManager.requestLocationData(LocationProviderProxy.AMapNetwork, -1, 10, mContext);
		}
	}

	@Override
	public void deactivate() {
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;
	}
	
}
