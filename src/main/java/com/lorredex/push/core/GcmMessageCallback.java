package com.lorredex.push.core;

import com.lorredex.push.AdpPushClient;
import com.lorredex.push.Callback;

/**
 * Decides on a push message that came through the messaging service: shown as a notification unless
 * the realtime link already delivered it.
 */
public class GcmMessageCallback implements Callback<Boolean> {

    private final AdpPushClient client;
    private final AdpPushClient poster;
    private final GcmMessageEvent event;

    public GcmMessageCallback(AdpPushClient client, AdpPushClient poster, GcmMessageEvent event) {
        this.client = client;
        this.poster = poster;
        this.event = event;
    }

    @Override
    public void onSuccess(Boolean receivedOverRealtime) {
        if (Boolean.TRUE.equals(receivedOverRealtime)) {
            ChabokLog.d(AdpPushClient.TAG, "Message already received over realtime, not shown again");
            return;
        }
        poster.eventBus.post(new PushReceivedEvent(event.getIntent(), client));
    }

    @Override
    public void onFailure(Throwable error) {
        ChabokLog.e(AdpPushClient.TAG, "Cannot check message, show it", error);
        poster.eventBus.post(new PushReceivedEvent(event.getIntent(), client));
    }
}
