package com.gpc.sdk.kit.listener;

import com.gpc.sdk.error.GPCException;

/** Stand-in for the maker's SDK: told when the account management guideline is ready. */
public interface GPCOnPreparedListener {
    void onPrepared(GPCException error);
}
