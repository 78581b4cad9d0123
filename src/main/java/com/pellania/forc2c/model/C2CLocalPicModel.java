/*
 * Pairs a local image uri with the key used for upload. Both start as "", which is the empty-key
 * case the class comment describes. The class only stores the values.
 */
package com.pellania.forc2c.model;

import com.pellania.forc2c.base.C2CBaseModel;

/**
 * @ClassName: C2CLocalPicModel
 * @Description: 本地图片：uri 为 file:// 路径，key 为上传时的字段名（"" 时按位置命名）
 */
public class C2CLocalPicModel extends C2CBaseModel {

	private static final long serialVersionUID = 1L;
	private String uri = "";
	private String key = "";

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
