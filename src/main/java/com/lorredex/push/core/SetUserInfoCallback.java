package com.lorredex.push.core;

import com.lorredex.push.AdpPushClient;
import com.lorredex.push.Callback;

/**
 * Forwards the answer to a user attributes update to the app's callback.
 */
public class SetUserInfoCallback extends JobCallback {

    public SetUserInfoCallback(AdpPushClient client, Callback callback) {
        super(client, callback, "set user attributes");
    }
}
