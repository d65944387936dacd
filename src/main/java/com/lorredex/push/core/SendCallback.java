/*
 * Logs the outcome of a realtime publish. Each line is tagged with the app id read from the owning
 * client when the result arrives, not when the publish was sent.
 */
package com.lorredex.push.core;

import com.lorredex.push.Callback;

/**
 * Result of a realtime publish (events and tracks); failures are logged.
 */
public class SendCallback implements Callback<Object> {

    private final RealtimeClient client;

    public SendCallback(RealtimeClient client) {
        this.client = client;
    }

    @Override
    public void onSuccess(Object data) {
        ChabokLog.d(RealtimeClient.TAG, "Published to app " + client.appId);
    }

    @Override
    public void onFailure(Throwable error) {
        // error.getMessage() can be null, and then the line ends in the text null; a failure goes
        // no further than this warning.
        ChabokLog.w(RealtimeClient.TAG, "Publish to app " + client.appId + " failed: " + error.getMessage());
    }
}
