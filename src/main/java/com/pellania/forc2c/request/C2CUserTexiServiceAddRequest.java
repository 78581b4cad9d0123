/*
 * Builds a request to publish a car service from car type, city, plate number and type.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;

/** 
 * @ClassName: C2CUserTexiServiceAddRequest 
 * @Description: TODO(发布车辆服务) 
 *  
 */
public class C2CUserTexiServiceAddRequest extends C2CBaseRequest {

	public C2CUserTexiServiceAddRequest(String carType, String city,
			String plateNumber, String type) {
		// The pairs are stored in a different order from the parameters, with plateNumber first,
		// so the array order, not the signature, decides which pair comes first.
		String[][] value = { { "plateNumber", plateNumber },
				{ "carType", carType }, { "city", city }, { "type", type } };
		this.value = value;
	}

	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return null;
	}

	@Override
	public String setUrl() {
		return "/carJsonService/supplyCarService.json";
	}

}
