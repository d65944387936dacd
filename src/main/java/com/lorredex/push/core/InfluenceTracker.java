package com.lorredex.push.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Remembers the last notification the user opened, so tracks made within an hour of it name it as
 * their influence; {@link #direct} tells that the open was this session's.
 */
public class InfluenceTracker {

    private static final long WINDOW_MS = 60 * 60 * 1000L;

    public static boolean direct;

    private static JSONObject influence;
    private static long openedAt;

    /** Takes an OPENED notification action ({msgId, trackId, actionTs}). */
    public static synchronized void opened(JSONObject action) {
        try {
            JSONObject value = new JSONObject();
            if (action.has("msgId")) value.put("msgId", action.get("msgId"));
            if (action.has("trackId")) value.put("trackId", action.get("trackId"));
            value.put("actionTs", action.optLong("actionTs", System.currentTimeMillis()));
            influence = value;
            openedAt = System.currentTimeMillis();
            direct = true;
        } catch (JSONException e) {
            ChabokLog.e(ChabokLog.TAG, "Cannot keep notification influence", e);
        }
    }

    /** @return a copy of the current influence, or null when none is recent */
    public static synchronized JSONObject getInfluence() {
        if (influence == null) return null;
        if (System.currentTimeMillis() - openedAt > WINDOW_MS) {
            influence = null;
            direct = false;
            return null;
        }
        try {
            return new JSONObject(influence.toString());
        } catch (JSONException e) {
            return null;
        }
    }
}
