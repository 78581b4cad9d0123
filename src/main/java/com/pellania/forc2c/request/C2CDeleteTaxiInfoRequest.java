/*
 * Names only the deleteCarInfo endpoint. It sets no parameters and no response class.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;

public class C2CDeleteTaxiInfoRequest extends C2CBaseRequest{

	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return null;
	}

	@Override
	public String setUrl() {
		return "/carJsonService/deleteCarInfo.json";
	}

}
