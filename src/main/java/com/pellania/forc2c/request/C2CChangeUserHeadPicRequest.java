/*
 * Names only the alterHeadPortrait endpoint. It has no constructor, so it sets no value rows and
 * no response class.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;

public class C2CChangeUserHeadPicRequest extends C2CBaseRequest {

	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return null;
	}

	@Override
	public String setUrl() {
		return "/userJsonService/alterHeadPortrait.json";
	}

}
