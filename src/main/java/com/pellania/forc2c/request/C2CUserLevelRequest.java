/*
 * Describes the user-level lookup, which has no parameters of its own. The overrides supply the
 * fixed endpoint path and C2CUserLevelResponse as the reply type.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.response.C2CUserLevelResponse;

/**
 * @ClassName: C2CUserLevelRequest 
 * @Description: TODO(获取用户等级)
 */
public class C2CUserLevelRequest extends C2CBaseRequest {

	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return C2CUserLevelResponse.class;
	}

	@Override
	public String setUrl() {
		return "/userJsonService/getUserGrade.json";
	}

}
