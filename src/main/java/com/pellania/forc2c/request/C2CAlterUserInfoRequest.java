/*
 * Builds the profile update call for the alterUserInfo endpoint, turning seven string arguments
 * into key/value rows and naming no response class.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;

public class C2CAlterUserInfoRequest extends C2CBaseRequest {

	public C2CAlterUserInfoRequest(String name, String IDNumber,
			String nickName, String profession, String address, String sex,
			String age) {
		// One row per argument in declaration order. sex and age are passed through as strings
		// exactly as given, so callers do any formatting.
		String[][] l = new String[7][2];
		l[0][0] = "name";
		l[0][1] = name;
		l[1][0] = "IDNumber";
		l[1][1] = IDNumber;
		l[2][0] = "nickName";
		l[2][1] = nickName;
		l[3][0] = "profession";
		l[3][1] = profession;
		l[4][0] = "address";
		l[4][1] = address;
		l[5][0] = "sex";
		l[5][1] = sex;
		l[6][0] = "age";
		l[6][1] = age;
		value = l;
	}

	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return null;
	}

	@Override
	public String setUrl() {
		return "/userJsonService/alterUserInfo.json";
	}

}
