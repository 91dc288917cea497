package com.gpc.sdk.account;

import com.gpc.sdk.GPCSDKConstant;
import com.gpc.sdk.error.GPCException;

import java.util.UUID;

/**
 * Stand-in for the maker's SDK session: a user logged in by one login type, valid until it
 * expires or is invalidated.
 */
public class GPCSession {
    private final String userId;
    private final GPCSDKConstant.GPCLoginType loginType;
    private final long expiresAt;
    private boolean invalidated;

    public interface GPCRequestSSOTokenForWebListener {
        void onComplete(GPCException ex, String ssoToken);
    }

    public GPCSession(String userId, GPCSDKConstant.GPCLoginType loginType, long expiresAt) {
        this.userId = userId;
        this.loginType = loginType;
        this.expiresAt = expiresAt;
    }

    public String getUserId() {
        return userId;
    }

    public GPCSDKConstant.GPCLoginType getLoginType() {
        return loginType;
    }

    public boolean isValid() {
        return !invalidated && System.currentTimeMillis() < expiresAt;
    }

    public void invalidate() {
        invalidated = true;
    }

    /** A new one-time token for the scene's web pages, issued only to a valid session. */
    public void requestSSOTokenForWeb(String scene, GPCRequestSSOTokenForWebListener listener) {
        if (!isValid()) {
            listener.onComplete(GPCException.exception(GPCException.SESSION_EXPIRED), "");
            return;
        }
        listener.onComplete(GPCException.noneException(), scene + "." + userId + "." + UUID.randomUUID());
    }
}
