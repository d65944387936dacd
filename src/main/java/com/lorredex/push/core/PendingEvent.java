package com.lorredex.push.core;

import com.lorredex.push.AdpPushClient;
import com.lorredex.push.AppState;

import org.json.JSONObject;

/**
 * An event (JSON data) published before the installation was registered. Waits on the push client's bus for the registration to end, once.
 */
public class PendingEvent {

    private final AdpPushClient client;
    private final String event;
    private final JSONObject data;
    private final boolean notifyFallback;
    private final boolean onlyIfInForeground;

    public PendingEvent(AdpPushClient client, String event, JSONObject data, boolean notifyFallback, boolean onlyIfInForeground) {
        this.client = client;
        this.event = event;
        this.data = data;
        this.notifyFallback = notifyFallback;
        this.onlyIfInForeground = onlyIfInForeground;
    }

    public void onEvent(AppState state) {
        if (state != AppState.REGISTERED) return;
        client.eventBus.unregister(this);
        client.emit(EmitType.event, event, client.getInstallationId(), data, notifyFallback, onlyIfInForeground);
    }
}
