/*
 * Builds a request to publish a job post from name, sex, industry, content and city, stored as
 * five pairs in parameter order.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;

/**
 * 
 * @ClassName: C2CSetJobInfoRequest
 * @Description: TODO(发布工作树洞)
 * 
 */
public class C2CSetJobInfoRequest extends C2CBaseRequest {

	public C2CSetJobInfoRequest(String name, String sex, String industry,
			String content, String city) {
		String[][] value = { { "name", name }, { "sex", sex },
				{ "industry", industry }, { "content", content },
				{ "city", city } };
		this.value = value;
	}

	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		// Returns null rather than a response class, so this call names no typed reply.
		return null;
	}

	@Override
	public String setUrl() {
		return "/jobJsonService/setJobInfo.json";
	}

}
