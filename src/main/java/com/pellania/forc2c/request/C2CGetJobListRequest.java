/*
 * Names the getJobList endpoint and C2CGetJobListResponse as its reply type, with no parameters of
 * its own.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.response.C2CGetJobListResponse;

public class C2CGetJobListRequest extends C2CBaseRequest{

	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return C2CGetJobListResponse.class;
	}

	@Override
	public String setUrl() {
		return "/jobJsonService/getJobList.json";
	}

}
