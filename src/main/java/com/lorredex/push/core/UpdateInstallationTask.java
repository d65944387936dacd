package com.lorredex.push.core;

import android.os.AsyncTask;

import com.lorredex.push.AdpPushClient;
import com.lorredex.push.Callback;

import org.json.JSONArray;

import java.util.Collections;

/**
 * Sends an installation update (PUT with its id). Before the installation is registered there is
 * nothing to update: the registration itself carries the current state, and the callback is told.
 */
public class UpdateInstallationTask extends AsyncTask<Void, Void, Void> {

    private final AdpPushClient client;
    private final Model model;
    private final Callback<SettingsStore> callback;
    private final SettingsStore installation;

    public UpdateInstallationTask(AdpPushClient client, Model model, Callback<SettingsStore> callback, SettingsStore installation) {
        this.client = client;
        this.model = model;
        this.callback = callback;
        this.installation = installation;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Exception error = null;
        synchronized (client._installationLock) {
            if (model.getId() == null) {
                error = new IllegalStateException("Installation is not registered yet");
            } else {
                try {
                    // the channels now, not when this update was asked for: an older update may run last
                    model.putAll(Collections.singletonMap("subscriptions", client.channels));
                    model.saveNow();
                } catch (Exception e) {
                    error = e;
                }
            }
        }
        Object events = model.get("eventData");
        if (error != null && events instanceof JSONArray) client.communicateFallbackMachine.requeue((JSONArray) events);
        if (callback != null) {
            if (error == null) callback.onSuccess(installation);
            else callback.onFailure(error);
        }
        return null;
    }
}
