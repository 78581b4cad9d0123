/*
 * Job list reply wrapping one C2CGetJobListModel in paging; it stays null until setPaging is
 * called.
 */
package com.pellania.forc2c.response;

import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.model.C2CGetJobListModel;

/**
 * @ClassName: C2CGetJobListResponse
 * @Description: 求职列表
 */
public class C2CGetJobListResponse extends C2CBaseResponse {

	private static final long serialVersionUID = 1L;
	private C2CGetJobListModel paging;

	public C2CGetJobListModel getPaging() {
		return paging;
	}

	public void setPaging(C2CGetJobListModel paging) {
		this.paging = paging;
	}
}
