/*
 * Builds a bank-card binding request from card number, holder's full name and type, stored as
 * three pairs for a fixed endpoint.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;

/**
 * 
 * @ClassName: C2CSavePayCardRequest
 * @Description: TODO(绑定银行卡)
 * 
 */
public class C2CSavePayCardRequest extends C2CBaseRequest {

	public C2CSavePayCardRequest(String cardNumber, String fullName, String type) {
		String[][] value = { { "cardNumber", cardNumber },
				{ "fullName", fullName }, { "type", type } };
		this.value = value;
	}

	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		// Returns null rather than a response class, so this call names no typed reply.
		return null;
	}

	@Override
	public String setUrl() {
		return "/userJsonService/setBankCard.json";
	}

}
