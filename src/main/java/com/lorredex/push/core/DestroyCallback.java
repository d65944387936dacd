/*
 * On success, clears the saved installation through the store and resets registeredOnce before
 * passing the answer to the caller's callback. On failure, local state stays as it is and only the
 * error is passed on. A null callback is allowed on both paths.
 */
package com.lorredex.push.core;

import com.lorredex.push.AdpPushClient;
import com.lorredex.push.Callback;

/**
 * Result of deleting the installation model: forgets the local installation id, then tells the caller.
 */
public class DestroyCallback implements Callback<Object> {

    private final AdpPushClient client;
    private final Callback callback;
    private final SettingsStore store;

    public DestroyCallback(AdpPushClient client, Callback callback, SettingsStore store) {
        this.client = client;
        this.callback = callback;
        this.store = store;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object answer) {
        store.clearSaved();
        client.registeredOnce = false;
        if (callback != null) callback.onSuccess(answer);
    }

    @Override
    public void onFailure(Throwable error) {
        if (callback != null) callback.onFailure(error);
    }
}
