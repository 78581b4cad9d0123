// 替身（stand-in）：高德 2D 地图 SDK 的 com.amap.api.maps2d.UiSettings，只保存设置。
package com.amap.api.maps2d;

public class UiSettings {

	private boolean mMyLocationButtonEnabled;
	private boolean mZoomControlsEnabled = true;

	UiSettings() {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		mMyLocationButtonEnabled = enabled;
	}

	public boolean isMyLocationButtonEnabled() {
		return mMyLocationButtonEnabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		mZoomControlsEnabled = enabled;
	}

	public boolean isZoomControlsEnabled() {
		return mZoomControlsEnabled;
	}
}
