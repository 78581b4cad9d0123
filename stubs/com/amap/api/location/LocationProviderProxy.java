// 替身（stand-in）：高德定位 SDK 的 com.amap.api.location.LocationProviderProxy，只保留代码用到的常量。
package com.amap.api.location;

public class LocationProviderProxy {

	/** 高德网络定位（这里对应 Android 的网络和 GPS 定位） */
	public static final String AMapNetwork = "lbs";
}
