package com.lorredex.push.core;

import android.os.AsyncTask;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Subscribes the device to a public channel's FCM topic. FCM topic names hold no "/", so a
 * "public/" prefix is dropped.
 */
public class SubscribeTask extends AsyncTask<Void, Void, Void> {

    private final String topic;

    public SubscribeTask(String topic) {
        this.topic = topic;
    }

    static String fcmTopic(String topic) {
        return topic.startsWith("public/") ? topic.substring("public/".length()) : topic;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            FirebaseMessaging.getInstance().subscribeToTopic(fcmTopic(topic));
        } catch (Exception e) {
            Logger.e(Logger.TAG, "FCM subscribe to " + topic + " failed", e);
        }
        return null;
    }
}
