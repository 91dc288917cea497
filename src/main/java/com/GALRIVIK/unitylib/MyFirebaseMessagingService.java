/*
 * Concrete FCM service that supplies the handler IGGFCMMessagingService passes each data message
 * to. The handler is an anonymous IGGPushMessageHandler that gives the app_name string as title
 * and icon_small as icon. Its generateNotification either hands the message to IGGMessageMarker
 * when the app is in the foreground, or posts a system notification that opens the given activity
 * class. Notification building follows the same API 26+, API 20 to 25, and legacy split as
 * IGGPushMessage, but keeps its own static id counter.
 */
package com.GALRIVIK.unitylib;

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
import android.util.Log;

import com.syvitia.sdk.push.IGGMessageMarker;
import com.syvitia.util.DeviceUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MyFirebaseMessagingService extends IGGFCMMessagingService
{
    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Static, so the sequence continues across the new handler built for each message. It serves
     * as both the PendingIntent request code and the notification id, and is incremented after
     * posting.
     */
    private static int m_notificationId = 0;

    /**
     * Advanced message handling logic.
     */
    @Override
    protected IGGPushMessageHandler getIGGPushMessageHandler()
    {
        // A new handler is created on every call, which means once per data message that reaches
        // the handler lookup.
        IGGPushMessageHandler handler = new IGGPushMessageHandler(getApplicationContext())
        {

            @Override
            protected String notificationTitle()
            {
                return MyFirebaseMessagingService.this.getApplicationContext().getString(R.string.app_name);
            }

            @Override
            protected int notificationIcon()
            {
                return R.drawable.icon_small;
            }

            // Builds the intent for activityClass with messageId and messageState as extras, then
            // branches on whether the app is in the foreground.
            protected void generateNotification(Context context, String message, String messageId, String messageState, Class<?> activityClass) {
                Intent intent = new Intent(context, activityClass);
                Bundle bundle = new Bundle();
                bundle.putString("messageId", messageId);
                bundle.putString("messageState", messageState);
                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // In the foreground no system notification is posted; the intent is passed to both
                // onMessageUpdateState and onMessage instead.
                if(DeviceUtil.isAppInForeground(context)) {
                    Log.e("Unity", "GCM onMessageUpdateState");
                    IGGMessageMarker.onMessageUpdateState(intent);
                    IGGMessageMarker.onMessage(intent);
                } else {
                        Resources res = context.getResources();
                        // Icons are looked up by drawable name in the app's package. appIconId is
                        // the large icon on API 20 to 25 and the only icon on API 19 and below,
                        // while icon_small is the small icon on API 20 and later.
                        int appIconId = res.getIdentifier("app_icon", "drawable", context.getPackageName());
                        String title = notificationTitle();
                        // The request code is this notification's id, so each notification keeps
                        // its own PendingIntent and extras.
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, m_notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                        IGGMessageMarker.onMessage(intent);

                        Notification notification;

                        // API 26 and later need channel "1" to exist before building. This branch
                        // posts, increments and returns by itself, skipping the shared flag and
                        // notify steps at the end.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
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
                            // Unlike the other branches, auto-cancel is set on the builder here,
                            // and the large icon comes from the app_icon_notification drawable.
                            Notification channelNotification = builder.setSmallIcon(res.getIdentifier("icon_small", "drawable", context.getPackageName()))
                                    .setLargeIcon(BitmapFactory.decodeResource(MyFirebaseMessagingService.this.getResources(), R.drawable.app_icon_notification))
                                    .setContentIntent(pendingIntent)
                                    .setContentTitle(title)
                                    .setContentText(message)
                                    .setAutoCancel(true)
                                    .setNumber(3)
                                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                                    .build();
                            // The same id already served as the request code for pendingIntent;
                            // incrementing afterwards gives the next message the next id, for
                            // example 0 and then 1.
                            mNotificationManager.notify(m_notificationId, channelNotification);
                            m_notificationId++;
                            return;
                        }else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                            Bitmap notificationLargeIconBitmap = BitmapFactory.decodeResource(res, appIconId);
                            notification = new Notification.Builder(context)
                                    .setWhen(System.currentTimeMillis())
                                    .setContentTitle(title)
                                    .setContentText(message)
                                    .setSmallIcon(res.getIdentifier("icon_small", "drawable", context.getPackageName()))
                                    .setLargeIcon(notificationLargeIconBitmap)
                                    .setContentIntent(pendingIntent)
                                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                                    .build();
                        } else {
                            // Reached only on API 19 and below. setLatestEventInfo is called
                            // through reflection, and if that fails the notification has an icon
                            // but no title, text or tap action.
                            notification = new Notification();
                            notification.icon = appIconId;
                            try {
                                Method method = Notification.class.getMethod("setLatestEventInfo", Context.class,
                                        CharSequence.class, CharSequence.class, PendingIntent.class);

                                method.invoke(notification, context, title, message, pendingIntent);

                            } catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                                Log.w(MyFirebaseMessagingService.TAG, "Method not found", e);
                            }
                        }

                        // Shared by the API 20 to 25 and legacy branches. defaults is assigned
                        // rather than OR-ed, so it ends up as DEFAULT_LIGHTS alone.
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                        notification.defaults = Notification.DEFAULT_LIGHTS;
                        NotificationManager manager = (NotificationManager) context .getSystemService(Context.NOTIFICATION_SERVICE);
                        manager.notify(m_notificationId, notification);
                        m_notificationId++;
                }
            }
        };
        return handler;
    }

}
