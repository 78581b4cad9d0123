// 替身（stand-in）：高德搜索 SDK 的 com.amap.api.services.geocoder.RegeocodeResult。
package com.amap.api.services.geocoder;

public class RegeocodeResult {

	private RegeocodeAddress mAddress;

	RegeocodeResult(RegeocodeAddress address) {
		mAddress = address;
	}

	public RegeocodeAddress getRegeocodeAddress() {
		return mAddress;
	}
}
