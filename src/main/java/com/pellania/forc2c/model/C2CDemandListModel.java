/*
 * Pairs a list of C2CDemandModel items with the fields inherited from C2CPagingModel; the list is
 * null until setList runs.
 */
package com.pellania.forc2c.model;

import java.util.List;

public class C2CDemandListModel extends C2CPagingModel {
	private static final long serialVersionUID = 1L;
	private List<C2CDemandModel> list;

	public List<C2CDemandModel> getList() {
		return list;
	}

	public void setList(List<C2CDemandModel> list) {
		this.list = list;
	}
	
	
}
