package com.huawei.hms.jos.games.player;

import android.util.Base64;

import com.huawei.hms.support.account.result.AuthAccount;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for Huawei's game player: the signed-in account's player, signed at the time it was
 * asked for with a SHA-256 digest of its id and that time.
 */
public class Player {
    private final AuthAccount account;
    private final String signTs;

    public Player(AuthAccount account) {
        this.account = account;
        this.signTs = String.valueOf(System.currentTimeMillis() / 1000);
    }

    public String getAccessToken() {
        return account.get("accessToken");
    }

    public String getDisplayName() {
        return account.getDisplayName();
    }

    public String getUnionId() {
        return account.get("unionId");
    }

    public String getOpenId() {
        return account.get("openId");
    }

    public String getPlayerId() {
        return account.get("playerId");
    }

    public int getLevel() {
        return account.getLevel();
    }

    public String getSignTs() {
        return signTs;
    }

    /**
     * This stub signs locally with a SHA-256 digest of the player id and time, unlike Huawei's
     * service, whose player signature comes from its servers.
     */
    public String getPlayerSign() {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((getPlayerId() + signTs).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
