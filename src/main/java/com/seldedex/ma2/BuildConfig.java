package com.seldedex.ma2;

public final class BuildConfig {
    public static final String APPLICATION_ID = "jp.co.example_store.tapps";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "publicProduction";
    public static final String FLAVOR_environemnt = "public";
    public static final String FLAVOR_mode = "production";
    public static final int VERSION_CODE = 84;
    public static final String VERSION_NAME = "11.9.5";
}
