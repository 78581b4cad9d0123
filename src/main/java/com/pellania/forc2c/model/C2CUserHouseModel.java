/*
 * One of the user's own house listings: id, type, content, address and prisrc. All are strings
 * that default to "" and are stored as given. Because type is a string, "1" and "01" are different
 * values to any caller comparing it.
 */
package com.pellania.forc2c.model;

import com.pellania.forc2c.base.C2CBaseModel;

/**
 * @ClassName: C2CUserHouseModel
 * @Description: 我的房源：type 为 "1" 出售，其他为出租
 */
public class C2CUserHouseModel extends C2CBaseModel {

	private static final long serialVersionUID = 1L;
	private String id = "";
	private String type = "";
	private String content = "";
	private String address = "";
	private String prisrc = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPrisrc() {
		return prisrc;
	}

	public void setPrisrc(String prisrc) {
		this.prisrc = prisrc;
	}
}
