package com.lorredex.push.core;

import com.lorredex.push.AdpPushClient;
import com.lorredex.push.Callback;

/**
 * Forwards the answer to a verification code request (by user id and media) to the app's callback.
 */
public class RequestVerificationCallback extends JobCallback {

    public RequestVerificationCallback(AdpPushClient client, Callback callback) {
        super(client, callback, "request verification code by media");
    }
}
