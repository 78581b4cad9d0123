/*
 * Wraps the responses to one demand in a single C2CDemandListModel; unlike the string fields
 * elsewhere, paging is null until setPaging runs.
 */
package com.pellania.forc2c.response;

import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.model.C2CDemandListModel;

/**
 * @ClassName: C2CDemandResponseListResponse
 * @Description: 需求的响应列表
 */
public class C2CDemandResponseListResponse extends C2CBaseResponse {

	private static final long serialVersionUID = 1L;
	private C2CDemandListModel paging;

	public C2CDemandListModel getPaging() {
		return paging;
	}

	public void setPaging(C2CDemandListModel paging) {
		this.paging = paging;
	}
}
