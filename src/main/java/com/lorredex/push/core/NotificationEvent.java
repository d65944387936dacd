package com.lorredex.push.core;

import org.json.JSONObject;

/**
 * Posted on the push client's bus when a notification is shown, clicked or dismissed; data holds
 * msgId, trackId, actionType, actionTs and actionId.
 */
public class NotificationEvent {

    private final JSONObject data;
    public NotificationEventType status;

    public NotificationEvent(JSONObject data, NotificationEventType status) {
        this.data = data;
        this.status = status;
    }

    public JSONObject getData() {
        return data;
    }
}
