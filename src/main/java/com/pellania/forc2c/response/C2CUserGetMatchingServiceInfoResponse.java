/*
 * Matching-service reply carrying only the publishId of the matched service, as a string
 * initialised to "".
 */
package com.pellania.forc2c.response;

import com.pellania.forc2c.base.C2CBaseResponse;

/**
 * @ClassName: C2CUserGetMatchingServiceInfoResponse
 * @Description: 匹配的服务
 */
public class C2CUserGetMatchingServiceInfoResponse extends C2CBaseResponse {

	private static final long serialVersionUID = 1L;
	private String publishId = "";

	public String getPublishId() {
		return publishId;
	}

	public void setPublishId(String publishId) {
		this.publishId = publishId;
	}
}
