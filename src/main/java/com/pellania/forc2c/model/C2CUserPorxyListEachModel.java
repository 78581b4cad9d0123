/*
 * One entry in the user's agent list: phone and nickname, both starting as "" and stored without
 * checks.
 */
package com.pellania.forc2c.model;

import com.pellania.forc2c.base.C2CBaseModel;

/**
 * @ClassName: C2CUserPorxyListEachModel
 * @Description: 我的代理
 */
public class C2CUserPorxyListEachModel extends C2CBaseModel {

	private static final long serialVersionUID = 1L;
	private String mobilePhone = "";
	private String nickName = "";

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
