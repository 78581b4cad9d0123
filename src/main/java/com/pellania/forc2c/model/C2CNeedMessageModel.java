/*
 * Holds one need message as strings (the punlish phone, token, content and id, a time stamp, head
 * portrait and nick name) plus two flags, isCallBack and isRead. Every string starts empty rather
 * than null, and both flags start false. The two flags use different accessor styles, which
 * matters to any code that maps properties by accessor name.
 */
package com.pellania.forc2c.model;

import com.pellania.forc2c.base.C2CBaseModel;

public class C2CNeedMessageModel extends C2CBaseModel {

	private static final long serialVersionUID = 1L;
	private String punlishMobilePhone = "";
	private String punlishToken = "";
	private String punlishContent = "";
	/**
	 * A string with no format imposed here, so ordering messages by it depends on the text the
	 * sender supplies.
	 */
	private String time_stamp = "";
	private String punlishId = "";
	private String headPortrait = "";
	private String nickName = "";
 
	private boolean isCallBack = false;
	private boolean isRead =false;
	
	
	/**
	 * Because this is named getIsRead, JavaBeans-style mapping exposes a property called isRead,
	 * not read.
	 */
	public boolean getIsRead() {
		return isRead;
	}

	public void setIsRead(boolean isRead) {
		this.isRead = isRead;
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

	/**
	 * Under JavaBeans naming, isCallBack/setCallBack expose a boolean property called callBack,
	 * unlike the isRead property above.
	 */
	public boolean isCallBack() {
		return isCallBack;
	}

	public void setCallBack(boolean isCallBack) {
		this.isCallBack = isCallBack;
	}

	public String getPunlishMobilePhone() {
		return punlishMobilePhone;
	}

	public void setPunlishMobilePhone(String punlishMobilePhone) {
		this.punlishMobilePhone = punlishMobilePhone;
	}

	public String getPunlishToken() {
		return punlishToken;
	}

	public void setPunlishToken(String punlishToken) {
		this.punlishToken = punlishToken;
	}

	public String getPunlishContent() {
		return punlishContent;
	}

	public void setPunlishContent(String punlishContent) {
		this.punlishContent = punlishContent;
	}

	public String getTime_stamp() {
		return time_stamp;
	}

	public void setTime_stamp(String time_stamp) {
		this.time_stamp = time_stamp;
	}

	public String getPunlishId() {
		return punlishId;
	}

	public void setPunlishId(String punlishId) {
		this.punlishId = punlishId;
	}
}
