/*
 * Holds what a shown or acted-on notification needs, built one of three ways: from a realtime
 * PushMessage, from an id, texts and a Bundle of extras, or from a string map first copied into a
 * Bundle. Only the message constructor keeps the message and sets the topic name. Only the Bundle
 * and map constructors keep extras, and they read trackId and sound from them. Track id, topic,
 * sound and the alert flag stay settable after construction.
 */
package com.lorredex.push;

import android.os.Bundle;

import java.util.Map;

/**
 * A notification to show or that was acted on: its message id, texts, badge and extras, taken from
 * a realtime message or from the data of a push.
 */
public class ChabokNotification {

    private final String id;
    private final String title;
    private final String text;
    private final int badge;
    private final Bundle extras;
    private final PushMessage message;
    private String trackId;
    private String topicName;
    private String sound;
    /**
     * A notification alerts until setAlert(false) is called; no constructor changes this.
     */
    private boolean alert = true;

    public ChabokNotification(PushMessage message, int badge) {
        this.message = message;
        this.id = message.getId();
        this.title = message.getAlertTitle();
        // When the message has no alert text, its body is used as the text.
        this.text = message.getAlertText() != null ? message.getAlertText() : message.getBody();
        this.badge = badge;
        // Extras are never set on this path, so getExtras() returns null for notifications made
        // from a message.
        this.extras = null;
        this.trackId = message.getTrackId();
        this.topicName = message.getChannel();
        // Sound stays null when the message carries no notification object or that object has no
        // sound key.
        if (message.getNotification() != null) {
            this.sound = message.getNotification().optString("sound", null);
        }
    }

    public ChabokNotification(String id, String title, String text, int badge, Bundle extras) {
        this.message = null;
        this.id = id;
        this.title = title;
        this.text = text;
        this.badge = badge;
        this.extras = extras;
        // With null extras, trackId and sound stay null.
        if (extras != null) {
            this.trackId = extras.getString("trackId");
            this.sound = extras.getString("sound");
        }
    }

    public ChabokNotification(String id, String title, String text, int badge, Map<String, String> data) {
        this(id, title, text, badge, toBundle(data));
    }

    /**
     * A null map gives an empty Bundle rather than null, so notifications built from a map always
     * have non-null extras.
     */
    private static Bundle toBundle(Map<String, String> data) {
        Bundle bundle = new Bundle();
        if (data != null) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        return bundle;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public Bundle getExtras() {
        return extras;
    }

    public PushMessage getMessage() {
        return message;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public boolean isAlert() {
        return alert;
    }

    public void setAlert(boolean alert) {
        this.alert = alert;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }
}
