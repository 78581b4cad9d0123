/*
 * Screen for creating, editing or just viewing a second-hand house listing (sell or rent) with an
 * address, a details text and attached pictures. At start the map uses this activity as its
 * location source. AMap fixes go through onLocationChanged(AMapLocation) to setLocationAndShowPoi,
 * which stores the coordinates, moves the my-location marker and starts an async reverse geocode
 * whose city fills the location field. Intent extras decide whether an existing listing is shown
 * and whether it may be changed. Pictures live in mServicePicPathList, with an empty add cell kept
 * last; camera and album results fill that cell and append a new one, and submit sends the list
 * after a login check.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.pellania.forc2c.request.C2CGetHouseByIDRequest;
import com.pellania.forc2c.request.C2CSetHouseInfoRequest;
import com.pellania.forc2c.util.CommonConst;
import com.pellania.forc2c.util.CommonTools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class C2CSecondHandHouseAddAcitivity extends C2CBaseActivity implements LocationSource, LocationSource.OnLocationChangedListener, AMapLocationListener {
    /**
     * Lets the anonymous listeners below reach the activity, since `this` inside them is the inner
     * class.
     */
    private C2CSecondHandHouseAddAcitivity mContext = this;
    private EditText mLocation;
    private EditText mAddr;
    private MapView mMap;
    private AMap aMap;
    /**
     * Stored as strings and left empty until setLocationAndShowPoi accepts a fix; they are filled
     * together with mLatitude.
     */
    private String mLongitude = "";
    private String mLatitude = "";
    private LocationManagerProxy mAMapLocationManager;
    private LocationSource.OnLocationChangedListener mListener;// 地图给的我的位置监听
    private String mCurrentSelectHangye = "";
    private String userType = "";
    private String userAddress = "";
    private String userContent = "";
    private EditText content;
    private String userID = "";
    private String usertoken = "";
    private TextView mTitle;
    private String userPrisrc = "";
    /**
     * Set by initInfo when an id extra is present; together with isOwnAndCanModify it picks
     * between edit mode and read-only mode.
     */
    private boolean isExist = false;
    private boolean isOwnAndCanModify = false;
    private RadioButton mTypeSell, mTypeRent;
    private Button mCommitButton;
    private GridView mServicePicGridView;
    /**
     * One entry per attached picture plus a trailing entry with no uri that the grid shows as the
     * add button, so the picture count is size() - 1.
     */
    private List<C2CLocalPicModel> mServicePicPathList;
    private C2CHomeServiceAddGridViewAdapter mAdapter;
    private ArrayList<String> mPicUriList;
    private ImageLoaderOptions mOptions;

    private Handler mHandler = new Handler() {
    };

    /**
     * The MapView must get onCreate with the saved state before locateAndGetPoi asks it for its
     * map. initInfo writes to the views held in fields, so initView must already have assigned
     * them by the time it runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_house_add);
        ((MapView) findViewById(R.id.map)).onCreate(savedInstanceState);// 地图的生命周期
        locateAndGetPoi();
        initInfo();
    }

    /**
     * Reads six extras, all of which may be absent for a new listing. A type of "1" checks the
     * sell button and any other value checks rent, the same "1"/"2" coding that submit sends.
     */
    public void initInfo() {
        userType = getIntent().getStringExtra("type");
        userAddress = getIntent().getStringExtra("address");
        userContent = getIntent().getStringExtra("content");
        userID = getIntent().getStringExtra("id");
        usertoken = getIntent().getStringExtra("usertoken");
        userPrisrc = getIntent().getStringExtra("prisrc");
        // A non-empty id means an existing listing is shown. It may be edited only when its token
        // is absent (my own list) or equals this device's token; otherwise every input is locked
        // and submit is hidden.
        if (!TextUtils.isEmpty(userID)) {
            isExist = true;
            if (TextUtils.isEmpty(usertoken) || usertoken.equals(CommonConst.DEVICE_TOKEN)) {
                isOwnAndCanModify = true;
            }
        }
        // Existing listings hide the upload label and picture grid, so pictures can only be
        // attached to new listings.
        if (isExist) {
            findViewById(R.id.text_upload).setVisibility(View.GONE);
            findViewById(R.id.grid_view).setVisibility(View.GONE);
            if (userType.equals("1")) {
                mTypeSell.setChecked(true);
            } else {
                mTypeRent.setChecked(true);
            }
            mAddr.setText(userAddress);
            content.setText(userContent);
            if (isOwnAndCanModify) {
                mTitle.setText("房源信息修改");
            } else {
                mTypeSell.setClickable(false);
                mTypeRent.setClickable(false);
                mAddr.setEnabled(false);
                content.setEnabled(false);
                mCommitButton.setVisibility(View.GONE);
                mTitle.setText("房源信息");
            }
        }
    }

    /**
     * Queues a C2CGetHouseByIDRequest for the current userID with a loading message and then calls
     * runTask to start it, the same two-step pattern that submit uses.
     */
    public void getExistPictures() {
        mSyncComClient.addTask(new C2CGetHouseByIDRequest(userID), "获取中...", new SyncHttpTask.Callback() {

            @Override
            public void done(C2CBaseResponse data) {
            }
        });
        mSyncComClient.runTask();

    }

    /**
     * The null check makes later calls reuse the map already fetched. Setting this activity as the
     * location source before enabling my-location lets the map call activate(), which starts the
     * location requests.
     */
    public void locateAndGetPoi() {
        mMap = (MapView) this.findViewById(R.id.map);
        // 显示地图
        if (aMap == null) {
            aMap = mMap.getMap();
            aMap.setLocationSource(this);
            aMap.getUiSettings().setMyLocationButtonEnabled(true);
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.setMyLocationEnabled(true);

        }
    }

    /**
     * Forwarded so the MapView follows the activity lifecycle.
     */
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

    /**
     * A fix is rejected when it is null or when either coordinate is exactly 0, so a real fix on
     * the equator or prime meridian is also reported as a failure. For example, latitude 31.2 and
     * longitude 121.5 are stored as "31.2" and "121.5" by string concatenation before the map
     * marker and reverse geocode are updated.
     */
    private void setLocationAndShowPoi(Location location) {
        if (location != null && location.getLatitude() != 0 && location.getLongitude() != 0) {
            mLongitude = location.getLongitude() + "";
            mLatitude = location.getLatitude() + "";
            if (mListener != null) {
                mListener.onLocationChanged(location);// 地图显示我的位置
            }
            getPoi(location);
        } else {
            Toast.makeText(this, "获取地理位置失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Overrides a base-class hook. The list must exist before initView adds the first add cell to
     * it.
     */
    @Override
    public void intDataObj() {
        mServicePicPathList = new ArrayList<C2CLocalPicModel>();
        mOptions = new ImageLoaderOptions(this);
        mOptions.createOptions(R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher);
    }

    /**
     * Builds a new GeocodeSearch on every call and queries a 200 radius around the fix using AMAP
     * coordinates. The answer arrives later in the listener, not in this method.
     */
    public void getPoi(Location location) {
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        LatLonPoint latLonPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

            }

            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                // On success only the first POI, if any, is read, and only the city is written
                // to the location field. Codes 27 and 32 get their own messages; any other code
                // gets a generic one.
                if (rCode == 0) {
                    List<PoiItem> pois = regeocodeResult.getRegeocodeAddress().getPois();
                    String mCurrentAddress = pois.isEmpty() ? "" : pois.get(0).getTitle();
                    String currentCity = regeocodeResult.getRegeocodeAddress().getCity();
                    mLocation.setText(currentCity);

                } else if (rCode == 27) {
                    C2CTaxiMainActivity.ToastUtil.show(mContext, "定位失败，请检查网络设置");
                } else if (rCode == 32) {
                    C2CTaxiMainActivity.ToastUtil.show(mContext, "定位失败，地图版本错误");
                } else {
                    C2CTaxiMainActivity.ToastUtil.show(mContext, "定位失败");
                }
            }
        });
        geocoderSearch.getFromLocationAsyn(query);

    }

    /**
     * Adds the placeholder before creating the adapter, so the grid starts with a single add cell
     * and addPic always has a last entry to fill.
     */
    @Override
    public void initView() {
        mTypeSell = (RadioButton) findViewById(R.id.type_sell);
        mTypeRent = (RadioButton) findViewById(R.id.type_rent);
        mCommitButton = (Button) findViewById(R.id.ok_btn);
        mServicePicGridView = (GridView) findViewById(R.id.grid_view);
        C2CLocalPicModel model = new C2CLocalPicModel();
        mServicePicPathList.add(model);
        mAdapter = new C2CHomeServiceAddGridViewAdapter(this, mServicePicPathList);
        mServicePicGridView.setAdapter(mAdapter);
        mLocation = (EditText) findViewById(R.id.locate);
        mTitle = (TextView) findViewById(R.id.title_text);
        mAddr = (EditText) findViewById(R.id.addr);
        content = (EditText) findViewById(R.id.content);

    }

    /**
     * Submit runs only for a logged-in user. The address is checked before the details, so only
     * the first empty field is reported. The sell button maps to "1" and the rent button to "2".
     * userID goes out as received, which is empty for a new listing. The picture list, including
     * its trailing empty cell, is passed as the files of the request, and the screen closes once
     * the callback reports a result.
     */
    @Override
    public void initListener() {
        mCommitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkLogin(new CheckLoginListener() {

                    @Override
                    public void checkLogin(boolean isLogin) {
                        if (isLogin) {
                            if (TextUtils.isEmpty(mAddr.getText())) {
                                Toast.makeText(mContext, "地址不能为空", Toast.LENGTH_SHORT).show();
                            } else if (TextUtils.isEmpty(content.getText())) {
                                Toast.makeText(mContext, "详情不能为空", Toast.LENGTH_SHORT).show();
                            } else {
                                mSyncComClient.addTaskWithFile(new C2CSetHouseInfoRequest(userID, mTypeSell
                                                .isChecked() ? "1" : "2", content
                                                .getText().toString(),
                                        mAddr.getText().toString()), "请稍候...", new SyncHttpTask.Callback() {

                                    @Override
                                    public void done(C2CBaseResponse data) {
                                        Toast.makeText(mContext, "提交成功!", Toast.LENGTH_SHORT).show();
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
        // The add cell opens the custom album with request code 1, and its result comes back
        // through onActivityResult.
        mAdapter.setListener(new C2CHomeServiceAddGridViewAdapter.AddServiceListener() {

            @Override
            public void addServiceImg() {
                transNoParamsForResult(mContext, C2CCustomAlbumActivity.class, 1);
            }
        });
        findViewById(R.id.arrow_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A long press on a picture asks for confirmation and then removes that entry; position is
        // captured final for the dialog callback.
        mServicePicGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                           final int position, long arg3) {
                // The trailing add cell holds no picture and stays last.
                if (position == mServicePicPathList.size() - 1) {
                    return false;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        mContext);
                builder.setMessage("取消该图片?");
                builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Removing shifts later pictures down by one. The placeholder cannot be
                        // removed, because long presses on it return early.
                        mServicePicPathList.remove(position);
                        mAdapter.notifyDataSetChanged();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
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
     * Results that are not RESULT_OK are ignored. Request code 100 is the camera, whose file name
     * was stored in picName when the capture began. Any other code is handled as an album result
     * that carries its path in the "uri" extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String url = "";
        if (data != null) {
            url = data.getStringExtra("uri");
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // Rebuilds the same directory and picName that were passed as EXTRA_OUTPUT when
                // the capture started, so the file the camera wrote is the one added.
                String picUrl = "file://" + Environment.getExternalStorageDirectory() + "/ForC2C/carmea"
                        + "/" + picName;
                addPic(picUrl);
            } else {
                // An empty uri from the album result, including a null data intent, means taking a
                // new photo was requested instead of picking one.
                if ("".equals(url)) {
                    if (CommonTools.hasSdcard()) {
                        // The name is the current millisecond count plus ".jpg". It must stay in
                        // the field until the camera returns, because the result intent is not
                        // read for it.
                        picName = String.valueOf(System.currentTimeMillis()) + ".jpg";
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

    /**
     * Fills the trailing placeholder with the uri and appends a fresh placeholder, then resizes
     * the grid by rows of three cells, (size - 1) / 3. After the first picture the size is 2, so 1
     * / 3 = 0 and the height is 100dp. After the third picture the size is 4, so 3 / 3 = 1 and the
     * height is 200dp. After the sixth picture the size is 7, giving 2 and 300dp. From the ninth
     * picture on, no branch matches and the height stays as it was.
     */
    private void addPic(String picUrl) {
        C2CLocalPicModel lastPicModel = mServicePicPathList
                .get(mServicePicPathList.size() - 1);
        lastPicModel.setUri(picUrl);
        C2CLocalPicModel model = new C2CLocalPicModel();
        mServicePicPathList.add(model);
        mAdapter.notifyDataSetChanged();

        int line = (mServicePicPathList.size() - 1) / 3;

        if (line == 0) {

            mServicePicGridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(this, 100)));
        } else if ((mServicePicPathList.size() - 1) / 3 == 1) {
            mServicePicGridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                    , DensityUtil.dip2px(this, 200)));
        } else if ((mServicePicPathList.size() - 1) / 3 == 2) {
            mServicePicGridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(this, 300)));
        }
    }


    /**
     * Holds the name of the pending camera shot from the start of the capture until its result is
     * handled.
     */
    String picName = "";

    /**
     * Called by the map once my-location is enabled. The listener is stored so
     * setLocationAndShowPoi can move the marker. The null check keeps a second activate from
     * registering another manager, and the arguments -1 and 10 are passed to requestLocationData
     * as given.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
        if (mAMapLocationManager == null) {
            mAMapLocationManager = LocationManagerProxy.getInstance(this);
            mAMapLocationManager.requestLocationData(LocationProviderProxy.AMapNetwork, -1, 10, mContext);
        }

    }

    /**
     * Removes this listener before destroying the proxy, then clears the field so a later activate
     * builds a new one. mListener is cleared first, so fixes that arrive late no longer move the
     * marker.
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destory();
        }
        mAMapLocationManager = null;
    }

    /**
     * The plain Android Location callback does nothing here; fixes arrive through the AMapLocation
     * overload below.
     */
    @Override
    public void onLocationChanged(Location location) {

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
     * AMapLocation is a Location, so the same checks, marker update and reverse geocode handle
     * every AMap fix.
     */
    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        setLocationAndShowPoi(aLocation);

    }

}
