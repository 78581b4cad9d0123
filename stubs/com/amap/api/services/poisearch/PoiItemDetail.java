// 替身（stand-in）：高德搜索 SDK 的 com.amap.api.services.poisearch.PoiItemDetail（只用作类型，详情查询没有被调用）。
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
