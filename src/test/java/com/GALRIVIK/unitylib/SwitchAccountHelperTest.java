/*
 * Checks switching accounts in two steps. Each loginBy... check sends one SdkManager ...Finish
 * message, and the matching force... step acts on what that check found. In these tests a check
 * sends "5" where no account exists yet, "4|" followed by the user id where another user holds the
 * account, and "3" where the current user already holds it. A force step after a successful check
 * sends "0|0". Accounts are bound beforehand through game.accountHelper; with isReLogin set, the
 * check goes straight to the forced login and Unity hears only refreshAccount.
 */
package com.GALRIVIK.unitylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.GALRIVIK.unitylib.manageraccount.SwitchAccountHelper;
import com.GALRIVIK.unitylib.wechatlogin.WeChatLogin;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class SwitchAccountHelperTest extends GameTestBase {
    private SwitchAccountHelper helper;

    /**
     * Builds the single expected message "SdkManager.method(payload)"; an empty payload gives
     * "()".
     */
    private static List<String> one(String method, String payload) {
        return Collections.singletonList("SdkManager." + method + "(" + payload + ")");
    }

    private void startLoggedIn() throws Exception {
        start(CONFIG);
        helper = game.switchAccountHelper;
        // Drains the start-up messages so each check sees only what the helper sends.
        sent();
    }

    private void passport(String name) {
        // Opens the passport screen, and the answer below returns it with a "passport" extra.
        helper.loginByIGGAccount();
        answer(game, Activity.RESULT_OK, "passport", name);
    }

    @Test
    public void guestCheckFindsTheDeviceAccountAndLogsItIn() throws Exception {
        startLoggedIn();
        String guest = userId();
        helper.loginByLoginGuest();
        // The device's guest account is found under the current guest's id.
        assertEquals(one("loginGuestFinish", "4|" + guest), sent());
        helper.forceLoginDeviceGuest();
        assertEquals(one("loginGuestFinish", "0|0"), sent());
    }

    @Test
    public void deviceWithoutAGuestAccountGetsANewOne() throws Exception {
        // With no app config written, the device has no guest account yet, so the check sends "5".
        start(null);
        helper = game.switchAccountHelper;
        sent();
        helper.loginByLoginGuest();
        assertEquals(one("loginGuestFinish", "5"), sent());
        helper.forceLoginDeviceGuest();
        assertEquals(one("loginGuestFinish", "0|0"), sent());
        helper.loginByLoginGuest();
        // Once the forced login has created the guest account, the same check finds it, with the
        // new user id.
        assertEquals(one("loginGuestFinish", "4|" + userId()), sent());
    }

    @Test
    public void reLoginForcesTheGuestLoginAndLogsInAgain() throws Exception {
        startLoggedIn();
        game.isReLogin = true;
        // With isReLogin set, no loginGuestFinish is sent; the helper logs in again at once.
        helper.loginByLoginGuest();
        assertEquals(one("refreshAccount", ""), sent());
    }

    @Test
    public void newFacebookAccountIsCreatedThenFoundSignedIn() throws Exception {
        startLoggedIn();
        helper.loginByFacebook("fb1");
        assertEquals(one("loginFacebookFinish", "5"), sent());
        helper.forceLoginFacebook();
        assertEquals(one("loginFacebookFinish", "0|0"), sent());
        helper.loginByFacebook("fb1");
        // After the forced creation, fb1 belongs to the signed-in user, so the check sends "3".
        assertEquals(one("loginFacebookFinish", "3"), sent());
    }

    @Test
    public void accountBoundToTheCurrentUserStillLogsInByItsOwnType() throws Exception {
        startLoggedIn();
        String guest = userId();
        // Binds g1 to the current guest, so the Google check reports that user with "4".
        game.accountHelper.bindByGoogleAccount("g1");
        sent();
        helper.loginByGoogle("g1");
        assertEquals(one("loginGooglePlayFinish", "4|" + guest), sent());
        // forceLoginGame, not forceLoginGooglePlay, finishes this case. It still answers under
        // loginGooglePlayFinish and keeps the same user.
        helper.forceLoginGame();
        assertEquals(one("loginGooglePlayFinish", "0|0"), sent());
        assertEquals(guest, userId());
    }

    @Test
    public void huaweiPlayerNotBoundIsCreatedOnForce() throws Exception {
        startLoggedIn();
        // The arguments follow the listener's order: openId, token, name, sign, ts, level,
        // playerId, unionId.
        helper.loginByHuawei("open1", "at", "Ann", "sign", "1", "3", "p1", "u1");
        assertEquals(one("loginHuaweiFinish", "5"), sent());
        helper.forceLoginHuawei();
        assertEquals(one("loginHuaweiFinish", "0|0"), sent());
    }

    @Test
    public void creatingAnAccountForATokenBoundMeanwhileFails() throws Exception {
        startLoggedIn();
        helper.loginByGoogle("g2");
        // g2 is bound between the check and the force step, so the account the check expected to
        // create is no longer free.
        game.accountHelper.bindByGoogleAccount("g2");
        sent();
        helper.forceLoginGooglePlay();
        // The failed creation sends "1|0".
        assertEquals(one("loginGooglePlayFinish", "1|0"), sent());
    }

    @Test
    public void reLoginToAnotherUserGoesStraightToTheForcedLogin() throws Exception {
        startLoggedIn();
        String guest = userId();
        // fb2 is bound to the guest, and the fb3 steps then move the session to a new user.
        game.accountHelper.bindByFacebookAccount("fb2");
        helper.loginByFacebook("fb3");
        helper.forceLoginFacebook();
        sent();
        game.isReLogin = true;
        // With isReLogin set, the fb2 check skips the "4" answer and logs back in as the guest.
        helper.loginByFacebook("fb2");
        assertEquals(one("refreshAccount", ""), sent());
        assertEquals(guest, userId());
    }

    @Test
    public void forceStepsWithoutACheckDoNothing() throws Exception {
        startLoggedIn();
        // Neither call is preceded by a loginBy... check, so neither sends anything.
        helper.loginThirdPlatform();
        helper.forceLoginGame();
        assertTrue(sent().isEmpty());
    }

    @Test
    public void newPassportCreatesAnAccountThenIsFoundSignedIn() throws Exception {
        startLoggedIn();
        passport("p1");
        // The passport check sends "5|0" here, where the other login types send a bare "5".
        assertEquals(one("loginIGGFinish", "5|0"), sent());
        helper.forceLoginIGG(0);
        assertEquals(one("loginIGGFinish", "0|0"), sent());
        passport("p1");
        assertEquals(one("loginIGGFinish", "3"), sent());
    }

    @Test
    public void passportOfAnotherUserAsksBeforeSwitching() throws Exception {
        startLoggedIn();
        String guest = userId();
        // Binds passport p2 to the guest through the account helper's own passport screen.
        game.accountHelper.bindByIGGAccount();
        answer(game, Activity.RESULT_OK, "passport", "p2");
        helper.loginByFacebook("fb4");
        helper.forceLoginFacebook();
        sent();
        passport("p2");
        assertEquals(one("loginIGGFinish", "4|" + guest), sent());
        helper.forceLoginGame();
        assertEquals(one("loginIGGFinish", "0|0"), sent());
        assertEquals(guest, userId());
    }

    @Test
    public void failedPassportLoginReportsTheUnderlyingCode() throws Exception {
        startLoggedIn();
        helper.loginByIGGAccount();
        // A cancelled passport screen sends nothing.
        answer(game, Activity.RESULT_CANCELED);
        assertTrue(sent().isEmpty());
        // The check runs while p3 is unbound, then p3 is bound before the force step.
        passport("p3");
        game.accountHelper.bindByIGGAccount();
        answer(game, Activity.RESULT_OK, "passport", "p3");
        sent();
        helper.forceLoginIGG(0);
        // The failure carries the underlying code, 120101, after the separator.
        assertEquals(one("loginIGGFinish", "1|120101"), sent());
    }

    @Test
    public void weChatLoginWithoutTheAppSaysNotInstalled() throws Exception {
        startLoggedIn();
        helper.loginWechat();
        // With no WeChat app installed, the helper only logs that fact and sends nothing to Unity.
        assertEquals(Collections.singletonList("WeChat app installed: false"), logs("WXAPI"));
        assertTrue(sent().isEmpty());
    }

    @Test
    public void weChatAnswersAreLogged() throws Exception {
        // The installed flag is static, so the finally block resets it for the other tests.
        WXAPIFactory.setWXAppInstalled(true);
        try {
            startLoggedIn();
            helper.loginWechat();
            assertTrue(logs("WXAPI").contains("sendReq Req"));
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.code = "code1";
            // A response with the default errCode and a code logs "token received" under
            // ACtivityLogin.
            WeChatLogin.getInstance().onResp(resp);
            // Of these three error codes, only -2 and -4 add lines under the helper's tag ("Login
            // Cancel", "Login Denied"); -1 adds none, and none of them reach Unity.
            for (int errCode : new int[] {-2, -4, -1}) {
                resp.errCode = errCode;
                WeChatLogin.getInstance().onResp(resp);
            }
        } finally {
            WXAPIFactory.setWXAppInstalled(false);
        }
        assertEquals(Collections.singletonList("token received"), logs("ACtivityLogin"));
        assertEquals(Arrays.asList("Login Cancel", "Login Denied"), logs(SwitchAccountHelper.TAG));
        assertTrue(sent().isEmpty());
    }
}
