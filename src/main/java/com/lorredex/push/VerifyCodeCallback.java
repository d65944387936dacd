/*
 * Wraps the app's callback for a verification code check, turning the answer into a boolean and
 * passing failures through unchanged after logging them.
 */
package com.lorredex.push;

import com.lorredex.push.core.ChabokLog;

import org.json.JSONObject;

/**
 * Turns the answer to a verification code check into verified (true) or not (false) for the app's callback.
 */
public class VerifyCodeCallback implements Callback<Object> {

    private final AdpPushClient client;
    private final Callback callback;

    public VerifyCodeCallback(AdpPushClient client, Callback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object answer) {
        // A null answer, a non-JSON answer, or one without a true verified field all give false
        // rather than an error.
        boolean verified = answer instanceof JSONObject && ((JSONObject) answer).optBoolean("verified", false);
        ChabokLog.d(AdpPushClient.TAG, "Verification code checked for app " + client.getAppId() + ": " + verified);
        // The app's callback is optional; with null, only the log line remains.
        if (callback != null) callback.onSuccess(verified);
    }

    @Override
    public void onFailure(Throwable error) {
        ChabokLog.e(AdpPushClient.TAG, "Cannot verify code", error);
        if (callback != null) callback.onFailure(error);
    }
}
