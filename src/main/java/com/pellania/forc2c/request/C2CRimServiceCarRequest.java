/*
 * Builds a paged lookup of nearby cars from a position and page settings.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;

/**
 * 
 * @ClassName: C2CRimServiceCarRequest
 * @Description: TODO(获取附近车辆服务)
 * 
 */
public class C2CRimServiceCarRequest extends C2CBaseRequest {

	public C2CRimServiceCarRequest(String latitude, String longitude,
			String curPage, String pageSize) {
		String[][] value = { { "latitude", latitude },
				{ "longitude", longitude }, { "curPage", curPage },
				{ "pageSize", pageSize } };
		this.value = value;
	}

	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		// C2CRimServiceCarResponse lives in this same package, so it needs no import. Its paging
		// field holds the result model.
		return C2CRimServiceCarResponse.class;
	}

	@Override
	public String setUrl() {
		return "/carJsonService/rimServiceCarList.json";
	}

}
