package com.lorredex.push.core;

import com.lorredex.push.AdpPushClient;
import com.lorredex.push.Callback;

/**
 * Result of an installation update: on failure the subscriptions are marked as not yet on the server.
 */
public class UpdateInstallationCallback implements Callback<SettingsStore> {

    private final AdpPushClient client;

    public UpdateInstallationCallback(AdpPushClient client) {
        this.client = client;
    }

    @Override
    public void onSuccess(SettingsStore installation) {
        ChabokLog.d(AdpPushClient.TAG, "Installation updated for " + installation.getUserId());
    }

    @Override
    public void onFailure(Throwable error) {
        ChabokLog.w(AdpPushClient.TAG, "Installation update failed: " + error.getMessage());
        client.makeSubsDirty();
    }
}
