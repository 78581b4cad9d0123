/*
 * The user's own agent list, held as a List of C2CUserPorxyListEachModel. The list starts as an
 * empty ArrayList, and setList swaps in the caller's list without copying it.
 */
package com.pellania.forc2c.response;

import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.model.C2CUserPorxyListEachModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: C2CUserProxyListResponse
 * @Description: 我的代理列表
 */
public class C2CUserProxyListResponse extends C2CBaseResponse {

	private static final long serialVersionUID = 1L;
	private List<C2CUserPorxyListEachModel> list = new ArrayList<C2CUserPorxyListEachModel>();

	public List<C2CUserPorxyListEachModel> getList() {
		return list;
	}

	public void setList(List<C2CUserPorxyListEachModel> list) {
		this.list = list;
	}
}
