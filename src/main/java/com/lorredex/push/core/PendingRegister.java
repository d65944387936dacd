package com.lorredex.push.core;

import com.lorredex.push.AdpPushClient;
import com.lorredex.push.AppState;
import com.lorredex.push.Callback;

/**
 * A registration asked for while another was in progress. Waits on the push client's bus for the registration to end, once.
 */
public class PendingRegister {

    private final AdpPushClient client;
    private final String userId;
    private final String[] channels;
    private final Callback<String> callback;

    public PendingRegister(AdpPushClient client, String userId, String[] channels, Callback<String> callback) {
        this.client = client;
        this.userId = userId;
        this.channels = channels;
        this.callback = callback;
    }

    public void onEvent(AppState state) {
        if (state != AppState.REGISTERED) return;
        client.eventBus.unregister(this);
        client._register(userId, channels, callback);
    }
}
