/*
 * Holds one picture reference as three strings (its id, a picsrc and a serviceId), each starting
 * empty rather than null and read or replaced through plain accessors.
 */
package com.pellania.forc2c.model;

import com.pellania.forc2c.base.C2CBaseModel;

public class C2CServicePicModel extends C2CBaseModel {

	private static final long serialVersionUID = 1L;

	private String id = "";
	private String picsrc = "";
	private String serviceId = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPicsrc() {
		return picsrc;
	}

	public void setPicsrc(String picsrc) {
		this.picsrc = picsrc;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}
	
}
