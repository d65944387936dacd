package com.lorredex.push.core;

import com.lorredex.push.AdpPushClient;
import com.lorredex.push.AppState;

import org.json.JSONObject;

/**
 * Cached client events published before the installation was registered. Waits on the push client's bus for the registration to end, once.
 */
public class PendingClientEvent {

    private final AdpPushClient client;
    private final JSONObject data;

    public PendingClientEvent(AdpPushClient client, JSONObject data) {
        this.client = client;
        this.data = data;
    }

    public void onEvent(AppState state) {
        if (state != AppState.REGISTERED) return;
        client.eventBus.unregister(this);
        client.emit(EmitType.event, "clientEvent", client.getInstallationId(), data, true, false);
    }
}
