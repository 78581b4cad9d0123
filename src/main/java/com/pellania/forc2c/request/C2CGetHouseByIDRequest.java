/*
 * Builds the single-house lookup, sending one id row and parsing the reply as
 * C2CGetHouseByIDResponse.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.response.C2CGetHouseByIDResponse;

public class C2CGetHouseByIDRequest extends C2CBaseRequest {

	public C2CGetHouseByIDRequest(String id){
		String value[][] = new String[1][2];
		value[0][0] = "id";
		value[0][1] = id;
		// The local array shares the field's name, so this.value is needed here; a plain value =
		// value would leave the field unset.
		this.value = value;
	}
	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return C2CGetHouseByIDResponse.class;
	}

	@Override
	public String setUrl() {
		return "/houseJsonService/getHouseById.json";
	}

}
