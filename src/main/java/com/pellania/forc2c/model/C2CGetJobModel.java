/*
 * Job-seeking entry with the poster's phone, avatar, name and content. All four are strings that
 * start as "" and pass through the setters unchanged, so a null stored by a caller comes back
 * null.
 */
package com.pellania.forc2c.model;

import com.pellania.forc2c.base.C2CBaseModel;

/**
 * @ClassName: C2CGetJobModel
 * @Description: 求职信息
 */
public class C2CGetJobModel extends C2CBaseModel {

	private static final long serialVersionUID = 1L;
	private String mobilePhone = "";
	private String headPortrait = "";
	private String name = "";
	private String content = "";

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
