/*
 * Each setter appends a word to one scope string, which createParams wraps into new parameters.
 */
package com.huawei.hms.support.account.request;

/** Stand-in for Huawei's sign-in parameter builder. */
public class AccountAuthParamsHelper {
    private String scopes;

    public AccountAuthParamsHelper(AccountAuthParams params) {
        scopes = params.scopes;
    }

    public AccountAuthParamsHelper setEmail() {
        scopes += " email";
        return this;
    }

    public AccountAuthParamsHelper setIdToken() {
        scopes += " idToken";
        return this;
    }

    public AccountAuthParamsHelper setAccessToken() {
        scopes += " accessToken";
        return this;
    }

    public AccountAuthParams createParams() {
        return new AccountAuthParams(scopes);
    }
}
