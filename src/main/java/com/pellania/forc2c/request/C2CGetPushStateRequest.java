/*
 * Describes the push-state lookup. No parameters are set in the inherited value array, the
 * endpoint path is fixed, and replies map to C2CGetPushStateResponse.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.response.C2CGetPushStateResponse;

/**
 * 
 * @ClassName: C2CGetPushStateRequest
 * @Description: TODO(获取推送状态)
 *
 */
public class C2CGetPushStateRequest extends C2CBaseRequest {

	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return C2CGetPushStateResponse.class;
	}

	@Override
	public String setUrl() {
		return "/userJsonService/getUserPushStateByToken.json";
	}

}
