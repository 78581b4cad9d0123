/*
 * VIP expiry reply; the initial "" is also the no-VIP value, so an unset field and no membership
 * look the same.
 */
package com.pellania.forc2c.response;

import com.pellania.forc2c.base.C2CBaseResponse;

/**
 * @ClassName: C2CGetVipEndTimeResponse
 * @Description: VIP到期日 yyyyMMdd，"" 为无
 */
public class C2CGetVipEndTimeResponse extends C2CBaseResponse {

	private static final long serialVersionUID = 1L;
	private String vipEndTime = "";

	public String getVipEndTime() {
		return vipEndTime;
	}

	public void setVipEndTime(String vipEndTime) {
		this.vipEndTime = vipEndTime;
	}
}
