/*
 * Builds the push on/off setting request from a boolean.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;

/**
 * 
 * @ClassName: C2CSetPushSwitchRequest 
 * @Description: TODO(推送设置)
 * 
 */
public class C2CSetPushSwitchRequest extends C2CBaseRequest {

	public C2CSetPushSwitchRequest(boolean pushState) {
		// The boolean is sent as a string flag under "isPush": true gives "1" and false gives "0".
		String[][] value = { { "isPush", pushState?"1":"0" } };
		this.value = value;
	}

	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return null;
	}

	@Override
	public String setUrl() {
		return "/userJsonService/setPushState.json";
	}

}
