package com.lorredex.push.core;

import com.lorredex.push.AdpPushClient;

import java.util.HashMap;

/**
 * User attribute decrements asked for before the installation was registered. Waits on the push client's bus for the
 * registration to end, once.
 */
public class PendingDecrement extends PendingIncrement {

    public PendingDecrement(AdpPushClient client, HashMap<String, Double> attributes) {
        super(client, attributes);
    }

    @Override
    protected void send() {
        client.decrementUserAttribute(attributes);
    }
}
