package com.lorredex.push.core;

import com.lorredex.push.AdpPushClient;
import com.lorredex.push.Callback;

/**
 * Forwards the answer to a verification code request (by user id and media) to the app's callback.
 */
public class RequestVerificationCallback implements Callback<Object> {

    private final AdpPushClient client;
    private final Callback callback;

    public RequestVerificationCallback(AdpPushClient client, Callback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object answer) {
        ChabokLog.d(AdpPushClient.TAG, "request verification code by media done for " + client.getUserId());
        if (callback != null) callback.onSuccess(answer);
    }

    @Override
    public void onFailure(Throwable error) {
        ChabokLog.e(AdpPushClient.TAG, "Cannot request verification code by media", error);
        if (callback != null) callback.onFailure(error);
    }
}
