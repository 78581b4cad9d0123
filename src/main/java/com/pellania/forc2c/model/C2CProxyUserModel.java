/*
 * One row of the agent ranking: nickname, phone, sumBrokerage and agentCount. Both totals are kept
 * as strings, so no parsing or arithmetic happens here. Every field starts as "" until set.
 */
package com.pellania.forc2c.model;

import com.pellania.forc2c.base.C2CBaseModel;

/**
 * @ClassName: C2CProxyUserModel
 * @Description: 代理人排行
 */
public class C2CProxyUserModel extends C2CBaseModel {

	private static final long serialVersionUID = 1L;
	private String nickName = "";
	private String mobilePhone = "";
	/**
	 * Text, not a number: "9" and "10" compare as strings, so "10" sorts before "9".
	 */
	private String sumBrokerage = "";
	private String agentCount = "";

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getSumBrokerage() {
		return sumBrokerage;
	}

	public void setSumBrokerage(String sumBrokerage) {
		this.sumBrokerage = sumBrokerage;
	}

	public String getAgentCount() {
		return agentCount;
	}

	public void setAgentCount(String agentCount) {
		this.agentCount = agentCount;
	}
}
