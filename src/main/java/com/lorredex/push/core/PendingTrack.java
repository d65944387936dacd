package com.lorredex.push.core;

import com.lorredex.push.AdpPushClient;
import com.lorredex.push.AppState;

import org.json.JSONObject;

/**
 * A track made before the installation was registered. Waits on the push client's bus for the registration to end, once.
 */
public class PendingTrack {

    private final AdpPushClient client;
    private final String event;
    private final JSONObject data;

    public PendingTrack(AdpPushClient client, String event, JSONObject data) {
        this.client = client;
        this.event = event;
        this.data = data;
    }

    public void onEvent(AppState state) {
        if (state != AppState.REGISTERED) return;
        client.eventBus.unregister(this);
        client.emit(EmitType.track, event, client.getInstallationId(), data, true, false);
    }
}
