/*
 * Full profile of the signed-in user in one flat object: car-owner flag, cumulative brokerage and
 * balance, then nickname, phone, age, profession, address, portrait, signature, sex, real name and
 * ID number. Every field is a String initialised to "", including the numeric-looking age,
 * sumBrokerage and balance, so callers must parse them and handle "" themselves. sumBrokerage and
 * balance repeat C2CTotalMoneyResponse, and portrait, nickname, phone and signature repeat
 * C2CImUserInfoResponse.
 */
package com.pellania.forc2c.response;

import com.pellania.forc2c.base.C2CBaseResponse;

/**
 * @ClassName: C2CUserSelfInfoResponse
 * @Description: 用户信息
 */
public class C2CUserSelfInfoResponse extends C2CBaseResponse {

	private static final long serialVersionUID = 1L;
	private String isCarMaster = "";
	private String sumBrokerage = "";
	private String balance = "";
	private String nickName = "";
	private String mobilePhone = "";
	private String age = "";
	private String profession = "";
	private String address = "";
	private String headPortrait = "";
	private String signature = "";
	private String sex = "";
	private String name = "";
	/**
	 * The field name starts with two capitals and the accessors getIDNumber/setIDNumber match it
	 * exactly; rename both together.
	 */
	private String IDNumber = "";

	public String getIsCarMaster() {
		return isCarMaster;
	}

	public void setIsCarMaster(String isCarMaster) {
		this.isCarMaster = isCarMaster;
	}

	public String getSumBrokerage() {
		return sumBrokerage;
	}

	public void setSumBrokerage(String sumBrokerage) {
		this.sumBrokerage = sumBrokerage;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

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

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIDNumber() {
		return IDNumber;
	}

	public void setIDNumber(String IDNumber) {
		this.IDNumber = IDNumber;
	}
}
