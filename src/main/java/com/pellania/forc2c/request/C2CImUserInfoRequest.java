/*
 * Builds a user-info lookup keyed by phone number. The constructor stores one pair in the
 * inherited value array, and the two overrides name the endpoint and C2CImUserInfoResponse.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.response.C2CImUserInfoResponse;

/**
 * 
 * @ClassName: C2CImUserInfoRequest
 * @Description: TODO(通过电话号码获取用户信息)
 *
 */
public class C2CImUserInfoRequest extends C2CBaseRequest {

	public C2CImUserInfoRequest(String mobilePhone) {
		// The phone number is stored as given, so a null argument becomes a null value in the
		// pair.
		String[][] value = { { "mobilePhone", mobilePhone } };
		this.value = value;
	}

	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return C2CImUserInfoResponse.class;
	}

	@Override
	public String setUrl() {
		return "/userJsonService/getUserInfoByMobilePhone.json";
	}

}
