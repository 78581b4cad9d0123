package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.model.C2CRimServiceCarModel;

/** 
 * @ClassName: C2CRimServiceCarResponse 
 * @Description: TODO(附近车辆服务列表) 
 *  
 */
public class C2CRimServiceCarResponse extends C2CBaseResponse {

	private static final long serialVersionUID = 1L;
	/**
	 * Holds the paged nearby-car list; it stays null until setPaging is called.
	 */
	private C2CRimServiceCarModel paging;

	/**
	 * @return the paging
	 */
	public C2CRimServiceCarModel getPaging() {
		return paging;
	}

	/**
	 * @param paging the paging to set
	 */
	public void setPaging(C2CRimServiceCarModel paging) {
		this.paging = paging;
	}
	
	
}
