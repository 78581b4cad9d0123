/*
 * Holds two permission name constants, each the package name followed by a permission suffix.
 */
package com.pellania.forc2c;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.pellania.forc2c.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE = "com.pellania.forc2c.permission.JPUSH_MESSAGE";
    }
}
