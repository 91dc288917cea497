/*
 * Runs one Facebook sign-in and hands the token back to the activity that started it. onCreate
 * initialises the SDK, registers a login callback and starts a login that asks for public_profile
 * and email. onActivityResult passes the login outcome on to the callback manager, which triggers
 * that callback. On success a Graph "me" request fetches id, name and email; after an HTTP 200 the
 * token, id and email are saved to local storage, the SDK session is logged out, and the token is
 * returned through returnErrorCode, which also closes the activity.
 */
package com.GALRIVIK.unitylib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.gpc.util.LocalStorage;

import java.net.HttpURLConnection;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * 加载这个Activity时会显示Facebook登入窗口
 * 登入成功后，会把帐号有关资讯存起来，并把token传回
 */
public class SwitchsToFacebookDemoActivity extends BaseActivity {
    private Toast toast = null;
    private static String TAG = "Unity";
    /**
     * Chosen in onCreate from the "bind" extra; in the shown code it only picks a branch and
     * appears in a log line.
     */
    private enum OperateType
    {
        LOGIN,
        BIND
    }
    private OperateType type;

    /**
     * Created once per instance and registered with the shared LoginManager; onActivityResult only
     * forwards to it when it is non-null.
     */
    private CallbackManager callbackManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The "bind" extra holds the operation name that is compared at the end of onCreate.
        String operateType = getIntent().getExtras().getString("bind");

        // The SDK is initialised before LoginManager is used below.
        FacebookSdk.sdkInitialize(getApplicationContext());
        if (callbackManager == null){
            callbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {

                    // Captured as final so that the Graph callback, which runs later, can store
                    // it.
                    final String token = loginResult.getAccessToken().getToken();
                    Log.e(TAG, "token received");

                    final GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            try{
                                // A Graph error ends the activity with errorCode "1" and an empty
                                // token.
                                if(response.getError()!=null)
                                {
                                    Log.e(TAG, "getErrorMessage: "+response.getError().getErrorMessage());
                                    returnErrorCode("1", "");
                                    return;
                                }
                                // Storing and returning the token happen only when the HTTP status
                                // is 200.
                                if(response.getConnection().getResponseCode()==HttpURLConnection.HTTP_OK)
                                {
                                    Log.e(TAG, object.toString());
                                    // Each getter returns "" when its field is absent, so a
                                    // response without an email stores "" under facebook_email.
                                    String id = getId(object);
                                    getName(object);
                                    String email = getEmail(object);

                                    // All three values go into the storage file named
                                    // FACEBOOK_ACCOUNT_FILE.
                                    LocalStorage localStorage = new LocalStorage(GlobalApplication.getInstance().getApplicationContext(), "FACEBOOK_ACCOUNT_FILE");
                                    localStorage.writeString("facebook_token", token);
                                    localStorage.writeString("facebook_user_id", id);
                                    localStorage.writeString("facebook_email", email);

                                    // Clears the SDK's current login once the token string has
                                    // been saved locally.
                                    LoginManager.getInstance().logOut();

                                    Log.e(TAG, "Facebook Login Type: "+type);
                                    // Both operation types return errorCode "0" with the token;
                                    // the type only changes the log line above.
                                    if (type == OperateType.BIND){
                                        returnErrorCode("0", token);
                                    }else if(type == OperateType.LOGIN){
                                        returnErrorCode("0", token);
                                    }

                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    });
                    Bundle parameters = new Bundle();
                    // Limits the Graph response to the three fields the getters read.
                    parameters.putString("fields", "id,name,email");
                    request.setParameters(parameters);
                    request.executeAsync();
                }

                @Override
                public void onCancel() {
                    // Finishing without setResult leaves the caller with the default
                    // RESULT_CANCELED and no data.
                    finish();
                }

                @Override
                public void onError(FacebookException error) {
                    //Sending error message here
                    returnErrorCode("1","");
                    Log.e(TAG, "e: "+error);
                }
            });
        }

        // Login results arrive later through onActivityResult, so type is set below before the
        // callback can read it.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));

        // Only the exact string "LOGIN" selects LOGIN; "BIND" or any other value selects BIND.
        if(operateType.equals("LOGIN"))
        {
            type = OperateType.LOGIN;
        }
        else
        {
            type = OperateType.BIND;
        }
    }


    /**
     * JSONObject.getString throws when the key is missing, and the catch turns that into "".
     */
    private String getId(JSONObject object) {

        try{
            Log.e(TAG, "id: "+object.getString("id"));
            return object.getString("id");
        }
        catch (Exception e)
        {
            return "";
        }
    }

    private String getName(JSONObject object) {
        try{
            Log.e(TAG, "name: "+object.getString("name"));
            return object.getString("name");
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /**
     * A user who declines the email permission gives a response without "email", so this returns
     * "".
     */
    private String getEmail(JSONObject object) {
        try{
            Log.e(TAG, "email: "+object.getString("email"));
            return object.getString("email");
        }
        catch (Exception e)
        {
            return "";
        }
    }

    // 获取 facebook 登入后的回传结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SDK receives the login dialog's result only through this forward to callbackManager,
        // which then calls onSuccess, onCancel or onError.
        Log.e(TAG, "onActivityResult requestCode "+requestCode+" resultCode "+resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        if(callbackManager!=null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void loginFacebook() {
        type = OperateType.LOGIN;

        LoginManager.getInstance().logOut();

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Log in again if the access token is missing or already expired
        if (accessToken == null || accessToken.isExpired()) {
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
        }
        else {
            Log.e(TAG, "accessToken is still valid");
        }
    }

    /**
     * Always reports RESULT_OK; the outcome is in the "errorCode" extra, "0" with a token on
     * success and "1" with "" on failure, then the activity closes.
     */
    private void returnErrorCode(String errorCode, String token){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("errorCode", errorCode);
        bundle.putString("token", token);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
