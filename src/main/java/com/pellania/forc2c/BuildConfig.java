package com.pellania.forc2c;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
