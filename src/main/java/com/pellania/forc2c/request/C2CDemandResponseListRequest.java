/*
 * Builds the paged list call for responses to one demand. It sends position, page and demandId,
 * and parses the reply as C2CDemandResponseListResponse.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.response.C2CDemandResponseListResponse;

public class C2CDemandResponseListRequest extends C2CBaseRequest {

	public C2CDemandResponseListRequest(String longitude, String latitude,
			String curPage, String pageSize, String demandId) {
		// Paging values are strings, so curPage "1" with pageSize "10" travel exactly as written.
		// Rows run longitude, latitude, curPage, pageSize, demandId.
		String[][] value = {
				// longitude
				{ "longitude", longitude },
				// latitude
				{ "latitude", latitude },
				// curPage
				{ "curPage", curPage },
				// pageSize
				{ "pageSize", pageSize },
				// demandId
				{ "demandId", demandId }
				};
		this.value = value;
	}

	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return C2CDemandResponseListResponse.class;
	}

	@Override
	public String setUrl() {
		return "/demandJsonService/demandResponseList.json";
	}

}
