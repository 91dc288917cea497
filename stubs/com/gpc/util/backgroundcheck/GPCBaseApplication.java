package com.gpc.util.backgroundcheck;

import android.app.Application;
import android.util.Log;

/** Stand-in for the maker's SDK application hook: it keeps the application. */
public class GPCBaseApplication {
    private static Application application;

    public static void onApplicationCreate(Application app) {
        application = app;
        Log.i("GPCBaseApplication", "onApplicationCreate " + app.getPackageName());
    }
}
