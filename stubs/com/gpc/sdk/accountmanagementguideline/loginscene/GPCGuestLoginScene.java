package com.gpc.sdk.accountmanagementguideline.loginscene;

import com.gpc.sdk.GPCSDKConstant;
import com.gpc.sdk.account.GPCSession;
import com.gpc.sdk.account.GPCSessionManager;
import com.gpc.sdk.error.GPCException;

/** Stand-in for the maker's SDK: logs in the account of this device's guest. */
public class GPCGuestLoginScene {
    public interface GPCGuestLoginCheckingListener {
        void onComplete(GPCException e, boolean hasBound, String passportId);
    }

    public interface GPCGuestCreateAndLoginListener {
        void onComplete(GPCException e, GPCSession session);
    }

    public interface GPCGuestLoginListener {
        void onComplete(GPCException e, GPCSession session);
    }

    public void checkCandidate(GPCGuestLoginCheckingListener listener) {
        String userId = GPCSessionManager.sharedInstance().accountOf(GPCSessionManager.GUEST_KEY);
        listener.onComplete(GPCException.noneException(), !userId.isEmpty(), userId);
    }

    public void createAndLogin(GPCGuestCreateAndLoginListener listener) {
        GPCSessionManager.sharedInstance().createAndLogin(GPCSessionManager.GUEST_KEY, GPCSDKConstant.GPCLoginType.GUEST, listener::onComplete);
    }

    public void login(GPCGuestLoginListener listener) {
        GPCSessionManager.sharedInstance().login(GPCSessionManager.GUEST_KEY, GPCSDKConstant.GPCLoginType.GUEST, listener::onComplete);
    }
}
