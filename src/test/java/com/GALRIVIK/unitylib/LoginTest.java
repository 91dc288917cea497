/*
 * Drives the launcher activity's automatic login and checks the messages Unity receives. Within
 * one test, a session survives from one start to the next through the "gpc_session" store.
 * keepExpiredSession rewrites that store with expiresAt 1, so the next login meets an expired
 * session. The result depends on whether the login had already completed when the expiry is found.
 */
package com.GALRIVIK.unitylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class LoginTest extends GameTestBase {
    @Test
    public void validSessionCompletesLoginSendsTheAccountAndTracksSignUpOnce() throws Exception {
        start(CONFIG);
        // Drains the start-up messages so the next check sees only what waitingAutoLogin sends.
        sent();
        assertTrue(game.isLoginComplete);
        assertTrue(store(DataAnalyticsHelper.AD_EVENT_FILE).readBoolean("signUpFlag"));
        game.waitingAutoLogin();
        assertEquals(Collections.singletonList("SdkManager.refreshAccount()"), sent());
        // Exactly one AppsFlyer SIGN_UP line may name the current user id, even after
        // waitingAutoLogin.
        assertEquals(1, logs("AppsFlyerLib").stream().filter(line -> line.startsWith("SIGN_UP {userid=" + userId() + "}")).count());
        assertTrue(logs("AppEventsLogger").contains("fb_mobile_complete_registration userid=" + userId()
                + " g_id=1046000 fb_registration_method=guest"));
    }

    @Test
    public void quickLoginResumesTheKeptSession() throws Exception {
        start(CONFIG);
        String first = userId();
        // The second start reads the session kept by the first, so the user id must not change.
        start(CONFIG);
        assertEquals(first, userId());
    }

    @Test
    public void expiryBeforeLoginCompletesIsOnlyLoggedAndTheNextLoginStartsAfresh() throws Exception {
        keepExpiredSession("10042");
        start(CONFIG);
        // Before login completes, Unity gets only the app config and a login error, with no
        // sessionExpired message; the expiry appears only in the Flow log.
        assertEquals(Arrays.asList("SdkManager.receiveAppConfig(0|" + CONFIG + ")", "SdkManager.receivedLoginError(1|0)"), sent());
        assertTrue(logs("Flow").contains("session 过期"));
        assertFalse(game.isLoginComplete);
        // Re-running the init callback logs in from scratch: Unity gets only refreshAccount, and
        // the login counts as complete again.
        game.IGGSDKinitFinish();
        assertEquals(Collections.singletonList("SdkManager.refreshAccount()"), sent());
        assertTrue(game.isLoginComplete);
    }

    @Test
    public void expiryAfterLoginCompletedReachesUnity() throws Exception {
        start(CONFIG);
        sent();
        // Expires the session of the user who is already logged in, so the next init callback
        // finds the expiry after completion.
        keepExpiredSession(userId());
        game.IGGSDKinitFinish();
        assertEquals(Arrays.asList("SdkManager.sessionExpired(0|1)", "SdkManager.receivedLoginError(1|0)"), sent());
        assertFalse(game.isLoginComplete);
    }
}
