/*
 * Builds the lookup of one user's service offers, with C2CUserServiceListResponse as the reply
 * type.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.response.C2CUserServiceListResponse;

/** 
 * @ClassName: C2CUserSerivceListRequest 
 * @Description: TODO(获取个人的服务列表) 
 *  
 */
public class C2CUserSerivceListRequest extends C2CBaseRequest {

	public C2CUserSerivceListRequest(String userToken) {
		// A null or empty token leaves the inherited value array as it was, so no userToken pair
		// is set. The house-list request, by contrast, stores its token unchecked.
		if (userToken != null && !"".equals(userToken)) {
			String[][] value = { { "userToken", userToken } };
			this.value = value;
		}

	}

	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return C2CUserServiceListResponse.class;
	}

	@Override
	public String setUrl() {
		return "/serviceSupplyJsonService/getSupplyByToken.json";
	}

}
