/*
 * Builds the login call. The phone number and device registration id are sent as mobilePhone and
 * uniqueId, and the reply is parsed as C2CAuthLoginResponse.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.response.C2CAuthLoginResponse;

public class C2CAuthLoginRequest extends C2CBaseRequest {

	public C2CAuthLoginRequest(String mobilePhone, String devRegisterId) {
		// devRegisterId is sent under the key uniqueId, not under its own parameter name.
		String[][] value = { 
				// mobile phone number
				{ "mobilePhone", mobilePhone },
				// device source
				{ "uniqueId", devRegisterId }
				};
		this.value = value;
	}

	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return C2CAuthLoginResponse.class;
	}

	@Override
	public String setUrl() {
		return "/userJsonService/login.json";
	}

}
