/*
 * Builds a request to publish a car-ride demand. Distance, price, and the coordinates and address
 * of both ends become eight key/value pairs, sent to a fixed endpoint with
 * C2CPublishCarDemandResponse as the reply type.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.response.C2CPublishCarDemandResponse;

/**
 * 
 * @ClassName: C2CPublishCarDemandRequest
 * @Description: TODO(发布需求用车)
 *
 */
public class C2CPublishCarDemandRequest extends C2CBaseRequest {
	public C2CPublishCarDemandRequest(String kilometre, String price,
			String fromLongitude, String fromLatitude, String fromAddress,
			String toLongitude, String toLatitude, String toAddress) {
		// Each key matches its parameter name, and the order follows the parameters. Coordinates
		// and price stay strings, so no number parsing or range check happens here.
		String[][] value = {{"kilometre", kilometre}, {"price", price}, {"fromLongitude", fromLongitude},
				{"fromLatitude", fromLatitude}, {"fromAddress", fromAddress},
				{"toLongitude", toLongitude}, {"toLatitude", toLatitude}, {"toAddress", toAddress}};
		this.value = value;
	}

	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return C2CPublishCarDemandResponse.class;
	}

	@Override
	public String setUrl() {
		return "/carJsonService/publishCarDemand.json";
	}

}
