/*
 * Checks the app's start: the application's SDK and MultiDex hooks and its launch activity. It
 * also checks the messages the game hears after setup with an app config, without one and in
 * mainland-China mode, then the customer-support setup and the operations SDK's compat proxy with
 * and without a session.
 */
package com.GALRIVIK.unitylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.gpc.operations.OperationsSDKApplication;
import com.gpc.operations.compact.OperationsCompatProxy;
import com.gpc.sdk.GPCSDK;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppStartTest extends GameTestBase {
    @Test
    public void applicationRunsTheSdkHooksAndMultiDexAndLaunchesTheGame() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, GlobalApplication.getInstance());
        // Each SDK hook logs exactly one line under its own tag.
        assertEquals(1, logs("GPCBaseApplication").size());
        assertEquals(1, logs("OperationsSDK").size());
        assertTrue(logs("MultiDex").contains("Installing application"));
        assertEquals(MainActivity.class.getName(),
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
    }

    @Test
    public void setupSendsTheAppConfigThenLogsIn() throws Exception {
        start(CONFIG);
        // With a config the game first hears it with code 0, then the refresh that reloading the
        // logged-in user sends.
        assertEquals(Arrays.asList("SdkManager.receiveAppConfig(0|" + CONFIG + ")", "SdkManager.refreshAccount()"), sent());
    }

    @Test
    public void withoutAnAppConfigUnityHearsOneAndLoginFails() throws Exception {
        start(null);
        // Without a config the game hears code 1 both for the config and for the login.
        assertEquals(Arrays.asList("SdkManager.receiveAppConfig(1|0)", "SdkManager.receivedLoginError(1|0)"), sent());
    }

    @Test
    public void chinaMainlandSetupEndsTheSameWay() throws Exception {
        // setChina is reset in finally so later tests run in the default mode; the messages match
        // those of the setup outside China.
        CommonConfig.setChina(true);
        try {
            start(CONFIG);
        } finally {
            CommonConfig.setChina(false);
        }
        assertEquals(Arrays.asList("SdkManager.receiveAppConfig(0|" + CONFIG + ")", "SdkManager.refreshAccount()"), sent());
    }

    @Test
    public void customerSupportSetupInitialisesTheSdkAndTellsUnityNothing() throws Exception {
        start(CONFIG);
        sent();
        game.loginHelper.setupIGGSDKForCustomerSupport(game.getApplication(), "support", "key");
        // Customer-support setup switches the SDK's game id to the one passed in and sends the
        // game nothing.
        assertEquals("support", GPCSDK.kungfu().getGameId());
        assertTrue(sent().isEmpty());
    }

    @Test
    public void operationsSdkGetsTheUserGameKeyAndTokenThroughTheProxy() throws Exception {
        start(CONFIG);
        OperationsCompatProxy proxy = OperationsSDKApplication.getCompatProxy();
        assertEquals(userId(), proxy.getUserId());
        assertEquals("1046000", proxy.getGameId());
        // The proxy gives the current user's id and a fixed game id and key, and answers an SSO
        // request with an empty code and a token naming the user.
        assertEquals("YOUR_APP_KEY", proxy.getSecretKey());
        String[] answer = new String[2];
        proxy.getSSOTokenForWeb((code, token) -> {
            answer[0] = code;
            answer[1] = token;
        });
        assertEquals("", answer[0]);
        assertTrue(answer[1].startsWith("GPCSDK_TSH." + userId() + "."));
    }

    @Test
    public void withoutASessionTheProxyHasNoUserAndAnswersMinusOne() throws Exception {
        start(null);
        OperationsCompatProxy proxy = OperationsSDKApplication.getCompatProxy();
        assertEquals("", proxy.getUserId());
        String[] answer = new String[2];
        proxy.getSSOTokenForWeb((code, token) -> {
            answer[0] = code;
            answer[1] = token;
        });
        // With no session the user id is empty and the SSO request answers -1 with an empty token.
        assertEquals(Arrays.asList("-1", ""), Arrays.asList(answer));
    }
}
