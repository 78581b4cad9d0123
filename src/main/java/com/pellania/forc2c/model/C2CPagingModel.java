/*
 * Subclass of C2CBaseModel that adds only its own serialization version.
 */
package com.pellania.forc2c.model;

import com.pellania.forc2c.base.C2CBaseModel;

/**
 * @ClassName: C2CPagingModel
 * @Description: 分页数据基类
 */
public class C2CPagingModel extends C2CBaseModel {

	private static final long serialVersionUID = 1L;
}
