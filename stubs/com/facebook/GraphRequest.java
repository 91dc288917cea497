package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's Graph "me" request: Facebook's server is not rebuilt, so the
 * answer holds the asked-for fields of the user the token was given to, or an error for an expired
 * token. It arrives on the main thread.
 */
public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                if (accessToken.isExpired()) {
                    callback.onCompleted(null, new GraphResponse(new FacebookRequestError("access token expired"), HttpURLConnection.HTTP_UNAUTHORIZED));
                    return;
                }
                JSONObject me = new JSONObject();
                for (String field : parameters.getString("fields", "id").split(",")) {
                    me.putOpt(field, accessToken.field(field));
                }
                callback.onCompleted(me, new GraphResponse(null, HttpURLConnection.HTTP_OK));
            } catch (IOException | JSONException e) {
                throw new FacebookException(e.toString());
            }
        });
    }
}
