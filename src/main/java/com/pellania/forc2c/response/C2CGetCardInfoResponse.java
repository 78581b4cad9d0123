/*
 * Payout account reply with card number, holder's full name and a type string; all are plain
 * strings starting as "", and no format checks happen here.
 */
package com.pellania.forc2c.response;

import com.pellania.forc2c.base.C2CBaseResponse;

/**
 * @ClassName: C2CGetCardInfoResponse
 * @Description: 收款账户
 */
public class C2CGetCardInfoResponse extends C2CBaseResponse {

	private static final long serialVersionUID = 1L;
	private String cardNumber = "";
	private String fullName = "";
	private String type = "";

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
