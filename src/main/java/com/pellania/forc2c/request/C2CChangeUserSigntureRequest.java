package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;

public class C2CChangeUserSigntureRequest extends C2CBaseRequest{
	
	public C2CChangeUserSigntureRequest(String signature){
		String[][] l = new String[1][2];
		// The key is spelled signature, even though the class name uses signture.
		l[0][0] = "signature";
		l[0][1] = signature;
		value = l;
	}
	
	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return null;
	}

	@Override
	public String setUrl() {
		return "/userJsonService/alterSignature.json";
	}

}
