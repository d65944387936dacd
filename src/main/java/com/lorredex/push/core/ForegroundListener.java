package com.lorredex.push.core;

import com.lorredex.push.AdpPushClient;
import com.lorredex.push.AppListener;
import com.lorredex.push.PushService;

/**
 * The push client's own foreground listener: in the foreground it counts the launch, keeps the
 * realtime link up and resets the badge; in the background it arms the timer that stops the link.
 */
public class ForegroundListener implements AppListener {

    private final AdpPushClient client;

    public ForegroundListener(AdpPushClient client) {
        this.client = client;
    }

    @Override
    public void onBecameForeground(Class activityClass) {
        client.updateLaunchStats();
        client.resetBackgroundTimer();
        PushService.performAction(client.getApplicationContext(), "START");
        if (client.isAutoResetBadge()) {
            client.resetBadge();
        }
    }

    @Override
    public void onBecameBackground() {
        client.startBackgroundTimer();
    }
}
