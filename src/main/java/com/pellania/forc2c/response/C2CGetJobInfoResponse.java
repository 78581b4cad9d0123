/*
 * The user's own job-seeking profile: name, sex, industry, content and city, each a string
 * initialised to "". CommonConst.LIST_JOBS holds a fixed list of industry names, but nothing in
 * this class ties industry to that list.
 */
package com.pellania.forc2c.response;

import com.pellania.forc2c.base.C2CBaseResponse;

/**
 * @ClassName: C2CGetJobInfoResponse
 * @Description: 我的求职信息
 */
public class C2CGetJobInfoResponse extends C2CBaseResponse {

	private static final long serialVersionUID = 1L;
	private String name = "";
	private String sex = "";
	private String industry = "";
	private String content = "";
	private String city = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
