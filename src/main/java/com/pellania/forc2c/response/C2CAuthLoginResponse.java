/*
 * Login reply holding a token and an int error code; the token starts as "" so getToken returns an
 * empty string rather than null until set.
 */
package com.pellania.forc2c.response;

import com.pellania.forc2c.base.C2CBaseResponse;

/**
 * @ClassName: C2CAuthLoginResponse
 * @Description: 登录：token；errorCode 为 700 时登录过期（本地设置）
 */
public class C2CAuthLoginResponse extends C2CBaseResponse {

	private static final long serialVersionUID = 1L;
	private String token = "";
	/**
	 * A primitive int, so it reads 0 when never set, and 0 is not the expired-login value 700.
	 */
	private int errorCode;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
}
