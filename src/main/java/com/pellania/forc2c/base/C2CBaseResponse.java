/*
 * Empty Serializable base type that each request names as its response class.
 */
package com.pellania.forc2c.base;

import java.io.Serializable;

/**
 * @Title: C2CBaseResponse.java
 */
public class C2CBaseResponse implements Serializable {

	private static final long serialVersionUID = -2220459048552337486L;

}
