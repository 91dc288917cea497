package com.gpc.sdk.compliance;

import android.app.Activity;
import android.app.AlertDialog;

import com.gpc.sdk.account.GPCSession;
import com.gpc.sdk.account.GPCSessionManager;
import com.gpc.sdk.error.GPCException;
import com.gpc.sdk.realname.GPCVerificationPanelListener;

/**
 * Stand-in for the maker's compliance module: its real-name verification panel is a plain dialog
 * for the logged-in user, and closing it tells the listener. Without a valid session there is no
 * one to verify, and the listener gets an error.
 */
public class GPCCompliance {
    public void showRealNameVerificationPanel(Activity activity, final GPCVerificationPanelListener listener) {
        GPCSession session = GPCSessionManager.sharedInstance().currentSession();
        if (session == null || !session.isValid()) {
            listener.onError(GPCException.exception(GPCException.SESSION_EXPIRED));
            return;
        }
        AlertDialog panel = new AlertDialog.Builder(activity)
                .setTitle("Real-name verification")
                .setMessage("User " + session.getUserId())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        panel.setOnDismissListener(dialog -> listener.onClose());
        panel.show();
    }
}
