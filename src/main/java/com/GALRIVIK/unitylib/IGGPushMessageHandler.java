package com.GALRIVIK.unitylib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syvitia.sdk.push.IGGMessageMarker;

/**
 * Shows a push message that the FCM service put in an intent's extras. Subclasses give the
 * notification's title and icon, and make the notification itself.
 */
public abstract class IGGPushMessageHandler {
    private final Context context;

    public IGGPushMessageHandler(Context context) {
        this.context = context;
    }

    /**
     * The message goes to the message centre, then to generateNotification with its id, the app
     * state and the app's launch activity. IGGPushMessage is told the handler is custom, so it
     * posts no notification of its own.
     */
    public void handle(Intent intent) {
        Bundle extras = intent.getExtras();
        IGGPushMessage.create(extras).notify(context, true, notificationIcon(), notificationTitle());
        generateNotification(context, extras.getString("msg"), extras.getString("m_qid"),
                IGGMessageMarker.getAPPState(context), IGGPushMessage.getLaunchActivity(context));
    }

    protected abstract String notificationTitle();

    protected abstract int notificationIcon();

    protected abstract void generateNotification(Context context, String message, String messageId, String messageState, Class<?> activityClass);
}
