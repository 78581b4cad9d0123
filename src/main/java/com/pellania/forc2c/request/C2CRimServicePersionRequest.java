/*
 * Builds a paged lookup of nearby service people, filtered by sex and classifyId and sent with the
 * caller's coordinates. The reply type C2CRimServicePersionResponse sits in this package.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;

/**
 * 
 * @ClassName: C2CRimServicePersionRequest
 * @Description: TODO(获取附近服务人员)
 * 
 */
public class C2CRimServicePersionRequest extends C2CBaseRequest {
	public C2CRimServicePersionRequest(String sex, String classifyId,
			String curPage, String pageSize, String longitude, String latitude) {
		// All six values are stored as given. A filter the caller leaves null still occupies a
		// pair in the array, with a null value.
		String[][] value = { { "sex", sex }, { "classifyId", classifyId },
				{ "curPage", curPage }, { "pageSize", pageSize },
				{ "longitude", longitude }, { "latitude", latitude } };
		this.value = value;
	}

	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return C2CRimServicePersionResponse.class;
	}

	@Override
	public String setUrl() {
		return "/serviceSupplyJsonService/rimServicePersonList.json";
	}

}
