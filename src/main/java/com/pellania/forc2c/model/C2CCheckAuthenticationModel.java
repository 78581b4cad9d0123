/*
 * Carries one string flag, isCheck, on top of whatever C2CBaseModel holds; it starts as an empty
 * string rather than null.
 */
package com.pellania.forc2c.model;

import com.pellania.forc2c.base.C2CBaseModel;

public class C2CCheckAuthenticationModel extends C2CBaseModel {
	private static final long serialVersionUID = 1L;
	private String isCheck = "";

	public String getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(String isCheck) {
		this.isCheck = isCheck;
	}
}
