/*
 * Builds the confirmation of a match for one published demand, identified by publishId.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;

/** 
 * @ClassName: C2CUserServiceArgeeNeedRequest 
 * @Description: TODO(确认匹配需求) 
 *  
 */
public class C2CUserServiceArgeeNeedRequest extends C2CBaseRequest {

	public C2CUserServiceArgeeNeedRequest(String publishId) {
		String[][] value = { { "publishId", publishId } };
		this.value = value;
	}

	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		// Returns null instead of a response class, so this call names no typed reply.
		return null;
	}

	@Override
	public String setUrl() {
		return "/serviceSupplyJsonService/agreePublish.json";
	}

}
