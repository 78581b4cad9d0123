/*
 * Pairs a list of C2CRimServiceEachModel items with the fields from C2CPagingModel; the list stays
 * null until setList is called.
 */
package com.pellania.forc2c.model;

import java.util.List;

public class C2CRimServiceCarModel extends C2CPagingModel {

	private static final long serialVersionUID = 1L;

	private List<C2CRimServiceEachModel> list;

	public List<C2CRimServiceEachModel> getList() {
		return list;
	}

	public void setList(List<C2CRimServiceEachModel> list) {
		this.list = list;
	}
}
