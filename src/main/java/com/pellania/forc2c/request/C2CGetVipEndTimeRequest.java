/*
 * Describes the VIP expiry-time lookup, which has no parameters of its own. setUrl gives the fixed
 * endpoint path and setResponse names C2CGetVipEndTimeResponse as the reply type.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.response.C2CGetVipEndTimeResponse;

/**
 * 
 * @ClassName: C2CGetVipEndTimeRequest
 * @Description: TODO(获取Vip到期日时间)
 *
 */
public class C2CGetVipEndTimeRequest extends C2CBaseRequest {

	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return C2CGetVipEndTimeResponse.class;
	}

	@Override
	public String setUrl() {
		return "/userJsonService/getUserEndVipTime.json";
	}


}
