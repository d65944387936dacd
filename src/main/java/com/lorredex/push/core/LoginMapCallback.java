/*
 * Wraps the app's login callback. On a successful login it first calls client.setUserAttributes
 * with the given map and then reports the user id. A failed login skips the attributes and
 * forwards the error.
 */
package com.lorredex.push.core;

import com.lorredex.push.AdpPushClient;
import com.lorredex.push.Callback;

import java.util.HashMap;

/**
 * A login with attributes: sets them once the user is registered, then tells the app's callback.
 */
public class LoginMapCallback implements Callback<String> {

    private final AdpPushClient client;
    private final HashMap<String, Object> attributes;
    private final Callback<String> callback;

    public LoginMapCallback(AdpPushClient client, HashMap<String, Object> attributes, Callback<String> callback) {
        this.client = client;
        this.attributes = attributes;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String userId) {
        // setUserAttributes is called here without a callback, so the app hears of the login
        // before the attributes are confirmed.
        if (attributes != null) client.setUserAttributes(attributes);
        if (callback != null) callback.onSuccess(userId);
    }

    @Override
    public void onFailure(Throwable error) {
        if (callback != null) callback.onFailure(error);
    }
}
