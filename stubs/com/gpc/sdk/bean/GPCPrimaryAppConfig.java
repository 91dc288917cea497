package com.gpc.sdk.bean;

/** Stand-in for the maker's SDK: the game's app config as the server gave it. */
public class GPCPrimaryAppConfig {
    private final String rawString;

    public GPCPrimaryAppConfig(String rawString) {
        this.rawString = rawString;
    }

    public String getRawString() {
        return rawString;
    }
}
