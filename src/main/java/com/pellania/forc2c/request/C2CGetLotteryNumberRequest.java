/*
 * Names the getLotteryNumberByToken endpoint and C2CGetLotteryNumberResponse as its reply type,
 * and adds no parameters of its own.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.response.C2CGetLotteryNumberResponse;

public class C2CGetLotteryNumberRequest extends C2CBaseRequest{

	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return C2CGetLotteryNumberResponse.class;
	}

	@Override
	public String setUrl() {
		return "/lotteryJsonService/getLotteryNumberByToken.json";
	}

}
