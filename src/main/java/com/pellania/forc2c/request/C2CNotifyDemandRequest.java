/*
 * Builds a request to respond to one demand, identified by demandId.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;

/**
 * 
 * @ClassName: C2CNotifyDemandRequest
 * @Description: TODO(响应需求)
 * 
 */
public class C2CNotifyDemandRequest extends C2CBaseRequest {

	public C2CNotifyDemandRequest(String demandId) {
		String[][] value = { { "demandId", demandId } };
		this.value = value;
	}

	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		// Returns the base class itself, so replies carry only the fields that C2CBaseResponse
		// declares.
		return C2CBaseResponse.class;
	}

	@Override
	public String setUrl() {
		return "/demandJsonService/receiveDemand.json";
	}

}
