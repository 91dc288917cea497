package com.GALRIVIK.unitylib.manageraccount;

import com.gpc.sdk.GPCSDKConstant;
import com.gpc.sdk.accountmanagementguideline.GPCAccountManagementGuidelineCompatProxy;

import java.util.Arrays;
import java.util.List;

/**
 * Tells the account management guideline which account types the game binds: those of
 * AccountHelper's bind methods.
 */
public class GPCAccountManagerGuidelineSupportTypeCompatProxy implements GPCAccountManagementGuidelineCompatProxy {
    @Override
    public List<GPCSDKConstant.GPCLoginType> getSupportTypes() {
        return Arrays.asList(GPCSDKConstant.GPCLoginType.FACEBOOK, GPCSDKConstant.GPCLoginType.GOOGLE_PLAY,
                GPCSDKConstant.GPCLoginType.HUAWEI, GPCSDKConstant.GPCLoginType.GPC_ACCOUNT);
    }
}
