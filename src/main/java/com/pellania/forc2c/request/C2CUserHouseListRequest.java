/*
 * Builds a lookup of one user's neighbourhood posts, keyed by the user token.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.response.C2CUserHouseListResponse;

/**
 * 
 * @ClassName: C2CUserHouseListRequest
 * @Description: TODO(个人发布的小区树洞)
 * 
 */
public class C2CUserHouseListRequest extends C2CBaseRequest {
	public C2CUserHouseListRequest(String userToken) {
		// Unlike the self-info and service-list requests, this constructor stores the token even
		// when it is null or empty.
		String[][] value = { { "userToken", userToken } };
		this.value = value;
	}

	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return C2CUserHouseListResponse.class;
	}

	@Override
	public String setUrl() {
		return "/houseJsonService/getHouseByToken.json";
	}

}
