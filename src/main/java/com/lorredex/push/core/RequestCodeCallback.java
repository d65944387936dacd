package com.lorredex.push.core;

import com.lorredex.push.AdpPushClient;
import com.lorredex.push.Callback;

/**
 * Forwards the answer to a verification code request (by user id) to the app's callback.
 */
public class RequestCodeCallback extends JobCallback {

    public RequestCodeCallback(AdpPushClient client, Callback callback) {
        super(client, callback, "request verification code");
    }
}
