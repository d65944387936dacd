package com.lorredex.push.core;

import com.lorredex.push.AdpPushClient;
import com.lorredex.push.AppState;

import java.util.HashMap;

/**
 * User attribute increments asked for before the installation was registered. Waits on the push client's bus for the
 * registration to end, once; PendingDecrement sends a decrement instead.
 */
public class PendingIncrement {

    protected final AdpPushClient client;
    protected final HashMap<String, Double> attributes;

    public PendingIncrement(AdpPushClient client, HashMap<String, Double> attributes) {
        this.client = client;
        this.attributes = attributes;
    }

    public void onEvent(AppState state) {
        if (state != AppState.REGISTERED) return;
        client.eventBus.unregister(this);
        send();
    }

    protected void send() {
        client.incrementUserAttribute(attributes);
    }
}
