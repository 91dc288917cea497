package com.GALRIVIK.unitylib.login;

/**
 * The screen that LoginHelper reports to: whether login has completed, and the steps after SDK
 * setup and login.
 */
public interface LoginView {
    boolean getIsLoginComplete();

    void setIsLoginComplete(boolean isLoginComplete);

    void resetAccountAndSendClient();

    void IGGSDKinitFinish();
}
