/*
 * Builds a request to publish a service offer from title, address, price, content, time slot,
 * classifyId and coordinates, stored as eight pairs.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;

/** 
 * @ClassName: C2CUserServiceAddRequest 
 * @Description: TODO(发布服务) 
 *  
 */
public class C2CUserServiceAddRequest extends C2CBaseRequest {

	public C2CUserServiceAddRequest(String title, String address,
			String price, String content, String time, String classifyId,
			String longitude, String latitude) {
		// The time parameter is stored under the key "timeQuantum" rather than "time". Every other
		// key matches its parameter name.
		String[][] value = { { "title", title }, { "address", address },
				{ "price", price }, { "content", content },
				{ "timeQuantum", time }, { "classifyId", classifyId },
				{ "longitude", longitude }, { "latitude", latitude } };
		this.value = value;
	}

	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return null;
	}

	@Override
	public String setUrl() {
		return "/serviceSupplyJsonService/supply.json";
	}

}
