package com.gpc.sdk.accountmanagementguideline;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.gpc.sdk.error.GPCException;

/**
 * Stand-in for the maker's passport sign-in page, which the passport scenes open for a result. The
 * page answers RESULT_OK with the passport's name in the extra "passport"; any other answer is a
 * cancel, and an answer without a name a failed sign-in.
 */
public final class GPCPassportPage {
    public static final String ACTION = "com.gpc.sdk.passport.SIGN_IN";

    public static void open(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(ACTION), requestCode);
    }

    public static GPCException check(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return GPCException.exception(GPCException.PASSPORT_CANCELLED);
        }
        if (data == null || TextUtils.isEmpty(data.getStringExtra("passport"))) {
            return GPCException.exception(GPCException.PASSPORT_FAILED);
        }
        return GPCException.noneException();
    }
}
