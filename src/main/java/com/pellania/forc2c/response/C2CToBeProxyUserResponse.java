/*
 * Reply to opening a membership, holding the order number as a string; it is "" until set, so
 * callers can treat "" as no order number.
 */
package com.pellania.forc2c.response;

import com.pellania.forc2c.base.C2CBaseResponse;

/**
 * @ClassName: C2CToBeProxyUserResponse
 * @Description: 开通会员订单
 */
public class C2CToBeProxyUserResponse extends C2CBaseResponse {

	private static final long serialVersionUID = 1L;
	private String orderNumber = "";

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}
}
