package com.pellania.forc2c.util;

/**
 * key 与 action 常量
 * 
 */
public class TransKeyConst {

	/**
	 * 服务排序的 key
	 */
	public static final String SERVICE_SORT = "service_sort";

	/**
	 * 服务列表 action
	 */
	public static final String SERVICE_LIST_ACTION = "need_service_action";

	/**
	 * 需求列表 action
	 */
	public static final String NEED_LIST_ACTION = "need_list_action";

	/**
	 * 需求 action
	 */
	public static final String NEED_ACTION = "need_action";

	/**
	 * 添加服务 action
	 */
	public static final String ADD_SERVICE_ACTION = "add_service_action";

}
