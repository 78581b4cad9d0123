/*
 * Chat registration flag held as the string data; only "0" marks unregistered, and the initial ""
 * is a different value from "0".
 */
package com.pellania.forc2c.response;

import com.pellania.forc2c.base.C2CBaseResponse;

/**
 * @ClassName: C2CImUserIsRegisteResponse
 * @Description: 是否注册聊天："0" 未注册
 */
public class C2CImUserIsRegisteResponse extends C2CBaseResponse {

	private static final long serialVersionUID = 1L;
	private String data = "";

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
