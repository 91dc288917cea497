/*
 * Checks the Huawei sign-in helper across three calls that share one listener. The first call
 * opens a sign-in screen for a result, and cancelling it reaches onFailed. A second call answered
 * OK with player extras reaches onSuccess. A third call gets the same player back without opening
 * any screen. The id token returned by the sign-in screen must never appear in the helper's log.
 */
package com.GALRIVIK.unitylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.GALRIVIK.unitylib.manageraccount.HuaweiLoginHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class HuaweiLoginHelperTest extends GameTestBase {
    @Test
    public void signInScreenThenSilentSignInGiveThePlayersFields() throws Exception {
        start(CONFIG);
        List<String> heard = new ArrayList<>();
        HuaweiLoginHelper.OnHuaweiLoginListener listener = new HuaweiLoginHelper.OnHuaweiLoginListener() {
            @Override
            public void onSuccess(String openId, String accessToken, String displayName, String gameAuthSign, String ts,
                                  String playerLevel, String playerId, String unionId) {
                // Joins every field except ts. gameAuthSign is reduced to whether it is non-empty,
                // so the expected text does not depend on its value. playerLevel comes out as "0"
                // because the answer carries no level extra.
                heard.add(String.join(" ", openId, accessToken, displayName, playerLevel, playerId, unionId, String.valueOf(!gameAuthSign.isEmpty())));
            }

            @Override
            public void onFailed(Exception e) {
                heard.add("failed " + e.getMessage());
            }
        };
        HuaweiLoginHelper.huaweiLogin(listener, game);
        // The first call must start a screen for a result under SIGN_CODE. The peek leaves that
        // request in place, so answer() can still take it.
        assertEquals(HuaweiLoginHelper.SIGN_CODE, shadowOf(game).peekNextStartedActivityForResult().requestCode);
        answer(game, Activity.RESULT_CANCELED);
        HuaweiLoginHelper.huaweiLogin(listener, game);
        answer(game, Activity.RESULT_OK, "openId", "o1", "accessToken", "at", "displayName", "Ann", "playerId", "p1", "unionId", "u1", "idToken", "it9");
        HuaweiLoginHelper.huaweiLogin(listener, game);
        // After a successful sign-in, the third call opens no screen, yet the listener still hears
        // the same player fields.
        assertNull(shadowOf(game).getNextStartedActivityForResult());
        assertEquals(Arrays.asList("failed sign-in cancelled", "o1 at Ann 0 p1 u1 true", "o1 at Ann 0 p1 u1 true"), heard);
        assertTrue(logs("HuaweiLoginHelper").stream().noneMatch(line -> line.contains("it9")));
    }
}
