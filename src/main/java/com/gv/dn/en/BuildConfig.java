package com.gv.dn.en;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
