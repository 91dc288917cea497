package com.huawei.hms.support.account.result;

import android.content.Intent;

/**
 * Stand-in for Huawei's signed-in account, read from the sign-in screen's answer: the extras
 * "openId", "unionId", "displayName", "accessToken", "idToken", "playerId" and "level".
 */
public class AuthAccount {
    private final Intent data;

    public AuthAccount(Intent data) {
        this.data = data;
    }

    public String getIdToken() {
        return data.getStringExtra("idToken");
    }

    public String getDisplayName() {
        return data.getStringExtra("displayName");
    }

    public String get(String field) {
        return data.getStringExtra(field);
    }

    public int getLevel() {
        return data.getIntExtra("level", 0);
    }
}
