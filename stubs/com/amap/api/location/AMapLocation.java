// 替身（stand-in）：高德定位 SDK 的 com.amap.api.location.AMapLocation，即 Android 定位结果的一份拷贝。
package com.amap.api.location;

import android.location.Location;

/**
 * Carries no error code or address, unlike the AMap SDK's AMapLocation, which reports both.
 */
public class AMapLocation extends Location {

	public AMapLocation(Location location) {
		super(location);
	}
}
