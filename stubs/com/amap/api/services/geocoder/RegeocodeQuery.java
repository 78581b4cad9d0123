// 替身（stand-in）：高德搜索 SDK 的 com.amap.api.services.geocoder.RegeocodeQuery（逆地理编码的条件）。
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

	private LatLonPoint mPoint;
	private float mRadius;

	/**
	 * @param radius 搜索半径（米）
	 * @param latLonType GeocodeSearch.AMAP（替身只有高德坐标）
	 */
	public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
		// latLonType is ignored; the SDK stores it (getLatLonType).
		mPoint = point;
		mRadius = radius;
	}

	public LatLonPoint getPoint() {
		return mPoint;
	}

	public float getRadius() {
		return mRadius;
	}
}
