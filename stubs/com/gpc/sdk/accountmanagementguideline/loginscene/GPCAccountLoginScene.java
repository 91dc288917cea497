package com.gpc.sdk.accountmanagementguideline.loginscene;

/** Stand-in for the maker's SDK: the scenes that log other accounts in. */
public class GPCAccountLoginScene {
    private final GPCPassportLoginScene passportScene = new GPCPassportLoginScene();
    private final GPCGuestLoginScene guestScene = new GPCGuestLoginScene();
    private final GPCThirdPartyAccountLoginScene thirdPartyScene = new GPCThirdPartyAccountLoginScene();

    public GPCPassportLoginScene getPassportLoginScene() {
        return passportScene;
    }

    public GPCGuestLoginScene getGuestLoginScene() {
        return guestScene;
    }

    public GPCThirdPartyAccountLoginScene getThirdPartyAccountLoginScene() {
        return thirdPartyScene;
    }
}
