/*
 * Saves the local installation record to the server on a background thread, then finishes or
 * retries the registration. doInBackground builds an installation model from the stored settings,
 * required parameters and extra data while holding the client's installation lock, saves it and
 * stores the returned id. On success, registered clears the registrar's in-progress flag and posts
 * REGISTERED, which releases pending events and registrations waiting on the bus. It then calls
 * the register callback and starts the realtime service when enabled. On failure, queued fallback
 * events are requeued and a retry with backoff is scheduled.
 */
package com.lorredex.push.core;

import android.os.AsyncTask;

import com.lorredex.push.AdpPushClient;
import com.lorredex.push.AppState;
import com.lorredex.push.Callback;
import com.lorredex.push.PushService;

import org.json.JSONArray;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;

/**
 * Saves the installation (POST when new, PUT with its id; created again when the server no longer knows
 * the id), keeps the id, ends the registration (REGISTERED on the bus, the register callback, the realtime
 * service) or retries it with backoff.
 */
public class SaveInstallationTask extends AsyncTask<Void, Void, Void> {

    private final AdpPushClient client;
    private final SettingsStore installation;
    private final HashMap<String, Object> data;
    /**
     * The registration flags and callback are read and written on this object, held separately
     * from client, which supplies the adapter, lock, bus and preferences.
     */
    private final AdpPushClient registrar;
    private final boolean isInstall;

    public SaveInstallationTask(AdpPushClient client, SettingsStore installation, HashMap<String, Object> data,
                                AdpPushClient registrar, boolean isInstall) {
        this.client = client;
        this.installation = installation;
        this.data = data;
        this.registrar = registrar;
        this.isInstall = isInstall;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Exception error = null;
        // Saves run one at a time under this lock, so concurrent tasks do not interleave reading
        // and storing the installation record.
        synchronized (client._installationLock) {
            try {
                installation.setSubscriptions(client.channels);
                Model model = client.adapter.createRepository("installation")
                        .createModel(ModelBuilder.getProperties(installation, false, false));
                // The order matters: required parameters and then the caller's data overwrite any
                // properties of the same name taken from the record.
                model.putAll(installation.getRequireParams());
                model.putAll(data);
                try {
                    model.saveNow();
                } catch (RestClient.HttpError e) {
                    // Only a 404 for a model that already had an id is recovered. Any other error,
                    // or a 404 on a create, goes to failed.
                    if (e.statusCode != HttpURLConnection.HTTP_NOT_FOUND || model.getId() == null) throw e;
                    ChabokLog.w(AdpPushClient.TAG, "Installation " + model.getId() + " unknown to the server, create it again");
                    // Clearing the id turns the next save into a create, which gets a new id from
                    // the server.
                    model.setId(null);
                    model.saveNow();
                }
                // A save that returns no id counts as a failure, so a missing id is never stored.
                if (model.getId() == null) throw new IOException("The server gave no installation id");
                installation.storeSaved(String.valueOf(model.getId()));
                client.getSharedPreferences().edit().putBoolean("chabokInstallation", true).apply();
            } catch (Exception e) {
                error = e;
            }
        }
        // The outcome is handled after the lock is released, so bus subscribers and callbacks do
        // not run while holding it.
        if (error == null) registered();
        else failed(error);
        return null;
    }

    private void registered() {
        ChabokLog.i(AdpPushClient.TAG, "Installation saved: " + client.getInstallationId() + " for " + client.getUserId());
        registrar.registering = false;
        registrar.registeredOnce = true;
        AdpPushClient.installationRetries = 0;
        // The callback is taken and cleared before REGISTERED is posted, so a registration started
        // by a bus subscriber can set its own callback without this success being reported to it.
        Callback<String> callback = registrar.registerCallback;
        registrar.registerCallback = null;
        client.eventBus.post(AppState.REGISTERED);
        if (callback != null) callback.onSuccess(client.getUserId());
        if (client.isEnabledRealtime()) {
            // RESTART when the client marked a service restart, otherwise START.
            PushService.performAction(client.getApplicationContext(), client.restartServiceState ? "RESTART" : "START");
        }
        // Only a first install asks for the deferred deep link.
        if (isInstall) client.getDeferredDeepLink();
    }

    private void failed(Exception error) {
        ChabokLog.e(AdpPushClient.TAG, "Cannot save installation: " + error.getMessage());
        registrar.registering = false;
        Object events = data.get("eventData");
        // Fallback events that were to go with this update are put back in the fallback queue so
        // the next save sends them.
        if (events instanceof JSONArray) client.communicateFallbackMachine.requeue((JSONArray) events);
        registrar.retryRegistrationBackoff();
        // The app's callback fails only once the retry count passes TOTAL_RETRIES; earlier
        // failures only schedule a retry and keep the callback for a later success.
        if (AdpPushClient.installationRetries > AdpPushClient.TOTAL_RETRIES && registrar.registerCallback != null) {
            Callback<String> callback = registrar.registerCallback;
            registrar.registerCallback = null;
            callback.onFailure(error);
        }
    }
}
