package com.lorredex.push.core;

import com.lorredex.push.AdpPushClient;

import java.util.Map;

/**
 * Names the app, the SDK version and (once registered) the installation in each request.
 */
public class BeforeSendFilter implements RequestFilter {

    private final AdpPushClient client;

    public BeforeSendFilter(AdpPushClient client) {
        this.client = client;
    }

    @Override
    public void beforeSend(Map<String, String> headers) {
        if (client.getAppId() != null) headers.put("X-App-Id", client.getAppId());
        headers.put("X-SDK-Version", AdpPushClient.SDK_VERSION);
        String installationId = client.getInstallationId();
        if (installationId != null) headers.put("X-Installation-Id", installationId);
    }
}
