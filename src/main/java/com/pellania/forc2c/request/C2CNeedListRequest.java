/*
 * Builds a paged request for the demand list. Three caller strings become key/value pairs in the
 * inherited value array, paired with a fixed endpoint and C2CNeedListResponse.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.response.C2CNeedListResponse;

/**
 * 
 * @ClassName: C2CNeedListRequest
 * @Description: TODO(拉取需求列表)
 * 
 */
public class C2CNeedListRequest extends C2CBaseRequest {

	public C2CNeedListRequest(String curPage, String pageSize, String classifyId) {
		// The pairs keep this order, and each value is stored as the caller gave it, e.g. page "1"
		// and size "20", with no parsing or range check here.
		String[][] value = { { "curPage", curPage }, { "pageSize", pageSize },
				{ "classifyId", classifyId } };
		this.value = value;
	}

	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return C2CNeedListResponse.class;
	}

	@Override
	public String setUrl() {
		return "/demandJsonService/demandList.json";
	}

}
