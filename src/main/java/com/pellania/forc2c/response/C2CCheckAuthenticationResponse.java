/*
 * Merchant verification reply holding isCheck as a string that starts as ""; the shown code gives
 * no meaning to its values.
 */
package com.pellania.forc2c.response;

import com.pellania.forc2c.base.C2CBaseResponse;

/**
 * @ClassName: C2CCheckAuthenticationResponse
 * @Description: 商家认证状态
 */
public class C2CCheckAuthenticationResponse extends C2CBaseResponse {

	private static final long serialVersionUID = 1L;
	private String isCheck = "";

	public String getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(String isCheck) {
		this.isCheck = isCheck;
	}
}
