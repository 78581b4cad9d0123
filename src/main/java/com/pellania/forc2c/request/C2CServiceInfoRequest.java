/*
 * Builds a lookup of one service by its serviceId. The single pair, the endpoint path and
 * C2CServiceInfoResponse as the reply type make up the whole request.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.response.C2CServiceInfoResponse;

/** 
 * @ClassName: C2CServiceInfoRequest 
 * @Description: TODO(获取服务信息) 
 *  
 */
public class C2CServiceInfoRequest extends C2CBaseRequest {

	public C2CServiceInfoRequest(String serviceId) {
		// A null serviceId is stored as is.
		String[][] value = { { "serviceId", serviceId } };
		this.value = value;
	}

	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return C2CServiceInfoResponse.class;
	}

	@Override
	public String setUrl() {
		return "/serviceSupplyJsonService/getServiceById.json";
	}

}
