package com.gpc.sdk.account.bean;

/** Stand-in for the maker's SDK: a third-party account, by platform and token. */
public class GPCThirdPartyAuthorizationProfile {
    private String platform;
    private String token;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
