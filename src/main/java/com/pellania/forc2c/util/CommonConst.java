/*
 * Mutable static state shared by every screen: server base address, login token, membership level,
 * last known location, unread flag and a fixed industry list. Nothing is synchronised, so worker
 * threads and the UI thread read and write these fields directly.
 */
package com.pellania.forc2c.util;

/**
 * @Title: CommonConst.java
 *
 * @Description: 全局变量
 */
public class CommonConst {

	// 服务器地址，可用系统属性 forc2c.server 改写
	public static String SERVER_URL = System.getProperty("forc2c.server", "http://203.0.113.10/forservice");

	// 登录令牌，"" 为未登录
	public static String DEVICE_TOKEN = "";
	// 会员等级：-1 非会员，1 未开通VIP，2 VIP，3 可发布
	public static String USER_LEVLE = "";

	// 当前位置
	public static double longitude;
	public static double latitude;
	public static String location = "";

	// 是否有未读推送
	public static boolean haveUnreadMsg = false;

	// 行业列表
	public static final String[] LIST_JOBS = { "餐饮", "零售", "物流", "建筑", "制造", "教育", "医疗", "金融", "互联网", "家政", "其他" };
}
