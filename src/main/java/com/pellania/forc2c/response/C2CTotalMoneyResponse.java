/*
 * Earnings reply with the cumulative brokerage and the balance, both kept as strings starting at
 * "". Any arithmetic needs parsing first, and "" will not parse as a number.
 */
package com.pellania.forc2c.response;

import com.pellania.forc2c.base.C2CBaseResponse;

/**
 * @ClassName: C2CTotalMoneyResponse
 * @Description: 累计收益和余额
 */
public class C2CTotalMoneyResponse extends C2CBaseResponse {

	private static final long serialVersionUID = 1L;
	private String sumBrokerage = "";
	private String balance = "";

	public String getSumBrokerage() {
		return sumBrokerage;
	}

	public void setSumBrokerage(String sumBrokerage) {
		this.sumBrokerage = sumBrokerage;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}
}
