package com.gpc.sdk.realname;

import com.gpc.sdk.error.GPCException;

/** Stand-in for the maker's SDK: told when the real-name verification panel closes or fails. */
public interface GPCVerificationPanelListener {
    void onClose();

    void onError(GPCException e);
}
