package com.gpc.sdk.accountmanagementguideline.loginscene;

import com.gpc.sdk.GPCSDKConstant;
import com.gpc.sdk.account.GPCSession;
import com.gpc.sdk.account.GPCSessionManager;
import com.gpc.sdk.error.GPCException;

/** Stand-in for the maker's SDK: logs in with the passport that was checked. */
public class GPCPassportLoginContext {
    private final String loginKey;

    public interface GPCPassportCreateAndLoginListener {
        void onComplete(GPCException e, GPCSession session);
    }

    public interface GPCPassportLoginListener {
        void onComplete(GPCException e, GPCSession session);
    }

    GPCPassportLoginContext(String loginKey) {
        this.loginKey = loginKey;
    }

    public void createAndLogin(GPCPassportCreateAndLoginListener listener) {
        GPCSessionManager.sharedInstance().createAndLogin(loginKey, GPCSDKConstant.GPCLoginType.GPC_ACCOUNT, listener::onComplete);
    }

    public void login(GPCPassportLoginListener listener) {
        GPCSessionManager.sharedInstance().login(loginKey, GPCSDKConstant.GPCLoginType.GPC_ACCOUNT, listener::onComplete);
    }
}
