package com.gpc.sdk.accountmanagementguideline.valueobject;

/** Stand-in for the maker's SDK: the logged-in user and the login type's value. */
public class GPCUserProfile {
    private final String userId;
    private final String loginType;

    public GPCUserProfile(String userId, String loginType) {
        this.userId = userId;
        this.loginType = loginType;
    }

    public String getUserId() {
        return userId;
    }

    public String getLoginType() {
        return loginType;
    }
}
