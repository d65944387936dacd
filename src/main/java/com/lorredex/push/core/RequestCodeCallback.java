package com.lorredex.push.core;

import com.lorredex.push.AdpPushClient;
import com.lorredex.push.Callback;

/**
 * Forwards the answer to a verification code request (by user id) to the app's callback.
 */
public class RequestCodeCallback implements Callback<Object> {

    private final AdpPushClient client;
    private final Callback callback;

    public RequestCodeCallback(AdpPushClient client, Callback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object answer) {
        ChabokLog.d(AdpPushClient.TAG, "request verification code done for " + client.getUserId());
        if (callback != null) callback.onSuccess(answer);
    }

    @Override
    public void onFailure(Throwable error) {
        ChabokLog.e(AdpPushClient.TAG, "Cannot request verification code", error);
        if (callback != null) callback.onFailure(error);
    }
}
