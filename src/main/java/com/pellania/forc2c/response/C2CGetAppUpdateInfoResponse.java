/*
 * Update-check reply with two version strings and the installer address. All three start as "",
 * and CommonTools.isNewerVersion throws NumberFormatException on an empty segment, so check for ""
 * before comparing.
 */
package com.pellania.forc2c.response;

import com.pellania.forc2c.base.C2CBaseResponse;

/**
 * @ClassName: C2CGetAppUpdateInfoResponse
 * @Description: 软件版本信息
 */
public class C2CGetAppUpdateInfoResponse extends C2CBaseResponse {

	private static final long serialVersionUID = 1L;
	private String bigVersion = "";
	private String smallVersion = "";
	private String apkUrl = "";

	public String getBigVersion() {
		return bigVersion;
	}

	public void setBigVersion(String bigVersion) {
		this.bigVersion = bigVersion;
	}

	public String getSmallVersion() {
		return smallVersion;
	}

	public void setSmallVersion(String smallVersion) {
		this.smallVersion = smallVersion;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}
}
