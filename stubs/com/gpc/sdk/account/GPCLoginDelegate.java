package com.gpc.sdk.account;

/** Stand-in for the maker's SDK: told when the session of a login has expired. */
public interface GPCLoginDelegate {
    void onSessionExpired(GPCSession expiredSession);
}
