package com.gpc.sdk.accountmanagementguideline;

import android.app.Activity;

import com.gpc.sdk.GPCSDKConstant;
import com.gpc.sdk.account.GPCSession;
import com.gpc.sdk.account.GPCSessionManager;
import com.gpc.sdk.accountmanagementguideline.bindscene.GPCAccountBindScene;
import com.gpc.sdk.accountmanagementguideline.loginscene.GPCAccountLoginScene;
import com.gpc.sdk.accountmanagementguideline.valueobject.GPCUserProfile;
import com.gpc.sdk.error.GPCException;

/**
 * Stand-in for the maker's account management guideline: the user of the current session, and the
 * scenes that bind accounts to that user or log other accounts in, over the stand-in's account
 * store.
 */
public class GPCAccountManagementGuideline {
    private GPCAccountManagementGuidelineDelegate delegate;
    private GPCAccountManagementGuidelineCompatProxy compatProxy;
    private final GPCAccountBindScene bindScene = new GPCAccountBindScene(this);
    private final GPCAccountLoginScene loginScene = new GPCAccountLoginScene();

    public interface GPCAccountManagementGuidelineListener {
        void onComplete(GPCException error, GPCUserProfile userProfile);
    }

    /** The answer to a bind: on an error, the user the account is bound to already, if any. */
    public interface BindAnswer {
        void onComplete(GPCException e, String userId);
    }

    public void setAccountManagementGuidelineDelegate(GPCAccountManagementGuidelineDelegate delegate) {
        this.delegate = delegate;
    }

    public void setCompatProxy(GPCAccountManagementGuidelineCompatProxy compatProxy) {
        this.compatProxy = compatProxy;
    }

    public GPCAccountBindScene getAccountBindScene(Activity activity) {
        return bindScene;
    }

    public GPCAccountLoginScene getAccountLoginScene(Activity activity) {
        return loginScene;
    }

    public GPCUserProfile getUserProfile() {
        GPCSession session = GPCSessionManager.sharedInstance().currentSession();
        if (session == null) {
            return new GPCUserProfile("", "");
        }
        return new GPCUserProfile(session.getUserId(), GPCSDKConstant.GPCLoginType.getLoginTypeValue(session.getLoginType()));
    }

    public void loadUser(GPCAccountManagementGuidelineListener listener) {
        if (validSession() == null) {
            listener.onComplete(GPCException.exception(GPCException.SESSION_EXPIRED), null);
        } else {
            listener.onComplete(GPCException.noneException(), getUserProfile());
        }
    }

    /** Binds the account of that type and token to the current user, if the game offers the type. */
    public void bind(GPCSDKConstant.GPCLoginType type, String token, BindAnswer answer) {
        GPCSession session = validSession();
        if (session == null) {
            answer.onComplete(GPCException.exception(GPCException.SESSION_EXPIRED), "");
            return;
        }
        if (type == null || (compatProxy != null && !compatProxy.getSupportTypes().contains(type))) {
            answer.onComplete(GPCException.exception(GPCException.UNSUPPORTED_TYPE), "");
            return;
        }
        GPCSessionManager sessions = GPCSessionManager.sharedInstance();
        String loginKey = GPCSessionManager.loginKey(GPCSDKConstant.GPCLoginType.getLoginTypeValue(type), token);
        String owner = sessions.accountOf(loginKey);
        if (owner.isEmpty()) {
            sessions.bind(loginKey, session.getUserId());
        } else if (!owner.equals(session.getUserId())) {
            answer.onComplete(GPCException.exception(GPCException.ACCOUNT_CONFLICT), owner);
            return;
        }
        answer.onComplete(GPCException.noneException(), session.getUserId());
    }

    /** The current session while it is valid; when it has expired, the delegate is told and null returned. */
    private GPCSession validSession() {
        GPCSession session = GPCSessionManager.sharedInstance().currentSession();
        if (session != null && session.isValid()) {
            return session;
        }
        if (session != null && delegate != null) {
            delegate.onSessionExpired(session);
        }
        return null;
    }
}
