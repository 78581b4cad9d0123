/*
 * Nearby need entry with the same fields as the nearby vehicle-service item except title. All are
 * strings defaulting to "" and stored as given, so an unset field reads as empty rather than null.
 */
package com.pellania.forc2c.model;

import com.pellania.forc2c.base.C2CBaseModel;

/**
 * @ClassName: C2CRimServicePersionEachModel
 * @Description: 附近需求
 */
public class C2CRimServicePersionEachModel extends C2CBaseModel {

	private static final long serialVersionUID = 1L;
	private String id = "";
	private String token = "";
	private String mobilePhone = "";
	private String nickName = "";
	private String headPortrait = "";
	private String content = "";
	/**
	 * Text, not a number: ordering by it without parsing puts "10" before "9".
	 */
	private String distance = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
}
