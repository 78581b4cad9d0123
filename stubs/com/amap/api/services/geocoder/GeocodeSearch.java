// 替身（stand-in）：高德搜索 SDK 的 com.amap.api.services.geocoder.GeocodeSearch。
// 逆地理编码查 stubs 里的小 POI 表（core/poi_table.txt）：半径内的 POI（近的在前）和最近 POI 的城市
// （50 公里内，否则 ""）。结果在主线程回调；码 0 成功，27 读不到表（相当于网络失败），24 参数错误。
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.PoiTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeocodeSearch {

	/** 高德坐标 */
	public static final String AMAP = "autonavi";

	// 认为点在某城市内的最大距离（米）
	private static final double CITY_RANGE = 50000;

	private Handler mHandler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener mListener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		mListener = listener;
	}

	/**
	 * 异步逆地理编码，结果交给 onRegeocodeSearched
	 */
	public void getFromLocationAsyn(final RegeocodeQuery query) {
		// The table read, the sort and the radius filter all run on the calling thread before this
		// method returns, and only the callback is posted, unlike the AMap SDK, which runs the
		// query in the background.
		int code = 0;
		RegeocodeResult result = null;
		List<PoiItem> all = PoiTable.getAll();
		if (query == null || query.getPoint() == null) {
			code = 24;
		} else if (all == null) {
			code = 27;
		} else {
			result = new RegeocodeResult(search(all, query));
		}
		final int rCode = code;
		final RegeocodeResult rResult = result;
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (mListener != null) {
					mListener.onRegeocodeSearched(rResult, rCode);
				}
			}
		});
	}

	private RegeocodeAddress search(List<PoiItem> all, final RegeocodeQuery query) {
		List<PoiItem> sorted = new ArrayList<PoiItem>(all);
		Collections.sort(sorted, new Comparator<PoiItem>() {

			@Override
			public int compare(PoiItem a, PoiItem b) {
				return Double.compare(PoiTable.distance(query.getPoint(), a.getLatLonPoint()),
						PoiTable.distance(query.getPoint(), b.getLatLonPoint()));
			}
		});
		List<PoiItem> pois = new ArrayList<PoiItem>();
		for (PoiItem item : sorted) {
			if (PoiTable.distance(query.getPoint(), item.getLatLonPoint()) <= query.getRadius()) {
				pois.add(item);
			}
		}
		String city = "";
		if (!sorted.isEmpty() && PoiTable.distance(query.getPoint(), sorted.get(0).getLatLonPoint()) <= CITY_RANGE) {
			city = sorted.get(0).getCityName();
		}
		return new RegeocodeAddress(city, pois);
	}

	public interface OnGeocodeSearchListener {

		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}
}
