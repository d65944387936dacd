package com.lorredex.push.core;

import android.content.Intent;

import com.lorredex.push.AdpPushClient;

/**
 * A push intent that did not come over the realtime link and is to be shown as a notification.
 */
public class PushReceivedEvent {

    private final Intent intent;
    private final AdpPushClient client;
    public boolean canceled = false;

    public PushReceivedEvent(Intent intent, AdpPushClient client) {
        this.intent = intent;
        this.client = client;
    }

    public Intent getIntent() {
        return intent;
    }

    public AdpPushClient getClient() {
        return client;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
