/*
 * Chat profile of a user found by phone: portrait, phone, nickname and signature, all strings
 * starting at "". C2CUserSelfInfoResponse declares the same four names, but the two classes share
 * no code, so a change to one does not carry over.
 */
package com.pellania.forc2c.response;

import com.pellania.forc2c.base.C2CBaseResponse;

/**
 * @ClassName: C2CImUserInfoResponse
 * @Description: 按手机号取用户信息
 */
public class C2CImUserInfoResponse extends C2CBaseResponse {

	private static final long serialVersionUID = 1L;
	private String headPortrait = "";
	private String mobilePhone = "";
	private String nickName = "";
	private String signature = "";

	public String getHeadPortrait() {
		return headPortrait;
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}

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

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}
}
