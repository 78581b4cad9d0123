/*
 * Filling station list reply whose only field, paging, holds a C2CFillingStationListModel; it is
 * null until set, so callers must check it before reading.
 */
package com.pellania.forc2c.response;

import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.model.C2CFillingStationListModel;

/**
 * @ClassName: C2CGetFillingStationResponse
 * @Description: 加油站列表
 */
public class C2CGetFillingStationResponse extends C2CBaseResponse {

	private static final long serialVersionUID = 1L;
	private C2CFillingStationListModel paging;

	public C2CFillingStationListModel getPaging() {
		return paging;
	}

	public void setPaging(C2CFillingStationListModel paging) {
		this.paging = paging;
	}
}
