/*
 * Holds one demand record as plain strings: its id, a service token and response state, contact,
 * position, vehicle and picture details, a classify id, demand content and a distance. Every field
 * starts as an empty string, so getters return "" rather than null until a setter runs. Setters
 * store whatever they are given, null included, with no validation or copying. Values that look
 * numeric, such as coordinates and distance, stay strings, so callers must parse them before doing
 * arithmetic.
 */
package com.pellania.forc2c.model;

import com.pellania.forc2c.base.C2CBaseModel;

public class C2CDemandModel extends C2CBaseModel {
	private static final long serialVersionUID = 1L;

	private String id = "";
	private String serviceToken = "";
	/**
	 * Free text; no set of allowed states is enforced here, so comparisons must match whatever
	 * strings the producer sends.
	 */
	private String responseState = "";
	private String serviceHeadPortrait = "";
	private String serviceMobilePhone = "";
	private String serviceNickName = "";
	/**
	 * Longitude and latitude are kept in whatever textual format the source supplies, and no
	 * parsing or range check is done on either.
	 */
	private String serviceLongitude = "";
	private String serviceLatitude = "";
	private String serviceSex = "";
	private String serviceCarType = "";
	private String servicePlateNumber = "";
	private String serviceTitlePicSrc = "";
	private String serviceContent = "";
	private String classifyId = "";
	private String demandContent = "";
	/**
	 * A string, so sorting on it orders values as text, not as numbers: "10" sorts before "9"
	 * because '1' precedes '9'.
	 */
	private String distance = "";

	/**
	 * Each accessor pair below only reads or replaces its own field, so setting one field never
	 * changes another.
	 */
	public String getServiceToken() {
		return serviceToken;
	}

	public void setServiceToken(String serviceToken) {
		this.serviceToken = serviceToken;
	}

	public String getResponseState() {
		return responseState;
	}

	public void setResponseState(String responseState) {
		this.responseState = responseState;
	}

	public String getServiceHeadPortrait() {
		return serviceHeadPortrait;
	}

	public void setServiceHeadPortrait(String serviceHeadPortrait) {
		this.serviceHeadPortrait = serviceHeadPortrait;
	}

	public String getServiceMobilePhone() {
		return serviceMobilePhone;
	}

	public void setServiceMobilePhone(String serviceMobilePhone) {
		this.serviceMobilePhone = serviceMobilePhone;
	}

	public String getServiceNickName() {
		return serviceNickName;
	}

	public void setServiceNickName(String serviceNickName) {
		this.serviceNickName = serviceNickName;
	}

	public String getServiceLongitude() {
		return serviceLongitude;
	}

	public void setServiceLongitude(String serviceLongitude) {
		this.serviceLongitude = serviceLongitude;
	}

	public String getServiceLatitude() {
		return serviceLatitude;
	}

	public void setServiceLatitude(String serviceLatitude) {
		this.serviceLatitude = serviceLatitude;
	}

	public String getServiceSex() {
		return serviceSex;
	}

	public void setServiceSex(String serviceSex) {
		this.serviceSex = serviceSex;
	}

	public String getServiceCarType() {
		return serviceCarType;
	}

	public void setServiceCarType(String serviceCarType) {
		this.serviceCarType = serviceCarType;
	}

	public String getServicePlateNumber() {
		return servicePlateNumber;
	}

	public void setServicePlateNumber(String servicePlateNumber) {
		this.servicePlateNumber = servicePlateNumber;
	}

	public String getServiceTitlePicSrc() {
		return serviceTitlePicSrc;
	}

	public void setServiceTitlePicSrc(String serviceTitlePicSrc) {
		this.serviceTitlePicSrc = serviceTitlePicSrc;
	}

	public String getServiceContent() {
		return serviceContent;
	}

	public void setServiceContent(String serviceContent) {
		this.serviceContent = serviceContent;
	}

	public String getClassifyId() {
		return classifyId;
	}

	public void setClassifyId(String classifyId) {
		this.classifyId = classifyId;
	}

	public String getDemandContent() {
		return demandContent;
	}

	public void setDemandContent(String demandContent) {
		this.demandContent = demandContent;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	/**
	 * These accessors sit at the end but read and write the id field declared first.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
