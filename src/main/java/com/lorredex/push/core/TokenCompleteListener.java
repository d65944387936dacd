package com.lorredex.push.core;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;
import com.lorredex.push.AdpPushClient;

/**
 * Result of the push token request: posts the token, or on failure lets a waiting registration go on
 * without a token and asks again later.
 */
public class TokenCompleteListener implements OnCompleteListener<InstanceIdResult> {

    private final AdpPushClient client;
    private final boolean async;

    public TokenCompleteListener(AdpPushClient client, boolean async) {
        this.client = client;
        this.async = async;
    }

    @Override
    public void onComplete(@NonNull Task<InstanceIdResult> task) {
        InstanceIdResult result = task.isSuccessful() ? task.getResult() : null;
        if (result == null || result.getToken() == null || result.getToken().isEmpty()) {
            tokenFailed(client, task.getException());
            return;
        }
        AdpPushClient.tokenRetries = 0;
        DeviceTokenEvent event = new DeviceTokenEvent(result.getToken());
        event.setCallerId(TokenCompleteListener.class.getCanonicalName() + (async ? "#async" : ""));
        event.setTokenStatus(NotificationManagerCompat.from(client.getApplicationContext()).areNotificationsEnabled() ? "ALLOWED" : "DENIED");
        client.eventBus.post(event);
    }

    /**
     * No token: a registration in progress goes on without one (the installation can still use the
     * realtime link), and the token is asked for again with backoff.
     */
    public static void tokenFailed(AdpPushClient client, Exception error) {
        String message = error == null ? "No push token" : String.valueOf(error.getMessage());
        ChabokLog.w(AdpPushClient.TAG, "Cannot get push token: " + message);
        if (client.registering) {
            DeviceTokenEvent event = new DeviceTokenEvent(null);
            event.setTokenError(error == null ? "NO_TOKEN" : error.getClass().getSimpleName(), message);
            event.setCallerId(TokenCompleteListener.class.getCanonicalName());
            client.eventBus.post(event);
        }
        client.retryGetTokenBackoff();
    }
}
