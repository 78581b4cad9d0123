// 替身（stand-in）：高德 2D 地图 SDK 的 com.amap.api.maps2d.AMap。不画地图，只保存设置；
// 开启我的位置且设了定位源时调用 LocationSource.activate，关闭时调用 deactivate。
package com.amap.api.maps2d;

import android.location.Location;

public class AMap {

	private UiSettings mUiSettings = new UiSettings();
	private LocationSource mLocationSource;
	private boolean mMyLocationEnabled;
	private boolean mActivated;
	private Location mMyLocation;

	// 定位源报来的位置记为我的位置
	private LocationSource.OnLocationChangedListener mMyLocationListener = new LocationSource.OnLocationChangedListener() {

		@Override
		public void onLocationChanged(Location location) {
			mMyLocation = location;
		}
	};

	AMap() {
	}

	public UiSettings getUiSettings() {
		return mUiSettings;
	}

	public void setLocationSource(LocationSource source) {
		if (mActivated) {
			mLocationSource.deactivate();
			mActivated = false;
		}
		mLocationSource = source;
		updateLocation();
	}

	public void setMyLocationEnabled(boolean enabled) {
		mMyLocationEnabled = enabled;
		updateLocation();
	}

	public boolean isMyLocationEnabled() {
		return mMyLocationEnabled;
	}

	public Location getMyLocation() {
		return mMyLocation;
	}

	private void updateLocation() {
		if (mMyLocationEnabled && mLocationSource != null && !mActivated) {
			mActivated = true;
			mLocationSource.activate(mMyLocationListener);
		} else if (!mMyLocationEnabled && mActivated) {
			mActivated = false;
			mLocationSource.deactivate();
		}
	}
}
