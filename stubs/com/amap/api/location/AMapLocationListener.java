// 替身（stand-in）：高德定位 SDK 的 com.amap.api.location.AMapLocationListener。
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	/** 定位结果，在主线程回调 */
	void onLocationChanged(AMapLocation location);
}
