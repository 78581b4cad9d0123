package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.model.C2CRimServicePersionModel;

/**
 * 
 * @ClassName: C2CRimServicePersionResponse
 * @Description: TODO(附近服务人员)
 * 
 */
public class C2CRimServicePersionResponse extends C2CBaseResponse {

	private static final long serialVersionUID = 1L;
	/**
	 * Paged list of nearby service people; null until setPaging is called, and never filled by
	 * this class itself.
	 */
	private C2CRimServicePersionModel paging;

	/**
	 * @return the paging
	 */
	public C2CRimServicePersionModel getPaging() {
		return paging;
	}

	/**
	 * @param paging
	 *            the paging to set
	 */
	public void setPaging(C2CRimServicePersionModel paging) {
		this.paging = paging;
	}

}
