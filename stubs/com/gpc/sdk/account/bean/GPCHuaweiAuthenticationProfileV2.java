package com.gpc.sdk.account.bean;

/** Stand-in for the maker's SDK: a Huawei game player, known by the open id. */
public class GPCHuaweiAuthenticationProfileV2 extends GPCThirdPartyAuthorizationProfile {
    private String openId;
    private String accessToken;
    private String displayName;
    private String unionId;
    private String playerId;

    @Override
    public String getToken() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }
}
