/*
 * Form screen for adding a filling station: a name, a location text, a phone number and a grid of
 * photos, sent with the current coordinates through mSyncComClient. The embedded AMap 2D map uses
 * this activity as its location source. activate starts network location, and each fix arrives in
 * onLocationChanged(AMapLocation). There it is stored in mLatitude and mLongitude, shown on the
 * map and reverse-geocoded, so the first nearby POI title fills the location box. The photo list
 * always ends with an empty model that serves as the add cell. addPic fills that model and appends
 * a new one, and removal skips it.
 */
package com.pellania.forc2c.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.easemob.util.DensityUtil;
import com.pellania.forc2c.R;
import com.pellania.forc2c.adapter.C2CHomeServiceAddGridViewAdapter;
import com.pellania.forc2c.base.C2CBaseActivity;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.libclass.ImageLoaderOptions;
import com.pellania.forc2c.model.C2CLocalPicModel;
import com.pellania.forc2c.net.SyncHttpTask;
import com.pellania.forc2c.request.C2CFillingStationAddRequest;
import com.pellania.forc2c.util.CommonTools;
import com.pellania.forc2c.util.TransKeyConst;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * LocationSource lets the map ask this activity to start and stop locating, and
 * AMapLocationListener delivers the fixes.
 */
public class C2CAddFillingStationCommonActivity extends C2CBaseActivity implements LocationSource, AMapLocationListener, LocationSource.OnLocationChangedListener {
	private EditText service_name, mLocation,phone;
	private C2CHomeServiceAddGridViewAdapter mAdapter;
	private ImageLoaderOptions mOptions;
	private GridView mServicePicGridView;
	private List<C2CLocalPicModel> mServicePicPathList;
	/**
	 * Lets the anonymous listeners below reach the activity, since inside them this names the
	 * listener.
	 */
	private C2CAddFillingStationCommonActivity mContext = this;
	private String mSort = "";
	private LocationManagerProxy mAMapLocationManager;
	/**
	 * Set by activate and cleared by deactivate; while it is null, fixes still update the
	 * coordinates and location box but not the map.
	 */
	private LocationSource.OnLocationChangedListener mListener;// 地图给的我的位置监听
	private MapView mMap;
	private AMap aMap;

	/**
	 * Decimal strings from the last accepted fix; they stay empty until one arrives and are sent
	 * as they stand with the request.
	 */
	private String mLongitude = "";
	private String mLatitude = "";
	private Handler mHandler = new Handler() {
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_filling);
		((MapView) findViewById(R.id.map)).onCreate(savedInstanceState);// 地图的生命周期
		// Must follow setContentView and the MapView onCreate call, because it looks up the map
		// view; onResume, onPause and onDestroy all use the mMap it sets.
		locateAndGetPoi();
	}
	
	public void locateAndGetPoi() {
		mMap = (MapView) findViewById(R.id.map);
		// The null check keeps the map from being set up twice; enabling the my-location layer is
		// what makes the map call activate.
		if (aMap == null) {
			aMap = mMap.getMap();
			aMap.setLocationSource(this);// 设置定位监听
			aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
			aMap.getUiSettings().setZoomControlsEnabled(false);// 隐藏缩放按钮
			aMap.setMyLocationEnabled(true);// 可触发定位并显示定位层
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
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

	private void setLocationAndShowPoi(Location location) {

		// A fix with a latitude or longitude of exactly 0 counts as failed and leaves the stored
		// coordinates, map and location box unchanged.
		if (location == null || location.getLatitude() == 0 || location.getLongitude() == 0) {
			Toast.makeText(this, "获取地理位置失败", Toast.LENGTH_LONG).show();
		} else {
			// Concatenating with an empty string gives Double's text form, e.g. 116.397 becomes
			// "116.397".
			mLongitude = location.getLongitude() + "";
			mLatitude = location.getLatitude() + "";
			if (mListener != null) {
				mListener.onLocationChanged(location);// 地图显示我的位置
			}
			getPoi(location);
		}
	}
	
	@Override
	public void intDataObj() {
		mServicePicPathList = new ArrayList<C2CLocalPicModel>();
		mOptions = new ImageLoaderOptions(this);
		mOptions.createOptions(R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher);
		mSort = getIntent().getStringExtra(TransKeyConst.SERVICE_SORT);
	}
	
	 public void getPoi(Location location){
		 GeocodeSearch geocoderSearch = new GeocodeSearch(this);
		 LatLonPoint latLonPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
		 // Asks for the address within a radius of 200 around the fix, in AMap coordinates; the
		 // answer comes back asynchronously on the listener set below.
		 RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,GeocodeSearch.AMAP);
		 geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener(){

			@Override
			public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
				
			}

			@Override
			public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
				// Code 0 is success; 27 and 32 get the network and map-version messages, and every
				// other code gets a generic failure toast.
				if (rCode == 0) {
					// 没有附近的兴趣点时不填写位置
					if (!result.getRegeocodeAddress().getPois().isEmpty()) {
						// Only the first POI's title is used; with no POIs the box keeps its old
						// text, which may be empty and then blocks submission.
						String loc =result.getRegeocodeAddress().getPois().get(0).getTitle(); 
						mLocation.setText(loc);
					}
				} else if (rCode == 27) {
					C2CTaxiMainActivity.ToastUtil
							.show(mContext, "定位失败，请检查网络设置");
				} else if (rCode == 32) {
					C2CTaxiMainActivity.ToastUtil
							.show(mContext,"定位失败，地图版本错误");
				} else {
					C2CTaxiMainActivity.ToastUtil
							.show(mContext, "定位失败");
				}
				
			}
        	
        });
		 geocoderSearch.getFromLocationAsyn(query);
	}

	@Override
	public void initView() {
		mServicePicGridView = (GridView) findViewById(R.id.grid_view);
		// The list starts with one empty model, the add cell, which addPic later fills.
		C2CLocalPicModel model = new C2CLocalPicModel();
		mServicePicPathList.add(model);
		mAdapter = new C2CHomeServiceAddGridViewAdapter(this, mServicePicPathList);
		mServicePicGridView.setAdapter(mAdapter);
		((TextView) findViewById(R.id.title_text)).setText("添加服务");
		service_name = (EditText) findViewById(R.id.service_name);
		mLocation = (EditText) findViewById(R.id.locate);
		phone = (EditText) findViewById(R.id.content);
	}

	@Override
	public void initListener() {

		findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is checked or sent unless the base class's login check reports true.
				checkLogin(new CheckLoginListener() {
					@Override
					public void checkLogin(boolean isLoginOk) {
						if (isLoginOk) {
							// Fields are checked in order and only the first empty one is
							// reported. The phone box has the id "content".
							if (TextUtils.isEmpty(service_name.getText())) {
								Toast.makeText(mContext, "标题不能为空", Toast.LENGTH_SHORT).show();
							} else if (TextUtils.isEmpty(mLocation.getText())) {
								Toast.makeText(mContext, "位置获取失败，点击“位置”以重新获取", Toast.LENGTH_SHORT).show();
							}  else if (TextUtils.isEmpty(phone.getText())) {
								Toast.makeText(mContext, "电话不能为空", Toast.LENGTH_SHORT).show();
							} else {
								// Sends the name, location, phone, latitude, longitude and a fixed
								// "12" together with the whole photo list, including its trailing
								// empty model. The coordinates are still empty strings if no fix
								// was accepted. On success the screen closes.
								mSyncComClient.addTaskWithFile(new C2CFillingStationAddRequest(service_name.getText().toString(), mLocation.getText().toString(),
										phone.getText().toString(), mLatitude, mLongitude,"12"),
										"请稍候...", new SyncHttpTask.Callback() {

											@Override
											public void done(C2CBaseResponse result) {
												Toast.makeText(mContext, "添加服务成功", Toast.LENGTH_SHORT).show();
												finish();
											}
										}, mServicePicPathList);
								mSyncComClient.runTask();
							}

						}
					}
				});
				
			}
		});

		mAdapter.setListener(new C2CHomeServiceAddGridViewAdapter.AddServiceListener() {
			@Override
			public void addServiceImg() {
				// Opens the album with request code 1, and onActivityResult handles its result.
				transNoParamsForResult(mContext, C2CCustomAlbumActivity.class, 1);
			}
		});

		findViewById(R.id.arrow_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mServicePicGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {
				// The trailing add cell holds no picture and stays last.
				if (position == mServicePicPathList.size() - 1) {
					return false;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage("取消该图片?");
				builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Removes by grid position, so grid cells must map one to one onto list
						// entries.
						mServicePicPathList.remove(position);
						mAdapter.notifyDataSetChanged();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				builder.show();
				return true;
			}
		});

	}

	@Override
	public void initData() {

	}

	/**
	 * File name of the pending camera shot, set before the camera starts and read back when
	 * request 100 returns; a millisecond timestamp of 1234567 gives "1234567.jpg".
	 */
	String picName = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String url = "";

		// data can be null, for example when the camera returns, so url starts empty.
		if (data != null) {
			url = data.getStringExtra("uri");
		}

		if (resultCode == RESULT_OK) {

			// Request 100 is the camera, which wrote to the file given as EXTRA_OUTPUT, so its
			// path is rebuilt from picName. Any other request code reads the uri extra.
			if (requestCode == 100) {

				String picUrl = "file://" + Environment.getExternalStorageDirectory() + "/ForC2C/carmea/" + picName;
				addPic(picUrl);

			} else {
				// An empty uri starts the camera instead, saving to ForC2C/carmea on external
				// storage under a new name; without an SD card only a toast is shown.
				if ("".equals(url)) {
					if (CommonTools.hasSdcard()) {
						picName = System.currentTimeMillis() + ".jpg";

						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/ForC2C/carmea", picName)));
						startActivityForResult(intent, 100);
					} else {
						toast("请插入sdcard");
					}
				} else {
					String picUrl = "file://" + url;
					addPic(picUrl);

				}
			}
		}
	}

	private void addPic(String picUrl) {
		// The list is never empty here, because initView's add cell is never removed.
		C2CLocalPicModel lastPicModel = mServicePicPathList.get(mServicePicPathList.size() - 1);
		lastPicModel.setUri(picUrl);
		C2CLocalPicModel model = new C2CLocalPicModel();
		mServicePicPathList.add(model);
		mAdapter.notifyDataSetChanged();
		// Rows of three cells are counted from the number of pictures, size minus one. After the
		// third picture the list holds 4 entries, (4-1)/3 = 1, and the grid gets 200 dp for two
		// rows. 1 to 2 pictures give 100 dp and 6 to 8 give 300 dp; from 9 pictures on the height
		// is left as it was.
		int line = (mServicePicPathList.size() - 1) / 3;

		if (line == 0) {
			mServicePicGridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, DensityUtil.dip2px(this, 100)));

		} else if ((mServicePicPathList.size() - 1) / 3 == 1) {
			mServicePicGridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, DensityUtil.dip2px(this, 200)));
		} else if ((mServicePicPathList.size() - 1) / 3 == 2) {
			mServicePicGridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, DensityUtil.dip2px(this, 300)));
		}

	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		// The null check keeps a repeated activate from starting a second manager; network
		// location is requested with interval -1 and minimum distance 10, reporting to this
		// activity.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			mAMapLocationManager.requestLocationData(LocationProviderProxy.AMapNetwork, -1, 10, mContext);
		}
	}

	@Override
	public void deactivate() {
		// Stops updates and frees the manager; nulling the field lets a later activate create a
		// new one.
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;
	}

	/**
	 * These plain Location callbacks come with the implemented interfaces and do nothing; fixes
	 * arrive through the AMapLocation overload at the end.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// AMapLocation is passed as a Location, so the same zero check and geocoding apply.
		setLocationAndShowPoi(location);
	}
}
