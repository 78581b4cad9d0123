/*
 * Builds a paged request for the service list, filtered by classifyId. It mirrors the demand-list
 * request but points at the service-supply endpoint and C2CServiceListResponse.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.response.C2CServiceListResponse;

/** 
 * @ClassName: C2CServiceListRequest 
 * @Description: TODO(拉取服务列表) 
 *  
 */
public class C2CServiceListRequest extends C2CBaseRequest {

	public C2CServiceListRequest(String curPage, String pageSize,
			String classifyId) {
		// Page number and size arrive as strings, e.g. "2" and "10", and are neither parsed nor
		// checked here.
		String[][] value = { { "curPage", curPage }, { "pageSize", pageSize },
				{ "classifyId", classifyId } };
		this.value = value;
	}

	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return C2CServiceListResponse.class;
	}

	@Override
	public String setUrl() {
		return "/serviceSupplyJsonService/serviceList.json";
	}

}
