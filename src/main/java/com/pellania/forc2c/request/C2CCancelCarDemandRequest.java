/*
 * Builds the cancel call for a car demand, sending one demandId row and reading the reply as a
 * plain C2CBaseResponse.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;

public class C2CCancelCarDemandRequest extends C2CBaseRequest {

	public C2CCancelCarDemandRequest(String demandId) {
		String[][] value = {
				// demandId
				{ "demandId", demandId }
				};
		this.value = value;
	}

	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return C2CBaseResponse.class;
	}

	@Override
	public String setUrl() {
		return "/carJsonService/cancelCarDemand.json";
	}

}
