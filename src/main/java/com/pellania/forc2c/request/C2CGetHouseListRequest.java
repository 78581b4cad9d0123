/*
 * Builds the paged house list call from position, type and paging strings, and parses the reply as
 * C2CGetHouseListResponse.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.response.C2CGetHouseListResponse;

public class C2CGetHouseListRequest extends C2CBaseRequest{
	/**
	 * The first argument, longitude, is written to row 1, after latitude. Callers pass longitude
	 * first, unlike in the filling-station requests.
	 */
	public C2CGetHouseListRequest(
			String longitude, 
			String latitude, 
			String type,
			String curPage,
			String pageSize) {
		// This local array shadows the inherited field of the same name until it is copied over
		// below.
		String value[][] = new String[5][2];
		value[0][0] = "latitude";
		value[0][1] = latitude;
		value[1][0] = "longitude";
		value[1][1] = longitude;
		value[2][0] = "type";
		value[2][1] = type;
		value[3][0] = "curPage";
		value[3][1] = curPage;
		value[4][0] = "pageSize";
		value[4][1] = pageSize;
		// Without the this prefix the assignment would hit the local array and the request would
		// carry none of these rows.
		this.value = value;
	}
	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return C2CGetHouseListResponse.class;
	}

	@Override
	public String setUrl() {
		return "/houseJsonService/getHouseList.json";
	}

}
