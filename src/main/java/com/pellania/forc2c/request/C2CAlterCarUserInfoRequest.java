/*
 * Builds the car-user update call for the alterCarUserInfo endpoint from three string arguments,
 * and names no response class.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;

public class C2CAlterCarUserInfoRequest extends C2CBaseRequest{

	public C2CAlterCarUserInfoRequest(String carType, String city, String plateNumber){
		// Rows follow the parameter order: carType, city, then plateNumber.
		String[][] l = new String[3][2];
		l[0][0] = "carType";
		l[0][1] = carType;
		l[1][0] = "city";
		l[1][1] = city;
		l[2][0] = "plateNumber";
		l[2][1] = plateNumber;
		value = l;
	}
	
	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return null;
	}

	@Override
	public String setUrl() {
		return "/carJsonService/alterCarUserInfo.json";
	}

}
