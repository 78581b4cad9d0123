/*
 * Builds the registration call from a phone number, device registration id and verification code,
 * and parses the reply as C2CAuthRegisteResponse.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.response.C2CAuthRegisteResponse;

public class C2CAuthRegisteRequest extends C2CBaseRequest {

	public C2CAuthRegisteRequest(String mobilePhone, String devRegisterId, String vCode) {
		// The device id goes under uniqueId and the code under checkCode, which are the names the
		// reg endpoint receives.
		String[][] value = { 
				// mobile phone number
				{ "mobilePhone", mobilePhone },
				// device source
				{ "uniqueId", devRegisterId },
				// vCode
				{ "checkCode", vCode } 
				};
		this.value = value;
	}

	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return C2CAuthRegisteResponse.class;
	}

	@Override
	public String setUrl() {
		return "/userJsonService/reg.json";
	}

}
