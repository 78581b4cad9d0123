/*
 * A posted need: its id, the poster's token and phone, the content text and classifyId. Every
 * field defaults to "", so an unset id reads as "" rather than null. The setters store values as
 * given, with no trimming or validation.
 */
package com.pellania.forc2c.model;

import com.pellania.forc2c.base.C2CBaseModel;

/**
 * @ClassName: C2CNeedModel
 * @Description: 需求
 */
public class C2CNeedModel extends C2CBaseModel {

	private static final long serialVersionUID = 1L;
	private String id = "";
	private String token = "";
	private String mobilePhone = "";
	private String content = "";
	private String classifyId = "";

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getClassifyId() {
		return classifyId;
	}

	public void setClassifyId(String classifyId) {
		this.classifyId = classifyId;
	}
}
