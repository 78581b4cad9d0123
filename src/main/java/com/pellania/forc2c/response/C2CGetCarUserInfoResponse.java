/*
 * Car owner details: plate number, car type, city and a type string. Each is kept as text and
 * initialised to "", so a field never set reads as an empty string rather than null.
 */
package com.pellania.forc2c.response;

import com.pellania.forc2c.base.C2CBaseResponse;

/**
 * @ClassName: C2CGetCarUserInfoResponse
 * @Description: 车主信息
 */
public class C2CGetCarUserInfoResponse extends C2CBaseResponse {

	private static final long serialVersionUID = 1L;
	private String plateNumber = "";
	private String carType = "";
	private String city = "";
	private String type = "";

	public String getPlateNumber() {
		return plateNumber;
	}

	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
