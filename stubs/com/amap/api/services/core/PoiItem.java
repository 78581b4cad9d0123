// 替身（stand-in）：高德搜索 SDK 的 com.amap.api.services.core.PoiItem，POI 表（poi_table.txt）的一行。
package com.amap.api.services.core;

public class PoiItem {

	private String mTitle;
	private String mSnippet;
	private String mCityName;
	private String mCityCode;
	private String mTypeDes;
	private LatLonPoint mPoint;

	public PoiItem(String title, String snippet, String cityName, String cityCode, String typeDes, LatLonPoint point) {
		mTitle = title;
		mSnippet = snippet;
		mCityName = cityName;
		mCityCode = cityCode;
		mTypeDes = typeDes;
		mPoint = point;
	}

	public String getTitle() {
		return mTitle;
	}

	/** 地址 */
	public String getSnippet() {
		return mSnippet;
	}

	public String getCityName() {
		return mCityName;
	}

	public String getCityCode() {
		return mCityCode;
	}

	public String getTypeDes() {
		return mTypeDes;
	}

	public LatLonPoint getLatLonPoint() {
		return mPoint;
	}
}
