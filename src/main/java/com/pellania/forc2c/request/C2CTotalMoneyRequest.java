/*
 * Describes the balance lookup, which has no parameters of its own. The overrides give the fixed
 * endpoint path and C2CTotalMoneyResponse as the reply type.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.response.C2CTotalMoneyResponse;

/**
 * @ClassName: C2CTotalMoneyRequest 
 * @Description: TODO(用户余额)
 */
public class C2CTotalMoneyRequest extends C2CBaseRequest {

	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return C2CTotalMoneyResponse.class;
	}

	@Override
	public String setUrl() {
		return "/userJsonService/getUserBalance.json";
	}

}
