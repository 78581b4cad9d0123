/*
 * Builds the lookup of a user's own profile, optionally keyed by a token.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.response.C2CUserSelfInfoResponse;

/** 
 * @ClassName: C2CUserSelfInfoRequest 
 * @Description: TODO(获取个人信息) 
 *  
 */
public class C2CUserSelfInfoRequest extends C2CBaseRequest {

	public C2CUserSelfInfoRequest(String userToken) {
		// Only a non-null, non-empty token is stored. For null or "", the inherited value array is
		// left untouched, so the request carries whatever the base class holds.
		if (userToken != null && !"".equals(userToken)) {
			String[][] value = { { "userToken", userToken } };
			this.value = value;
		}
	}

	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return C2CUserSelfInfoResponse.class;
	}

	@Override
	public String setUrl() {
		return "/userJsonService/getUserInfoByToken.json";
	}

}
