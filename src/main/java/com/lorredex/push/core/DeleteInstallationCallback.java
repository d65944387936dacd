package com.lorredex.push.core;

import com.lorredex.push.AdpPushClient;
import com.lorredex.push.Callback;

/**
 * Result of deleting the installation on the server when the client unregisters without keeping it.
 */
public class DeleteInstallationCallback implements Callback<Object> {

    private final AdpPushClient client;

    public DeleteInstallationCallback(AdpPushClient client) {
        this.client = client;
    }

    @Override
    public void onSuccess(Object answer) {
        ChabokLog.i(AdpPushClient.TAG, "Installation of app " + client.getAppId() + " deleted");
    }

    @Override
    public void onFailure(Throwable error) {
        ChabokLog.e(AdpPushClient.TAG, "Cannot delete installation of app " + client.getAppId(), error);
    }
}
