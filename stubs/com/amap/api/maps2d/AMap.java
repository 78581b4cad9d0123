// 替身（stand-in）：高德 2D 地图 SDK 的 com.amap.api.maps2d.AMap。不画地图，只保存设置；
// 开启我的位置且设了定位源时调用 LocationSource.activate，关闭或地图销毁时调用 deactivate。
// 不画位置点：activate 给的监听只记下定位源交来的位置，getMyLocation() 返回它。
package com.amap.api.maps2d;

import android.location.Location;

/**
 * Only records settings and the source's latest position; the AMap SDK also renders the map and
 * marks that position.
 */
public class AMap {

	private UiSettings mUiSettings = new UiSettings();
	private LocationSource mLocationSource;
	private boolean mMyLocationEnabled;
	private boolean mActivated;
	private Location mMyLocation;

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
			mLocationSource.activate(new LocationSource.OnLocationChangedListener() {

				@Override
				public void onLocationChanged(Location location) {
					mMyLocation = location;
				}
			});
		} else if (!mMyLocationEnabled && mActivated) {
			mActivated = false;
			mLocationSource.deactivate();
		}
	}

	/** 定位源最近交来的位置，还没有时为 null */
	public Location getMyLocation() {
		return mMyLocation;
	}

	/** 地图销毁：定位源不再使用 */
	void destroy() {
		mMyLocationEnabled = false;
		updateLocation();
	}
}
