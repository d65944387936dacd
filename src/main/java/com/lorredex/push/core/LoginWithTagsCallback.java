/*
 * Chains tag addition after a login. With no tags it reports the user id at once; otherwise it
 * calls client.addTag and reports the login only when that call answers.
 */
package com.lorredex.push.core;

import com.lorredex.push.AdpPushClient;
import com.lorredex.push.Callback;

/**
 * A login with tags: adds them once the user is registered, then tells the app's callback.
 */
public class LoginWithTagsCallback implements Callback<String> {

    private final AdpPushClient client;
    private final String[] tags;
    private final Callback<String> callback;

    public LoginWithTagsCallback(AdpPushClient client, String[] tags, Callback<String> callback) {
        this.client = client;
        this.tags = tags;
        this.callback = callback;
    }

    @Override
    public void onSuccess(final String userId) {
        if (tags == null || tags.length == 0) {
            if (callback != null) callback.onSuccess(userId);
            return;
        }
        // userId is final so the inner callback can pass it on after addTag succeeds.
        client.addTag(tags, new Callback<Object>() {
            @Override
            public void onSuccess(Object answer) {
                if (callback != null) callback.onSuccess(userId);
            }

            @Override
            public void onFailure(Throwable error) {
                // A failed addTag is reported to the app as a failure, although the login itself
                // succeeded.
                if (callback != null) callback.onFailure(error);
            }
        });
    }

    @Override
    public void onFailure(Throwable error) {
        if (callback != null) callback.onFailure(error);
    }
}
