/*
 * Builds a request to publish a demand from its content and classifyId.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;

/** 
 * @ClassName: C2CUserNeedRequest 
 * @Description: TODO(发布需求) 
 *  
 */
public class C2CUserNeedRequest extends C2CBaseRequest {

	public C2CUserNeedRequest(String content, String classifyId) {
		String[][] value = { { "content", content },
				{ "classifyId", classifyId } };
		this.value = value;
	}

	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		// Returns null instead of a response class, so this call names no typed reply.
		return null;
	}

	@Override
	public String setUrl() {
		return "/demandJsonService/publish.json";
	}

}
