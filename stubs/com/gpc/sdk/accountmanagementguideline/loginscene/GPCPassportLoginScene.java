package com.gpc.sdk.accountmanagementguideline.loginscene;

import android.app.Activity;
import android.content.Intent;

import com.gpc.sdk.GPCSDKConstant;
import com.gpc.sdk.account.GPCSessionManager;
import com.gpc.sdk.account.passport.bean.GPCPassportLoginBehavior;
import com.gpc.sdk.accountmanagementguideline.GPCPassportPage;
import com.gpc.sdk.error.GPCException;

/**
 * Stand-in for the maker's SDK: checks a passport for login. checkCandidate opens the passport
 * page; its answer comes back through onActivityResult, which ignores other request codes.
 */
public class GPCPassportLoginScene {
    public static final int REQUEST_CODE = 9002;
    private final GPCPassportPage page = new GPCPassportPage(REQUEST_CODE);

    public interface GPCPassportLoginCheckListener {
        void onComplete(GPCException e, GPCPassportLoginResult result);
    }

    /** The stand-in's page is the same whatever the behavior. */
    public GPCPassportLoginScene setBehavior(GPCPassportLoginBehavior behavior) {
        return this;
    }

    public void checkCandidate(Activity activity, GPCPassportLoginCheckListener listener) {
        page.open(activity, (e, passport) -> {
            if (e.isOccurred()) {
                listener.onComplete(e, null);
                return;
            }
            String loginKey = GPCSessionManager.loginKey(GPCSDKConstant.GPCLoginType.getLoginTypeValue(GPCSDKConstant.GPCLoginType.GPC_ACCOUNT), passport);
            listener.onComplete(e, new GPCPassportLoginResult(GPCSessionManager.sharedInstance().accountOf(loginKey),
                    new GPCPassportLoginContext(loginKey)));
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        page.onActivityResult(requestCode, resultCode, data);
    }
}
