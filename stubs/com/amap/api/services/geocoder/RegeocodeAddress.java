// 替身（stand-in）：高德搜索 SDK 的 com.amap.api.services.geocoder.RegeocodeAddress。
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class RegeocodeAddress {

	private String mCity;
	private List<PoiItem> mPois;

	RegeocodeAddress(String city, List<PoiItem> pois) {
		mCity = city;
		mPois = pois;
	}

	/** 所在城市，如 "北京市"；表中附近没有城市时为 "" */
	public String getCity() {
		return mCity;
	}

	/** 半径内的 POI，近的在前 */
	public List<PoiItem> getPois() {
		return mPois;
	}
}
