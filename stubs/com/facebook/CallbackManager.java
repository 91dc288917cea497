package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;

/** Stand-in for the Facebook SDK: hands the login screen's answer to the login that asked for it. */
public class CallbackManager {
    public interface ResultHandler {
        void onResult(int resultCode, Intent data);
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private ResultHandler handler;

    public void register(ResultHandler handler) {
        this.handler = handler;
    }

    /** False for answers to other requests than the login's. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || handler == null) {
            return false;
        }
        handler.onResult(resultCode, data);
        return true;
    }
}
