// 替身（stand-in）：高德 2D 地图 SDK 的 com.amap.api.maps2d.UiSettings。不画地图，设置不起作用。
package com.amap.api.maps2d;

public class UiSettings {

	UiSettings() {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
	}

	public void setZoomControlsEnabled(boolean enabled) {
	}
}
