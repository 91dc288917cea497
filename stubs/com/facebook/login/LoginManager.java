package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's login: it opens Facebook's login screen for a result. The screen
 * answers RESULT_OK with the extras "access_token", "user_id", "name", "email" and "expires_in"
 * (seconds, an hour if absent), or with "error" and no token; any other answer is a cancel.
 */
public class LoginManager {
    public static final int REQUEST_CODE = 8001;
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.register((resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK || data == null) {
                callback.onCancel();
                return;
            }
            String token = data.getStringExtra("access_token");
            if (token == null) {
                callback.onError(new FacebookException(data.getStringExtra("error")));
                return;
            }
            AccessToken accessToken = new AccessToken(token, data.getStringExtra("user_id"), data.getStringExtra("name"),
                    data.getStringExtra("email"), System.currentTimeMillis() + data.getLongExtra("expires_in", 3600) * 1000);
            AccessToken.setCurrentAccessToken(accessToken);
            callback.onSuccess(new LoginResult(accessToken));
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(ACTION_LOGIN).putStringArrayListExtra("permissions", new ArrayList<>(permissions)), REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
