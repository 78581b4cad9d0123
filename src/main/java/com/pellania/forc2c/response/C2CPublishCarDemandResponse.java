/*
 * Reply to publishing a ride demand, holding the new demand's id as a string that starts as "".
 */
package com.pellania.forc2c.response;

import com.pellania.forc2c.base.C2CBaseResponse;

/**
 * @ClassName: C2CPublishCarDemandResponse
 * @Description: 发布打车需求：新需求的 id
 */
public class C2CPublishCarDemandResponse extends C2CBaseResponse {

	private static final long serialVersionUID = 1L;
	private String id = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
