/*
 * Names the getApkInfo endpoint and C2CGetAppUpdateInfoResponse as its reply type, and sends no
 * parameters of its own.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.response.C2CGetAppUpdateInfoResponse;

public class C2CGetAppUpdateInfoRequest extends C2CBaseRequest{

	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return C2CGetAppUpdateInfoResponse.class;
	}

	@Override
	public String setUrl() {
		return "/apkJsonService/getApkInfo.json";
	}

}
