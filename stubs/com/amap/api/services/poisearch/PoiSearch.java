// 替身（stand-in）：高德搜索 SDK 的 com.amap.api.services.poisearch.PoiSearch。
// 在 stubs 里的小 POI 表（core/poi_table.txt）中按关键字（名称或地址含有）、类型和城市（名称或城市编码，
// 空为全国）查找，按页返回（页码从 0 开始，每页默认 20 条）。结果在主线程回调；
// 码 0 成功，27 设备没有连上网络或读不到表（相当于网络失败），32 清单里的 key（meta-data
// com.amap.api.v2.apikey）不像高德的 key（32 位十六进制；没写 key 时替身不查），24 关键字和类型都为空。
package com.amap.api.services.poisearch;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.PoiTable;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

	private Handler mHandler = new Handler(Looper.getMainLooper());
	private Context mContext;
	private Query mQuery;
	private OnPoiSearchListener mListener;

	public PoiSearch(Context context, Query query) {
		mContext = context.getApplicationContext();
		mQuery = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		mListener = listener;
	}

	/**
	 * 异步搜索，结果交给 onPoiSearched
	 */
	public void searchPOIAsyn() {
		// The table read, the network check, the filtering and the paging all run on the calling
		// thread, and only the callback is posted, unlike the AMap SDK, which searches in the
		// background.
		int code = 0;
		PoiResult result = null;
		List<PoiItem> all = PoiTable.getAll();
		if (mQuery == null || (isEmpty(mQuery.mKeyword) && isEmpty(mQuery.mType))) {
			code = 24;
		} else if (all == null || !online()) {
			code = 27;
		} else if (!keyOk()) {
			code = 32;
		} else {
			result = new PoiResult(mQuery, search(all));
		}
		final int rCode = code;
		final PoiResult rResult = result;
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (mListener != null) {
					mListener.onPoiSearched(rResult, rCode);
				}
			}
		});
	}

	private boolean online() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	private boolean keyOk() {
		Bundle meta = mContext.getApplicationInfo().metaData;
		String key = meta == null ? null : meta.getString("com.amap.api.v2.apikey");
		return key == null || key.matches("[0-9a-fA-F]{32}");
	}

	private ArrayList<PoiItem> search(List<PoiItem> all) {
		List<PoiItem> found = new ArrayList<PoiItem>();
		for (PoiItem item : all) {
			if (matches(item)) {
				found.add(item);
			}
		}
		ArrayList<PoiItem> page = new ArrayList<PoiItem>();
		int size = mQuery.mPageSize > 0 ? mQuery.mPageSize : 20;
		int start = Math.max(mQuery.mPageNum, 0) * size;
		for (int i = start; i < found.size() && i < start + size; i++) {
			page.add(found.get(i));
		}
		return page;
	}

	/**
	 * These are plain substring and prefix tests in table order, not the server-side search of the
	 * AMap SDK.
	 */
	private boolean matches(PoiItem item) {
		String keyword = mQuery.mKeyword == null ? "" : mQuery.mKeyword.trim();
		if (keyword.length() > 0 && !item.getTitle().contains(keyword) && !item.getSnippet().contains(keyword)) {
			return false;
		}
		if (!isEmpty(mQuery.mType) && !item.getTypeDes().contains(mQuery.mType)) {
			return false;
		}
		String city = mQuery.mCity;
		if (!isEmpty(city) && !item.getCityName().startsWith(city) && !city.equals(item.getCityCode())) {
			return false;
		}
		return true;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static class Query {

		private String mKeyword;
		private String mType;
		private String mCity;
		private int mPageNum;
		private int mPageSize = 20;

		/**
		 * @param keyword 关键字
		 * @param type POI 类型，可为 ""
		 * @param city 城市名或城市编码，"" 为全国
		 */
		public Query(String keyword, String type, String city) {
			mKeyword = keyword;
			mType = type;
			mCity = city;
		}

		/** 页码，从 0 开始 */
		public void setPageNum(int pageNum) {
			mPageNum = pageNum;
		}

		public void setPageSize(int pageSize) {
			mPageSize = pageSize;
		}
	}

	public interface OnPoiSearchListener {

		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}
}
