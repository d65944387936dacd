/*
 * Retries the token request with getToken(true). An exception thrown at once goes to tokenFailed,
 * the same path a failed token task takes, so it also reaches retryGetTokenBackoff.
 */
package com.lorredex.push.core;

import com.lorredex.push.AdpPushClient;

/**
 * Asks for the push token again.
 */
public class TokenRetryTask implements Runnable {

    private final AdpPushClient client;

    public TokenRetryTask(AdpPushClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        try {
            client.getToken(true);
        } catch (Exception e) {
            TokenCompleteListener.tokenFailed(client, e);
        }
    }
}
