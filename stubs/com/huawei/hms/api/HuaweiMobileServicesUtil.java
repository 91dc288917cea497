package com.huawei.hms.api;

import android.app.Application;

/** Stand-in for Huawei Mobile Services, a device service that is not rebuilt: it keeps the application. */
public class HuaweiMobileServicesUtil {
    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }
}
