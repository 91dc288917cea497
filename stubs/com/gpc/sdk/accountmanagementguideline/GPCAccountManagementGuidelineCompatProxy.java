package com.gpc.sdk.accountmanagementguideline;

import com.gpc.sdk.GPCSDKConstant;

import java.util.List;

/** Stand-in for the maker's SDK: the game says which account types it offers for binding. */
public interface GPCAccountManagementGuidelineCompatProxy {
    List<GPCSDKConstant.GPCLoginType> getSupportTypes();
}
