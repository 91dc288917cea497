package com.GALRIVIK.unitylib.utils;

import android.app.Activity;
import android.content.Intent;

public class Utils {
    /**
     * Starts the app again from its launch activity in a fresh task, and closes this activity.
     */
    public static void restartApp(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
