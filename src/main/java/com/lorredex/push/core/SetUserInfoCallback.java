package com.lorredex.push.core;

import com.lorredex.push.AdpPushClient;
import com.lorredex.push.Callback;

/**
 * Forwards the answer to a user attributes update to the app's callback.
 */
public class SetUserInfoCallback implements Callback<Object> {

    private final AdpPushClient client;
    private final Callback callback;

    public SetUserInfoCallback(AdpPushClient client, Callback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object answer) {
        ChabokLog.d(AdpPushClient.TAG, "set user attributes done for " + client.getUserId());
        if (callback != null) callback.onSuccess(answer);
    }

    @Override
    public void onFailure(Throwable error) {
        ChabokLog.e(AdpPushClient.TAG, "Cannot set user attributes", error);
        if (callback != null) callback.onFailure(error);
    }
}
