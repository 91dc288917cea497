package com.gpc.sdk.kit.listener;

import com.gpc.sdk.account.GPCSession;
import com.gpc.sdk.error.GPCException;

/** Stand-in for the maker's SDK: the answer to a quick login. */
public interface GPCQuickLoginListener {
    void OnLoggedIn(GPCSession session);

    void OnError(GPCException e);
}
