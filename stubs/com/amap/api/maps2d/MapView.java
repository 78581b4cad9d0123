// 替身（stand-in）：高德 2D 地图 SDK 的 com.amap.api.maps2d.MapView。
// 一个普通的 FrameLayout（真地图要高德的瓦片服务和 key），getMap() 给出保存设置的 AMap。
// 界面把生命周期转给它；onDestroy 时地图停用定位源。
package com.amap.api.maps2d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private AMap mMap = new AMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMap getMap() {
		return mMap;
	}

	/**
	 * Empty, unlike the AMap SDK, whose MapView.onCreate sets up the map.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		mMap.destroy();
	}
}
