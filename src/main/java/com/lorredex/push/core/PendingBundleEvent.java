package com.lorredex.push.core;

import com.lorredex.push.AdpPushClient;

import org.json.JSONObject;

/**
 * An event (Bundle data) published before the installation was registered. Waits on the push client's bus for the
 * registration to end, once, as PendingEvent does.
 */
public class PendingBundleEvent extends PendingEvent {

    public PendingBundleEvent(AdpPushClient client, String event, JSONObject data, boolean notifyFallback, boolean onlyIfInForeground) {
        super(client, event, data, notifyFallback, onlyIfInForeground);
    }
}
