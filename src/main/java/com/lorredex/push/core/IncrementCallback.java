package com.lorredex.push.core;

import com.lorredex.push.AdpPushClient;
import com.lorredex.push.Callback;

import java.util.HashMap;

/**
 * Forwards the answer to a user attribute increment to the app's callback; a failed increment waits for the
 * next registration to go out again. DecrementCallback does the same for a decrement.
 */
public class IncrementCallback implements Callback<Object> {

    protected final AdpPushClient client;
    protected final HashMap<String, Double> attributes;
    private final Callback callback;
    private final String change;

    public IncrementCallback(AdpPushClient client, HashMap<String, Double> attributes, Callback callback) {
        this(client, attributes, callback, "increment");
    }

    protected IncrementCallback(AdpPushClient client, HashMap<String, Double> attributes, Callback callback, String change) {
        this.client = client;
        this.attributes = attributes;
        this.callback = callback;
        this.change = change;
    }

    /**
     * The bus subscriber that sends the change again after the next registration.
     */
    protected Object pending() {
        return new PendingIncrement(client, attributes);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object answer) {
        ChabokLog.d(AdpPushClient.TAG, "User attributes " + change + "ed: " + attributes);
        if (callback != null) callback.onSuccess(answer);
    }

    @Override
    public void onFailure(Throwable error) {
        ChabokLog.e(AdpPushClient.TAG, "Cannot " + change + " user attributes " + attributes + ", retry after the next registration", error);
        client.eventBus.register(pending());
        if (callback != null) callback.onFailure(error);
    }
}
