/*
 * Builds the identity authentication call, sending token, name and idCard, and reads the reply as
 * a plain C2CBaseResponse.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;

public class C2CApplyAuthenticationRequest extends C2CBaseRequest {

	public C2CApplyAuthenticationRequest(String token, String name,
			String idCard) {
		// With a null or empty token this constructor never assigns value, so name and idCard are
		// not set either.
		if (token != null && !"".equals(token)) {
			String[][] l = new String[3][2];
			l[0][0] = "token";
			l[0][1] = token;
			l[1][0] = "name";
			l[1][1] = name;
			l[2][0] = "idCard";
			l[2][1] = idCard;
			value = l;
		}
	}

	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return C2CBaseResponse.class;
	}

	@Override
	public String setUrl() {
		return "/userJsonService/authentication.json";
	}

}
