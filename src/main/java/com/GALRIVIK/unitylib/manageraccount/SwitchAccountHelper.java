/*
 * Runs account login through the GPC SDK's account-management scenes and reports each outcome to
 * Unity by sending a status string to the "SdkManager" object. Each source (device guest,
 * Facebook, Google, Huawei, browser passport) first runs a checkCandidate step. Its hasBound
 * result is stored in m_hasBound, and a later force-login call reads that flag to choose between
 * createAndLogin and login. The profile held in m_thirdProfile decides which force-login method
 * forceLoginGame dispatches to and, through getPlatformName, which Unity method receives the
 * result. When the view reports a re-login, success paths call view.waitingAutoLogin instead of
 * messaging Unity, so calls must go check-then-force on the same instance.
 */
package com.GALRIVIK.unitylib.manageraccount;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.GALRIVIK.unitylib.utils.Utils;
import com.GALRIVIK.unitylib.wechatlogin.WeChatLogin;
import com.gpc.sdk.GPCSDK;
import com.gpc.sdk.GPCSDKConstant;
import com.gpc.sdk.account.GPCLoginListener;
import com.gpc.sdk.account.GPCSession;
import com.gpc.sdk.account.bean.GPCGoogleAccountAuthenticationProfile;
import com.gpc.sdk.account.bean.GPCHuaweiAuthenticationProfileV2;
import com.gpc.sdk.account.bean.GPCThirdPartyAuthorizationProfile;
import com.gpc.sdk.account.passport.bean.GPCPassportLoginBehavior;
import com.gpc.sdk.accountmanagementguideline.loginscene.GPCGuestLoginScene;
import com.gpc.sdk.accountmanagementguideline.loginscene.GPCPassportLoginContext;
import com.gpc.sdk.accountmanagementguideline.loginscene.GPCPassportLoginResult;
import com.gpc.sdk.accountmanagementguideline.loginscene.GPCPassportLoginScene;
import com.gpc.sdk.accountmanagementguideline.loginscene.GPCThirdPartyAccountLoginScene;
import com.gpc.sdk.accountmanagementguideline.valueobject.GPCUserProfile;
import com.gpc.sdk.error.GPCException;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.unity3d.player.UnityPlayer;

public class SwitchAccountHelper {
    public static final String TAG = "SwitchAccountHelper";
    /**
     * Unity method that receives guest-login results. Third-party results go to the name returned
     * by getPlatformName, and passport results go to the literal "loginIGGFinish".
     */
    public static final String LOGIN_GUEST_FINISH = "loginGuestFinish";

    private Activity activity;

    private SwitchAccountView view;

    /**
     * Written by the latest checkCandidate callback of any source and read by every force-login
     * method. A check from one source therefore overwrites the flag that another source's
     * force-login would use. It stays false if no check has run.
     */
    private boolean m_hasBound = false;
    /**
     * Holds the last profile given to loginByThirdAccount, or a profile whose platform
     * loginByIGGAccount sets to "gpc". It stays null until one of those runs and is reset to null
     * after a successful createAndLogin in loginThirdPlatform.
     */
    private GPCThirdPartyAuthorizationProfile m_thirdProfile = null;
    /**
     * Saved by loginByIGGAccount after a successful check. forceLoginIGG dereferences its context,
     * so that check must have completed first.
     */
    private GPCPassportLoginResult m_passportResult = null;
    private WeChatLogin wxlogin = null;

    public SwitchAccountHelper(Activity activity, SwitchAccountView view) {
        this.activity = activity;
        this.view = view;
    }

    public void loginByLoginGuest() {
        // A failed check only logs; no Unity message is sent. A successful check records the bound
        // flag before branching, so forceLoginDeviceGuest later picks the matching SDK call.
        GPCSDK.kungfu().getPreparedAccountManagementGuideline().getAccountLoginScene(activity).getGuestLoginScene().checkCandidate(new GPCGuestLoginScene.GPCGuestLoginCheckingListener() {
            @Override
            public void onComplete(GPCException e, boolean hasBound, String passportId) {
                if (e.isOccurred()) {
                    showError(e);
                    return;
                }
                m_hasBound = hasBound;
                // For an unbound device, Unity receives "5". A following forceLoginDeviceGuest
                // then takes the createAndLogin branch because m_hasBound is now false.
                if (!hasBound) {
                    //未绑定，第一次设备登录
                    UnityPlayer.UnitySendMessage("SdkManager", LOGIN_GUEST_FINISH, "5");
                    return;
                }

                //已绑定，通行证登录
                if (view.getIsReLogin()) {
                    // On re-login no result is sent to Unity; the device logs in at once, and
                    // m_hasBound was just set true, so the login branch runs.
                    forceLoginDeviceGuest();
                }else {
                    UnityPlayer.UnitySendMessage("SdkManager", LOGIN_GUEST_FINISH, "4|" + passportId);
                }
            }
        });
   }

    public void forceLoginDeviceGuest() {
        GPCGuestLoginScene guestLoginScene = GPCSDK.kungfu().getPreparedAccountManagementGuideline().getAccountLoginScene(activity).getGuestLoginScene();

        // The branch follows the flag from the most recent check of any source. With no prior
        // check, the default false leads to createAndLogin.
        if (!m_hasBound) {
            guestLoginScene.createAndLogin(new GPCGuestLoginScene.GPCGuestCreateAndLoginListener() {
                @Override
                public void onComplete(GPCException e, GPCSession gpcSession) {
                    if (e.isNone()) {
                        // When the call succeeds but the session is not valid, neither the view
                        // nor Unity is notified.
                        if (gpcSession.isValid()) {
                            Log.e(TAG, gpcSession.getUserId() + "===>" + gpcSession.getLoginType());
                            if (view.getIsReLogin()) {
                                view.waitingAutoLogin();
                            }else {
                                UnityPlayer.UnitySendMessage("SdkManager", LOGIN_GUEST_FINISH, "0|0");
                            }

                        }
                    } else {
                        Log.e(TAG, " error code: " + e.getCode() + " " + e.getUnderlyingException().getCode());
                        // Every failure is reported as "1|0"; the error codes only go to the log.
                        UnityPlayer.UnitySendMessage("SdkManager", LOGIN_GUEST_FINISH, "1|0");

                    }
                }
            });
        } else {
            guestLoginScene.login(new GPCGuestLoginScene.GPCGuestLoginListener() {
                @Override
                public void onComplete(GPCException e, GPCSession gpcSession) {
                    if (e.isNone()) {
                        if (gpcSession.isValid()) {
                            Log.e(TAG, gpcSession.getUserId() + "===>" + gpcSession.getLoginType());
                            if (view.getIsReLogin()) {
                                view.waitingAutoLogin();
                            }else {
                                UnityPlayer.UnitySendMessage("SdkManager", LOGIN_GUEST_FINISH, "0|0");
                            }

                        }
                    } else {
                        Log.e(TAG, " error code: " + e.getCode() + " " + e.getUnderlyingException().getCode());
                        UnityPlayer.UnitySendMessage("SdkManager", LOGIN_GUEST_FINISH, "1|0");

                    }
                }
            });
        }
    }

    /**
     * loginByThirdAccount stores the profile, which lets a later forceLoginFacebook reuse it.
     */
    public void loginByFacebook(String token) {
        GPCThirdPartyAuthorizationProfile profile = new GPCThirdPartyAuthorizationProfile();
        profile.setPlatform("facebook");
        profile.setToken(token);
        loginByThirdAccount(profile, GPCSDKConstant.GPCLoginType.FACEBOOK);
    }

    /**
     * Delegates to loginThirdPlatform, which logs in with whatever profile m_thirdProfile
     * currently holds.
     */
    public void forceLoginFacebook() {
        loginThirdPlatform();
    }

    public void loginByGoogle(String token) {
        GPCGoogleAccountAuthenticationProfile profile = new GPCGoogleAccountAuthenticationProfile();
        profile.setPlatform("googleplus");
        profile.setToken(token);
        // Marks the supplied token as a Google ID token for the SDK.
        profile.setTokenType(GPCGoogleAccountAuthenticationProfile.GPCGoogleAccountTokenType.ID_TOKEN);
        loginByThirdAccount(profile, GPCSDKConstant.GPCLoginType.GOOGLE_PLAY);
    }

    public void forceLoginGooglePlay() {
        loginThirdPlatform();
    }

    /**
     * Forwards each activity result to both the passport binding scene and the passport login
     * scene, so whichever one started the activity can consume it. The host activity has to call
     * this from its own onActivityResult.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        GPCSDK.kungfu().getPreparedAccountManagementGuideline().getAccountBindScene(activity).getPassportBindingScene()
                .onActivityResult(requestCode, resultCode, data);
        GPCSDK.kungfu().getPreparedAccountManagementGuideline().getAccountLoginScene(activity).getPassportLoginScene()
                .onActivityResult(requestCode, resultCode, data);
    }

    public void loginByIGGAccount() {
        // The browser behavior is set on the scene before checkCandidate runs.
        GPCSDK.kungfu().getPreparedAccountManagementGuideline().getAccountLoginScene(activity).getPassportLoginScene()
                .setBehavior(GPCPassportLoginBehavior.GPCPassportLoginBehaviorBrowser)
                .checkCandidate(activity, new GPCPassportLoginScene.GPCPassportLoginCheckListener() {
                    @Override
                    public void onComplete(GPCException e, GPCPassportLoginResult result) {
                        if (e.isOccurred()) {
                            // Error handling
                            if (!"114103".equals(e.getCode())) {
                                showError(e);
                            }
                            return;
                        }

                        GPCUserProfile userProfile = GPCSDK.kungfu().getPreparedAccountManagementGuideline().getUserProfile();
                        GPCSDKConstant.GPCLoginType type = GPCSDKConstant.GPCLoginType.GPC_ACCOUNT;
                        // Outside re-login, if the returned user already matches the current
                        // profile's user and login type, Unity gets "3". This happens before
                        // m_hasBound or m_passportResult are touched.
                        if(!view.getIsReLogin()){
                            if (result.getUserId().equals(userProfile.getUserId()) && userProfile.getLoginType().equals(GPCSDKConstant.GPCLoginType.getLoginTypeValue(type))) {
                                UnityPlayer.UnitySendMessage("SdkManager", "loginIGGFinish", "3");
                                return;
                            }
                        }

                        boolean hasBound = result.isHasBound();
                        m_hasBound = hasBound;

                        // Saves the result for forceLoginIGG. An existing profile is reused with
                        // only its platform changed to "gpc", which makes getPlatformName return
                        // "loginIGGFinish" and forceLoginGame route to forceLoginIGG.
                        m_passportResult = result;
                        if (m_thirdProfile == null) {
                            m_thirdProfile = new GPCThirdPartyAuthorizationProfile();
                        }

                        m_thirdProfile.setPlatform("gpc");
                        // Unbound passport accounts are reported as "5|0", whereas the guest and
                        // third-party paths send "5".
                        if (!hasBound) {
                            UnityPlayer.UnitySendMessage("SdkManager", "loginIGGFinish", "5|0");
                            return;
                        }

                        //已绑定，通行证登录
                        String userid = result.getUserId();

                        if (!userid.equals(userProfile.getUserId())) {
                            enterGame(userid);
                        }  else {
                            if(userid.equals(userProfile.getUserId()) && !userProfile.getLoginType().equals(GPCSDKConstant.GPCLoginType.getLoginTypeValue(type))){
                                enterGame(userid);
                            }

                            if(view.getIsReLogin() && userid.equals(userProfile.getUserId()) && userProfile.getLoginType().equals(GPCSDKConstant.GPCLoginType.getLoginTypeValue(type))){
                                enterGame(userid);
                            }
                        }

                    }
                });
    }

    public void forceLoginIGG(int type) {
        // Uses the bound flag set by loginByIGGAccount's check to decide between creating a new
        // passport and logging in.
        if (!m_hasBound) {
            //第一次设备登录
            m_passportResult.getContext().createAndLogin(new GPCPassportLoginContext.GPCPassportCreateAndLoginListener() {
                @Override
                public void onComplete(GPCException e, GPCSession gpcSession) {
                    if (e.isNone()) {
                        if (gpcSession.isValid()) {
                            if (view.getIsReLogin()) {
                                view.waitingAutoLogin();
                            }else {
                                UnityPlayer.UnitySendMessage("SdkManager", "loginIGGFinish", "0|0");
                            }

                        }
                    } else {
                        Log.e(TAG, " error code: " + e.getCode() + " " + e.getUnderlyingException().getCode());
                        // This failure path appends the underlying exception's code instead of
                        // "0".
                        UnityPlayer.UnitySendMessage("SdkManager", "loginIGGFinish", "1|" + e.getUnderlyingException().getCode());

                    }
                }
            });
        } else {
            //通行证登录
            m_passportResult.getContext().login(new GPCPassportLoginContext.GPCPassportLoginListener() {
                @Override
                public void onComplete(GPCException e, GPCSession gpcSession) {
                    if (e.isNone()) {
                        if (gpcSession.isValid()) {
                            Log.d(TAG, gpcSession.getUserId() + "===>" + gpcSession.getLoginType());

                            if (view.getIsReLogin()) {
                                view.waitingAutoLogin();
                            }else {
                                UnityPlayer.UnitySendMessage("SdkManager", "loginIGGFinish", "0|0");
                            }

                        }
                    } else {

                        // Unlike the createAndLogin branch, this failure path reports without
                        // logging.
                        UnityPlayer.UnitySendMessage("SdkManager", "loginIGGFinish", "1|" + e.getUnderlyingException().getCode());
                    }
                }
            });
        }
    }

    public void loginByHuawei(String openId, String accessToken, String displayName, String gameAuthSign, String ts, String playerLevel, String playerId, String unionId) {
        // Builds a Huawei profile from the given values and hands it to loginByThirdAccount, which
        // stores it for forceLoginHuawei.
        GPCHuaweiAuthenticationProfileV2 profile = new GPCHuaweiAuthenticationProfileV2();
        profile.setPlatform("huawei");
        profile.setOpenId(openId);
        profile.setAccessToken(accessToken);
        profile.setDisplayName(displayName);
        profile.setUnionId(unionId);
        profile.setPlayerId(playerId);
        loginByThirdAccount(profile, GPCSDKConstant.GPCLoginType.HUAWEI);
    }

    public void forceLoginHuawei() {
        loginThirdPlatform();
    }

    public void loginWechat() {
        // The WeChat helper is obtained as a singleton and kept in wxlogin.
        wxlogin = WeChatLogin.getInstance();
        wxlogin.WXLogin(new WeChatLogin.WeChatLoginListener() {
            @Override
            public void onSuccess(String code) {
                Log.e("ACtivityLogin", "token received");
                // The listener is created but never handed to the SDK
                new GPCLoginListener() {
                    @Override
                    public void onLoginFinished(GPCException ex, GPCSession session) {
                        if (ex.isOccurred()) {
                            Utils.restartApp(activity);
                            return;
                        }
                        if (session == null) {
                            Log.e(TAG, "Failed to switch WECHAT account");
                            Utils.restartApp(activity);
                            return;
                        }
                        Log.e("ACtivityLogin", "Back to IndexActivity");
                        if (session.isValid()) {
                            Log.e(TAG, "Login successfully after switching WECHAT account, Accesskey changed");
                        } else {
                            Utils.restartApp(activity);
                        }
                    }
                };
            }
            @Override
            public void onError(BaseResp resp) {
                // Only user-cancel and auth-denied errors are logged; other error codes pass
                // silently.
                if(BaseResp.ErrCode.ERR_USER_CANCEL == resp.errCode){
                    Log.e(TAG, "Login Cancel");
                }
                if(BaseResp.ErrCode.ERR_AUTH_DENIED == resp.errCode){
                    Log.e(TAG, "Login Denied");
                }
            }
            // A missing WeChat client is ignored.
            @Override
            public void onUninstall() {
            }
        });

    }

    public void loginByThirdAccount(final GPCThirdPartyAuthorizationProfile profile, final GPCSDKConstant.GPCLoginType loginType) {
        // The profile is stored before the check, because the callback's getPlatformName reads it
        // to pick the Unity method name.
        m_thirdProfile = profile;
        GPCSDK
                .kungfu()
                .getPreparedAccountManagementGuideline()
                .getAccountLoginScene(activity)
                .getThirdPartyAccountLoginScene()
                .checkCandidate(profile, new GPCThirdPartyAccountLoginScene.GPCThirdPartyAccountLoginCheckListener() {
                    @Override
                    public void onComplete(GPCException e, boolean hasBound, String passportId) {
                        if (e.isOccurred()) {
                            showError(e);
                            return;
                        }

                        // Recorded for loginThirdPlatform, which picks createAndLogin or login
                        // from it.
                        m_hasBound = hasBound;


                        //未绑定，通行证绑定
                        GPCUserProfile userProfile = GPCSDK.kungfu().getPreparedAccountManagementGuideline().getUserProfile();
                        // Unbound third-party accounts are reported as "5" to the platform's Unity
                        // method.
                        if (!hasBound) {
                            UnityPlayer.UnitySendMessage("SdkManager", getPlatformName(), "5");
                            return;
                        }

                        //已绑定，通行证登录
                        if (!passportId.equals(userProfile.getUserId())) {
                            enterGame(passportId);
                        } else {
                            if(!view.getIsReLogin() && passportId.equals(userProfile.getUserId()) && userProfile.getLoginType().equals(GPCSDKConstant.GPCLoginType.getLoginTypeValue(loginType))){
                                UnityPlayer.UnitySendMessage("SdkManager", getPlatformName(), "3");
                                return;
                            }
                            if(passportId.equals(userProfile.getUserId()) && !userProfile.getLoginType().equals(GPCSDKConstant.GPCLoginType.getLoginTypeValue(loginType))){
                                enterGame(passportId);
                            }

                            if(view.getIsReLogin() && passportId.equals(userProfile.getUserId()) && userProfile.getLoginType().equals(GPCSDKConstant.GPCLoginType.getLoginTypeValue(loginType))){
                                enterGame(passportId);
                            }
                        }
                    }
                });
    }

    public void loginThirdPlatform() {
        // Without a stored profile nothing happens and no result is reported, so
        // loginByThirdAccount or loginByIGGAccount must have run first.
        if (m_thirdProfile == null) {
            return;
        }

        GPCThirdPartyAccountLoginScene thirdPartyAccountLoginScene = GPCSDK.kungfu().getPreparedAccountManagementGuideline().getAccountLoginScene(activity).getThirdPartyAccountLoginScene();

        if (!m_hasBound) {
            //第一次设备登录
            thirdPartyAccountLoginScene.createAndLogin(m_thirdProfile, new GPCThirdPartyAccountLoginScene.GPCThirdPartyAccountCreateAndLoginListener() {
                @Override
                public void onComplete(GPCException e, GPCSession gpcSession) {
                    if (e.isNone()) {
                        if (gpcSession.isValid()) {
                            if (view.getIsReLogin()) {
                                view.waitingAutoLogin();
                            }else {
                                // getPlatformName is read here while the profile is still set;
                                // clearing it first would make the message target "".
                                UnityPlayer.UnitySendMessage("SdkManager", getPlatformName(), "0|0");
                            }
                            // Clearing the profile makes later loginThirdPlatform and
                            // forceLoginGame calls return early, and makes getPlatformName return
                            // "", until a new profile is stored.
                            m_thirdProfile = null;
                        }
                    } else {
                        Log.e(TAG, " error code: " + e.getCode() + " " + e.getUnderlyingException().getCode());
                        UnityPlayer.UnitySendMessage("SdkManager", getPlatformName(), "1|0");
                    }
                }
            });
        } else {
            //通行证登录
            thirdPartyAccountLoginScene.login(m_thirdProfile, new GPCThirdPartyAccountLoginScene.GPCThirdPartyAccountLoginListener() {
                @Override
                public void onComplete(GPCException e, GPCSession gpcSession) {
                    if (e.isNone()) {
                        if (gpcSession.isValid()) {
                            if (view.getIsReLogin()) {
                                view.waitingAutoLogin();
                            }else {
                                UnityPlayer.UnitySendMessage("SdkManager", getPlatformName(), "0|0");
                            }
                        }
                    } else {
                        Log.e(TAG, " error code: " + e.getCode() + " " + e.getUnderlyingException().getCode());
                        UnityPlayer.UnitySendMessage("SdkManager", getPlatformName(), "1|0");
                    }
                }
            });
        }
    }

    /**
     * On re-login the flow proceeds straight into the platform's force login; otherwise Unity
     * receives "4|" followed by the passport id.
     */
    private void enterGame(String passportId){
        if(view.getIsReLogin()){
            forceLoginGame();
        }else{
            UnityPlayer.UnitySendMessage("SdkManager", getPlatformName(), "4|" + passportId);
        }
    }

    /**
     * Dispatches on the stored profile's platform string. A null profile or null platform returns
     * quietly, and unknown platforms do nothing. The passport case passes 0.
     */
    public void forceLoginGame() {
        if (m_thirdProfile == null) {
            return;
        }

        if (m_thirdProfile.getPlatform() == null) {
            return;
        }

        switch (m_thirdProfile.getPlatform()) {
            case "facebook":
                forceLoginFacebook();
                break;
            case "huawei":
                forceLoginHuawei();
                break;
            case "googleplus":
                forceLoginGooglePlay();
                break;
            case "gpc":
                forceLoginIGG(0);
                break;
            default:
                break;
        }
    }

    /**
     * Maps the stored platform to its Unity result method and returns "" when there is no profile
     * or the platform is unrecognised. The guest flow never sets a profile and uses
     * LOGIN_GUEST_FINISH instead.
     */
    public String getPlatformName() {
        if (m_thirdProfile == null) {
            return "";
        }

        switch (m_thirdProfile.getPlatform()) {
            case "facebook":
                return "loginFacebookFinish";
            case "huawei":
                return "loginHuaweiFinish";
            case "googleplus":
                return "loginGooglePlayFinish";
            case "gpc":
                return "loginIGGFinish";
            default:
                return "";
        }
    }

    private String getString(final int resId) {
        // Resolves an Android string resource through the held activity.
        return activity.getString(resId);
    }

    private void showMessage(String message) {
    }

    private void showError(GPCException e) {
        // Only logs, including the underlying exception's code; nothing is shown to the user or
        // sent to Unity.
        Log.e(TAG, " error code: " + e.getCode() + " " + e.getUnderlyingException().getCode());
    }
}
