package com.huawei.hms.jos.games;

import android.app.Activity;

/** Stand-in for Huawei's game service clients. */
public class Games {
    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient();
    }
}
