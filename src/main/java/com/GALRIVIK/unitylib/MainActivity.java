package com.GALRIVIK.unitylib;

import android.content.Intent;
import android.os.Bundle;

import com.GALRIVIK.unitylib.login.LoginView;
import com.GALRIVIK.unitylib.manageraccount.AccountHelper;
import com.GALRIVIK.unitylib.manageraccount.SwitchAccountHelper;
import com.GALRIVIK.unitylib.manageraccount.SwitchAccountView;

/**
 * The activity the game runs in. It starts analytics, sets up the SDK and logs in at start; the
 * game's scripts reach the helpers through the public fields and set the two flags.
 */
public class MainActivity extends BaseActivity implements LoginView, SwitchAccountView {
    public LoginHelper loginHelper;
    public AccountHelper accountHelper;
    public SwitchAccountHelper switchAccountHelper;
    public boolean isLoginComplete;
    public boolean isReLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Analytics start first: completing the login reports the sign-up through them.
        DataAnalyticsHelper.init(getApplication(), getString(R.string.game_id));
        loginHelper = new LoginHelper(this, this);
        accountHelper = new AccountHelper(this, null);
        switchAccountHelper = new SwitchAccountHelper(this, this);
        loginHelper.setupIGGSDK(getApplication(), getString(R.string.game_id), getString(R.string.app_key));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        accountHelper.onActivityResult(requestCode, resultCode, data);
        switchAccountHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean getIsLoginComplete() {
        return isLoginComplete;
    }

    @Override
    public void setIsLoginComplete(boolean isLoginComplete) {
        this.isLoginComplete = isLoginComplete;
    }

    @Override
    public void resetAccountAndSendClient() {
        accountHelper.loadUser();
    }

    @Override
    public void IGGSDKinitFinish() {
        loginHelper.startLoginRequest();
    }

    @Override
    public boolean getIsReLogin() {
        return isReLogin;
    }

    @Override
    public void waitingAutoLogin() {
        loginHelper.startLoginRequest();
    }
}
