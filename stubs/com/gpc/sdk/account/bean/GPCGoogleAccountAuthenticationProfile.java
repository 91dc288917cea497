package com.gpc.sdk.account.bean;

/** Stand-in for the maker's SDK: a Google account, by the kind of token it gives. */
public class GPCGoogleAccountAuthenticationProfile extends GPCThirdPartyAuthorizationProfile {
    public enum GPCGoogleAccountTokenType {
        ID_TOKEN
    }

    private GPCGoogleAccountTokenType tokenType;

    public void setTokenType(GPCGoogleAccountTokenType tokenType) {
        this.tokenType = tokenType;
    }
}
