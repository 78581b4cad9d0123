/*
 * Membership level reply; grade is a string starting at "", and CommonConst.USER_LEVLE lists the
 * level codes the client keeps.
 */
package com.pellania.forc2c.response;

import com.pellania.forc2c.base.C2CBaseResponse;

/**
 * @ClassName: C2CUserLevelResponse
 * @Description: 会员等级
 */
public class C2CUserLevelResponse extends C2CBaseResponse {

	private static final long serialVersionUID = 1L;
	private String grade = "";

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}
}
