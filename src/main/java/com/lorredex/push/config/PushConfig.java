package com.lorredex.push.config;

import org.json.JSONObject;

/**
 * The push client's configuration for one environment, as read by {@link ConfigLoader}:
 * credentials, feature switches and the REST and broker addresses.
 */
public class PushConfig {

    private final JSONObject json;

    public PushConfig(JSONObject json) {
        this.json = json;
    }

    public String appId() {
        return json.optString("appId", null);
    }

    public String apiKey() {
        return json.optString("apiKey", null);
    }

    public String username() {
        return json.optString("username", null);
    }

    public String password() {
        return json.optString("password", null);
    }

    public boolean realtime() {
        return json.optBoolean("realtime", true);
    }

    public boolean pushNotification() {
        return json.optBoolean("pushNotification", true);
    }

    public String environment() {
        return json.optString("environment", null);
    }

    /** Base URL of the REST API, ending in "/api/". */
    public String restUrl() {
        return json.optString("restUrl", null);
    }

    public String brokerHost() {
        return json.optString("brokerHost", null);
    }

    public int brokerPort() {
        return json.optInt("brokerPort", 4443);
    }

    /** TLS to the broker. */
    public boolean secure() {
        return json.optBoolean("secure", true);
    }
}
