/*
 * The user's own housing listings as a List of C2CUserHouseModel, with no paging wrapper. The list
 * starts as an empty ArrayList, and setList replaces the reference as given.
 */
package com.pellania.forc2c.response;

import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.model.C2CUserHouseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: C2CUserHouseListResponse
 * @Description: 我的房源列表
 */
public class C2CUserHouseListResponse extends C2CBaseResponse {

	private static final long serialVersionUID = 1L;
	private List<C2CUserHouseModel> list = new ArrayList<C2CUserHouseModel>();

	public List<C2CUserHouseModel> getList() {
		return list;
	}

	public void setList(List<C2CUserHouseModel> list) {
		this.list = list;
	}
}
