package com.lorredex.push.core;

import com.lorredex.push.AdpPushClient;
import com.lorredex.push.Callback;

import org.json.JSONObject;


/**
 * A login with user hash and attributes: the hash goes out with the installation, the attributes
 * are set once the user is registered; then the app's callback is told.
 */
public class LoginWithJsonCallback implements Callback<String> {

    private final AdpPushClient client;
    private final JSONObject attributes;
    private final Callback<String> callback;

    public LoginWithJsonCallback(AdpPushClient client, String userHash, JSONObject attributes, Callback<String> callback) {
        this.client = client;
        this.attributes = attributes;
        this.callback = callback;
        client.userHash = userHash;
    }

    @Override
    public void onSuccess(String userId) {
        if (attributes != null && attributes.length() > 0) {
            client.setUserAttributes(JsonUtils.jsonToMap(attributes));
        }
        if (callback != null) callback.onSuccess(userId);
    }

    @Override
    public void onFailure(Throwable error) {
        if (callback != null) callback.onFailure(error);
    }
}
