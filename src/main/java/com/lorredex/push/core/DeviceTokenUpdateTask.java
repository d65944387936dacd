package com.lorredex.push.core;

import android.os.AsyncTask;

import com.lorredex.push.AdpPushClient;

/**
 * Takes a push token (or the failure to get one) into the installation: a registration in progress,
 * a client not yet registered or a new token saves the installation; a known token is only sent again.
 */
public class DeviceTokenUpdateTask extends AsyncTask<Void, Void, Void> {

    private final AdpPushClient client;
    private final DeviceTokenEvent event;
    private final SettingsStore installation;

    public DeviceTokenUpdateTask(AdpPushClient client, DeviceTokenEvent event, SettingsStore installation) {
        this.client = client;
        this.event = event;
        this.installation = installation;
    }

    @Override
    protected Void doInBackground(Void... params) {
        synchronized (client._tokenLock) {
            if (client.userId == null) {
                ChabokLog.w(AdpPushClient.TAG, "Push token before any user, not saved");
                return null;
            }
            String token = event.getToken();
            ChabokLog.d(AdpPushClient.TAG, "Push token " + (token == null ? "missing (" + event.getTokenErr() + ")" : "received") + " from " + event.getCallerId());
            boolean changed = token != null && !token.equals(installation.getDeviceToken());
            if (token != null) installation.setDeviceToken(token);
            if (event.getTokenStatus() != null) installation.setTokenStatus(event.getTokenStatus());
            if (!client.isRegistered() || client.registering || changed) {
                client.saveInstallation(installation, !client.isRegistered());
            } else if (token != null && !token.isEmpty()) {
                client.updateDeviceToken(event);
            }
        }
        return null;
    }
}
