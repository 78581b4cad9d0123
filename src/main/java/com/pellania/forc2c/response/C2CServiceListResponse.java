/*
 * Service list reply wrapping one C2CServiceListModel in paging; it starts as null, not as an
 * empty model.
 */
package com.pellania.forc2c.response;

import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.model.C2CServiceListModel;

/**
 * @ClassName: C2CServiceListResponse
 * @Description: 服务列表
 */
public class C2CServiceListResponse extends C2CBaseResponse {

	private static final long serialVersionUID = 1L;
	private C2CServiceListModel paging;

	public C2CServiceListModel getPaging() {
		return paging;
	}

	public void setPaging(C2CServiceListModel paging) {
		this.paging = paging;
	}
}
