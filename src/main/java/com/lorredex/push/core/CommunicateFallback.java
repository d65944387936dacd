package com.lorredex.push.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorredex.push.AdpPushClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the events that could not go out over the realtime link (in the preferences, "offlineCache")
 * until the next installation request carries them as eventData.
 */
public class CommunicateFallback {

    private static final String KEY = "offlineCache";
    private static final CommunicateFallback INSTANCE = new CommunicateFallback();

    public static CommunicateFallback getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context context = AdpPushClient.getContext();
        return context == null ? null : PreferencesUtils.getSharedPreferences(context);
    }

    private JSONArray load(SharedPreferences prefs) {
        try {
            return new JSONArray(prefs.getString(KEY, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /**
     * Queues a publish that failed: its topic and its JSON payload.
     */
    public synchronized void add(String topic, String payload) {
        SharedPreferences prefs = prefs();
        if (prefs == null) return;
        try {
            JSONObject event = new JSONObject();
            event.put("topic", topic);
            event.put("createdAt", System.currentTimeMillis());
            event.put("data", payload == null || payload.isEmpty() ? new JSONObject() : new JSONObject(payload));
            JSONArray events = load(prefs);
            events.put(event);
            prefs.edit().putString(KEY, events.toString()).apply();
        } catch (JSONException e) {
            ChabokLog.e(ChabokLog.TAG, "Cannot queue event for " + topic, e);
        }
    }

    /**
     * Puts events back that were taken for a request that failed.
     */
    public synchronized void requeue(JSONArray taken) {
        SharedPreferences prefs = prefs();
        if (prefs == null || taken == null) return;
        JSONArray events = load(prefs);
        for (int i = 0; i < events.length(); i++) taken.put(events.opt(i));
        prefs.edit().putString(KEY, taken.toString()).apply();
    }

    /**
     * Takes the queued events out of the queue.
     *
     * @return the events, or null when there are none
     */
    public synchronized JSONArray getReadyToSendEventData() {
        SharedPreferences prefs = prefs();
        if (prefs == null) return null;
        JSONArray events = load(prefs);
        if (events.length() == 0) return null;
        prefs.edit().remove(KEY).apply();
        return events;
    }
}
