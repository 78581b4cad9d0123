/*
 * Ranking of other agents as a list of C2CProxyUserModel; the list starts as an empty ArrayList,
 * but setList stores whatever reference it is given, null included.
 */
package com.pellania.forc2c.response;

import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.model.C2CProxyUserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: C2CProxyOtherUsersInfoResponse
 * @Description: 代理人排行前十
 */
public class C2CProxyOtherUsersInfoResponse extends C2CBaseResponse {

	private static final long serialVersionUID = 1L;
	private List<C2CProxyUserModel> list = new ArrayList<C2CProxyUserModel>();

	public List<C2CProxyUserModel> getList() {
		return list;
	}

	public void setList(List<C2CProxyUserModel> list) {
		this.list = list;
	}
}
