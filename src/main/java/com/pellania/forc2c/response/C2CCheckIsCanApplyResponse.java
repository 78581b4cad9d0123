/*
 * Free-apply flag held as the string data; only "1" means yes, and the initial "" is a different
 * value.
 */
package com.pellania.forc2c.response;

import com.pellania.forc2c.base.C2CBaseResponse;

/**
 * @ClassName: C2CCheckIsCanApplyResponse
 * @Description: 能否免费申请："1" 能
 */
public class C2CCheckIsCanApplyResponse extends C2CBaseResponse {

	private static final long serialVersionUID = 1L;
	private String data = "";

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
