/*
 * Pairs a list of C2CServiceModel items with the fields inherited from C2CPagingModel; the list
 * starts null until set.
 */
package com.pellania.forc2c.model;

import java.util.List;

public class C2CServiceListModel extends C2CPagingModel {
	private static final long serialVersionUID = 1L;
	private List<C2CServiceModel> list;

	public List<C2CServiceModel> getList() {
		return list;
	}

	public void setList(List<C2CServiceModel> list) {
		this.list = list;
	}
	
	
}
