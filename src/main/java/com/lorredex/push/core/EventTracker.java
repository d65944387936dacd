package com.lorredex.push.core;

import com.lorredex.push.AdpPushClient;

import org.json.JSONObject;

/**
 * Reports notification actions (shown, opened, dismissed, action taken) as "notificationAction" tracks;
 * before registration they wait with the other tracks.
 */
public class EventTracker {

    public static final String EVENT_NAME = "notificationAction";

    /** Set by the notification code once it has reported a notification action in this process. */
    public static boolean hasPendingEvents;

    public static void trackEvent(JSONObject action) {
        AdpPushClient.get().track(EVENT_NAME, action);
        if ("OPENED".equals(action.optString("actionType"))) {
            InfluenceTracker.opened(action);
        }
    }
}
