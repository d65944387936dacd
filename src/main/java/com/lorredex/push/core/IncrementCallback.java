package com.lorredex.push.core;

import com.lorredex.push.AdpPushClient;
import com.lorredex.push.Callback;

import java.util.HashMap;

/**
 * Forwards the answer to a user attribute increment to the app's callback; a failed increment waits for the
 * next registration to go out again.
 */
public class IncrementCallback implements Callback<Object> {

    private final AdpPushClient client;
    private final HashMap<String, Double> attributes;
    private final Callback callback;

    public IncrementCallback(AdpPushClient client, HashMap<String, Double> attributes, Callback callback) {
        this.client = client;
        this.attributes = attributes;
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object answer) {
        ChabokLog.d(AdpPushClient.TAG, "User attributes incremented: " + attributes);
        if (callback != null) callback.onSuccess(answer);
    }

    @Override
    public void onFailure(Throwable error) {
        ChabokLog.e(AdpPushClient.TAG, "Cannot increment user attributes " + attributes + ", retry after the next registration", error);
        client.eventBus.register(new PendingIncrement(client, attributes));
        if (callback != null) callback.onFailure(error);
    }
}
