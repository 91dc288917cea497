package com.gpc.sdk;

import android.util.Log;

import com.gpc.sdk.account.GPCLoginDelegate;
import com.gpc.sdk.account.GPCSession;
import com.gpc.sdk.account.GPCSessionManager;
import com.gpc.sdk.accountmanagementguideline.GPCAccountManagementGuideline;
import com.gpc.sdk.bean.GPCPrimaryAppConfig;
import com.gpc.sdk.bean.GPCPrimaryAppConfigBackup;
import com.gpc.sdk.error.GPCException;
import com.gpc.sdk.kit.listener.GPCOnPreparedListener;
import com.gpc.sdk.kit.listener.GPCQuickLoginListener;
import com.syvitia.sdk.bean.IGGEasternStandardTime;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the maker's account SDK, a sign-in service that is not rebuilt. initialize reads the
 * app config from the file of that name in the app's files folder (the real SDK fetches it from
 * its server); quick login resumes the session kept from the last run, or logs the device's guest
 * account in, creating it the first time.
 */
public class Kungfu {
    private static final String TAG = "Kungfu";

    private GPCConfigurationProvider configurationProvider;
    private GPCPrimaryAppConfig appConfig;
    private GPCLoginDelegate loginDelegate;
    private GPCAccountManagementGuideline guideline;

    public interface GPCSDKInitFinishedListener {
        void onInitialized(GPCPrimaryAppConfig config, IGGEasternStandardTime serverTime);

        void onFailback(GPCPrimaryAppConfigBackup configBackup, IGGEasternStandardTime serverTime);
    }

    /** A new setup has no current session until a login; the kept one stays for quick login. */
    public void setConfigurationProvider(GPCConfigurationProvider configurationProvider) {
        this.configurationProvider = configurationProvider;
        GPCSessionManager.sharedInstance().forget();
    }

    public GPCConfigurationProvider getConfigurationProvider() {
        return configurationProvider;
    }

    public String getGameId() {
        return configurationProvider == null ? null : configurationProvider.getGameId();
    }

    public void initialize(String configName, GPCSDKInitFinishedListener listener) {
        IGGEasternStandardTime serverTime = new IGGEasternStandardTime();
        serverTime.initWithTimestampOfSecond(System.currentTimeMillis() / 1000);
        appConfig = null;
        File file = new File(configurationProvider.getApplication().getFilesDir(), configName);
        try {
            appConfig = new GPCPrimaryAppConfig(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.w(TAG, "No app config " + file);
        }
        if (appConfig != null) {
            listener.onInitialized(appConfig, serverTime);
        } else {
            listener.onFailback(null, serverTime);
        }
    }

    public void setLoginDelegate(GPCLoginDelegate loginDelegate) {
        this.loginDelegate = loginDelegate;
    }

    /** An expired kept session is dropped and reported to the login delegate, then handed on. */
    public void quickLogin(GPCQuickLoginListener listener) {
        if (appConfig == null) {
            listener.OnError(GPCException.exception(GPCException.NOT_INITIALIZED));
            return;
        }
        GPCSessionManager sessions = GPCSessionManager.sharedInstance();
        GPCSession session = sessions.resume();
        if (session != null && !session.isValid()) {
            sessions.clear();
            if (loginDelegate != null) {
                loginDelegate.onSessionExpired(session);
            }
        } else if (session == null) {
            String userId = sessions.accountOf(GPCSessionManager.GUEST_KEY);
            if (userId.isEmpty()) {
                userId = sessions.createAccount(GPCSessionManager.GUEST_KEY);
            }
            session = sessions.start(userId, GPCSDKConstant.GPCLoginType.GUEST);
        }
        listener.OnLoggedIn(session);
    }

    public void startup() {
        Log.i(TAG, "startup game " + getGameId() + " as " + GPCSessionManager.sharedInstance().currentSession().getUserId());
    }

    public void prepareAccountManagementGuideline(GPCOnPreparedListener listener) {
        if (guideline == null) {
            guideline = new GPCAccountManagementGuideline();
        }
        listener.onPrepared(GPCException.noneException());
    }

    public GPCAccountManagementGuideline getPreparedAccountManagementGuideline() {
        return guideline;
    }
}
