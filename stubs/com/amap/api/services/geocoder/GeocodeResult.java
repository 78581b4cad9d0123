// 替身（stand-in）：高德搜索 SDK 的 com.amap.api.services.geocoder.GeocodeResult（只用作类型，正向地理编码没有被调用）。
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
