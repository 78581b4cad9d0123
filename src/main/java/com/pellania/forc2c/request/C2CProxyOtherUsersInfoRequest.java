/*
 * Describes the lookup of the top ten agents, with no parameters set. The overrides give the
 * endpoint path and C2CProxyOtherUsersInfoResponse as the reply type.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.response.C2CProxyOtherUsersInfoResponse;

/**
 * 
 * @ClassName: C2CProxyOtherUsersInfoRequest
 * @Description: TODO(获取前十代理人的信息)
 * 
 */
public class C2CProxyOtherUsersInfoRequest extends C2CBaseRequest {
	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return C2CProxyOtherUsersInfoResponse.class;
	}

	@Override
	public String setUrl() {
		return "/userAgentJsonService/agentTop10.json";
	}

}
