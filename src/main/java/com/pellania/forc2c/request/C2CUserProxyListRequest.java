/*
 * Describes the "my agents" list lookup, which has no parameters of its own. The overrides give
 * the fixed endpoint and C2CUserProxyListResponse as the reply type.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.response.C2CUserProxyListResponse;

/** 
 * @ClassName: C2CUserProxyListRequest 
 * @Description: TODO(我的代理人列表) 
 *  
 */
public class C2CUserProxyListRequest extends C2CBaseRequest {

	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return C2CUserProxyListResponse.class;
	}

	@Override
	public String setUrl() {
		return "/userAgentJsonService/myAgentList.json";
	}

}
