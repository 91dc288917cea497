package com.GALRIVIK.unitylib.manageraccount;

/**
 * The screen that SwitchAccountHelper reports to: whether the game is logging in again, and the
 * step that logs in after a forced switch during such a re-login.
 */
public interface SwitchAccountView {
    boolean getIsReLogin();

    void waitingAutoLogin();
}
