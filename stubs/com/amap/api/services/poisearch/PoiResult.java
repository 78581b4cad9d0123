// 替身（stand-in）：高德搜索 SDK 的 com.amap.api.services.poisearch.PoiResult（一页结果）。
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiResult {

	private PoiSearch.Query mQuery;
	private ArrayList<PoiItem> mPois;

	PoiResult(PoiSearch.Query query, ArrayList<PoiItem> pois) {
		mQuery = query;
		mPois = pois;
	}

	public PoiSearch.Query getQuery() {
		return mQuery;
	}

	/** 本页的 POI */
	public ArrayList<PoiItem> getPois() {
		return mPois;
	}
}
