/*
 * Builds the call that adds a gasoline station to supplyGasolineStationService from six string
 * fields, and reads the reply as a plain C2CBaseResponse.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;

public class C2CFillingStationAddRequest extends C2CBaseRequest{

	public C2CFillingStationAddRequest(String title, String address, String mobilePhone, String latitude , String longitude , String classifyId) {
		
		// Rows follow the argument order, with latitude before longitude as in the constructor's
		// parameter list, and classifyId last.
		String[][] l = new String[6][2];
		l[0][0]="title";
		l[0][1]=title;
		l[1][0]="address";
		l[1][1]=address;
		l[2][0]="mobilePhone";
		l[2][1]=mobilePhone;
		l[3][0]="latitude";
		l[3][1]=latitude;
		l[4][0]="longitude";
		l[4][1]=longitude;
		l[5][0]="classifyId";
		l[5][1]=classifyId;
		value = l;
	}

	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return C2CBaseResponse.class;
	}

	@Override
	public String setUrl() {
		return "/gasolineStationJsonService/supplyGasolineStationService.json";
	}

}
