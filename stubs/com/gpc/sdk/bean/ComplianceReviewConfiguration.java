package com.gpc.sdk.bean;

/** Stand-in for the maker's SDK: the compliance review's wallet. */
public class ComplianceReviewConfiguration {
    private String walletId;

    public void setWalletId(String walletId) {
        this.walletId = walletId;
    }
}
