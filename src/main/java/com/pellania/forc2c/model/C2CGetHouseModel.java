/*
 * Carries a house publisher's token, phone, avatar, nickname and address, plus sex. The strings
 * default to "" and come back exactly as stored. sex is a plain int with no range check, so
 * callers decide what each value means.
 */
package com.pellania.forc2c.model;

import com.pellania.forc2c.base.C2CBaseModel;

/**
 * @ClassName: C2CGetHouseModel
 * @Description: 房源及发布人信息
 */
public class C2CGetHouseModel extends C2CBaseModel {

	private static final long serialVersionUID = 1L;
	private String token = "";
	private String mobilePhone = "";
	private String headPortrait = "";
	private String nickName = "";
	private String address = "";
	/**
	 * Starts at 0 when never set, which cannot be told apart here from an explicit 0.
	 */
	private int sex;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}
}
