/*
 * Runs RealtimeClient.unsubscribeTopic on the AsyncTask background thread with the full topic it
 * was given. The callback is passed along unchanged, so its outcome comes from the client, not
 * from this task.
 */
package com.lorredex.push.core;

import android.os.AsyncTask;

import com.lorredex.push.Callback;

/**
 * Unsubscribes an event topic on the realtime link.
 */
public class UnsubscribeEventTask extends AsyncTask<Void, Void, Void> {

    private final RealtimeClient client;
    private final String topic;
    private final Callback callback;

    public UnsubscribeEventTask(RealtimeClient client, String fullTopic, Callback callback) {
        this.client = client;
        this.topic = fullTopic;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        client.unsubscribeTopic(topic, callback);
        return null;
    }
}
