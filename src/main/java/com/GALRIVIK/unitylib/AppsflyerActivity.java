/*
 * On creation, initialises DataAnalyticsHelper with the Application and the game id from
 * GPCSDK.kungfu(), then finishes itself; repeat launches only refresh the helper's stored
 * Application.
 */
package com.GALRIVIK.unitylib;

import android.os.Bundle;
import android.util.Log;

import com.gpc.sdk.GPCSDK;

public class AppsflyerActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //----------------------------- social Analytics -----------------------------
        DataAnalyticsHelper.init(getApplication(), GPCSDK.kungfu().getGameId());
        finish();
        Log.d("Unity", "AppsflyerActivity onCreate");
    }
}
