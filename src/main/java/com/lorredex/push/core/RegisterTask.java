package com.lorredex.push.core;

import com.lorredex.push.AdpPushClient;

/**
 * Starts a registration: the installation record, the advertising id and the push token request.
 * Without the token service (no Firebase or Play services) the registration goes on without a token.
 */
public class RegisterTask implements Runnable {

    private final AdpPushClient client;
    private final boolean async;

    public RegisterTask(AdpPushClient client, boolean async) {
        this.client = client;
        this.async = async;
    }

    @Override
    public void run() {
        ChabokLog.d(AdpPushClient.TAG, "Register " + client.userId + (async ? " (async)" : ""));
        try {
            client.updateRegistration(client.restartServiceState);
        } catch (Exception e) {
            TokenCompleteListener.tokenFailed(client, e);
        }
    }
}
