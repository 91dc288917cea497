package com.gpc.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Stand-in for the maker's SDK configuration: the game id given by the game, and the secret key
 * read from the manifest's meta-data "com.gpc.sdk.SecretKey".
 */
public class GPCConfigurationProvider {
    private final Application application;
    private final String gameId;
    private final GPCGameDelegate gameDelegate;
    private boolean chinaMainland;

    public GPCConfigurationProvider(Application application, Activity activity, String gameId, GPCGameDelegate gameDelegate) {
        this.application = application;
        this.gameId = gameId;
        this.gameDelegate = gameDelegate;
    }

    public void setChinaMainland(boolean chinaMainland) {
        this.chinaMainland = chinaMainland;
    }

    public Application getApplication() {
        return application;
    }

    public String getGameId() {
        return gameId;
    }

    public String getSecretKey() {
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? "" : info.metaData.getString("com.gpc.sdk.SecretKey", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
