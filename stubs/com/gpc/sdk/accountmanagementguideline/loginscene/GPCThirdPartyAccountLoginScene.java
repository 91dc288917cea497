package com.gpc.sdk.accountmanagementguideline.loginscene;

import com.gpc.sdk.GPCSDKConstant;
import com.gpc.sdk.account.GPCSession;
import com.gpc.sdk.account.GPCSessionManager;
import com.gpc.sdk.account.bean.GPCThirdPartyAuthorizationProfile;
import com.gpc.sdk.error.GPCException;

/** Stand-in for the maker's SDK: logs in the account that a third-party account is bound to. */
public class GPCThirdPartyAccountLoginScene {
    public interface GPCThirdPartyAccountLoginCheckListener {
        void onComplete(GPCException e, boolean hasBound, String passportId);
    }

    public interface GPCThirdPartyAccountCreateAndLoginListener {
        void onComplete(GPCException e, GPCSession session);
    }

    public interface GPCThirdPartyAccountLoginListener {
        void onComplete(GPCException e, GPCSession session);
    }

    public void checkCandidate(GPCThirdPartyAuthorizationProfile profile, GPCThirdPartyAccountLoginCheckListener listener) {
        String userId = GPCSessionManager.sharedInstance().accountOf(loginKey(profile));
        listener.onComplete(GPCException.noneException(), !userId.isEmpty(), userId);
    }

    public void createAndLogin(GPCThirdPartyAuthorizationProfile profile, GPCThirdPartyAccountCreateAndLoginListener listener) {
        GPCSessionManager.sharedInstance().createAndLogin(loginKey(profile), loginType(profile), listener::onComplete);
    }

    public void login(GPCThirdPartyAuthorizationProfile profile, GPCThirdPartyAccountLoginListener listener) {
        GPCSessionManager.sharedInstance().login(loginKey(profile), loginType(profile), listener::onComplete);
    }

    private static String loginKey(GPCThirdPartyAuthorizationProfile profile) {
        return GPCSessionManager.loginKey(profile.getPlatform(), profile.getToken());
    }

    private static GPCSDKConstant.GPCLoginType loginType(GPCThirdPartyAuthorizationProfile profile) {
        return GPCSDKConstant.GPCLoginType.fromValue(profile.getPlatform());
    }
}
