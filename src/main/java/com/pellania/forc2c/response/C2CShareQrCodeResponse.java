/*
 * Share reply made of two plain strings, both starting at "". Nothing here checks that the image
 * path or the link is well formed; values are kept exactly as set.
 */
package com.pellania.forc2c.response;

import com.pellania.forc2c.base.C2CBaseResponse;

/**
 * @ClassName: C2CShareQrCodeResponse
 * @Description: 分享二维码：图片路径和链接
 */
public class C2CShareQrCodeResponse extends C2CBaseResponse {

	private static final long serialVersionUID = 1L;
	private String twoDimensionCode = "";
	private String twoDimensionCodeContent = "";

	public String getTwoDimensionCode() {
		return twoDimensionCode;
	}

	public void setTwoDimensionCode(String twoDimensionCode) {
		this.twoDimensionCode = twoDimensionCode;
	}

	public String getTwoDimensionCodeContent() {
		return twoDimensionCodeContent;
	}

	public void setTwoDimensionCodeContent(String twoDimensionCodeContent) {
		this.twoDimensionCodeContent = twoDimensionCodeContent;
	}
}
