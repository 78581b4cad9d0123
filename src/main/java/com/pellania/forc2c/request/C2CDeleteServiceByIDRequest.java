/*
 * Builds the delete call for a supplied service, sending one serviceId row to deleteServiceById
 * and naming no response class.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;

public class C2CDeleteServiceByIDRequest extends C2CBaseRequest{

	
	public C2CDeleteServiceByIDRequest(String serviceId){
		String[][] l = new String[1][2];
		l[0][0] = "serviceId";
		l[0][1] = serviceId;
		value = l;
	}
	
	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return null;
	}

	@Override
	public String setUrl() {
		return "/serviceSupplyJsonService/deleteServiceById.json";
	}

}
