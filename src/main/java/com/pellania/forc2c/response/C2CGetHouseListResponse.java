/*
 * Housing list reply wrapping one C2CGetHouseListModel in paging; the field starts as null, not as
 * an empty model.
 */
package com.pellania.forc2c.response;

import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.model.C2CGetHouseListModel;

/**
 * @ClassName: C2CGetHouseListResponse
 * @Description: 房源列表
 */
public class C2CGetHouseListResponse extends C2CBaseResponse {

	private static final long serialVersionUID = 1L;
	private C2CGetHouseListModel paging;

	public C2CGetHouseListModel getPaging() {
		return paging;
	}

	public void setPaging(C2CGetHouseListModel paging) {
		this.paging = paging;
	}
}
