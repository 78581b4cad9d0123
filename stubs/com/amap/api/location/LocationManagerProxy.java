// 替身（stand-in）：高德定位 SDK（旧版 LocationManagerProxy 接口）。
// 位置来自 Android 的 LocationManager（应用 Context 的那一个，测试里由 Robolectric 的
// ShadowLocationManager 设置）：先取 GPS/网络的最近位置，再登记位置更新；
// 结果包成 AMapLocation，在主线程交给 onLocationChanged(AMapLocation)。Android 没有位置时，
// 只定位一次的请求像 SDK 一样得到一个失败结果（经纬度为 0）。
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {

	private LocationManager mLocationManager;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	// 每个高德回调对应一个 Android 监听
	private Map<AMapLocationListener, Request> mRequests = new HashMap<AMapLocationListener, Request>();

	private LocationManagerProxy(Context context) {
		mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/**
	 * 开始定位。provider 为 "lbs" 时用 Android 的 GPS 和网络定位；minTime 为 -1 时只定位一次。
	 */
	public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		if (listener == null || mLocationManager == null) {
			return;
		}
		removeUpdates(listener);
		Request request = new Request(listener, minTime < 0);
		mRequests.put(listener, request);
		String[] providers = LocationProviderProxy.AMapNetwork.equals(provider)
				? new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }
				: new String[] { provider };
		// 最近一次的已知位置
		Location last = null;
		for (String p : providers) {
			try {
				Location l = mLocationManager.getLastKnownLocation(p);
				if (l != null && (last == null || l.getTime() > last.getTime())) {
					last = l;
				}
			} catch (RuntimeException e) {
				// 没有该定位源或没有权限
			}
		}
		if (last != null) {
			request.deliver(last);
			if (request.mOnce) {
				return;
			}
		} else if (request.mOnce) {
			// This failure is a bare Location with no error code, whereas the AMap SDK's failed
			// result also reports an error code.
			request.deliver(new Location(provider));
			return;
		}
		for (String p : providers) {
			try {
				mLocationManager.requestLocationUpdates(p, Math.max(minTime, 0), minDistance, request, Looper.getMainLooper());
			} catch (RuntimeException e) {
				// 没有该定位源或没有权限
			}
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		Request request = mRequests.remove(listener);
		if (request != null) {
			request.stop();
		}
	}

	/** 停止全部定位（原 SDK 的拼写） */
	public void destory() {
		for (Request request : new ArrayList<Request>(mRequests.values())) {
			request.stop();
		}
		mRequests.clear();
	}

	/**
	 * 一次定位请求：把 Android 的位置转给高德回调
	 */
	private class Request implements LocationListener {

		private AMapLocationListener mListener;
		private boolean mOnce;
		private boolean mDone;
		private boolean mStopped;

		Request(AMapLocationListener listener, boolean once) {
			mListener = listener;
			mOnce = once;
		}

		void deliver(Location location) {
			if (mStopped || mDone) {
				return;
			}
			if (mOnce) {
				mDone = true;
				removeAndroidUpdates();
			}
			final AMapLocation aMapLocation = new AMapLocation(location);
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					if (!mStopped) {
						mListener.onLocationChanged(aMapLocation);
					}
				}
			});
		}

		void stop() {
			mStopped = true;
			removeAndroidUpdates();
		}

		private void removeAndroidUpdates() {
			try {
				mLocationManager.removeUpdates(this);
			} catch (RuntimeException e) {
			}
		}

		@Override
		public void onLocationChanged(Location location) {
			deliver(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	}
}
