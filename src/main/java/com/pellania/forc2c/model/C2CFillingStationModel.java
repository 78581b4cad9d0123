/*
 * Holds one filling station's picture, title, address and phone. Every string starts as "", so a
 * getter returns non-null unless a caller stored null. The accessors do no checking or conversion.
 */
package com.pellania.forc2c.model;

import com.pellania.forc2c.base.C2CBaseModel;

/**
 * @ClassName: C2CFillingStationModel
 * @Description: 加油站
 */
public class C2CFillingStationModel extends C2CBaseModel {

	/**
	 * Explicit serialization version, so builds that keep the fields compatible can still read
	 * earlier serialized instances.
	 */
	private static final long serialVersionUID = 1L;
	private String headPortrait = "";
	private String title = "";
	private String address = "";
	private String mobilePhone = "";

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}
}
