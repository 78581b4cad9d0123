/*
 * Activity flag held as the string data, so callers compare it with "1"; the initial "" is a
 * different value from "1".
 */
package com.pellania.forc2c.response;

import com.pellania.forc2c.base.C2CBaseResponse;

/**
 * @ClassName: C2CCheckHasActivitiesResponse
 * @Description: 是否有活动："1" 有
 */
public class C2CCheckHasActivitiesResponse extends C2CBaseResponse {

	private static final long serialVersionUID = 1L;
	private String data = "";

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
