package com.gpc.sdk;

import com.gpc.sdk.bean.GPCCharacter;
import com.gpc.sdk.bean.GPCServerInfo;

/** Stand-in for the maker's SDK: the game tells the SDK its character and server through this. */
public interface GPCGameDelegate {
    GPCCharacter getCharacter();

    GPCServerInfo getServerInfo();
}
