/*
 * Signs a player in through Huawei account services, then fetches the game player and passes its
 * fields, or a failure, to an OnHuaweiLoginListener. huaweiLogin stores the listener and activity
 * in static fields, initializes the apps client, and tries a silent sign-in; if that succeeds, it
 * goes straight to getHuaweiGamePlayer. If the silent sign-in fails with an ApiException, it
 * starts the interactive sign-in with request code SIGN_CODE. That result returns only when the
 * host forwards it to onActivityResult, which reuses the stored listener and activity. huaweiLogin
 * must therefore run before a SIGN_CODE result arrives, and a newer login replaces the stored
 * listener.
 */
package com.GALRIVIK.unitylib.manageraccount;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

public class HuaweiLoginHelper {
    private static final String TAG = "HuaweiLoginHelper";

    /**
     * Set by huaweiLogin and read only in onActivityResult, where the interactive sign-in
     * continues without the original call's arguments.
     */
    private static Activity sActivity;

    private static OnHuaweiLoginListener sListener;

    /**
     * Request code 23360, which marks the interactive sign-in result. onActivityResult ignores
     * every other request code.
     */
    public static int SIGN_CODE = 23360;
    private static void init(Activity activity) {
        // Initializes the apps client for this activity before any sign-in request is made.
        JosAppsClient appsClient = JosApps.getJosAppsClient(activity);
        appsClient.init();
        Log.i(TAG, "init success");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");
        if (requestCode == SIGN_CODE) {
            // Parses the sign-in result from the returned intent. A successful parse moves on to
            // fetching the game player with the stored listener and activity.
            Task<AuthAccount> authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data);
            if (authAccountTask.isSuccessful()) {
                Log.d(TAG, "IdToken received");
                getHuaweiGamePlayer(sListener, sActivity);
            } else {
                Exception e = authAccountTask.getException();
                // If the failed task carries no exception, a generic RuntimeException is reported
                // instead, so onFailed receives a non-null exception on this path.
                if (e!= null) {
                    e.printStackTrace();
                    sListener.onFailed(e);
                } else {
                    sListener.onFailed(new RuntimeException("Huawei Login error."));
                }
            }
        }
    }

    public static void huaweiLogin(final OnHuaweiLoginListener listener, final Activity activity) {
        sListener = listener;
        sActivity = activity;
        init(activity);
        // 先静默登录；失败且为 ApiException 时弹出登录界面
        AccountAuthService service = AccountAuthManager.getService(activity, new AccountAuthParamsHelper(
                AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME
        ).setEmail().setIdToken().createParams());
        // The silent path's listeners use the method's own listener and activity arguments. Only
        // the interactive path depends on the static copies.
        Task<AuthAccount> task = service.silentSignIn();
        task.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
            @Override
            public void onSuccess(AuthAccount authAccount) {
                Log.d(TAG, "signIn success");
                Log.d(TAG, "display:" + authAccount.getDisplayName());
                Log.d(TAG, "IdToken received");
                getHuaweiGamePlayer(listener, activity);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    Log.d(TAG, "signIn failed:" + ((ApiException) e).getStatusCode());
                    Log.d(TAG, "start getSignInIntent");
                    // The interactive retry builds default params that request an access token.
                    // They are not the game params with email and ID token that the silent attempt
                    // used.
                    AccountAuthParams authParams = new AccountAuthParamsHelper(
                            AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM
                    ).setAccessToken()
                            .createParams();
                    AccountAuthService service = AccountAuthManager.getService(activity, authParams);
                    activity.startActivityForResult(service.getSignInIntent(), SIGN_CODE);
                } else {
                    e.printStackTrace();
                    listener.onFailed(e);
                }
            }
        });
    }

    /**
     * 华为游戏登录增量
     */
    protected static void getHuaweiGamePlayer(final OnHuaweiLoginListener listener, final Activity activity) {
        Task<Player> task = Games.getPlayersClient(activity).getGamePlayer(true);
        task
            .addOnSuccessListener(new OnSuccessListener<Player>() {  // Player login success.
                @Override
                public void onSuccess(Player player) {
                    // Values are read from the player and passed in the listener's parameter
                    // order. The level becomes a decimal string, so level 12 is sent as "12".
                    String accessToken = player.getAccessToken();
                    String displayName = player.getDisplayName();
                    String unionId = player.getUnionId();
                    String openId = player.getOpenId();
                    String playerId = player.getPlayerId();
                    String playerLevel = player.getLevel() + "";
                    String ts = player.getSignTs();
                    String gameAuthSign = player.getPlayerSign();
                    listener.onSuccess(openId, accessToken, displayName, gameAuthSign, ts, playerLevel, playerId, unionId);
                }
            })
            .addOnFailureListener(new OnFailureListener() {  // Player login failed.
                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e);
                }
            });
    }

    public interface OnHuaweiLoginListener {
        /**
         * Parameter order matches AccountHelper.bindByHuaweiAccount, so the values can be
         * forwarded to it unchanged.
         */
        void onSuccess(String openId, String accessToken, String displayName, String gameAuthSign, String ts, String playerLevel, String playerId, String unionId);

        void onFailed(Exception e);
    }
}
