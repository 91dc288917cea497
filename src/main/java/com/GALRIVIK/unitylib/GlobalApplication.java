/*
 * Application subclass that prepares the process. attachBaseContext installs MultiDex. onCreate
 * passes the Application to the SDK base classes, sets the operations SDK compat proxy, registers
 * with Huawei Mobile Services when CommonConfig.IsHuawei() is true, and publishes itself through
 * the static instance. getInstance returns null until onCreate or setInstance has set it.
 */
package com.GALRIVIK.unitylib;

import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.GALRIVIK.unitylib.livechat.OperationsSDKDefaultCompatProxy;
import com.gpc.operations.OperationsSDKApplication;
import com.gpc.util.backgroundcheck.GPCBaseApplication;
import com.gpc.util.backgroundcheck.SDKMultiDexApplication;
import com.huawei.hms.api.HuaweiMobileServicesUtil;

public class GlobalApplication extends SDKMultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();//这里对应的onCreate应该是SDKMultiDexApplication的onCreate
        GPCBaseApplication.onApplicationCreate(this);

        OperationsSDKApplication.onApplicationCreate(this);
        OperationsSDKApplication.setCompatProxy(new OperationsSDKDefaultCompatProxy());
        //HMS Start
        if (CommonConfig.IsHuawei()) {
            HuaweiMobileServicesUtil.setApplication(this);
        }
        //HMS End
        instance = this;
        fix();
        Log.i(GlobalApplication.class.getSimpleName(), "CPU_COUNT:" + Runtime.getRuntime().availableProcessors());
    }

    private void fix() {
        try {
            // Class.forName loads and initialises each AsyncTask class here, on the thread running
            // onCreate; a class that fails to load only prints a stack trace.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            Class.forName("com.gpc.util.AsyncTask");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can be loaded once onCreate
        // starts.
        MultiDex.install(this);
    }

    /*
     * APP实例（其实就是类似于java里面的this）
     * */
    private static GlobalApplication instance;

    public static GlobalApplication getInstance() {
        return instance;
    }

    public static void setInstance(GlobalApplication instance) {
        GlobalApplication.instance = instance;
    }

}
