// 替身（stand-in）：高德搜索 SDK 的 com.amap.api.services.core.LatLonPoint。
package com.amap.api.services.core;

public class LatLonPoint {

	private double mLatitude;
	private double mLongitude;

	public LatLonPoint(double latitude, double longitude) {
		mLatitude = latitude;
		mLongitude = longitude;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}
}
