// 替身（stand-in）：高德 2D 地图 SDK 的 com.amap.api.maps2d.AMap。不画地图，只保存设置；
// 开启我的位置且设了定位源时调用 LocationSource.activate，关闭时调用 deactivate。不画位置点，
// 所以 activate 收到的监听为 null。
package com.amap.api.maps2d;

public class AMap {

	private UiSettings mUiSettings = new UiSettings();
	private LocationSource mLocationSource;
	private boolean mMyLocationEnabled;
	private boolean mActivated;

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

	private void updateLocation() {
		if (mMyLocationEnabled && mLocationSource != null && !mActivated) {
			mActivated = true;
			mLocationSource.activate(null);
		} else if (!mMyLocationEnabled && mActivated) {
			mActivated = false;
			mLocationSource.deactivate();
		}
	}
}
