/*
 * Base for network requests whose constructor asks each subclass for its response class and for a
 * path appended to the shared server address.
 */
package com.pellania.forc2c.base;

import com.pellania.forc2c.util.CommonConst;

/**
 * 网络请求基类
 * @Title: C2CBaseRequest.java
 */
public abstract class C2CBaseRequest {

	public String[][] value;
	public String url = "";
	public Class<? extends C2CBaseResponse> response;
	
	
	
	public C2CBaseRequest(){
		
		// These run before subclass fields are initialized, so overrides should return constants.
		response = setResponse();
		url = CommonConst.SERVER_URL + setUrl();
	}
	
	/**
	 *
	 * @Title: setResponse
	 *
	 * @Description: 设置对应Response类型,及响应类
	 *
	 * @return Class<? extends C2CBaseResponse>
	 */
	public abstract Class<? extends C2CBaseResponse> setResponse();
	/**
	 * @Title: setUrl
	 *
	 * @Description: 地址加入对应的path
	 *
	 * @return String
	 */
	public abstract String setUrl();

}
