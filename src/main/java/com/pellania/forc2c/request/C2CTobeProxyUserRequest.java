/*
 * Builds the request to become an agent. It carries the number of months as a single string pair,
 * with C2CToBeProxyUserResponse as the reply type.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.response.C2CToBeProxyUserResponse;

/** 
 * @ClassName: C2CTobeProxyUserRequest 
 * @Description: TODO(成为代理人) 
 *  
 */
public class C2CTobeProxyUserRequest extends C2CBaseRequest{

	/**
	 * The month count arrives as text, e.g. "3", and is stored under the key "monthCount".
	 */
	public C2CTobeProxyUserRequest(String monthCount){
		// The count is passed through unchecked.
		String[][] value = {{"monthCount", monthCount}};
		this.value = value;
	}
	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return C2CToBeProxyUserResponse.class;
	}

	@Override
	public String setUrl() {
		return "/userJsonService/becomeMember.json";
	}

}
