/*
 * Empty Serializable base for models passed between screens as an Intent extra.
 */
package com.pellania.forc2c.base;

import java.io.Serializable;

/**
 * @Title: C2CBaseModel.java
 */
public class C2CBaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
