/*
 * Carries one realtime message and converts it to and from JSON. fromJson reads every field with
 * opt lookups, so missing keys become nulls, zeros or false instead of errors; only malformed JSON
 * throws JSONException. toJson writes the fields back but leaves receivedAt out and writes
 * expireAt only when positive. A round trip therefore resets receivedAt to the moment of parsing.
 */
package com.lorredex.push;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A realtime message on a channel: its id, routing, body, payload and notification.
 * JSON field names are the property names.
 */
public class PushMessage {

    private String id;
    private long createdAt;
    private String body;
    private String channel;
    private String user;
    private String trackId;
    private JSONObject data;
    private JSONObject notification;
    private String alertTitle;
    private String alertText;
    private boolean live;
    private boolean stateful;
    private boolean inApp;
    private long expireAt;
    private long receivedAt;

    public PushMessage() {
    }

    public static PushMessage fromJson(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        PushMessage m = new PushMessage();
        // Absent string keys stay null rather than becoming empty strings.
        m.id = o.optString("id", null);
        m.createdAt = o.optLong("createdAt");
        m.body = o.optString("body", null);
        m.channel = o.optString("channel", null);
        m.user = o.optString("user", null);
        m.trackId = o.optString("trackId", null);
        m.data = o.optJSONObject("data");
        m.notification = o.optJSONObject("notification");
        m.alertTitle = o.optString("alertTitle", null);
        m.alertText = o.optString("alertText", null);
        m.live = o.optBoolean("live");
        m.stateful = o.optBoolean("stateful");
        m.inApp = o.optBoolean("inApp");
        m.expireAt = o.optLong("expireAt");
        // An absent receivedAt is taken to mean the message arrived now, so the parse time in
        // epoch milliseconds is used.
        m.receivedAt = o.optLong("receivedAt", System.currentTimeMillis());
        return m;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        // put with a null value leaves the key out, so null strings and objects in this method are
        // not written.
        o.put("id", id);
        o.put("createdAt", createdAt);
        o.put("body", body);
        o.put("channel", channel);
        o.put("user", user);
        o.put("trackId", trackId);
        o.put("data", data);
        o.put("notification", notification);
        o.put("alertTitle", alertTitle);
        o.put("alertText", alertText);
        o.put("live", live);
        o.put("stateful", stateful);
        o.put("inApp", inApp);
        // Zero or negative means no expiry and is omitted. ChabokConnection drops a message only
        // when expireAt is positive and already past.
        if (expireAt > 0) o.put("expireAt", expireAt);
        return o;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getTrackId() {
        return trackId;
    }

    public JSONObject getData() {
        return data;
    }


    public JSONObject getNotification() {
        return notification;
    }

    public String getAlertTitle() {
        return alertTitle;
    }

    public String getAlertText() {
        return alertText;
    }

    public boolean isLive() {
        return live;
    }

    public boolean isStateful() {
        return stateful;
    }

    public boolean isInApp() {
        return inApp;
    }

    public long getExpireAt() {
        return expireAt;
    }

    public long getReceivedAt() {
        return receivedAt;
    }
}
