package com.gpc.sdk.accountmanagementguideline.bindscene;

import com.gpc.sdk.GPCSDKConstant;
import com.gpc.sdk.account.bean.GPCThirdPartyAuthorizationProfile;
import com.gpc.sdk.accountmanagementguideline.GPCAccountManagementGuideline;
import com.gpc.sdk.error.GPCException;

/** Stand-in for the maker's SDK: binds a third-party account to the current user. */
public class GPCThirdPartyAccountBindingScene {
    private final GPCAccountManagementGuideline guideline;

    public interface GPCThirdPartyAccountBindListener {
        void onComplete(GPCException e, String userId);
    }

    GPCThirdPartyAccountBindingScene(GPCAccountManagementGuideline guideline) {
        this.guideline = guideline;
    }

    public void bind(GPCThirdPartyAuthorizationProfile profile, GPCThirdPartyAccountBindListener listener) {
        guideline.bind(GPCSDKConstant.GPCLoginType.fromValue(profile.getPlatform()), profile.getToken(), listener::onComplete);
    }
}
