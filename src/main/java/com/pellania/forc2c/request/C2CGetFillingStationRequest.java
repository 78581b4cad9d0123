/*
 * Builds the paged gasoline station search. It sends keyword, paging, classifyId, scope and
 * position, and parses the reply as C2CGetFillingStationResponse.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.response.C2CGetFillingStationResponse;

public class C2CGetFillingStationRequest extends C2CBaseRequest {

	
	public C2CGetFillingStationRequest(String keyword, String curPage, String pageSize, String classifyId, String scope, String latitude, String longitude){
		// Seven rows, one per argument in declaration order. latitude precedes longitude both in
		// the parameters and in the rows.
		String[][] l = new String[7][2];
		l[0][0] = "keyword";
		l[0][1] = keyword;
		l[1][0] = "curPage";
		l[1][1] = curPage;
		l[2][0] = "pageSize";
		l[2][1] = pageSize;
		l[3][0] = "classifyId";
		l[3][1] = classifyId;
		l[4][0] = "scope";
		l[4][1] = scope;
		l[5][0] = "latitude";
		l[5][1] = latitude;
		l[6][0] = "longitude";
		l[6][1] = longitude;
		value = l;
	}
	
	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return C2CGetFillingStationResponse.class;
	}

	@Override
	public String setUrl() {
		return "/gasolineStationJsonService/gasolineStationList.json";
	}

}
