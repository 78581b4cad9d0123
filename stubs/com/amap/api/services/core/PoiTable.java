// 替身（stand-in）：高德搜索服务的数据部分（真 SDK 中没有此类）。从类路径读 POI 表
// com/amap/api/services/core/poi_table.txt（放在 stubs/ 同目录，由构建复制到 classes），
// 供 GeocodeSearch、PoiSearch 替身查询；还给出两点间的距离。
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PoiTable {

	private static final String RESOURCE = "/com/amap/api/services/core/poi_table.txt";
	private static List<PoiItem> sItems;

	/**
	 * 全部 POI；读不到表时返回 null（替身把它当作网络失败）
	 */
	public static synchronized List<PoiItem> getAll() {
		if (sItems != null) {
			return sItems;
		}
		InputStream in = PoiTable.class.getResourceAsStream(RESOURCE);
		if (in == null) {
			return null;
		}
		List<PoiItem> items = new ArrayList<PoiItem>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				// 名称|地址|城市|城市编码|类型|纬度|经度
				String[] f = line.split("\\|");
				items.add(new PoiItem(f[0], f[1], f[2], f[3], f[4],
						new LatLonPoint(Double.parseDouble(f[5]), Double.parseDouble(f[6]))));
			}
			reader.close();
		} catch (Exception e) {
			return null;
		}
		sItems = items;
		return sItems;
	}

	/**
	 * 两点间的距离（米）
	 */
	public static double distance(LatLonPoint a, LatLonPoint b) {
		double lat1 = Math.toRadians(a.getLatitude());
		double lat2 = Math.toRadians(b.getLatitude());
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
	}
}
