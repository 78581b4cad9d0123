/*
 * Service detail reply that pairs one C2CServiceModel with its C2CServicePicModel pictures.
 * service starts as null while servicePictureList starts empty, so code reading a fresh instance
 * must null-check the service but can iterate the pictures. setServicePictureList keeps the given
 * reference unchanged.
 */
package com.pellania.forc2c.response;

import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.model.C2CServiceModel;
import com.pellania.forc2c.model.C2CServicePicModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: C2CServiceInfoResponse
 * @Description: 服务详情
 */
public class C2CServiceInfoResponse extends C2CBaseResponse {

	private static final long serialVersionUID = 1L;
	private C2CServiceModel service;
	private List<C2CServicePicModel> servicePictureList = new ArrayList<C2CServicePicModel>();

	public C2CServiceModel getService() {
		return service;
	}

	public void setService(C2CServiceModel service) {
		this.service = service;
	}

	public List<C2CServicePicModel> getServicePictureList() {
		return servicePictureList;
	}

	public void setServicePictureList(List<C2CServicePicModel> servicePictureList) {
		this.servicePictureList = servicePictureList;
	}
}
