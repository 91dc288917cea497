/*
 * Checks AccountHelper's bind calls and user reloads against the messages the game is sent, after
 * a start with or without an app config. Each test first calls sent() bare to drop what setup
 * sent, so each assertion covers only its own calls. As the assertions show, a bind answers 0 with
 * an empty id when it binds. It answers 1 with no session or no passport. It answers 2 with the
 * first user's id when the token already belongs to that user.
 */
package com.GALRIVIK.unitylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.gpc.sdk.account.GPCSessionManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AccountHelperTest extends GameTestBase {
    /**
     * The single message that a reload of the user sends; the real-name panel check expects
     * exactly this.
     */
    private static final List<String> REFRESH = Collections.singletonList("SdkManager.refreshAccount()");

    /** Logs a new account in through a Facebook token that nobody has bound yet. */
    private void switchToNewUser(String facebookToken) {
        // Logging in with an unbound Facebook token and then forcing the Facebook login leaves a
        // second user current; the trailing sent() drops that login's messages.
        game.switchAccountHelper.loginByFacebook(facebookToken);
        game.switchAccountHelper.forceLoginFacebook();
        sent();
    }

    @Test
    public void bindingAFacebookTokenRefreshesTheAccount() throws Exception {
        start(CONFIG);
        sent();
        game.accountHelper.bindByFacebookAccount("fbA");
        assertEquals(Arrays.asList("SdkManager.bindFacebookFinish(0|)", "SdkManager.refreshAccount()"), sent());
    }

    @Test
    public void tokensBoundOnceAreFoundBoundToTheSameOrAnotherUser() throws Exception {
        start(CONFIG);
        String first = userId();
        game.accountHelper.bindByGoogleAccount("gA");
        game.accountHelper.bindByHuaweiAccount("hA", "at", "Ann", "sign", "1", "3", "p1", "u1");
        game.accountHelper.bindByFacebookAccount("fbA");
        sent();
        // Binding the same Google token again to the same user still answers 0 and refreshes, so a
        // repeat bind is not treated as a conflict.
        game.accountHelper.bindByGoogleAccount("gA");
        assertEquals(Arrays.asList("SdkManager.bindGooglePlayFinish(0|)", "SdkManager.refreshAccount()"), sent());

        // Once the second user is current, each of the three tokens bound above answers 2 with the
        // first user's id, and no refresh follows.
        switchToNewUser("fbB");
        game.accountHelper.bindByGoogleAccount("gA");
        game.accountHelper.bindByHuaweiAccount("hA", "at", "Ann", "sign", "1", "3", "p1", "u1");
        game.accountHelper.bindByFacebookAccount("fbA");
        assertEquals(Arrays.asList("SdkManager.bindGooglePlayFinish(2|" + first + ")", "SdkManager.bindHuaweiFinish(2|" + first + ")",
                "SdkManager.bindFacebookFinish(2|" + first + ")"), sent());
    }

    @Test
    public void bindsWithoutASessionFail() throws Exception {
        start(null);
        sent();
        game.accountHelper.bindByFacebookAccount("fbA");
        game.accountHelper.bindByGoogleAccount("gA");
        game.accountHelper.bindByHuaweiAccount("hA", "at", "Ann", "sign", "1", "3", "p1", "u1");
        game.accountHelper.bindByIGGAccount();
        // Even the passport answer does not help here: with no session every one of the four binds
        // answers 1.
        answer(game, Activity.RESULT_OK, "passport", "me@example.com");
        assertEquals(Arrays.asList("SdkManager.bindFacebookFinish(1|)", "SdkManager.bindGooglePlayFinish(1|)",
                "SdkManager.bindHuaweiFinish(1)", "SdkManager.bindIGGFinish(1|)"), sent());
    }

    @Test
    public void passportBindAnswersThroughTheActivityResult() throws Exception {
        start(CONFIG);
        String first = userId();
        sent();
        game.accountHelper.bindByIGGAccount();
        // A cancelled passport screen sends nothing, and an OK answer without a passport extra
        // answers 1; only the third attempt, carrying a passport, binds and refreshes.
        answer(game, Activity.RESULT_CANCELED);
        game.accountHelper.bindByIGGAccount();
        answer(game, Activity.RESULT_OK);
        assertEquals(Collections.singletonList("SdkManager.bindIGGFinish(1|)"), sent());
        game.accountHelper.bindByIGGAccount();
        answer(game, Activity.RESULT_OK, "passport", "me@example.com");
        assertEquals(Arrays.asList("SdkManager.bindIGGFinish(0|)", "SdkManager.refreshAccount()"), sent());

        switchToNewUser("fbC");
        game.accountHelper.bindByIGGAccount();
        answer(game, Activity.RESULT_OK, "passport", "me@example.com");
        // The same passport offered by the second user answers 2 with the first user's id.
        assertEquals(Collections.singletonList("SdkManager.bindIGGFinish(2|" + first + ")"), sent());
    }

    @Test
    public void expiredSessionGoesToTheDelegateAndLoadsNoUser() throws Exception {
        // The expired session is stored before start, so loadUser later sends nothing; the session
        // stays invalid and only the error is logged.
        keepExpiredSession("10042");
        start(CONFIG);
        sent();
        game.accountHelper.loadUser();
        assertTrue(sent().isEmpty());
        assertFalse(GPCSessionManager.sharedInstance().currentSession().isValid());
        assertTrue(logs(com.GALRIVIK.unitylib.manageraccount.AccountHelper.TAG).contains(" error code: 100102 100102"));
    }

    @Test
    public void closingTheRealNamePanelReloadsTheUser() throws Exception {
        start(CONFIG);
        sent();
        game.accountHelper.showRealNameVerificationView();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        panel.dismiss();
        // Dismissing the panel only posts its callback; running the main looper delivers it, after
        // which exactly one refresh goes out.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(REFRESH, sent());
    }

    @Test
    public void realNamePanelWithoutASessionLogsTheError() throws Exception {
        start(null);
        sent();
        game.accountHelper.showRealNameVerificationView();
        // Without a session no panel is created, nothing is sent and the log line is the only
        // trace.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(sent().isEmpty());
        assertEquals(Collections.singletonList(" error code: 100102 100102"), logs(com.GALRIVIK.unitylib.manageraccount.AccountHelper.TAG));
    }
}
