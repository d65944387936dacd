/*
 * Handles the answer to the deferred deep link request. It takes the "data" object and hands it to
 * the data listener. It then launches the "deepLink" URL only when the deep link listener returns
 * true for it. Failures are only logged.
 */
package com.lorredex.push.core;

import android.net.Uri;

import com.lorredex.push.AdpPushClient;
import com.lorredex.push.Callback;

import org.json.JSONObject;

/**
 * Hands the deferred deep link data of a new installation ({"data": {...}}) to the app's listeners;
 * the old listener may let the client open its "deepLink" URL.
 */
public class DeferredDeepLinkCallback implements Callback<Object> {

    private final AdpPushClient client;

    public DeferredDeepLinkCallback(AdpPushClient client) {
        this.client = client;
    }

    @Override
    public void onSuccess(Object answer) {
        // A non-JSONObject answer, a missing "data" and an empty object all end in the early
        // return, so listeners never see empty data.
        JSONObject data = answer instanceof JSONObject ? ((JSONObject) answer).optJSONObject("data") : null;
        if (data == null || data.length() == 0) {
            ChabokLog.d(AdpPushClient.TAG, "No deferred deep link");
            return;
        }
        if (client.deferredDataListener != null) {
            client.deferredDataListener.onDataReceived(data);
        }
        // The null fallback leaves url null when the key is absent, so nothing is parsed or
        // launched.
        String url = data.optString("deepLink", null);
        if (url != null && client.onDeeplinkResponseListener != null
                && client.onDeeplinkResponseListener.launchReceivedDeeplink(Uri.parse(url))) {
            client.launchSingleTaskUri(url, "Launch deferred deep link");
        }
    }

    @Override
    public void onFailure(Throwable error) {
        ChabokLog.w(AdpPushClient.TAG, "Cannot get deferred deep link: " + error.getMessage());
    }
}
