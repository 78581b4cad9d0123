/*
 * Names the getJobInfo endpoint and C2CGetJobInfoResponse as its reply type, with no parameters of
 * its own.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.response.C2CGetJobInfoResponse;

public class C2CGetJobInfoRequest extends C2CBaseRequest{

	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return C2CGetJobInfoResponse.class;
	}

	@Override
	public String setUrl() {
		return "/jobJsonService/getJobInfo.json";
	}

}
