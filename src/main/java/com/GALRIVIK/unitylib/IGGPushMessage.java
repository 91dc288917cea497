/*
 * Wraps one push message (text, CRM info, id and display value) and turns it into a broadcast and,
 * when eligible, a system notification. Instances come from create(Bundle), which reads the keys
 * IGGFCMMessagingService writes, or from create(JSONObject). notify always broadcasts first, then
 * builds a notification that opens the app's launch activity. It uses a channel-based builder on
 * API 26 and later, Notification.Builder on API 20 to 25, and reflection below that. A static
 * counter shared by all instances supplies both the PendingIntent request code and the
 * notification id.
 */
package com.GALRIVIK.unitylib;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.syvitia.sdk.push.IGGMessageMarker;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class IGGPushMessage {
    /**
     * Shared by every instance. It is read as the request code and then post-incremented as the
     * notification id, so ids run 0, 1, 2 and so on for the life of the process.
     */
    private static int m_notificationId = 0;

    private static final String TAG = "IGGPushMessage";

    private String msg;
    private String crmInfo;
    private String messageId;
    private String display;

    public IGGPushMessage(String msg, String crmInfo, String messageId, String display) {
        this.msg = msg;
        this.crmInfo = crmInfo;
        this.messageId = messageId;
        this.display = display;
    }

    //Create Notification
    public void notify(Context context, boolean isCustom, int iconId, String title) {
        // The broadcast is sent unconditionally and without a try/catch, so an exception while
        // broadcasting reaches the caller and the notification step never runs.
        sendToMessageCenter(context);
        showNotificationIfNeed(context, isCustom, iconId, title);
    }

    //Send broadcast to Message center
    private void sendToMessageCenter(Context context) {
        Intent intent = new Intent();
        intent.setAction("action.IGGNotification_message_rceiver");
        intent.putExtras(getBundle(context));
        context.sendBroadcast(intent);
    }

    //Show notification based on message
    private void showNotificationIfNeed(Context context, boolean isCustom, int iconId, String title) {
        // Any exception while deciding on or building the notification is logged and swallowed, so
        // notify still returns normally.
        try {
            boolean isShowNotification = isShowNotification(isCustom);
            if (isShowNotification) {
                showNotification(context, iconId, title);
            }
        } catch (Exception e) {
            Log.e("Error", e.toString());
        }
    }

    private boolean isShowNotification(boolean isCustom) {
        // A notification is shown only if crmInfo is null or empty, msg is non-empty and
        // isCustom is false. For example, crm "" with msg "Hi" is shown, but crm "x" is not.
        if (TextUtils.isEmpty(crmInfo) && !TextUtils.isEmpty(msg) && !isCustom) {
            return true;
        }
        Log.w(TAG, "!TextUtils.isEmpty(crmInfo) || TextUtils.isEmpty(msg) || isCustom");
        return false;
    }

    //Show notification
    private void showNotification(Context context, int iconId, String title) {
        // If no launch activity class can be loaded, nothing is posted and the counter is not
        // advanced.
        Class<?> activityClass = getLaunchActivity(context);
        if(activityClass == null){
            return;
        }
        Intent intent = new Intent(context, activityClass);
        Bundle bundle = new Bundle();
        bundle.putString("messageId", messageId);
        bundle.putString("messageState", IGGMessageMarker.getAPPState(context));
        intent.putExtras(bundle);
        // These flags bring an already running launch activity to the top and clear the activities
        // above it, instead of stacking a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code is this notification's id, so each notification keeps its own
        // PendingIntent and extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, m_notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        IGGMessageMarker.onMessage(intent);

        // SDK_INT above N_MR1 means API 26 or later, where a channel is required. That path posts
        // by itself and returns, so the flags and defaults set below are not applied there.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1)  {
            notifyCompactForApi25(context, iconId, title, pendingIntent);
            return;
        }

        Notification notification;
        // API 20 to 25 use Notification.Builder; API 19 and below use the reflective
        // setLatestEventInfo path.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            notification = getNotificationCompactForApi19(context, iconId, title, pendingIntent);
        } else {
            notification = getNotification(context, iconId, title, pendingIntent);
        }

        //show notification
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // defaults is assigned, not OR-ed, so it ends up as DEFAULT_LIGHTS alone.
        notification.defaults = Notification.DEFAULT_LIGHTS;
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under the same id used as the request code above, and the
        // counter is then advanced. For example, with the counter at 4, both values are 4 and the
        // next message uses 5.
        manager.notify(m_notificationId++, notification);
    }

    @NonNull
    //Get notification
    private Notification getNotification(Context context, int iconId, String title, PendingIntent pendingIntent) {
        // Reached only on API 19 and below. setLatestEventInfo is found by reflection, so no
        // compile-time reference is needed. If lookup or invocation fails, the notification keeps
        // only its icon, with no title, text or tap action.
        Notification notification = new Notification();
        notification.icon = iconId;
        try {
            Method method = Notification.class.getMethod("setLatestEventInfo", Context.class,
                    CharSequence.class, CharSequence.class, PendingIntent.class);

            method.invoke(notification, context, title, msg, pendingIntent);

        } catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            Log.w(TAG, "Method not found", e);
        }
        return notification;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    //get notification in api19
    private Notification getNotificationCompactForApi19(Context context, int iconId, String title, PendingIntent pendingIntent) {
        // Used on API 20 to 25. The large icon is looked up by the drawable name app_icon in the
        // app's own package.
        Resources res = context.getResources();
        Bitmap notificationLargeIconBitmap = BitmapFactory.decodeResource(res, res.getIdentifier("app_icon", "drawable", context.getPackageName()));
        return new Notification.Builder(context)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(title)
                .setContentText(msg)
                .setSmallIcon(iconId)
                .setLargeIcon(notificationLargeIconBitmap)
                .setContentIntent(pendingIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .build();
    }

    @NonNull
    //Create bundle by message
    private Bundle getBundle(Context context) {
        // Uses the same four keys create(Bundle) reads, plus m_state, so a receiver of the
        // broadcast can rebuild the message.
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        bundle.putString("m_qid", messageId);
        bundle.putString("m_display", display);
        bundle.putString("m_crm", crmInfo);
        bundle.putString("m_state", IGGMessageMarker.getAPPState(context));
        return bundle;
    }

    //get launch activity of the app
    static Class<?> getLaunchActivity(Context context){
        // The class name comes from the launch intent's component. If Class.forName fails, the
        // stack trace is printed and null is returned, which showNotification treats as having no
        // activity.
        String packageName = context.getApplicationContext().getPackageName();
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        String className =  launchIntent.getComponent().getClassName();
        Class<?> cls = null;
        try {
            cls = Class.forName(className);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cls;
    }

    // Create new message
    public static IGGPushMessage create(Bundle extras) {
        // A null bundle yields null. Absent keys become null fields, which TextUtils.isEmpty in
        // isShowNotification counts as empty.
        if (extras != null) {
            String msg = extras.getString("msg");
            String crm = extras.getString("m_crm");
            String qid = extras.getString("m_qid");
            String display = extras.getString("m_display");
            Log.d(TAG, "msg:" + msg + ",crm:" + crm + ",qid:" + qid + ",display:" + display);
            return new IGGPushMessage(msg, crm, qid, display);
        }
        return null;
    }

    //Create new message by JSON
    public static IGGPushMessage create(JSONObject jsonObject) {
        try {
            // msg and m_qid are required: getString throws when either is absent, and the catch
            // then returns null. m_crm falls back to "" when it is missing or JSON null, and
            // display is always passed as "".
            String msg = jsonObject.getString("msg");
            String qid = jsonObject.getString("m_qid");
            String crm = "";
            if (!jsonObject.isNull("m_crm")) {
                crm = jsonObject.getString("m_crm");
            }
            if (!jsonObject.isNull("m_display")) {
                jsonObject.getString("m_display");
            }
            Log.d(TAG, "msg:" + msg + ",crm:" + crm + ",qid:" + qid + ",display:");
            return new IGGPushMessage(msg, crm, qid, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private  void notifyCompactForApi25(Context context, int iconId, String title, PendingIntent pendingIntent){
        // Called only for API 26 and later. Channel "1" is created on every call; re-creating an
        // existing channel with the same id does not add a second one.
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String CHANNEL_ID = "1";// The id of the channel.
        CharSequence name = "Channel1";// The user-visible name of the channel.
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
        channel.enableLights(true);
        channel.setLightColor(Color.GREEN);
        channel.setShowBadge(true);
        mNotificationManager.createNotificationChannel(channel);
        Notification.Builder builder = new Notification.Builder(context, CHANNEL_ID);

        Resources res = context.getResources();
        Bitmap notificationLargeIconBitmap = BitmapFactory.decodeResource(res, res.getIdentifier("app_icon", "drawable", context.getPackageName()));
        Notification notification = builder.setSmallIcon(iconId)
                .setLargeIcon(notificationLargeIconBitmap)
                .setContentIntent(pendingIntent)
                .setContentTitle(title)
                .setContentText(msg)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setNumber(3)
                .build();
        // Uses the same post-increment as showNotification, continuing the shared id sequence.
        mNotificationManager.notify(m_notificationId++, notification);
    }

}
