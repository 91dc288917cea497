package com.gpc.operations.migrate.account;

import com.gpc.sdk.account.GPCSession;
import com.gpc.sdk.account.GPCSessionManager;

/** Stand-in for the operations SDK's view of the account session, which is the SDK's current one. */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager sharedInstance() {
        return INSTANCE;
    }

    public void invalidateCurrentSession() {
        GPCSession session = GPCSessionManager.sharedInstance().currentSession();
        if (session != null) {
            session.invalidate();
        }
    }
}
