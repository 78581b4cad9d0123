/*
 * Holds one supply message as strings: the supply id, content, mobile phone and token, a time
 * stamp, head portrait, nick name, classify id and demand content, plus an isRead flag. Every
 * string starts empty rather than null, and isRead starts false. Each setter stores its argument
 * as given, null included, with no validation, so callers see exactly what was last written.
 */
package com.pellania.forc2c.model;

import com.pellania.forc2c.base.C2CBaseModel;

public class C2CServiceMessageModel extends C2CBaseModel {
	private static final long serialVersionUID = 1L;

	private String supplyId = "";
	private String supplyContent = "";
	private String supplyMobilePhone = "";
	private String supplyToken = "";
	/**
	 * Kept as text with no format check, so any date handling or ordering must parse it first.
	 */
	private String time_stamp = "";
	private String headPortrait = "";
	private String nickName = "";
    /**
     * These two fields share names with fields in C2CDemandModel, so a supply message can carry a
     * category and demand text alongside its supply data.
     */
    private String classifyId = "";
    private String demandContent = "";
    
    
    private boolean isRead = false;
	/**
	 * Named getIsRead rather than isRead, so JavaBeans-style mapping exposes the property as
	 * isRead.
	 */
	public boolean getIsRead() {
		return isRead;
	}

	public void setIsRead(boolean isRead) {
		this.isRead = isRead;
	}
	public String getClassifyId() {
		return classifyId;
	}

	public void setClassifyId(String classifyId) {
		this.classifyId = classifyId;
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

	public String getTime_stamp() {
		return time_stamp;
	}

	public void setTime_stamp(String time_stamp) {
		this.time_stamp = time_stamp;
	}


	public String getSupplyId() {
		return supplyId;
	}

	public void setSupplyId(String supplyId) {
		this.supplyId = supplyId;
	}

	public String getSupplyContent() {
		return supplyContent;
	}

	public void setSupplyContent(String supplyContent) {
		this.supplyContent = supplyContent;
	}

	public String getSupplyMobilePhone() {
		return supplyMobilePhone;
	}

	public void setSupplyMobilePhone(String supplyMobilePhone) {
		this.supplyMobilePhone = supplyMobilePhone;
	}

	public String getSupplyToken() {
		return supplyToken;
	}

	public void setSupplyToken(String supplyToken) {
		this.supplyToken = supplyToken;
	}

	public String getDemandContent() {
		return demandContent;
	}

	public void setDemandContent(String demandContent) {
		this.demandContent = demandContent;
	}

}
