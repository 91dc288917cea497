package com.gpc.sdk.bean;

/** Stand-in for the maker's SDK: an app config kept from an earlier start. */
public class GPCPrimaryAppConfigBackup {
    public GPCPrimaryAppConfig appConf;
}
