/*
 * Nearby vehicle-service item: id, owner token, phone, nickname, avatar, title, content and
 * distance. Every field is a string that defaults to "", so a value never set reads as empty, not
 * null. The setters store exactly what they receive.
 */
package com.pellania.forc2c.model;

import com.pellania.forc2c.base.C2CBaseModel;

/**
 * @ClassName: C2CRimServiceEachModel
 * @Description: 附近服务（车辆）
 */
public class C2CRimServiceEachModel extends C2CBaseModel {

	private static final long serialVersionUID = 1L;
	private String id = "";
	private String token = "";
	private String mobilePhone = "";
	private String nickName = "";
	private String headPortrait = "";
	private String title = "";
	private String content = "";
	/**
	 * Kept as text, so comparing items by distance needs parsing by the caller. As strings, "10"
	 * sorts before "9".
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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
