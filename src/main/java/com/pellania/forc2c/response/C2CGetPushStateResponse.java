/*
 * Push switch reply; isPush is a primitive int, so an unset value reads as 0, which is not the on
 * value 1.
 */
package com.pellania.forc2c.response;

import com.pellania.forc2c.base.C2CBaseResponse;

/**
 * @ClassName: C2CGetPushStateResponse
 * @Description: 推送开关：1 为开
 */
public class C2CGetPushStateResponse extends C2CBaseResponse {

	private static final long serialVersionUID = 1L;
	private int isPush;

	public int getIsPush() {
		return isPush;
	}

	public void setIsPush(int isPush) {
		this.isPush = isPush;
	}
}
