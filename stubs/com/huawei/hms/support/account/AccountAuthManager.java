package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

/**
 * Stand-in for Huawei's sign-in entry point, a device sign-in service that is not rebuilt. The
 * sign-in screen's answer signs an account in when it carries an "openId".
 */
public class AccountAuthManager {
    private static AuthAccount signedIn;

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService();
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra("openId") == null) {
            return Task.failed(new ApiException(ApiException.SIGN_IN_REQUIRED, "sign-in cancelled"));
        }
        signedIn = new AuthAccount(data);
        return Task.succeeded(signedIn);
    }

    public static AuthAccount getSignedInAccount() {
        return signedIn;
    }
}
