/*
 * Feeds Firebase data messages into a freshly created messaging service and checks three outputs:
 * the IGGMessageMarker log, the message-centre broadcasts and the notifications held by the shadow
 * NotificationManager. A message that arrives while the app counts as foreground is broadcast and
 * not posted. Marking this process as cached makes the same push post a notification that opens
 * MainActivity. The last two tests call IGGPushMessage directly to check which messages notify and
 * how one is built from JSON.
 */
package com.GALRIVIK.unitylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends GameTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Takes key, value pairs, so it expects an even count. Each push builds and creates a new
     * service before delivering the message.
     */
    private static void push(String... pairs) {
        Bundle data = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            data.putString(pairs[i], pairs[i + 1]);
        }
        // The Bundle becomes the RemoteMessage's data, which is what onMessageReceived reads.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Each notification's text and the message id that it opens with. */
    private List<String> opened() {
        // Each entry is the notification text plus the messageId saved in its content intent.
        List<String> opened = new ArrayList<>();
        for (Notification notification : notifications()) {
            opened.add(notification.extras.getCharSequence(Notification.EXTRA_TEXT) + " "
                    + shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("messageId"));
        }
        // Sorted so the check does not depend on the manager's order. For example, "Hello 7" and
        // "Bye 8" come back as "Bye 8", "Hello 7".
        Collections.sort(opened);
        return opened;
    }

    /** The message-centre broadcasts sent so far. */
    private List<Intent> broadcasts() {
        return shadowOf(app).getBroadcastIntents();
    }

    @Test
    public void foregroundMessageGoesToTheMarkerAndTheMessageCentre() throws Exception {
        start(CONFIG);
        // Sets an empty m_crm and m_display "1" so the broadcast can be checked for passing both
        // through unchanged.
        push("msg", "Hello", "m_qid", "7", "m_display", "1", "m_crm", "");
        // In the foreground the marker logs the state update first, then onMessage, both with the
        // qid 7.
        assertEquals(Arrays.asList("onMessageUpdateState 7 foreground", "onMessage 7 foreground"), logs("IGGMessageMarker"));
        Bundle broadcast = broadcasts().get(0).getExtras();
        assertEquals("action.IGGNotification_message_rceiver", broadcasts().get(0).getAction());
        assertEquals(Arrays.asList("Hello", "7", "1", "", "foreground"), Arrays.asList(broadcast.getString("msg"),
                broadcast.getString("m_qid"), broadcast.getString("m_display"), broadcast.getString("m_crm"), broadcast.getString("m_state")));
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void backgroundMessageIsPostedAsANotification() throws Exception {
        start(CONFIG);
        // Lists only this process, with cached importance, so the service treats the app as being
        // in the background.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pid = android.os.Process.myPid();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        push("msg", "Hello", "m_qid", "7");
        Notification notification = notifications().get(0);
        // The notification title is the fixed "Game", not the message text.
        assertEquals("Game", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Hello", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // Tapping the notification opens MainActivity with messageState "background".
        assertEquals("background", open.getStringExtra("messageState"));
        assertEquals(Collections.singletonList("onMessage 7 background"), logs("IGGMessageMarker"));
        // A second message with another qid adds a second notification instead of replacing the
        // first.
        push("msg", "Bye", "m_qid", "8");
        assertEquals(Arrays.asList("Bye 8", "Hello 7"), opened());
    }

    @Test
    public void deltadnaMessageStoresItsFlagAndType() throws Exception {
        start(CONFIG);
        // A message with msg_from "1" takes its text from "alert" and stores its flag and type in
        // the "deltadna_file" store.
        push("msg_from", "1", "alert", "Sale", "msg_type", "promo");
        assertTrue(store("deltadna_file").readBoolean("deltadnaFlag"));
        assertEquals("promo", store("deltadna_file").readString("deltadnaType"));
        assertEquals("Sale", broadcasts().get(0).getStringExtra("msg"));
        // Index 1 is the second marker line; for this kind of message the id is written as
        // "MSGID:1".
        assertEquals("onMessage MSGID:1 foreground", logs("IGGMessageMarker").get(1));
    }

    @Test
    public void messageCentreShowsOnlyPlainMessagesOfNonCustomHandlers() {
        // Five messages make five broadcasts, but only the first and last post a notification. The
        // second has a non-empty crm, the third empty text, and the fourth passes true for the
        // second notify argument.
        new IGGPushMessage("Hi", "", "1", "").notify(app, false, R.drawable.icon_small, "Title");
        new IGGPushMessage("Hi", "crm", "2", "").notify(app, false, R.drawable.icon_small, "Title");
        new IGGPushMessage("", null, "3", "").notify(app, false, R.drawable.icon_small, "Title");
        new IGGPushMessage("Hi", null, "4", "").notify(app, true, R.drawable.icon_small, "Title");
        new IGGPushMessage("Yo", "", "5", "").notify(app, false, R.drawable.icon_small, "Title");
        assertEquals(5, broadcasts().size());
        assertEquals(Arrays.asList("Hi 1", "Yo 5"), opened());
    }

    @Test
    public void messagesAreReadFromExtrasOrJson() throws Exception {
        // A null Bundle, and JSON without "msg", both give no message.
        assertNull(IGGPushMessage.create((Bundle) null));
        assertNull(IGGPushMessage.create(new JSONObject("{\"m_qid\":\"1\"}")));
        // A JSON null m_crm reaches the broadcast as an empty string, and the message still posts
        // one notification.
        IGGPushMessage.create(new JSONObject("{\"msg\":\"Hi\",\"m_qid\":\"9\",\"m_crm\":null,\"m_display\":\"1\"}"))
                .notify(app, false, R.drawable.icon_small, "Title");
        Intent broadcast = broadcasts().get(0);
        assertEquals(Arrays.asList("Hi", "9", ""), Arrays.asList(broadcast.getStringExtra("msg"),
                broadcast.getStringExtra("m_qid"), broadcast.getStringExtra("m_crm")));
        assertEquals(1, notifications().size());
    }
}
