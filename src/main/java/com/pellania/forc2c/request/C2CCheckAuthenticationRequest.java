/*
 * Builds the authentication status check, sending the token when one is given and parsing the
 * reply as C2CCheckAuthenticationResponse.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.response.C2CCheckAuthenticationResponse;

public class C2CCheckAuthenticationRequest extends C2CBaseRequest {

	public C2CCheckAuthenticationRequest(String token) {
		// A null or empty token leaves value unassigned, so the request carries no token row from
		// this class.
		if (token != null && !"".equals(token)) {
			String[][] l = new String[1][2];
			l[0][0] = "token";
			l[0][1] = token;
			value = l;
		}
	}

	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return C2CCheckAuthenticationResponse.class;
	}

	@Override
	public String setUrl() {
		return "/userJsonService/checkAuthentication.json";
	}

}
