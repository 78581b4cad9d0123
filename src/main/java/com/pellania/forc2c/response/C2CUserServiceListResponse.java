/*
 * The user's own services, held in supplylist as a List of C2CUserServiceModel; the list starts
 * empty and setSupplylist stores the given reference.
 */
package com.pellania.forc2c.response;

import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.model.C2CUserServiceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: C2CUserServiceListResponse
 * @Description: 我的服务列表
 */
public class C2CUserServiceListResponse extends C2CBaseResponse {

	private static final long serialVersionUID = 1L;
	private List<C2CUserServiceModel> supplylist = new ArrayList<C2CUserServiceModel>();

	public List<C2CUserServiceModel> getSupplylist() {
		return supplylist;
	}

	public void setSupplylist(List<C2CUserServiceModel> supplylist) {
		this.supplylist = supplylist;
	}
}
