/*
 * Builds a profile update that carries QQ number, email and address as three pairs.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;

/**
 * 
 * @ClassName: C2CUserSelfInfoModifyRequest
 * @Description: TODO(修改QQ,Email，地址)
 * 
 */
public class C2CUserSelfInfoModifyRequest extends C2CBaseRequest {

	public C2CUserSelfInfoModifyRequest(String qqNumber, String email,
			String address) {
		// All three keys are always present. A field the caller leaves null is still stored, as a
		// pair with a null value.
		String[][] value = { { "qqNumber", qqNumber }, { "email", email },
				{ "address", address } };
		this.value = value;
	}

	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return null;
	}

	@Override
	public String setUrl() {
		return "/userJsonService/alterInfo.json";
	}

}
