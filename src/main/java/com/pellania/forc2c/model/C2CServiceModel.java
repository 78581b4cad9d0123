/*
 * A service entry: id, owner token, title, the owner's nickname and phone, and content. Each field
 * is a string that starts as "" and is returned exactly as last set. Nothing ties the token, phone
 * and nickname together here, so callers must keep them consistent.
 */
package com.pellania.forc2c.model;

import com.pellania.forc2c.base.C2CBaseModel;

/**
 * @ClassName: C2CServiceModel
 * @Description: 服务
 */
public class C2CServiceModel extends C2CBaseModel {

	private static final long serialVersionUID = 1L;
	private String id = "";
	private String token = "";
	private String title = "";
	private String nickName = "";
	private String mobilePhone = "";
	private String content = "";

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
