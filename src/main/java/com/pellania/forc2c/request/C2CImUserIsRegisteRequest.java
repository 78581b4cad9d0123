/*
 * Builds a registration check for another user's phone number, stored as one pair. The overrides
 * supply the endpoint path and C2CImUserIsRegisteResponse as the reply type.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.response.C2CImUserIsRegisteResponse;

/**
 * 
 * @ClassName: C2CImUserIsRegisteRequest
 * @Description: TODO(是否是c2c好友)
 *
 */
public class C2CImUserIsRegisteRequest extends C2CBaseRequest {

	public C2CImUserIsRegisteRequest(String phoneNumber) {
		// The constructor parameter is named phoneNumber, but it is stored under the key
		// "friendMobilePhone".
		String[][] value = { { "friendMobilePhone", phoneNumber } };
		this.value = value;
	}

	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return C2CImUserIsRegisteResponse.class;
	}

	@Override
	public String setUrl() {
		return "/userJsonService/isRegEaseMob.json";
	}

}
