/*
 * Lets a user post or edit a job-seeking entry: it prefills the form from the server, fills the
 * location field from the current position, collects pictures and submits them all. The map calls
 * activate and deactivate to start and stop network positioning. Each fix goes through
 * setLocationAndShowPoi to the map dot and to a reverse geocode whose city name lands in the
 * location field. mServicePicPathList ends with an empty entry that the grid shows as the add
 * cell, and album or camera results fill it and append a new one. intDataObj must run before
 * initView, and initView before initListener.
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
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
import com.pellania.forc2c.request.C2CGetJobInfoRequest;
import com.pellania.forc2c.request.C2CSetJobInfoRequest;
import com.pellania.forc2c.response.C2CGetJobInfoResponse;
import com.pellania.forc2c.util.CommonConst;
import com.pellania.forc2c.util.CommonTools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class C2CQiuzhiAddActivity extends C2CBaseActivity implements LocationSource,  LocationSource.OnLocationChangedListener, AMapLocationListener {

	private C2CQiuzhiAddActivity mContext = this;
	
	private MapView mMap;
    private AMap aMap;
    private LocationManagerProxy mAMapLocationManager;
    private LocationSource.OnLocationChangedListener mListener;// 地图给的我的位置监听
    /**
     * Decimal strings of the last accepted fix; empty until setLocationAndShowPoi accepts one.
     */
    private String mLongitude = "";
    private String mLatitude = "";

    
    private GridView mServicePicGridView;
    private C2CHomeServiceAddGridViewAdapter mAdapter;
    
    /**
     * The last entry is the empty add-cell model, so real pictures sit at positions 0 to size-2;
     * addPic and the long-click handler both keep it last.
     */
    private List<C2CLocalPicModel> mServicePicPathList;						// 服务图片
    private ImageLoaderOptions mOptions;
    
    private EditText nameView;
	private EditText mLocation;
	private EditText content;
	private RadioButton mSexMan;
	private RadioButton mSexWoman;
	private Spinner mHangyeView;
	
	/**
	 * Text of the spinner's selected industry; stays empty until the spinner reports a selection,
	 * and the submit check rejects it while empty.
	 */
	private String mCurrentSelectHangye = "";

	private Handler mHandler = new Handler() {
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The MapView gets its onCreate call here with the saved state, before locateAndGetPoi
		// asks it for the map.
		super.setContentView(R.layout.activity_add_qiuzhi);
		((MapView) findViewById(R.id.map)).onCreate(savedInstanceState);// 地图的生命周期

        locateAndGetPoi();
        // The prefill callback writes into the form widgets, so initView must have bound them by
        // the time the response arrives.
        getJobInfo();
	}

    public void locateAndGetPoi() {
        mMap = (MapView) findViewById(R.id.map);
        // 地图加载
        if (aMap == null) {
            aMap = mMap.getMap();
            aMap.setLocationSource(this);
            aMap.getUiSettings().setMyLocationButtonEnabled(true);
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.setMyLocationEnabled(true);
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
        // A fix at exactly 0 latitude or 0 longitude is rejected like a null one, so nothing is
        // stored, shown or geocoded.
        if ((location == null) || (location.getLatitude() == 0) || (location.getLongitude() == 0)) {
            Toast.makeText(this, "获取地理位置失败", Toast.LENGTH_LONG).show();
            return;
        }
        mLongitude = "" + location.getLongitude();
        mLatitude = "" + location.getLatitude();
        if (mListener != null) {
            mListener.onLocationChanged(location);// 地图显示我的位置
        }
        //根据经纬度坐标获得poi点
        getPoi(location);
    }
    
	@Override
	public void intDataObj() {
		// Must exist before initView, which adds the add-cell entry to it.
		mServicePicPathList = new ArrayList<C2CLocalPicModel>();
    	mOptions = new ImageLoaderOptions(this);
    	mOptions.createOptions(R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher);
	}


	
	public void getPoi(Location location){
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
            LatLonPoint latLonPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
            // Asks for the address within a 200 radius of the point in AMAP coordinates; the
            // answer arrives asynchronously in the listener below.
            final RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
            geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

                @Override
                public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                    // Only a zero code fills the field, and only with the city name, also when no
                    // POI lies near. Codes 27 and 32 get their own messages; any other code gets a
                    // generic one.
                    if (rCode == 0) {
                        List<PoiItem> pois = result.getRegeocodeAddress().getPois();
                        String poiTitle = pois.isEmpty() ? "" : pois.get(0).getTitle();
                        String cityName = result.getRegeocodeAddress().getCity();
                        
                        mLocation.setText(cityName);
                    } else if (rCode == 27) {
                        C2CTaxiMainActivity.ToastUtil.show(mContext, "定位失败，请检查网络设置");
                    } else if (rCode == 32) {
                        C2CTaxiMainActivity.ToastUtil.show(mContext, "定位失败，地图版本错误");
                    } else {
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
	public void initView() {
		mHangyeView = (Spinner) findViewById(R.id.spinner_hangye);
		mHangyeView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Reads the selected item's text rather than its index, so the submitted industry
				// is the LIST_JOBS string itself.
				mCurrentSelectHangye = mHangyeView.getSelectedItem().toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
			
			
		});
		// The spinner lists CommonConst.LIST_JOBS in order, which getJobInfo relies on when it
		// maps a saved industry back to an index.
		ArrayAdapter<String> hangyeAdapter = new ArrayAdapter<String>(mContext, R.layout.spinner_item, CommonConst.LIST_JOBS);
		mHangyeView.setAdapter(hangyeAdapter);
		
		mSexMan = (RadioButton) findViewById(R.id.sex_man);
		mSexWoman = (RadioButton) findViewById(R.id.sex_woman);
		mServicePicGridView = (GridView) findViewById(R.id.grid_view);
		
		// 末尾的空项用作“添加图片”入口
		C2CLocalPicModel model = new C2CLocalPicModel();
		mServicePicPathList.add(model);
		mAdapter = new C2CHomeServiceAddGridViewAdapter(this, mServicePicPathList);
		mServicePicGridView.setAdapter(mAdapter);
		
		nameView = (EditText) findViewById(R.id.name);
		mLocation = (EditText) findViewById(R.id.locate);
		content = (EditText) findViewById(R.id.content);

	}

	@Override
	public void initListener() {
		
		findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				checkLogin(new CheckLoginListener() {
					
					@Override
					public void checkLogin(boolean isLogin) {
						if (isLogin){
							//// 判断数据
							if (TextUtils.isEmpty(nameView.getText())) {
								Toast.makeText(mContext, "姓名不能为空", Toast.LENGTH_SHORT).show();
							}
							else if (TextUtils.isEmpty(mLocation.getText())) {
								Toast.makeText(mContext, "位置获取失败，点击“位置”以重新获取", Toast.LENGTH_SHORT).show();
							}
							else if (TextUtils.isEmpty(content.getText())) {
								Toast.makeText(mContext, "详情不能为空", Toast.LENGTH_SHORT).show();
							}
							else if (TextUtils.isEmpty(mCurrentSelectHangye)) {
								Toast.makeText(mContext, "请选择行业", Toast.LENGTH_SHORT).show();
							}
							else {
								//// 发送请求
				                mSyncComClient.addTaskWithFile(
				                		new C2CSetJobInfoRequest(
				                				nameView.getText().toString(), 
				                				mSexMan.isChecked()?"1":"2", 
				                				mCurrentSelectHangye, 
				                				content.getText().toString(), 
				                				mLocation.getText().toString())
				                		, "请稍候...", new SyncHttpTask.Callback() {
											
											@Override
											public void done(C2CBaseResponse response) {
	        				                	Toast.makeText(mContext, "提交成功!", Toast.LENGTH_SHORT).show();
	        				                	// Closes the form once the request's callback
	        				                	// reports it done.
	        				                	finish();
											}
										}, mServicePicPathList);
				                // Sends the task queued just above; sex goes as "1" when the man
				                // button is checked and "2" otherwise, and the whole picture list,
				                // trailing empty entry included, is handed over with it.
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
				// Request code 1 opens the album; onActivityResult treats an empty "uri" in its
				// answer as a request to use the camera instead.
				transNoParamsForResult(mContext, C2CCustomAlbumActivity.class, 1);
			}
		});
		
		findViewById(R.id.arrow_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
		
		mServicePicGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    final int position, long id) {
                // The trailing add cell holds no picture and stays last.
                if (position == mServicePicPathList.size() - 1) {
                    return false;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("取消该图片?");
                builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // position is the cell pressed when the dialog opened, always a real
                        // picture since the add cell returned early above.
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
     * Kept in a field because it is set when the camera is launched and read again when the camera
     * returns with code 100.
     */
    String picName = "";
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String url = "";
		if (data != null) {
			// Without intent data url stays empty, which leads to the camera branch below.
			url = data.getStringExtra("uri");
		}
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                String picUrl = "file://" + Environment.getExternalStorageDirectory() + "/ForC2C/carmea/" + picName;
                addPic(picUrl);

            } 
            else {
                // An empty uri from the album means take a photo: the camera starts with code 100
                // and the picture is added only when that result comes back.
                if ("".equals(url)) {
                    //调用系统自带相机
                    if (CommonTools.hasSdcard()) {
                        // The current time in milliseconds plus .jpg gives each capture its own
                        // file name.
                        picName = System.currentTimeMillis() + ".jpg";
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(new File(Environment
                                        .getExternalStorageDirectory() + "/ForC2C/carmea",
                                        picName)));
                        startActivityForResult(intent, 100);
                    }
                    else {
                        toast("请插入sdcard");
                    }

                }
                else {
                    String picUrl = "file://" + url;
                    addPic(picUrl);
                }

            }
            
        }
    }

    private void addPic(String picUrl) {
        // The empty add-cell entry at the end becomes the new picture and a fresh empty entry is
        // appended, so the list grows by one and the add cell stays last.
        C2CLocalPicModel lastPicModel = mServicePicPathList.get(mServicePicPathList.size() - 1);
        // 拍完后获得图片地址
        lastPicModel.setUri(picUrl);
        C2CLocalPicModel model = new C2CLocalPicModel();
        // 添加一个位置在最后
        mServicePicPathList.add(model);
        // 刷新列表
        mAdapter.notifyDataSetChanged();

        // 按图片行数（每行3张）调整ui高度
        int line = (mServicePicPathList.size()-1)/3;
        if(line == 0) {
            // 改变ui高度
            mServicePicGridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 100)));
        } else if((mServicePicPathList.size()-1)/3 == 1) {
            // 改变ui高度
            mServicePicGridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 200)));
        } else if((mServicePicPathList.size()-1)/3 == 2) {
            // 改变ui高度
            mServicePicGridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 300)));
        }
    }
    
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;

        // The manager is created once per activation and reports to this activity, so fixes arrive
        // in onLocationChanged(AMapLocation); the network provider is used, with -1 and 10 passed
        // as the time and distance arguments.
        if (mAMapLocationManager == null) {
            mAMapLocationManager = LocationManagerProxy.getInstance(this);
            mAMapLocationManager.requestLocationData(
                    LocationProviderProxy.AMapNetwork, -1, 10, mContext);
        }
	}

	@Override
	public void deactivate() {
		// With mListener cleared, setLocationAndShowPoi stops moving the map dot; nulling the
		// manager lets the next activate build a new one.
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;
	}

	/**
	 * Needed by the map's listener interface; the real fixes come through the AMapLocation
	 * overload below.
	 */
	@Override
	public void onLocationChanged(Location arg0) {

		
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Every fix is validated and geocoded again, so the location field is refreshed on each
		// update.
		setLocationAndShowPoi(amapLocation);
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
	
	public void getJobInfo() {

	    SyncHttpTask mTask = new SyncHttpTask(mContext);
	    mTask.addTask(new C2CGetJobInfoRequest(), new SyncHttpTask.Callback() {
	        @Override
	        public void done(final C2CBaseResponse response) {
	            // The cast relies on this request answering with a C2CGetJobInfoResponse.
	            C2CGetJobInfoResponse rsp = (C2CGetJobInfoResponse) response;
	            // Set outside the try, so the details are filled even if a later field fails.
	            content.setText(rsp.getContent());
	            
	            // A null sex, name or industry throws here; the catch only logs, leaving fields
	            // after the failing one unfilled, e.g. a null sex skips both name and industry.
	            try {
					// Any value other than "1" checks the woman button, matching the "1"/"2" pair
					// sent on submit.
					if (rsp.getSex().equals("1")) {
						mSexMan.setChecked(true);
					}
					else {
						mSexWoman.setChecked(true);
					}
					
					nameView.setText(rsp.getName());
					// Looks up the saved industry in LIST_JOBS and selects that index, so the
					// spinner shows it; a value not in the list leaves the selection as it was.
					for (int i = 0; i < CommonConst.LIST_JOBS.length; ++i) {
						if (rsp.getIndustry().equals(CommonConst.LIST_JOBS[i])) {
							mHangyeView.setSelection(i);
						}
					}
					
				
				} catch (Exception e) {
					e.printStackTrace();
				}
	        }

	    });
	    mTask.runTask();
	}

}
