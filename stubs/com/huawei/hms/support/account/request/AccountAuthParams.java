package com.huawei.hms.support.account.request;

/** Stand-in for Huawei's sign-in parameters: the kind of request and what it asks for. */
public class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM = new AccountAuthParams("default");
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new AccountAuthParams("game");

    final String scopes;

    AccountAuthParams(String scopes) {
        this.scopes = scopes;
    }
}
