package com.gpc.sdk.account;

import com.gpc.sdk.error.GPCException;

/** Stand-in for the maker's SDK: the answer to a login. */
public interface GPCLoginListener {
    void onLoginFinished(GPCException ex, GPCSession session);
}
