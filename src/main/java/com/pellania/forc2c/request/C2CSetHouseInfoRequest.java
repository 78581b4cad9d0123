/*
 * Builds a request to publish a neighbourhood post from an id, type, content and address, stored
 * as four pairs.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;

/**
 * 
 * @ClassName: C2CSetHouseInfoRequest
 * @Description: TODO(发布小区树洞)
 * 
 */
public class C2CSetHouseInfoRequest extends C2CBaseRequest {
	public C2CSetHouseInfoRequest(String id, String type, String content,
			String address) {
		// The trailing comma after the last pair is legal in a Java array initializer and adds no
		// element, so the array still holds four pairs.
		String[][] value = { { "id", id }, { "type", type },
				{ "content", content }, { "address", address }, };
		this.value = value;
	}

	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return null;
	}

	@Override
	public String setUrl() {
		return "/houseJsonService/setHouseInfo.json";
	}

}
