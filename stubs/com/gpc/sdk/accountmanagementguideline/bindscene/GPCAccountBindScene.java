package com.gpc.sdk.accountmanagementguideline.bindscene;

import com.gpc.sdk.accountmanagementguideline.GPCAccountManagementGuideline;

/** Stand-in for the maker's SDK: the scenes that bind accounts to the current user. */
public class GPCAccountBindScene {
    private final GPCThirdPartyAccountBindingScene thirdPartyScene;
    private final GPCPassportBindingScene passportScene;

    public GPCAccountBindScene(GPCAccountManagementGuideline guideline) {
        thirdPartyScene = new GPCThirdPartyAccountBindingScene(guideline);
        passportScene = new GPCPassportBindingScene(guideline);
    }

    public GPCThirdPartyAccountBindingScene getThirdPartyAccountBindingScene() {
        return thirdPartyScene;
    }

    public GPCPassportBindingScene getPassportBindingScene() {
        return passportScene;
    }
}
