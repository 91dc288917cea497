package com.gpc.sdk.accountmanagementguideline.bindscene;

import android.app.Activity;
import android.content.Intent;

import com.gpc.sdk.GPCSDKConstant;
import com.gpc.sdk.account.passport.bean.GPCPassportLoginBehavior;
import com.gpc.sdk.accountmanagementguideline.GPCAccountManagementGuideline;
import com.gpc.sdk.accountmanagementguideline.GPCPassportPage;
import com.gpc.sdk.error.GPCException;

/**
 * Stand-in for the maker's SDK: binds a passport to the current user. bind opens the passport page;
 * its answer comes back through onActivityResult, which ignores other request codes.
 */
public class GPCPassportBindingScene {
    public static final int REQUEST_CODE = 9001;
    private final GPCAccountManagementGuideline guideline;
    private final GPCPassportPage page = new GPCPassportPage(REQUEST_CODE);

    public interface GPCPassportBindingListener {
        void onComplete(GPCException e, String iggId);
    }

    GPCPassportBindingScene(GPCAccountManagementGuideline guideline) {
        this.guideline = guideline;
    }

    /** The stand-in's page is the same whatever the behavior. */
    public GPCPassportBindingScene setBehavior(GPCPassportLoginBehavior behavior) {
        return this;
    }

    public void bind(Activity activity, GPCPassportBindingListener listener) {
        page.open(activity, (e, passport) -> {
            if (e.isOccurred()) {
                listener.onComplete(e, "");
            } else {
                guideline.bind(GPCSDKConstant.GPCLoginType.GPC_ACCOUNT, passport, listener::onComplete);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        page.onActivityResult(requestCode, resultCode, data);
    }
}
