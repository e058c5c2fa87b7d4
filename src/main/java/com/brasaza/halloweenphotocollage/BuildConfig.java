package com.brasaza.halloweenphotocollage;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
