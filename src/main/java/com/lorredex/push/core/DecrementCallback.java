package com.lorredex.push.core;

import com.lorredex.push.AdpPushClient;
import com.lorredex.push.Callback;

import java.util.HashMap;

/**
 * Forwards the answer to a user attribute decrement to the app's callback; a failed decrement waits for the
 * next registration to go out again.
 */
public class DecrementCallback extends IncrementCallback {

    public DecrementCallback(AdpPushClient client, HashMap<String, Double> attributes, Callback callback) {
        super(client, attributes, callback, "decrement");
    }

    @Override
    protected Object pending() {
        return new PendingDecrement(client, attributes);
    }
}
