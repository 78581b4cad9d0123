/*
 * One of the user's own services: id, title, content and classify. All are strings that default to
 * "" and are stored and returned unchanged.
 */
package com.pellania.forc2c.model;

import com.pellania.forc2c.base.C2CBaseModel;

/**
 * @ClassName: C2CUserServiceModel
 * @Description: 我的服务
 */
public class C2CUserServiceModel extends C2CBaseModel {

	private static final long serialVersionUID = 1L;
	private String id = "";
	private String title = "";
	private String content = "";
	private String classify = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getClassify() {
		return classify;
	}

	public void setClassify(String classify) {
		this.classify = classify;
	}
}
