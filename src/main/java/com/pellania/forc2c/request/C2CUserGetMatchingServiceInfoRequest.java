/*
 * Builds a lookup of service offers matched to one published demand, identified by publishId, with
 * C2CUserGetMatchingServiceInfoResponse as the reply type.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.response.C2CUserGetMatchingServiceInfoResponse;

/** 
 * @ClassName: C2CUserGetMatchingServiceInfoRequest 
 * @Description: TODO(获取匹配用户信息) 
 *  
 */
public class C2CUserGetMatchingServiceInfoRequest extends C2CBaseRequest {

	public C2CUserGetMatchingServiceInfoRequest(String publishId) {
		// The key "publishId" is the same one that the agree-publish request sends.
		String[][] value = { { "publishId", publishId } };
		this.value = value;
	}

	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return C2CUserGetMatchingServiceInfoResponse.class;
	}

	@Override
	public String setUrl() {
		return "/serviceSupplyJsonService/getMatchingSupply.json";
	}

}
