/*
 * Builds the verification-code call for sendCheckCode, carrying the phone number as its only
 * parameter under the key mobilePhone.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;

public class C2CAuthGetVCodeRequest extends C2CBaseRequest {

	public C2CAuthGetVCodeRequest(String mobilePhone) {
		String[][] value = { 
				// mobile phone number
				{ "mobilePhone", mobilePhone },
				};
		this.value = value;
	}

	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return null;
	}

	@Override
	public String setUrl() {
		return "/userJsonService/sendCheckCode.json";
	}

}
