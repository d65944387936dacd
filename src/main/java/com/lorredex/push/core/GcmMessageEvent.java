package com.lorredex.push.core;

import android.content.Intent;

/**
 * A push delivered as an intent, posted on the push client's bus for AdpPushClient.
 */
public class GcmMessageEvent {

    private final Intent intent;

    public GcmMessageEvent(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
