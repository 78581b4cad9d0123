// 替身（stand-in）：高德 2D 地图 SDK 的 com.amap.api.maps2d.MapView。
// 一个普通的 FrameLayout（真地图要高德的瓦片服务和 key），getMap() 给出保存设置的 AMap。
package com.amap.api.maps2d;

import android.content.Context;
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
}
