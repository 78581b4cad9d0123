/*
 * Describes the QR-code sharing call, which has no parameters of its own. setUrl names the fixed
 * endpoint and setResponse names C2CShareQrCodeResponse for replies.
 */
package com.pellania.forc2c.request;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.response.C2CShareQrCodeResponse;

/** 
 * @ClassName: C2CShareQrCodeRequest 
 * @Description: TODO(分享二维码) 
 *  
 */
public class C2CShareQrCodeRequest extends C2CBaseRequest {

	@Override
	public Class<? extends C2CBaseResponse> setResponse() {
		return C2CShareQrCodeResponse.class;
	}

	@Override
	public String setUrl() {
		return "/userJsonService/setTwoDimensionCode.json";
	}

}
