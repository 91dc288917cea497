/*
 * Binds third-party and passport accounts for a Unity game through the SDK's prepared account
 * management guideline, and reports each outcome as a status string to the Unity object
 * "SdkManager". Each bind method either builds a credential profile and passes it to the
 * third-party binding scene, or opens the passport binding flow. In the callbacks "0" means
 * success, "1" means an error with no id, and "2|" plus an id means an error that still returned a
 * user id. A successful Huawei, Google or passport bind calls loadUser, which fetches the profile
 * and tells Unity through showAccountInfo; a successful Facebook bind goes to showAccountInfo
 * directly. The activity given to the constructor is used for every scene lookup, and
 * onActivityResult relays the host's activity results to the passport scenes and to
 * HuaweiLoginHelper.
 */
package com.GALRIVIK.unitylib.manageraccount;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.GALRIVIK.unitylib.wechatlogin.WeChatLogin;
import com.gpc.operations.migrate.account.SessionManager;
import com.gpc.sdk.GPCSDK;
import com.gpc.sdk.GPCSDKConstant;
import com.gpc.sdk.account.GPCSession;
import com.gpc.sdk.account.bean.GPCGoogleAccountAuthenticationProfile;
import com.gpc.sdk.account.bean.GPCHuaweiAuthenticationProfileV2;
import com.gpc.sdk.account.bean.GPCThirdPartyAuthorizationProfile;
import com.gpc.sdk.account.passport.bean.GPCPassportLoginBehavior;
import com.gpc.sdk.accountmanagementguideline.GPCAccountManagementGuideline;
import com.gpc.sdk.accountmanagementguideline.GPCAccountManagementGuidelineDelegate;
import com.gpc.sdk.accountmanagementguideline.bindscene.GPCPassportBindingScene;
import com.gpc.sdk.accountmanagementguideline.bindscene.GPCThirdPartyAccountBindingScene;
import com.gpc.sdk.accountmanagementguideline.valueobject.GPCUserBindingProfile;
import com.gpc.sdk.accountmanagementguideline.valueobject.GPCUserProfile;
import com.gpc.sdk.compliance.GPCCompliance;
import com.gpc.sdk.error.GPCException;
import com.gpc.sdk.kit.listener.GPCOnPreparedListener;
import com.gpc.sdk.realname.GPCVerificationPanelListener;
import com.unity3d.player.UnityPlayer;

import java.util.List;

/**
 * Manager account help class.
 */
public class AccountHelper {
    public static final String TAG = "AccountHelper";
    private WeChatLogin wxlogin = null;
    /**
     * Host activity, kept for the helper's lifetime and passed to every bind and login scene
     * lookup, the passport bind launch and the compliance panel.
     */
    private Activity activity;

    public enum GuestBindState {
        NONE, BIND_CURRENT_DEVICE, BIND_NO_CURRENT_DEVICE
    }

    /**
     * Asks the SDK to prepare the guideline with a listener that only queries the error, then
     * installs the session-expiry delegate on the prepared guideline in the same call. The
     * caller's delegate may be null because it is wrapped rather than registered directly.
     */
    public AccountHelper(Activity activity, final GPCAccountManagementGuidelineDelegate gpcAccountManagementGuidelineDelegate) {
        this.activity = activity;

        GPCSDK.kungfu().prepareAccountManagementGuideline(new GPCOnPreparedListener() {
            @Override
            public void onPrepared(GPCException error) {
                error.isOccurred();
            }
        });
        // On an expired session the current SessionManager session is invalidated, then the
        // caller's delegate, if any, is told. Nothing is sent to Unity.
        GPCSDK.kungfu().getPreparedAccountManagementGuideline().setAccountManagementGuidelineDelegate(new GPCAccountManagementGuidelineDelegate() {
            @Override
            public void onSessionExpired(final GPCSession accountManagementGuidelineSession) {
                Log.d(TAG, "与服务端交互 Session 失效，会话在后台被清除");
                SessionManager.sharedInstance().invalidateCurrentSession();
                if (gpcAccountManagementGuidelineDelegate != null) {
                    gpcAccountManagementGuidelineDelegate.onSessionExpired(accountManagementGuidelineSession);
                }
            }
        });
    }

    /**
     * 获取绑定结果(Huawei账号登录回调).
     */
    public void bindByHuaweiAccount(String openId,
                                    String accessToken,
                                    String displayName,
                                    String gameAuthSign,
                                    String ts,
                                    String playerLevel,
                                    String playerId,
                                    String unionId) {
        // Parameters arrive in the same order that
        // HuaweiLoginHelper.OnHuaweiLoginListener.onSuccess supplies them. The profile is given
        // the platform tag "huawei" and the openId, accessToken, displayName, unionId and playerId
        // values.
        GPCHuaweiAuthenticationProfileV2 huaweiAuthenticationProfile = new GPCHuaweiAuthenticationProfileV2();
        huaweiAuthenticationProfile.setPlatform("huawei");
        huaweiAuthenticationProfile.setOpenId(openId);
        huaweiAuthenticationProfile.setAccessToken(accessToken);
        huaweiAuthenticationProfile.setDisplayName(displayName);
        huaweiAuthenticationProfile.setUnionId(unionId);
        huaweiAuthenticationProfile.setPlayerId(playerId);

        GPCSDK.kungfu().getPreparedAccountManagementGuideline().getAccountBindScene(activity).getThirdPartyAccountBindingScene()
            .bind(huaweiAuthenticationProfile, new GPCThirdPartyAccountBindingScene.GPCThirdPartyAccountBindListener() {
                /**
                 * iggid为""时下面的提示根据实际业务自行修改.
                 */
                @Override
                public void onComplete(GPCException e, String userId) {
                    Log.d(TAG, "bindByHuaweiAccount");
                    // The checks run in order: an error with a non-empty id sends "2|id" (for
                    // example userId "1234" gives "2|1234"). An error without an id logs both
                    // error codes and sends "1". Success sends "0" and reloads the user. These
                    // Huawei messages carry no trailing "|", unlike the other bind results.
                    if (e.isOccurred() && !userId.equals("")) {
                        UnityPlayer.UnitySendMessage("SdkManager", "bindHuaweiFinish", "2" + "|" + userId);
                    } else if (e.isOccurred()) {
                        Log.e(TAG, " error code: " + e.getBaseErrorCode() +
                                " " + e.getUnderlyingException().getCode());
                        UnityPlayer.UnitySendMessage("SdkManager", "bindHuaweiFinish", "1");
                    } else {
                        UnityPlayer.UnitySendMessage("SdkManager", "bindHuaweiFinish", "0");
                        loadUser();
                    }
                }
            });
    }


    /**
     * Bind by google account.
     */
    public void bindByGoogleAccount(String authCode) {

        // The argument is submitted as an ID token (ID_TOKEN) under the platform tag "googleplus",
        // whatever its parameter name says.
        GPCGoogleAccountAuthenticationProfile googleAccountAuthenticationProfile = new GPCGoogleAccountAuthenticationProfile();
        googleAccountAuthenticationProfile.setPlatform("googleplus");
        googleAccountAuthenticationProfile.setTokenType(GPCGoogleAccountAuthenticationProfile.GPCGoogleAccountTokenType.ID_TOKEN);
        googleAccountAuthenticationProfile.setToken(authCode);

        GPCSDK.kungfu().getPreparedAccountManagementGuideline().getAccountBindScene(activity).getThirdPartyAccountBindingScene()
                .bind(googleAccountAuthenticationProfile, new GPCThirdPartyAccountBindingScene.GPCThirdPartyAccountBindListener() {
                    /**
                     * iggid为""时下面的提示根据实际业务自行修改.
                     */
                    @Override
                    public void onComplete(GPCException e, String iggId) {
                        Log.d(TAG, "bindByGoogleAccount");
                        // Same branching as the Huawei bind, but every message keeps a separator:
                        // "2|id", "1|" (sent before the error is logged) or "0|" followed by a
                        // user reload.
                        if (e.isOccurred() && !iggId.equals("")) {
                            UnityPlayer.UnitySendMessage("SdkManager", "bindGooglePlayFinish", "2" + "|" + iggId);
                        } else if (e.isOccurred()) {
                            UnityPlayer.UnitySendMessage("SdkManager", "bindGooglePlayFinish", "1" + "|");
                            showError(e);
                        } else {
                            UnityPlayer.UnitySendMessage("SdkManager", "bindGooglePlayFinish", "0" + "|");
                            loadUser();
                        }
                    }
                });
    }


    /**
     * Bind by facebook account.
     */
    public void bindByFacebookAccount(String token) {
        GPCThirdPartyAuthorizationProfile thirdPartyAuthorizationProfile = new GPCThirdPartyAuthorizationProfile();
        thirdPartyAuthorizationProfile.setPlatform("facebook");
        thirdPartyAuthorizationProfile.setToken(token);
        GPCSDK.kungfu().getPreparedAccountManagementGuideline().getAccountBindScene(activity).getThirdPartyAccountBindingScene().bind(thirdPartyAuthorizationProfile, new GPCThirdPartyAccountBindingScene.GPCThirdPartyAccountBindListener() {
            @Override
            public void onComplete(GPCException accountAssociationOrCreateError, String userId) {

                Log.d(TAG, "bindByFacebookAccount");
                // Success is checked first, and the profile already held by the prepared guideline
                // is shown without a reload. An error that returned an id sends "2|id"; any other
                // error is logged and then "1|" is sent.
                if (!accountAssociationOrCreateError.isOccurred()) {
                    UnityPlayer.UnitySendMessage("SdkManager", "bindFacebookFinish", "0"+ "|");


                    showAccountInfo(GPCSDK.kungfu().getPreparedAccountManagementGuideline().getUserProfile());
                } else if (!userId.equals("")) {
                    UnityPlayer.UnitySendMessage("SdkManager", "bindFacebookFinish", "2"+ "|" + userId);
                } else {
                    showError(accountAssociationOrCreateError);
                    UnityPlayer.UnitySendMessage("SdkManager", "bindFacebookFinish", "1"+ "|");
                }

            }
        });
    }

    public void bindWechatAccount() {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to all three receivers in turn: passport binding, passport login and
        // the Huawei helper. The Huawei helper acts only when the request code equals SIGN_CODE.
        GPCSDK.kungfu().getPreparedAccountManagementGuideline().getAccountBindScene(activity).getPassportBindingScene().onActivityResult(requestCode, resultCode, data);
        GPCSDK.kungfu().getPreparedAccountManagementGuideline().getAccountLoginScene(activity).getPassportLoginScene().onActivityResult(requestCode, resultCode, data);
        HuaweiLoginHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * IGG Bind.
     */
    public void bindByIGGAccount() {

        // Passport binding uses the browser login behaviour, with this activity as host.
        GPCSDK.kungfu().getPreparedAccountManagementGuideline().getAccountBindScene(activity).getPassportBindingScene()
                .setBehavior(GPCPassportLoginBehavior.GPCPassportLoginBehaviorBrowser)
                .bind(activity, new GPCPassportBindingScene.GPCPassportBindingListener() {
                    @Override
                    public void onComplete(GPCException e, String iggId) {
                        if (e.isOccurred()) {
                            // TextUtils.isEmpty treats null and "" alike, so an error whose id is
                            // null takes the no-id branch below.
                            if (!TextUtils.isEmpty(iggId)) {
                                UnityPlayer.UnitySendMessage("SdkManager", "bindIGGFinish", "2" + "|" + iggId);

                            } else {
                                // Among errors without an id, 114103 sends and logs nothing.
                                // 114104 and any other code send "1|".
                                if ("114103".equals(e.getCode())) {

                                } else if ("114104".equals(e.getCode())) {
                                    Log.e(TAG, "IGG 通行证认证失败");
                                    UnityPlayer.UnitySendMessage("SdkManager", "bindIGGFinish", "1" + "|");
                                } else {
                                    showError(e);
                                    UnityPlayer.UnitySendMessage("SdkManager", "bindIGGFinish", "1" + "|");
                                }
                            }
                        } else {
                            // Passport success sends "0|" and then reloads the profile, which in
                            // turn sends "refreshAccount".
                            UnityPlayer.UnitySendMessage("SdkManager", "bindIGGFinish", "0" + "|");
                            loadUser();
                        }
                    }
                });

    }

    /**
     * Load account data from SDK.
     */
    public void loadUser() {
        // A new compat proxy instance is installed on every call, before the load request starts.
        GPCSDK.kungfu().getPreparedAccountManagementGuideline().setCompatProxy(new GPCAccountManagerGuidelineSupportTypeCompatProxy());
        GPCSDK.kungfu().getPreparedAccountManagementGuideline().loadUser(new GPCAccountManagementGuideline.GPCAccountManagementGuidelineListener() {
            @Override
            public void onComplete(GPCException error, final GPCUserProfile userProfile) {
                // On success the loaded profile is passed to showAccountInfo. On failure the error
                // is only logged, and Unity receives no message.
                if (error.isNone()) {
                    showAccountInfo(userProfile);
                } else {
                    showError(error);
                }
            }
        });
    }

    public void showRealNameVerificationView() {
        // Closing the panel always triggers a profile reload, whatever happened in it. A panel
        // error is only logged.
        new GPCCompliance().showRealNameVerificationPanel(activity, new GPCVerificationPanelListener() {
            @Override
            public void onClose() {
                loadUser();
            }

            @Override
            public void onError(GPCException e) {
                showError(e);
            }
        });
    }

    /**
     * show user info.
     */
    public void showAccountInfo(GPCUserProfile iggUserProfile) {
        // Only the user id and login type are logged. The Unity "refreshAccount" message has an
        // empty payload, so no profile data crosses in it.
        Log.d(TAG, "iggUserProfile.getIGGID():" + iggUserProfile.getUserId());
        Log.d(TAG, "iggUserProfile.getLoginType():" + iggUserProfile.getLoginType());
        Log.d(TAG, "IGGSDKConstant.IGGLoginType.GUEST.toString().toLowerCase():" + GPCSDKConstant.GPCLoginType.GUEST.toString().toLowerCase());
        UnityPlayer.UnitySendMessage("SdkManager", "refreshAccount", "");
    }

    private String getString(final int resId) {
        return activity.getString(resId);
    }


    private void showMessage(String message) {
    }

    private void showError(GPCException error) {
        // Logs the base error code followed by the underlying exception's code. Nothing is sent to
        // Unity from here.
        Log.e(TAG, " error code: " + error.getBaseErrorCode() +
                " " + error.getUnderlyingException().getCode());
    }

    /**
     * Get bind List.
     */
    private GPCUserBindingProfile getBindMessage(List<GPCUserBindingProfile> userBindingProfileList, GPCSDKConstant.GPCLoginType loginType) {
        // Scans the whole list and keeps the last profile whose type equals the string value of
        // loginType, so with two matches the later one wins. It returns null for an empty list or
        // when nothing matches.
        GPCUserBindingProfile bindingProfile = null;
        for (int i = 0; i < userBindingProfileList.size(); i++) {
            GPCUserBindingProfile userBindingProfile = userBindingProfileList.get(i);
            if (userBindingProfile.getType().equals(GPCSDKConstant.GPCLoginType.getLoginTypeValue(loginType))) {
                bindingProfile = userBindingProfile;
            }
        }
        return bindingProfile;
    }

}
