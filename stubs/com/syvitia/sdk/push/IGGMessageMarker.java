package com.syvitia.sdk.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.syvitia.util.DeviceUtil;

/**
 * Stand-in for the maker's push message marker, which reports to its server which messages arrived
 * and in what app state. Here it logs each report under the tag "IGGMessageMarker".
 */
public class IGGMessageMarker {
    private static final String TAG = "IGGMessageMarker";

    public static String getAPPState(Context context) {
        return DeviceUtil.isAppInForeground(context) ? "foreground" : "background";
    }

    public static void onMessage(Intent intent) {
        Log.i(TAG, "onMessage " + intent.getStringExtra("messageId") + " " + intent.getStringExtra("messageState"));
    }

    public static void onMessageUpdateState(Intent intent) {
        Log.i(TAG, "onMessageUpdateState " + intent.getStringExtra("messageId") + " " + intent.getStringExtra("messageState"));
    }
}
