/*
 * Demand list reply wrapping one C2CNeedListModel in paging, which is null until set.
 */
package com.pellania.forc2c.response;

import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.model.C2CNeedListModel;

/**
 * @ClassName: C2CNeedListResponse
 * @Description: 需求列表
 */
public class C2CNeedListResponse extends C2CBaseResponse {

	private static final long serialVersionUID = 1L;
	private C2CNeedListModel paging;

	public C2CNeedListModel getPaging() {
		return paging;
	}

	public void setPaging(C2CNeedListModel paging) {
		this.paging = paging;
	}
}
