/*
 * A Runnable scheduled after a failed installation save; it logs the current retry count and
 * starts registration again through the client's doRegister.
 */
package com.lorredex.push.core;

import com.lorredex.push.AdpPushClient;

/**
 * Registers again after a failed installation request.
 */
public class RegistrationRetryTask implements Runnable {

    private final AdpPushClient client;

    public RegistrationRetryTask(AdpPushClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        ChabokLog.d(AdpPushClient.TAG, "Retry registration #" + AdpPushClient.installationRetries);
        // The retry counter is not changed here; SaveInstallationTask resets it to zero on a
        // successful save.
        client.doRegister();
    }
}
