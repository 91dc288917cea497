package com.gpc.sdk.bean;

/** Stand-in for the maker's SDK: the game server the player is on. */
public class GPCServerInfo {
    private int serverId;

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }
}
