package com.lorredex.push.core;

import com.lorredex.push.AdpPushClient;
import com.lorredex.push.Callback;

/**
 * Ends a login with user hash (the hash goes out with the installation): tells the app's callback.
 */
public class LoginUserHashCallback implements Callback<String> {

    private final AdpPushClient client;
    private final Callback callback;

    public LoginUserHashCallback(AdpPushClient client, Callback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(String userId) {
        ChabokLog.d(AdpPushClient.TAG, "Logged in " + userId + " with user hash " + (client.userHash != null));
        if (callback != null) callback.onSuccess(userId);
    }

    @Override
    public void onFailure(Throwable error) {
        if (callback != null) callback.onFailure(error);
    }
}
