/*
 * Drives SDK start-up and login for an activity and reports outcomes to the Unity object
 * SdkManager as pipe-separated strings, such as 0| plus the config on success and 1|0 on failure.
 * setupIGGSDK builds a configuration provider and initialises the SDK, and InitFinish forwards the
 * app config and tells the LoginView that init is done. startLoginRequest then installs a
 * session-expiry delegate and calls quickLogin. A valid session runs enterGame and successLogin,
 * which mark login complete, report the one-time sign-up event and call startup.
 */
package com.GALRIVIK.unitylib;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.GALRIVIK.unitylib.login.LoginView;
import com.gpc.sdk.GPCConfigurationProvider;
import com.gpc.sdk.GPCGameDelegate;
import com.gpc.sdk.GPCSDK;
import com.gpc.sdk.GPCSDKConstant;
import com.gpc.sdk.Kungfu;
import com.gpc.sdk.account.GPCLoginDelegate;
import com.gpc.sdk.account.GPCSession;
import com.gpc.sdk.account.GPCSessionManager;
import com.gpc.sdk.bean.ComplianceReviewConfiguration;
import com.gpc.sdk.bean.GPCCharacter;
import com.gpc.sdk.bean.GPCPrimaryAppConfig;
import com.gpc.sdk.bean.GPCPrimaryAppConfigBackup;
import com.gpc.sdk.bean.GPCServerInfo;
import com.gpc.sdk.compliance.bean.GPCComplianceRestrictions;
import com.gpc.sdk.error.GPCException;
import com.gpc.sdk.kit.listener.GPCQuickLoginListener;
import com.gpc.util.LocalStorage;
import com.syvitia.sdk.bean.IGGEasternStandardTime;
import com.unity3d.player.UnityPlayer;

public class LoginHelper {
    private static final String TAG = "Flow";
    private static final String TAG_APPCONFIG = "appconfig";

    /**
     * The view owns the login-complete flag shared by successLogin and the session-expiry
     * delegate, and receives the account reset and the init-finished call.
     */
    private LoginView m_view;
    private Activity m_activity;
    private String m_webSSOToken;
    
    public LoginHelper(Activity act, LoginView v) {
        m_activity = act;
        m_view = v;
    }


    // Setup IGGSDK Customer Supports.
    public void setupIGGSDKForCustomerSupport(Application application, String gameId, String appKey)
    {
        // Same provider setup as setupForIGGPlatform but without setChinaMainland, and its init
        // listener ignores both outcomes, so Unity gets no receiveAppConfig and the view no
        // init-finished call.
        GPCConfigurationProvider configurationProvider  = new GPCConfigurationProvider(
                application, m_activity, gameId, new GameDelegate());

        Kungfu kungfu = GPCSDK.kungfu();
        kungfu.setConfigurationProvider(configurationProvider);
        kungfu.initialize("server_config",new Kungfu.GPCSDKInitFinishedListener() {
            @Override
            public void onInitialized(GPCPrimaryAppConfig globalConfig, IGGEasternStandardTime serverTime) {

            }

            @Override
            public void onFailback(GPCPrimaryAppConfigBackup configBackup, IGGEasternStandardTime serverTime) {

            }
        });
    }

    public void setupIGGSDK(Application application, String gameId, String appKey)
    {
        Log.d(TAG, "setupIGGSDK gameId:" + gameId);

        // Reads the China flag at call time, so setChina must come before this; the two paths
        // differ only in the provider's China-mainland flag and the compliance configuration step.
        if (!CommonConfig.IsChina()) {
            setupForIGGPlatform(application, gameId, appKey);
        }else{
            setupForChinaMainlandPlatform(application, gameId, appKey);
        }
    }

    // setup for IGG sdk.
    private void setupForIGGPlatform(Application application, String gameId, String appKey)
    {
       GPCConfigurationProvider configurationProvider  = new GPCConfigurationProvider(
               application, m_activity, gameId, new GameDelegate());
       configurationProvider.setChinaMainland(false);

       GPCSDK.kungfu().setConfigurationProvider(configurationProvider);

        // Both a loaded config and a fallback backup reach Unity through InitFinish.handle.
        GPCSDK.kungfu().initialize("server_config",new InitFinish());
    }

    // setup for China mainland.
    private void setupForChinaMainlandPlatform(Application application, String gameId, String appKey) {
        GPCConfigurationProvider configurationProvider = new GPCConfigurationProvider(
                application, m_activity, gameId, new GameDelegate());
        configurationProvider.setChinaMainland(true);

        if(CommonConfig.IsChina()) {
            new ComplianceReviewConfiguration().setWalletId("YOUR_WALLET_ID");
        }
        GPCSDK.kungfu().setConfigurationProvider(configurationProvider);

        GPCSDK.kungfu().initialize("server_config", new InitFinish());
    }


    private void initAndSendEvent() {
        Log.d(TAG, "initAndSendEvent");
    }


    protected void startLoginRequest(){
        Log.d(TAG,"startLoginRequest");

        // Installed before quickLogin, so it is in place for the session the login creates.
        GPCSDK.kungfu().setLoginDelegate(new GPCLoginDelegate() {
            @Override
            public void onSessionExpired(GPCSession expiredSession) {

                Log.e(TAG, "session 过期");

                // Forwarded to Unity only once login is complete. Before successLogin, expiries
                // are only logged.
                if(m_view.getIsLoginComplete()) {
                    m_view.setIsLoginComplete(false);
                    // Cleared before notifying, so a second expiry is not forwarded until the next
                    // successful login sets it again.
                    UnityPlayer.UnitySendMessage("SdkManager", "sessionExpired", "0|1");
                }
            }
        });

        // 登陆接口
        GPCQuickLoginListener loginListener = new GPCQuickLoginListener() {
            @Override
            public void OnLoggedIn(GPCSession gpcSession) {
                // An invalid session is reported exactly like a listener error: receivedLoginError
                // with 1|0.
                if (gpcSession.isValid()) {
                    if (CommonConfig.IsChina()) {
                        complianceForChina();
                    }

                    enterGame();
                } else {
                    UnityPlayer.UnitySendMessage("SdkManager", "receivedLoginError", "1|0");
                    Log.e(TAG, "OnLoggedIn Error");
                }
            }

            @Override
            public void OnError(GPCException e) {
                UnityPlayer.UnitySendMessage("SdkManager", "receivedLoginError", "1|0");
                Log.e(TAG, "OnLoggedIn OnError");
            }
        };

        // An exception thrown by quickLogin itself is only logged; Unity is not told, unlike
        // errors reported through the listener.
        try {
            GPCSDK.kungfu().quickLogin(loginListener);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private void successLogin() {
        Log.d(TAG, "successLogin");

        // Marked complete first, so onSessionExpired forwards later expiries.
        m_view.setIsLoginComplete(true);
        m_view.resetAccountAndSendClient();

        // Runs after the view update and before startup, reading the current session for its login
        // type and user id.
        reportSignUpEventIfNeed();

        GPCSDK.kungfu().startup();
    }

    private void reportSignUpEventIfNeed() {
        Log.d(TAG, "reportSignUpEventIfNeed");
        // Opens the same file and key that trackSignUp checks; the event carries the session's
        // login type converted to its string value and the session's user id.
        LocalStorage localStorage = new LocalStorage(DataAnalyticsHelper.getApplication(), DataAnalyticsHelper.AD_EVENT_FILE);
        boolean hasSignUp = localStorage.readBoolean("signUpFlag");
        if (!hasSignUp) {      // 如果未保存注册信息，则上报注册事件
            DataAnalyticsHelper.trackSignUp(GPCSDKConstant.GPCLoginType.getLoginTypeValue(GPCSessionManager.sharedInstance().currentSession().getLoginType()),
                    GPCSessionManager.sharedInstance().currentSession().getUserId());
            localStorage.writeBoolean("signUpFlag", true);
        }
    }


    // region - Compliance
    public class InitFinish implements Kungfu.GPCSDKInitFinishedListener {
        @Override
        public void onInitialized(GPCPrimaryAppConfig config, IGGEasternStandardTime currentServerTime) {
            handle(config, currentServerTime);
        }

        @Override
        public void onFailback(GPCPrimaryAppConfigBackup configBackup, IGGEasternStandardTime currentServerTime) {

            // A null backup reaches handle as null and is reported to Unity as 1|0.
            if (configBackup != null) {
                handle(configBackup.appConf, currentServerTime);
            }else {
                handle(null, currentServerTime);
            }

        }

        public void handle(GPCPrimaryAppConfig config, IGGEasternStandardTime currentServerTime) {
            Log.d(TAG, "InitFinish handle");
            // The view is told init finished in both branches, so the login flow continues even
            // without a config.
            if (config != null) {
                initAndSendEvent();
                UnityPlayer.UnitySendMessage("SdkManager", "receiveAppConfig", "0|" + config.getRawString());
            } else {
                Log.i(TAG_APPCONFIG, "Game configuration is null");
                UnityPlayer.UnitySendMessage("SdkManager", "receiveAppConfig", "1|0");
            }

            m_view.IGGSDKinitFinish();
        }
    }

    public void complianceForChina() {
    }

    /**
     * Flattens the restrictions into eight pipe-separated fields: start, end, time alert,
     * duration, duration alert, single and monthly purchase limits, and purchase text. A null
     * argument returns an empty string. A missing section leaves its fields as empty strings or
     * 0.0, e.g. with no purchase section the string ends with |0.0|0.0|.
     */
    public String complianceRestrictionsTips(GPCComplianceRestrictions restrictions){
        if (restrictions == null){
            return "";
        }

        String str_start = "";
        String str_end = "";
        String str_durationText = "";
        Double durationDuration = 0.0;
        String str_durationAlert = "";
        Double purchaseSingle = 0.0;
        Double purchaseMonthly = 0.0;
        String str_purchaseRestrcied = "";
        
        if (restrictions != null && restrictions.getTime() != null) {
            str_start = restrictions.getTime().getStart();
            str_end = restrictions.getTime().getEnd();
            str_durationText = restrictions.getTime().getText().alert();
        }
        if (restrictions != null && restrictions.getDuration() != null) {
            // Doubles are joined by string concatenation, so a duration of 30 appears as 30.0 in
            // the result.
            durationDuration = restrictions.getDuration().getDuration();
            str_durationAlert = restrictions.getDuration().getText().alertOf(59);
        }

        if (restrictions != null && restrictions.getPurchase() != null) {
          purchaseSingle = restrictions.getPurchase().getSingle();
          purchaseMonthly = restrictions.getPurchase().getMonthly();
          str_purchaseRestrcied = restrictions.getPurchase().getText().restrcied();
        }

        return str_start+"|"+str_end+"|"+str_durationText+"|"+durationDuration+"|"+str_durationAlert+
                "|"+purchaseSingle+"|"+purchaseMonthly+"|"+str_purchaseRestrcied;
    }

    // endregion

    public void enterGame() {
        // 启动游戏
        successLogin();

        initGooglePlayPay();
    }

    private void initGooglePlayPay(){
    }

    /// Game delegate for initialize character information and server information.
    private class GameDelegate implements GPCGameDelegate {
        private static final int PLAYER_NO_VIP_LEVEL = 0;
        private static final int PLAYER_VIP_LEVEL = 1;

        /**
         * Builds a new character on every call from constants: id "1", name "name" and level "0"
         * from PLAYER_NO_VIP_LEVEL.
         */
        @Override
        public GPCCharacter getCharacter() {
            GPCCharacter character = new GPCCharacter();
            character.setCharId("1"); // 顾名思义，此为游戏中玩家选择的角色ID
            character.setCharName("name");
            character.setLevel(String.valueOf(PLAYER_NO_VIP_LEVEL));
            return character;
        }

        @Override
        public GPCServerInfo getServerInfo() {
            // Always reports server id 1.
            GPCServerInfo serverInfo = new GPCServerInfo();
            serverInfo.setServerId(1); // 顾名思义，此为游戏中选择的服务器
            return serverInfo;
        }
    }
}
