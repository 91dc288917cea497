package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the old WeChat SDK, a sign-in service that is not rebuilt. This machine has no
 * WeChat app, so it is "not installed" and takes no request unless a test's own call says it is
 * installed; the app's answer then comes from that test.
 */
public class WXAPIFactory {
    private static boolean installed;

    /** For tests only: whether the WeChat app is there. */
    public static void setWXAppInstalled(boolean value) {
        installed = value;
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return installed;
            }

            @Override
            public boolean isWXAppInstalled() {
                Log.i("WXAPI", "WeChat app installed: " + installed);
                return installed;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Log.i("WXAPI", "sendReq " + req.getClass().getSimpleName());
                return installed;
            }
        };
    }
}
