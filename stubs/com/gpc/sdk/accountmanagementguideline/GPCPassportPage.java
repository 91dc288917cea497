package com.gpc.sdk.accountmanagementguideline;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.gpc.sdk.error.GPCException;

/**
 * Stand-in for the maker's passport sign-in page, which a passport scene opens for a result. The
 * page answers RESULT_OK with the passport's name in the extra "passport"; any other answer is a
 * cancel, and an answer without a name a failed sign-in. onActivityResult ignores other request
 * codes, and answers a page once.
 */
public final class GPCPassportPage {
    public static final String ACTION = "com.gpc.sdk.passport.SIGN_IN";

    /** The page's answer: an error, or none and the passport's name. */
    public interface Answer {
        void onAnswer(GPCException e, String passport);
    }

    private final int requestCode;
    private Answer pending;

    public GPCPassportPage(int requestCode) {
        this.requestCode = requestCode;
    }

    public void open(Activity activity, Answer answer) {
        pending = answer;
        activity.startActivityForResult(new Intent(ACTION), requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode || pending == null) {
            return;
        }
        Answer answer = pending;
        pending = null;
        if (resultCode != Activity.RESULT_OK) {
            answer.onAnswer(GPCException.exception(GPCException.PASSPORT_CANCELLED), null);
        } else if (data == null || TextUtils.isEmpty(data.getStringExtra("passport"))) {
            answer.onAnswer(GPCException.exception(GPCException.PASSPORT_FAILED), null);
        } else {
            answer.onAnswer(GPCException.noneException(), data.getStringExtra("passport"));
        }
    }
}
