package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;

/** Stand-in for Huawei's players client: the player of the signed-in account, if any. */
public class PlayersClient {
    public Task<Player> getGamePlayer(boolean isRequirePlayerSign) {
        if (AccountAuthManager.getSignedInAccount() == null) {
            return Task.failed(new ApiException(ApiException.SIGN_IN_REQUIRED, "no signed-in player"));
        }
        return Task.succeeded(new Player(AccountAuthManager.getSignedInAccount()));
    }
}
