/*
 * Registration reply that carries only the token; it starts as "" so callers can test for
 * emptiness instead of null.
 */
package com.pellania.forc2c.response;

import com.pellania.forc2c.base.C2CBaseResponse;

/**
 * @ClassName: C2CAuthRegisteResponse
 * @Description: 注册
 */
public class C2CAuthRegisteResponse extends C2CBaseResponse {

	private static final long serialVersionUID = 1L;
	private String token = "";

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
