/*
 * Builds the nickname change call for alterNickname with a single row.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;

public class C2CChangeUserNameRequest extends C2CBaseRequest{
	
	public C2CChangeUserNameRequest(String name){
		String[][] l = new String[1][2];
		// The key here is all lowercase nickname, unlike the nickName key used by
		// C2CAlterUserInfoRequest.
		l[0][0] = "nickname";
		l[0][1] = name;
		value = l;
	}
	
	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return null;
	}

	@Override
	public String setUrl() {
		return "/userJsonService/alterNickname.json";
	}

}
