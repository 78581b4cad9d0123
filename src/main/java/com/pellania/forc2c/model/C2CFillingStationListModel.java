/*
 * Pairs a list of C2CFillingStationModel items with the fields inherited from C2CPagingModel; the
 * list stays null until setList is called.
 */
package com.pellania.forc2c.model;

import java.util.List;

public class C2CFillingStationListModel extends C2CPagingModel {

	private static final long serialVersionUID = 1L;
	private List<C2CFillingStationModel> list;

	public List<C2CFillingStationModel> getList() {
		return list;
	}

	public void setList(List<C2CFillingStationModel> list) {
		this.list = list;
	}
	
}
