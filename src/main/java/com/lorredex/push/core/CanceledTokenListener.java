/*
 * Sends a canceled push token task down the same path as a failed one, with a
 * CancellationException whose message marks whether the async request was canceled.
 */
package com.lorredex.push.core;

import com.google.android.gms.tasks.OnCanceledListener;
import com.lorredex.push.AdpPushClient;

/**
 * The push token request was canceled: handled as a failed request.
 */
public class CanceledTokenListener implements OnCanceledListener {

    private final AdpPushClient client;
    private final boolean async;

    public CanceledTokenListener(AdpPushClient client, boolean async) {
        this.client = client;
        this.async = async;
    }

    @Override
    public void onCanceled() {
        TokenCompleteListener.tokenFailed(client, new java.util.concurrent.CancellationException(
                "Push token request canceled" + (async ? " (async)" : "")));
    }
}
