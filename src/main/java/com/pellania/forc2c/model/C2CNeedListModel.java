/*
 * Pairs a list of C2CNeedModel items with the fields from C2CPagingModel; the list remains null
 * until setList runs.
 */
package com.pellania.forc2c.model;

import java.util.List;

public class C2CNeedListModel extends C2CPagingModel {
	private static final long serialVersionUID = 1L;
	private List<C2CNeedModel> list;

	public List<C2CNeedModel> getList() {
		return list;
	}

	public void setList(List<C2CNeedModel> list) {
		this.list = list;
	}
	
}
