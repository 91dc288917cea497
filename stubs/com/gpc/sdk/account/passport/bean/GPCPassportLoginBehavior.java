package com.gpc.sdk.account.passport.bean;

/** Stand-in for the maker's SDK: where the passport page opens. */
public enum GPCPassportLoginBehavior {
    GPCPassportLoginBehaviorBrowser
}
