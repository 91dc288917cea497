package com.gpc.sdk.account;

import com.gpc.sdk.GPCSDK;
import com.gpc.sdk.GPCSDKConstant;
import com.gpc.sdk.error.GPCException;
import com.gpc.util.LocalStorage;

/**
 * Stand-in for the maker's SDK sessions, and for its account server: a small account store kept in
 * the app's storage. Each login key ("guest" for this device, "platform:token" for the others)
 * is bound to at most one account; the current session is kept to be resumed on the next start.
 */
public class GPCSessionManager {
    public static final String GUEST_KEY = "guest";
    private static final long SESSION_LIFETIME = 30L * 24 * 60 * 60 * 1000;
    private static final long FIRST_USER_ID = 10000;
    private static final GPCSessionManager INSTANCE = new GPCSessionManager();

    private GPCSession current;

    /** The answer to a login through a login key. */
    public interface LoginAnswer {
        void onComplete(GPCException e, GPCSession session);
    }

    public static String loginKey(String platform, String token) {
        return platform + ":" + token;
    }

    public static GPCSessionManager sharedInstance() {
        return INSTANCE;
    }

    public GPCSession currentSession() {
        return current;
    }

    /** The session kept from the last start, or null. */
    public GPCSession resume() {
        LocalStorage store = store("gpc_session");
        String userId = store.readString("userId");
        if (userId.isEmpty()) {
            return null;
        }
        current = new GPCSession(userId, GPCSDKConstant.GPCLoginType.fromValue(store.readString("loginType")),
                store.readLong("expiresAt"));
        return current;
    }

    public GPCSession start(String userId, GPCSDKConstant.GPCLoginType loginType) {
        long expiresAt = System.currentTimeMillis() + SESSION_LIFETIME;
        current = new GPCSession(userId, loginType, expiresAt);
        LocalStorage store = store("gpc_session");
        store.writeString("userId", userId);
        store.writeString("loginType", GPCSDKConstant.GPCLoginType.getLoginTypeValue(loginType));
        store.writeLong("expiresAt", expiresAt);
        return current;
    }

    public void forget() {
        current = null;
    }

    public void clear() {
        store("gpc_session").writeString("userId", "");
    }

    /** The account bound to the login key, or "". */
    public String accountOf(String loginKey) {
        return store("gpc_accounts").readString(loginKey);
    }

    public void bind(String loginKey, String userId) {
        store("gpc_accounts").writeString(loginKey, userId);
    }

    /** A new account, bound to the login key. */
    public String createAccount(String loginKey) {
        LocalStorage accounts = store("gpc_accounts");
        long id = Math.max(accounts.readLong("lastUserId"), FIRST_USER_ID) + 1;
        accounts.writeLong("lastUserId", id);
        bind(loginKey, String.valueOf(id));
        return String.valueOf(id);
    }

    /** Logs in the account bound to the login key; fails when none is. */
    public void login(String loginKey, GPCSDKConstant.GPCLoginType loginType, LoginAnswer answer) {
        String userId = accountOf(loginKey);
        if (userId.isEmpty()) {
            answer.onComplete(GPCException.exception(GPCException.NOT_BOUND), null);
        } else {
            answer.onComplete(GPCException.noneException(), start(userId, loginType));
        }
    }

    /** Logs in a new account for the login key; fails when the key is bound already. */
    public void createAndLogin(String loginKey, GPCSDKConstant.GPCLoginType loginType, LoginAnswer answer) {
        if (!accountOf(loginKey).isEmpty()) {
            answer.onComplete(GPCException.exception(GPCException.ACCOUNT_CONFLICT), null);
        } else {
            answer.onComplete(GPCException.noneException(), start(createAccount(loginKey), loginType));
        }
    }

    private LocalStorage store(String name) {
        return new LocalStorage(GPCSDK.kungfu().getConfigurationProvider().getApplication(), name);
    }
}
