/*
 * Returns a token to the activity that started this one. On create it reads the "token" extra. A
 * non-empty token is sent back in the result intent with result code 3. Otherwise the activity
 * finishes without setting a result, so the caller sees RESULT_CANCELED.
 */
package com.GALRIVIK.unitylib.manageraccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

public class GoogleAccountTokenActivity extends Activity {
    private static final String TAG = "getGooleAccountToken";
    /**
     * Used as a result code rather than a request code, so a caller must compare resultCode with 3
     * instead of RESULT_OK.
     */
    public static final int REQ_GOOGLE_ACCOUNT_TOKEN_RESULT = 3;
    public static final int REQUEST_AUTHORIZATION = 2;
    private String token;

    private Toast toast = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        token = getIntent().getStringExtra("token");
        Log.e(TAG, "token" + token);
        getGooleAccountToken();
    }

    private void getGooleAccountToken() {
        Log.e(TAG, "GoogleAuthUtil.getGooleAccountToken: " + token);
        if (!TextUtils.isEmpty(token)) {
            Intent intent = new Intent();
            intent.putExtra("token", token);
            setResult(REQ_GOOGLE_ACCOUNT_TOKEN_RESULT, intent);
            finish();
        } else {
            Log.e(TAG, "Get Goole Account Token Fail.");
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "onActivityResult====" + requestCode + "=====" + resultCode);
        // Only request code 2 is handled. RESULT_OK reruns the check on the stored token,
        // RESULT_CANCELED closes the activity, and any other result code leaves it open.
        if (requestCode == REQUEST_AUTHORIZATION) {
            if (resultCode == Activity.RESULT_OK) {
                getGooleAccountToken();
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                finish();
            }
        }

    }

    /**
     * Puts errorCode in a bundle and the token as an extra on the result intent, then finishes
     * with RESULT_OK.
     */
    private void returnErrorCode(String error, String token) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("errorCode", error);
        intent.putExtra("token", token);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
