package com.facebook;

import android.content.Context;

/** Stand-in for the Facebook SDK, a sign-in service that is not rebuilt: it keeps the app context. */
public class FacebookSdk {
    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
