package com.gpc.operations;

import android.app.Application;
import android.util.Log;

import com.gpc.operations.compact.OperationsCompatProxy;

/**
 * Stand-in for the maker's operations (live chat) SDK, which is not rebuilt: its application hook
 * keeps the application, and the compat proxy is where the SDK asks for the user, the game, the
 * secret key and a web SSO token.
 */
public class OperationsSDKApplication {
    private static Application application;
    private static OperationsCompatProxy compatProxy;

    public static void onApplicationCreate(Application app) {
        application = app;
        Log.i("OperationsSDK", "onApplicationCreate " + app.getPackageName());
    }

    public static void setCompatProxy(OperationsCompatProxy proxy) {
        compatProxy = proxy;
    }

    public static OperationsCompatProxy getCompatProxy() {
        return compatProxy;
    }
}
