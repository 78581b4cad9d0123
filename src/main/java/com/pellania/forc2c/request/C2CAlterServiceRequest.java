/*
 * Builds the service-edit call for the alterService endpoint, sending a serviceId and its new
 * content as two key/value rows with no response class.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;

public class C2CAlterServiceRequest extends C2CBaseRequest{

	public C2CAlterServiceRequest(String serviceId, String content){
		String[][] l = new String[2][2];
		l[0][0] = "serviceId";
		l[0][1] = serviceId;
		l[1][0] = "content";
		l[1][1] = content;
		value = l;
	}
	
	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return null;
	}

	@Override
	public String setUrl() {
		return "/serviceSupplyJsonService/alterService.json";
	}

}
