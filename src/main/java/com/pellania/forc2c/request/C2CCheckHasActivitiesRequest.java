/*
 * Names the isActivity endpoint and C2CCheckHasActivitiesResponse as its reply type, and adds no
 * parameters of its own.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.response.C2CCheckHasActivitiesResponse;

public class C2CCheckHasActivitiesRequest extends C2CBaseRequest {

	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return C2CCheckHasActivitiesResponse.class;
	}

	@Override
	public String setUrl() {
		return "/userJsonService/isActivity.json";
	}

}
