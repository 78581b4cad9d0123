/*
 * Pairs a list of C2CGetJobModel items with C2CPagingModel's fields; the list field starts null
 * until set.
 */
package com.pellania.forc2c.model;

import java.util.List;

public class C2CGetJobListModel extends C2CPagingModel {
	private static final long serialVersionUID = 1L;

	public List<C2CGetJobModel> getList() {
		return list;
	}

	public void setList(List<C2CGetJobModel> list) {
		this.list = list;
	}

	private List<C2CGetJobModel> list;
}
