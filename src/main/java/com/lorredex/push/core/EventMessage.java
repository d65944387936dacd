package com.lorredex.push.core;

import org.json.JSONObject;

/**
 * A realtime event on the push client's bus: one to send (type set: a deep link or a background
 * publish) or one received on a subscribed event topic (type null; name and target set).
 */
public class EventMessage {

    private final JSONObject data;
    private final ClientEvent type;
    private String eventName;
    private String targetId;

    public EventMessage(JSONObject data, ClientEvent type) {
        this.data = data;
        this.type = type;
    }

    public EventMessage(String eventName, String targetId, JSONObject data) {
        this(data, null);
        this.eventName = eventName;
        this.targetId = targetId;
    }

    public JSONObject getData() {
        return data;
    }

    public ClientEvent getType() {
        return type;
    }

    public String getEventName() {
        return eventName;
    }

    public String getTargetId() {
        return targetId;
    }
}
