/*
 * Shows nearby service locations on an AMap map and in a searchable list. When the map activates
 * its location source, a network fix is requested. Each accepted fix becomes the query
 * coordinates, is shown on the map, and is reverse-geocoded to put the city on the area button.
 * The category buttons, the distance spinner, the search button and each resume send a request
 * built from the shared filter fields (keyword, category, range, coordinates). Its result replaces
 * dataList, which MyAdapter renders with keyword matches highlighted. Tapping a row opens a chat
 * with that entry's phone number once the login check passes.
 */
package com.pellania.forc2c.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.pellania.forc2c.R;
import com.pellania.forc2c.base.C2CBaseActivity;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.chatui.activity.ChatActivity;
import com.pellania.forc2c.libclass.ImageLoaderOptions;
import com.pellania.forc2c.model.C2CFillingStationModel;
import com.pellania.forc2c.net.SyncHttpTask;
import com.pellania.forc2c.request.C2CGetFillingStationRequest;
import com.pellania.forc2c.response.C2CGetFillingStationResponse;
import com.pellania.forc2c.util.CommonConst;
import com.pellania.forc2c.view.C2CCommonMoreView;
import com.pellania.forc2c.util.TransKeyConst;

import java.util.ArrayList;
import java.util.List;

public class C2CFillingStationFirstActivity extends C2CBaseActivity implements View.OnClickListener,LocationSource, LocationSource.OnLocationChangedListener, 
AMapLocationListener, AdapterView.OnItemSelectedListener,TextWatcher,AdapterView.OnItemClickListener{
	/**
	 * Held so inner classes can reach the activity; it serves as both the Context and every
	 * listener registered in initListener.
	 */
	private C2CFillingStationFirstActivity mContext = this;
	private RelativeLayout mMainView;
	private com.amap.api.maps2d.MapView mMap;
	private LocationManagerProxy mAMapLocationManager;
	/**
	 * Set in activate and cleared in deactivate; setLocation forwards a fix to the map only while
	 * it is non-null.
	 */
	private LocationSource.OnLocationChangedListener mListener;// 地图给的我的位置监听
	private AMap aMap;
	private Button mBackBtn,mAreaBtn;
	private RelativeLayout mAddBtn;
	private Spinner mRangeSpinner;
	private Button mJiaYouZhanBtn,mXiuCheBtn,mXiCheBtn;
	private EditText mSearchView;
	private TextView mSearchBtn;
	private ListView mList;
	private MyAdapter mAdapter;
	private C2CCommonMoreView mMoreView;
	/**
	 * These stay empty until setLocation accepts a fix, so any query sent before then (for example
	 * from the first onResume) carries empty coordinates.
	 */
	private String mLongitude = "",mLatitude = "";
	/**
	 * City from the last successful reverse geocode, also shown as the text of mAreaBtn.
	 */
	private String mCity = "";
	/**
	 * Replaced wholesale, never appended to, by each completed query; the adapter reads it
	 * directly for both count and row data.
	 */
	private List<C2CFillingStationModel> dataList = new ArrayList<C2CFillingStationModel>();
	/**
	 * Category codes sent as the serviceSort parameter; mCurrentType stays at "0" until one of the
	 * three category buttons is pressed.
	 */
	private String TYPE_JIAYOUZHAN = "12";
    private String TYPE_XIUCHE = "13";
    private String TYPE_XICHE = "14";
    private String mCurrentType = "0";
	/**
	 * Search radius in metres, as a string; "0" pairs with the first spinner entry, and
	 * onItemSelected maps the other entries to 1000, 2000, 3000 and 5000.
	 */
	private String mCurrentRange = "0";
    /**
     * Updated on every edit but sent only with the next query; getView also uses it for
     * highlighting in any row drawn after the edit.
     */
    private String mKeyword = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c2c_activity_fillingstation_first);
		((com.amap.api.maps2d.MapView) findViewById(R.id.map)).onCreate(savedInstanceState);// 地图的生命周期
		locateAndGetPoi();
	}
	
	/**
	 * Resets all three category buttons to the normal text colour, then gives only the passed
	 * button the highlight colour, so exactly one looks selected.
	 */
	public void changeButtonStatus(Button currentSelected){
		mJiaYouZhanBtn.setTextColor(getResources().getColor(R.color.darkred_text_color));
		mXiuCheBtn.setTextColor(getResources().getColor(R.color.darkred_text_color));
		mXiCheBtn.setTextColor(getResources().getColor(R.color.darkred_text_color));
		currentSelected.setTextColor(getResources().getColor(R.color.darkred_bg_color));
	}
	
	/**
	 * Looks up the map view and, only while aMap is still null, wires this activity in as the
	 * location source. Enabling the my-location layer makes the map call activate, which starts
	 * locating. The mMap set here is later used by onResume, onPause and onDestroy.
	 */
	public void locateAndGetPoi(){
		mMap = (com.amap.api.maps2d.MapView)findViewById(R.id.map);
		if (aMap == null) {
			aMap = mMap.getMap();
			aMap.setLocationSource(this);
			aMap.getUiSettings().setMyLocationButtonEnabled(true); // 设置默认定位按钮是否显示
			aMap.getUiSettings().setZoomControlsEnabled(false);
			aMap.setMyLocationEnabled(true);
		}
	}

	@Override
	public void intDataObj() {
		
	}

	@Override
	public void initView() {
		mMainView = (RelativeLayout)findViewById(R.id.main_layout);
		mBackBtn = (Button)findViewById(R.id.btn_back);
		mAddBtn = (RelativeLayout)findViewById(R.id.btn_add);
		mAreaBtn = (Button)findViewById(R.id.btn_quyu);
		mRangeSpinner = (Spinner)findViewById(R.id.btn_range);
		mJiaYouZhanBtn = (Button)findViewById(R.id.btn_jiayouzhan);
		mXiuCheBtn = (Button)findViewById(R.id.btn_xiuche);
		mXiCheBtn = (Button)findViewById(R.id.btn_xiche);
		mSearchView = (EditText)findViewById(R.id.edit_search);
		mSearchBtn = (TextView)findViewById(R.id.text_search);
		mList = (ListView)findViewById(R.id.list);
		mAdapter = new MyAdapter();
		String[] rangeList = {"不限","1KM","2KM","3KM","5KM"};
		ArrayAdapter<String> rangeAdapter = new ArrayAdapter<String>(mContext, R.layout.spinner_item, rangeList);
		mRangeSpinner.setAdapter(rangeAdapter);
		mList.setAdapter(mAdapter);
	}

	/**
	 * Opens ChatActivity with the phone number as the chat user id and titleFlag "1", but only
	 * when checkLogin reports a logged-in user; otherwise nothing happens here.
	 */
	public void chat(final String mobilePhone){
		checkLogin(new CheckLoginListener(){

				@Override
				public void checkLogin(boolean isLogin) {
					if(isLogin){
					Intent intent = new Intent();
					intent.setClass(mContext, ChatActivity.class);
					intent.putExtra("userId", mobilePhone);
					intent.putExtra("titleFlag", "1");
					startActivity(intent);
					}
				}
			
		});
	}
	/**
	 * Queues one request with the given filters and a waiting message, then runs the queue. On
	 * completion the response's page list replaces dataList and the list view refreshes; if the
	 * cast or the page read throws, the previous list stays. Every caller here passes page "1" and
	 * size "20".
	 */
	public void getServiceListByConditions(String serviceName, String curPage,
			String pageSize, String serviceSort, String radius,String latitude,String longitude) {
		try {
			mSyncComClient
			.addTask(
					new C2CGetFillingStationRequest(serviceName,curPage,pageSize,serviceSort,radius,latitude,longitude),
							"请稍候...", new SyncHttpTask.Callback() {

								@Override
								public void done(C2CBaseResponse response) {
									try{
										C2CGetFillingStationResponse mResponse = (C2CGetFillingStationResponse)response;
										dataList = mResponse.getPaging().getList();
										mAdapter.notifyDataSetChanged();
									}catch(Exception e){
						
									}
								}

							});
			mSyncComClient.runTask();
			}catch(Exception e){
				
			}
	}
	

	@Override
	public void initListener() {
		mSearchBtn.setOnClickListener(mContext);
		mBackBtn.setOnClickListener(mContext);
		mAddBtn.setOnClickListener(mContext);
		mJiaYouZhanBtn.setOnClickListener(mContext);
		mXiuCheBtn.setOnClickListener(mContext);
		mXiCheBtn.setOnClickListener(mContext);
		mRangeSpinner.setOnItemSelectedListener(mContext);
		mSearchView.addTextChangedListener(mContext);
		mList.setOnItemClickListener(mContext);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void onClick(View v) {
		if(v.equals(mBackBtn)){
			finish();
		}else if(v.equals(mAddBtn)){
			// The add screen receives a service sort of "0" under the TransKeyConst.SERVICE_SORT
			// key.
			String [][] value = {{TransKeyConst.SERVICE_SORT,"0"}};
			transWithParams(mContext, C2CAddFillingStationCommonActivity.class, value);
		}else if(v.equals(mJiaYouZhanBtn)){
			mCurrentType = TYPE_JIAYOUZHAN;
			changeButtonStatus(mJiaYouZhanBtn);
			getServiceListByConditions(mKeyword, "1", "20", mCurrentType,mCurrentRange, mLatitude, mLongitude);
		}else if(v.equals(mXiuCheBtn)){
			mCurrentType = TYPE_XIUCHE;
			changeButtonStatus(mXiuCheBtn);
			getServiceListByConditions(mKeyword, "1", "20", mCurrentType,mCurrentRange, mLatitude, mLongitude);
		}else if(v.equals(mXiCheBtn)){
			mCurrentType = TYPE_XICHE;
			changeButtonStatus(mXiCheBtn);
			getServiceListByConditions(mKeyword, "1", "20", mCurrentType,mCurrentRange, mLatitude, mLongitude);
		}else if(v.equals(mSearchBtn)){
			getServiceListByConditions(mKeyword, "1", "20", mCurrentType, mCurrentRange, mLatitude, mLongitude);

		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	/**
	 * Fixes from the AMap location manager arrive here; the plain Location overload below ignores
	 * its input.
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		setLocation(location);
	}
	@Override
	public void onLocationChanged(Location location) {

	}
	
	private void setLocation(Location location){
		// A latitude or longitude of exactly 0 counts as a failed fix, and the stored coordinates
		// keep their previous values.
		if(location == null || location.getLatitude() == 0 || location.getLongitude() == 0)
		{
			Toast.makeText(this, "获取地理位置失败", Toast.LENGTH_LONG).show();
		}
		else
		{
			// Coordinates are kept as decimal strings, for example 31.2 becomes "31.2", because
			// the request takes string parameters.
			mLatitude  = location.getLatitude()+"";
		    mLongitude = location.getLongitude()+"";
			if (mListener != null) {
				mListener.onLocationChanged(location);// 地图显示我的位置
			}
			getPoi(location);
		}
	}
	
	/**
	 * Reverse-geocodes the fix asynchronously. On result code 0 the city is stored and shown on
	 * the area button. Codes 27 and 32 each get their own failure toast, and any other code gets a
	 * generic failure toast.
	 */
	public void getPoi(Location location){
		GeocodeSearch geocoderSearch = new GeocodeSearch(this);
	    LatLonPoint latLonPoint = new LatLonPoint(location.getLatitude(),location.getLongitude()); 
	    // Reverse geocode within 200 metres of the fix. The point is given in AMap
	    // coordinates.
	    RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
		geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener(){

			@Override
			public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
				if (rCode == 0) {
					mCity = result.getRegeocodeAddress().getCity();
					mAreaBtn.setText(mCity);
				} else if (rCode == 27) {
				
					C2CTaxiMainActivity.ToastUtil
							.show(mContext,
									"定位失败，请检查网络设置");
				} else if (rCode == 32) {
					
					C2CTaxiMainActivity.ToastUtil.show(mContext,
							"定位失败，地图版本错误");
				} else {
					
					C2CTaxiMainActivity.ToastUtil.show(mContext,
							"定位失败");
				}
			}

			@Override
			public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
				
			}
			
		} );
		geocoderSearch.getFromLocationAsyn(query);
	}
	
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		// The listener is saved before locating starts so the first fix can be passed on to the
		// map.
		mListener = listener;
		 if (mAMapLocationManager == null) {
			 mAMapLocationManager = LocationManagerProxy.getInstance(this);
	         // Uses the network provider with an interval of -1 (a single fix) and a minimum
	         // distance of 10. Results arrive in onLocationChanged(AMapLocation).
	         mAMapLocationManager.requestLocationData(
	                    LocationProviderProxy.AMapNetwork, -1, 10, mContext);
	    }
	}

	@Override
	public void deactivate() {
		mListener = null;
		if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destory();
        }
		// Clearing the manager lets the next activate create a new one and request a fresh fix.
		mAMapLocationManager = null;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Each spinner position maps to a radius in metres and immediately re-queries; any
		// position beyond 4 falls back to "0". For example, picking "3KM" (position 3) sends
		// radius "3000".
		switch(position){
		case 0:
			mCurrentRange = "0";
			getServiceListByConditions(mKeyword, "1", "20", mCurrentType,mCurrentRange, mLatitude, mLongitude);
			break;
		case 1:
			mCurrentRange = "1000";
			getServiceListByConditions(mKeyword, "1", "20", mCurrentType,mCurrentRange, mLatitude, mLongitude);
			break;
		case 2:
			mCurrentRange = "2000";
			getServiceListByConditions(mKeyword, "1", "20", mCurrentType,mCurrentRange, mLatitude, mLongitude);
			break;
		case 3:
			mCurrentRange = "3000";
			getServiceListByConditions(mKeyword, "1", "20", mCurrentType,mCurrentRange, mLatitude, mLongitude);
			break;
		case 4:
			mCurrentRange = "5000";
			getServiceListByConditions(mKeyword, "1", "20", mCurrentType,mCurrentRange, mLatitude, mLongitude);
			break;
		default:
			mCurrentRange = "0";
			getServiceListByConditions(mKeyword, "1", "20", mCurrentType,mCurrentRange, mLatitude, mLongitude);
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	@Override
	public void afterTextChanged(Editable edit) {
		// Only stores the text; it reaches the server with the next query.
		mKeyword = edit.toString();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the list each time the screen returns to the foreground, such as after coming
		// back from the add screen, using whatever filters are current.
		getServiceListByConditions(mKeyword, "1", "20", mCurrentType,mCurrentRange, mLatitude, mLongitude);
		mMap.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMap.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMap.onDestroy();// 地图停用定位源（deactivate）
	}
    
	/**
	 * Renders dataList rows: an avatar loaded from a server path, plus title, address and phone,
	 * each with every keyword match coloured.
	 */
	public class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private ImageLoaderOptions mOptions;

		public MyAdapter() {
			mInflater = LayoutInflater.from(mContext);
			mOptions = new ImageLoaderOptions(mContext);
			// The same default drawable is used for the loading, empty and failure images.
			mOptions.createOptions(R.drawable.user_default,R.drawable.user_default,R.drawable.user_default);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		/**
		 * Returns the position itself rather than the model; rows read dataList directly.
		 */
		@Override
		public Object getItem(int index) {
			return index;
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and then recycled through the ViewHolder kept in the view's
			// tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.search_list_item,
						null);
				holder.title = (TextView) convertView
						.findViewById(R.id.text_title);
				holder.addr = (TextView) convertView
						.findViewById(R.id.text_addr);
				holder.phone = (TextView) convertView
						.findViewById(R.id.text_phone);
				holder.image = (ImageView) convertView
						.findViewById(R.id.image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				// The image URL is SERVER_URL, a slash, then the entry's headPortrait path.
				mOptions.displayImage(holder.image,  CommonConst.SERVER_URL + "/"+dataList.get(index).getHeadPortrait());
				// highlight every occurrence of the keyword in title, address and phone
				SpannableStringBuilder title = new SpannableStringBuilder(dataList.get(index).getTitle());
				if(!TextUtils.isEmpty(mKeyword)){
					String titleStr = title.toString();
					// searchLength counts how much has been cut from the front of titleStr, so
					// each match index is shifted back into the full text. For example, with title
					// "AbAb" and keyword "b": the first match at 1 colours [1,2), searchLength
					// becomes 2 and titleStr becomes "Ab"; the next match at 1 colours [3,4),
					// searchLength becomes 4, titleStr is empty and the loop ends.
					int searchLength = 0;
					while(titleStr.contains(mKeyword)){
						
						title.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.darkred_bg_color)),titleStr.indexOf(mKeyword)+searchLength,titleStr.indexOf(mKeyword)+mKeyword.length()+searchLength,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						searchLength = searchLength + mKeyword.length()+titleStr.indexOf(mKeyword);
						titleStr = titleStr.substring(titleStr.indexOf(mKeyword)+mKeyword.length());
					}
				}
				holder.title.setText(title);
				SpannableStringBuilder addr = new SpannableStringBuilder(dataList.get(index).getAddress());
				if(!TextUtils.isEmpty(mKeyword)){
					String addrStr = addr.toString();
					// Same cut-and-offset loop as the title, applied to the address.
					int searchLength = 0;
					while(addrStr.contains(mKeyword)){
						addr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.darkred_bg_color)),addrStr.indexOf(mKeyword)+searchLength,addrStr.indexOf(mKeyword)+mKeyword.length()+searchLength,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						searchLength = searchLength + mKeyword.length()+addrStr.indexOf(mKeyword);
						
						addrStr = addrStr.substring(addrStr.indexOf(mKeyword)+mKeyword.length());
					}
				}
				holder.addr.setText(addr);
				SpannableStringBuilder phone = new SpannableStringBuilder(dataList.get(index).getMobilePhone());
				if(!TextUtils.isEmpty(mKeyword)){
					String phoneStr = phone.toString();
					// Same cut-and-offset loop again, applied to the phone number.
					int searchLength = 0;
					while(phoneStr.contains(mKeyword)){
						
						phone.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.darkred_bg_color)),phoneStr.indexOf(mKeyword)+searchLength,phoneStr.indexOf(mKeyword)+mKeyword.length()+searchLength,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						searchLength = searchLength + mKeyword.length()+phoneStr.indexOf(mKeyword);
						phoneStr = phoneStr.substring(phoneStr.indexOf(mKeyword)+mKeyword.length());
					}
				}
				holder.phone.setText(phone);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

	}

	/**
	 * Caches the four child views of one row so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		TextView title, addr,phone;
		ImageView image;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Starts a chat with the tapped entry's phone number, subject to the login check in chat.
		chat(dataList.get(position).getMobilePhone());
		Log.d("tel","tel = " + dataList.get(position).getMobilePhone());
	}
	
	
}
