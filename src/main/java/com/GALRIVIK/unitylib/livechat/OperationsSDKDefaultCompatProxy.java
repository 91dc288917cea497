/*
 * Supplies the operations SDK with user id, game id, secret key and a web SSO token, all read from
 * the shared GPC session and configuration singletons. When there is no session, or its user id is
 * empty, getUserId returns "" and getSSOTokenForWeb returns "-1" with an empty token.
 */
package com.GALRIVIK.unitylib.livechat;

import android.text.TextUtils;

import com.gpc.operations.compact.OperationsCompatProxy;
import com.gpc.sdk.GPCConfigurationManager;
import com.gpc.sdk.GPCSDK;
import com.gpc.sdk.account.GPCSession;
import com.gpc.sdk.account.GPCSessionManager;
import com.gpc.sdk.error.GPCException;

public class OperationsSDKDefaultCompatProxy implements OperationsCompatProxy {
    public OperationsSDKDefaultCompatProxy() {
    }

    public String getUserId() {
        // Calls currentSession() up to three times, and the empty string covers both a missing
        // session and an empty user id.
        return GPCSessionManager.sharedInstance().currentSession() != null && !TextUtils.isEmpty(GPCSessionManager.sharedInstance().currentSession().getUserId()) ? GPCSessionManager.sharedInstance().currentSession().getUserId() : "";
    }

    public String getGameId() {
        return GPCSDK.kungfu().getGameId();
    }

    public String getSecretKey() {
        return GPCConfigurationManager.sharedInstance().configuration().getSecretKey();
    }

    public void getSSOTokenForWeb(final OperationsCompatProxy.GetWebSSOTokenListener listener) {
        if (GPCSessionManager.sharedInstance().currentSession() != null && !TextUtils.isEmpty(GPCSessionManager.sharedInstance().currentSession().getUserId())) {
            // The token is requested under the "GPCSDK_TSH" key, and the exception's code and the
            // token are passed on to the listener as they arrive.
            GPCSessionManager.sharedInstance().currentSession().requestSSOTokenForWeb("GPCSDK_TSH", new GPCSession.GPCRequestSSOTokenForWebListener() {
                public void onComplete(GPCException ex, String ssoToken) {
                    listener.onComplete(ex.getCode(), ssoToken);
                }
            });
        } else {
            listener.onComplete("-1", "");
        }

    }
}
