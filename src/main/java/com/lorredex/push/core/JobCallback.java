package com.lorredex.push.core;

import com.lorredex.push.AdpPushClient;
import com.lorredex.push.Callback;

/**
 * Forwards the answer to one of the push client's requests to the app's callback and logs how the
 * request (named by job) ended.
 */
public abstract class JobCallback implements Callback<Object> {

    private final AdpPushClient client;
    private final Callback callback;
    private final String job;

    public JobCallback(AdpPushClient client, Callback callback, String job) {
        this.client = client;
        this.callback = callback;
        this.job = job;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object answer) {
        ChabokLog.d(AdpPushClient.TAG, job + " done for " + client.getUserId());
        if (callback != null) callback.onSuccess(answer);
    }

    @Override
    public void onFailure(Throwable error) {
        ChabokLog.e(AdpPushClient.TAG, "Cannot " + job, error);
        if (callback != null) callback.onFailure(error);
    }
}
