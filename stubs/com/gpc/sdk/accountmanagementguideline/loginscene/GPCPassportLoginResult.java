package com.gpc.sdk.accountmanagementguideline.loginscene;

/** Stand-in for the maker's SDK: the user a passport is bound to ("" when none), and its login. */
public class GPCPassportLoginResult {
    private final String userId;
    private final GPCPassportLoginContext context;

    GPCPassportLoginResult(String userId, GPCPassportLoginContext context) {
        this.userId = userId;
        this.context = context;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isHasBound() {
        return !userId.isEmpty();
    }

    public GPCPassportLoginContext getContext() {
        return context;
    }
}
