package com.gpc.operations.compact;

/** Stand-in for the maker's operations SDK: what it asks the game for. */
public interface OperationsCompatProxy {
    interface GetWebSSOTokenListener {
        void onComplete(String code, String ssoToken);
    }

    String getUserId();

    String getGameId();

    String getSecretKey();

    void getSSOTokenForWeb(GetWebSSOTokenListener listener);
}
