// 替身（stand-in）：高德 2D 地图 SDK 的 com.amap.api.maps2d.LocationSource。
package com.amap.api.maps2d;

import android.location.Location;

public interface LocationSource {

	/** 地图开启我的位置时调用 */
	void activate(OnLocationChangedListener listener);

	void deactivate();

	public interface OnLocationChangedListener {

		void onLocationChanged(Location location);
	}
}
