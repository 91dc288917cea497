/*
 * Runs the account screens on their own and checks the result each hands back to its caller. The
 * Facebook screen takes a "bind" extra and starts a screen for a result; it answers its own caller
 * according to what that screen returns. The Google token screen finishes at once, based only on
 * its "token" extra. The last two tests follow BaseActivity's startResultActivity chain, where
 * RESULT_REST_PSD finishes each activity on the way up.
 */
package com.GALRIVIK.unitylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.GALRIVIK.unitylib.manageraccount.GoogleAccountTokenActivity;
import com.gpc.util.LocalStorage;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ScreensTest extends GameTestBase {
    private static SwitchsToFacebookDemoActivity facebook(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SwitchsToFacebookDemoActivity.class).putExtra("bind", type);
        // setup() runs the screen through its start, which opens the screen that answer() or
        // receiveResult later replies to.
        return Robolectric.buildActivity(SwitchsToFacebookDemoActivity.class, intent).setup().get();
    }

    private static GoogleAccountTokenActivity google(String token) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoogleAccountTokenActivity.class).putExtra("token", token);
        return Robolectric.buildActivity(GoogleAccountTokenActivity.class, intent).setup().get();
    }

    @Test
    public void facebookLoginReturnsTheTokenAndStoresTheAccount() {
        SwitchsToFacebookDemoActivity screen = facebook("LOGIN");
        answer(screen, Activity.RESULT_OK, "access_token", "t1", "user_id", "u1", "name", "Ann", "email", "a@b.c");
        // Runs the tasks posted to the main looper before the checks; the test expects the finish
        // and the result to exist only after that.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        // A good login answers with errorCode "0" and the access token.
        assertEquals(Arrays.asList("0", "t1"), Arrays.asList(result.getStringExtra("errorCode"), result.getStringExtra("token")));
        // The account is kept in the FACEBOOK_ACCOUNT_FILE store; the name extra is not checked
        // there.
        LocalStorage account = store("FACEBOOK_ACCOUNT_FILE");
        assertEquals(Arrays.asList("t1", "u1", "a@b.c"), Arrays.asList(account.readString("facebook_token"),
                account.readString("facebook_user_id"), account.readString("facebook_email")));
    }

    @Test
    public void facebookErrorReturnsErrorCodeOneAndCancelReturnsNothing() {
        SwitchsToFacebookDemoActivity failed = facebook("BIND");
        // An "error" extra still finishes with RESULT_OK, but errorCode is "1" and the token is
        // empty.
        answer(failed, Activity.RESULT_OK, "error", "denied");
        assertEquals(Activity.RESULT_OK, shadowOf(failed).getResultCode());
        assertEquals(Arrays.asList("1", ""), Arrays.asList(shadowOf(failed).getResultIntent().getStringExtra("errorCode"),
                shadowOf(failed).getResultIntent().getStringExtra("token")));

        SwitchsToFacebookDemoActivity expired = facebook("LOGIN");
        // The expiry must be put as a long (0L), so the screen sees an access token that has
        // already expired.
        shadowOf(expired).receiveResult(shadowOf(expired).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("access_token", "t1").putExtra("expires_in", 0L));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(expired.isFinishing());
        // The zero expiry makes the screen answer errorCode "1", even though a token was given.
        assertEquals("1", shadowOf(expired).getResultIntent().getStringExtra("errorCode"));

        SwitchsToFacebookDemoActivity cancelled = facebook("BIND");
        answer(cancelled, Activity.RESULT_CANCELED);
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        // A cancelled answer finishes the screen with no result intent at all.
        assertNull(shadowOf(cancelled).getResultIntent());
    }

    @Test
    public void googleTokenScreenReturnsTheTokenWithResultCodeThree() {
        GoogleAccountTokenActivity screen = google("gt1");
        assertTrue(screen.isFinishing());
        // A token comes back under the custom result code REQ_GOOGLE_ACCOUNT_TOKEN_RESULT, not
        // under RESULT_OK.
        assertEquals(GoogleAccountTokenActivity.REQ_GOOGLE_ACCOUNT_TOKEN_RESULT, shadowOf(screen).getResultCode());
        assertEquals("gt1", shadowOf(screen).getResultIntent().getStringExtra("token"));
    }

    @Test
    public void googleTokenScreenWithoutATokenIsCancelled() {
        // An empty token finishes the screen as cancelled.
        GoogleAccountTokenActivity screen = google("");
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void resetPasswordResultClosesEachActivityUpTheChain() throws Exception {
        start(CONFIG);
        Intent toScreen = new Intent(game, SwitchsToFacebookDemoActivity.class).putExtra("bind", "LOGIN");
        // Starting the child through startResultActivity puts it in the chain. The separately
        // built Facebook screen then plays the part of that child.
        game.startResultActivity(toScreen);
        SwitchsToFacebookDemoActivity screen = facebook("LOGIN");
        Intent toNext = new Intent("next");
        screen.startResultActivity(toNext);
        Intent data = new Intent().putExtra("why", "reset");
        // The child's own child answers with RESULT_REST_PSD, which makes the screen finish with
        // that same code.
        shadowOf(screen).receiveResult(toNext, BaseActivity.RESULT_REST_PSD, data);
        assertTrue(screen.isFinishing());
        assertEquals(BaseActivity.RESULT_REST_PSD, shadowOf(screen).getResultCode());
        // Passes the screen's result back to the game under the intent the game started. The game
        // then finishes and hands up the very same data Intent.
        shadowOf(game).receiveResult(toScreen, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue(game.isFinishing());
        assertSame(data, shadowOf(game).getResultIntent());
    }

    @Test
    public void otherResultsLeaveTheChainOpen() throws Exception {
        start(CONFIG);
        Intent toScreen = new Intent("screen");
        game.startResultActivity(toScreen);
        // An ordinary RESULT_OK for a startResultActivity request leaves the game running.
        shadowOf(game).receiveResult(toScreen, Activity.RESULT_OK, new Intent());
        // RESULT_REST_PSD for a request made with plain startActivityForResult (code 11) must not
        // finish the game either.
        game.startActivityForResult(new Intent("other"), 11);
        answer(game, BaseActivity.RESULT_REST_PSD);
        assertFalse(game.isFinishing());
    }
}
