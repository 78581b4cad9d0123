/*
 * Names the isCanApply endpoint and C2CCheckIsCanApplyResponse as its reply type, and adds no
 * parameters of its own.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.response.C2CCheckIsCanApplyResponse;

public class C2CCheckIsCanApplyRequest extends C2CBaseRequest {

	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return C2CCheckIsCanApplyResponse.class;
	}

	@Override
	public String setUrl() {
		return "/userJsonService/isCanApply.json";
	}

}
