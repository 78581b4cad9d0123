/*
 * Names the getBankCardByToken endpoint with C2CGetCardInfoResponse as its reply type. This class
 * itself sets no parameters, a token included.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.response.C2CGetCardInfoResponse;

public class C2CGetCardInfoRequest extends C2CBaseRequest{

	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return C2CGetCardInfoResponse.class;
	}

	@Override
	public String setUrl() {
		return "/userJsonService/getBankCardByToken.json";
	}

}
