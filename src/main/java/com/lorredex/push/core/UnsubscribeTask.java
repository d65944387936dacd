package com.lorredex.push.core;

import android.os.AsyncTask;

import com.google.firebase.messaging.FirebaseMessaging;
import com.lorredex.push.Callback;

/**
 * Unsubscribes a channel: on the realtime link (with a client, full topic and callback), or from
 * its FCM topic (with the channel name only).
 */
public class UnsubscribeTask extends AsyncTask<Void, Void, Void> {

    private final RealtimeClient client;
    private final String topic;
    private final Callback callback;

    public UnsubscribeTask(RealtimeClient client, String fullTopic, Callback callback) {
        this.client = client;
        this.topic = fullTopic;
        this.callback = callback;
    }

    public UnsubscribeTask(String topic) {
        this(null, topic, null);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        if (client != null) {
            client.unsubscribeTopic(topic, callback);
            return null;
        }
        try {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(SubscribeTask.fcmTopic(topic));
        } catch (Exception e) {
            Logger.e(Logger.TAG, "FCM unsubscribe from " + topic + " failed", e);
        }
        return null;
    }
}
