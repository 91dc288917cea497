package com.syvitia.android.mobileroyalevn;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.syvitia.android.mobileroyalevn";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1046000;
    public static final String VERSION_NAME = "1.46.0";
}
