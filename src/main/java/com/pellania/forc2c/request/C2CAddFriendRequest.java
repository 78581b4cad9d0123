/*
 * Builds the add-friend call: a single friendMobilePhone key/value row stored in value for the
 * addUserFriend endpoint, with setResponse returning null instead of naming a response class.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;

public class C2CAddFriendRequest extends C2CBaseRequest{

	public C2CAddFriendRequest(String mobilePhone){
		// Each row of value is a pair where index 0 is the parameter name and index 1 its value.
		String[][] l = new String[1][2];
		l[0][0]="friendMobilePhone";
		l[0][1]=mobilePhone;
		value = l;
	}
	
	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return null;
	}

	@Override
	public String setUrl() {
		return "/userJsonService/addUserFriend.json";
	}

}
