/*
 * Lottery number reply holding one string, so leading zeros or separators are kept as given; it
 * starts as "".
 */
package com.pellania.forc2c.response;

import com.pellania.forc2c.base.C2CBaseResponse;

/**
 * @ClassName: C2CGetLotteryNumberResponse
 * @Description: 彩票号码
 */
public class C2CGetLotteryNumberResponse extends C2CBaseResponse {

	private static final long serialVersionUID = 1L;
	private String lotteryNumber = "";

	public String getLotteryNumber() {
		return lotteryNumber;
	}

	public void setLotteryNumber(String lotteryNumber) {
		this.lotteryNumber = lotteryNumber;
	}
}
