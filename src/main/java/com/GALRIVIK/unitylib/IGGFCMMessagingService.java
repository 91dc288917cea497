/*
 * Receives Firebase Cloud Messaging messages and, for those carrying a data payload, copies
 * selected fields into the extras of a new Intent. The extras use the keys msg, m_qid, m_display
 * and m_crm, the same keys IGGPushMessage.create(Bundle) reads back. Subclasses supply the
 * IGGPushMessageHandler that receives the intent.
 */
package com.GALRIVIK.unitylib;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.gpc.util.LocalStorage;

import java.util.Map;

public abstract class IGGFCMMessagingService extends FirebaseMessagingService
{
    private static final String TAG = "FirebaseMsgService";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0)
        {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            // Set intent
            Intent intent = new Intent();
            Bundle dataBundle = new Bundle();
            Map<String, String> data = remoteMessage.getData();
            String msgFrom = data.get("msg_from");
            // Checking for null first keeps a missing msg_from key on the else branch. With
            // msg_from "1", the text comes from alert and m_crm is set to "", so crmInfo is empty,
            // which is one of the conditions IGGPushMessage checks before showing a notification.
            if(msgFrom != null && msgFrom.equals("1")){
                //deltadna message
                dataBundle.putString("msg", data.get("alert"));
                dataBundle.putString("m_qid", "MSGID:1");
                dataBundle.putString("m_display", "0");
                dataBundle.putString("m_crm", "");
                Log.i(TAG,"msgType:" + data.get("msg_type"));

                // Records in the LocalStorage file deltadna_file that such a message arrived,
                // along with its msg_type value.
                LocalStorage local = new LocalStorage(getApplicationContext(), "deltadna_file");
                local.writeBoolean("deltadnaFlag", true);
                local.writeString("deltadnaType",data.get("msg_type"));
            } else {
                //igg message
                dataBundle.putString("msg", data.get("msg"));
                dataBundle.putString("m_qid", data.get("m_qid"));
                dataBundle.putString("m_display", data.get("m_display"));
                dataBundle.putString("m_crm", data.get("m_crm"));
            }
            intent.putExtras(dataBundle);
            IGGPushMessageHandler handler = getIGGPushMessageHandler();
            // If the subclass returns no handler, the message is dropped after logging.
            if (handler != null)
            {
                handler.handle(intent);
            }
        }

    }

    protected abstract IGGPushMessageHandler getIGGPushMessageHandler();
}
