/*
 * Builds the car-user lookup call, sending one userToken row and parsing the reply as
 * C2CGetCarUserInfoResponse.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.response.C2CGetCarUserInfoResponse;

public class C2CGetCarUserInfoRequest extends C2CBaseRequest {
	
	public C2CGetCarUserInfoRequest(String userToken){
		String[][] l = new String[1][2];
		l[0][0]="userToken";
		l[0][1]=userToken;
		value = l;
	}

	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return C2CGetCarUserInfoResponse.class;
	}

	@Override
	public String setUrl() {
		return "/carJsonService/getCarUserInfo.json";
	}

}
