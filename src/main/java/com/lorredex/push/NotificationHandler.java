package com.lorredex.push;

import androidx.core.app.NotificationCompat;

/**
 * The app's hooks into notifications. The defaults keep the client's own behaviour: the launcher
 * activity, every notification shown, and the client's launch on open.
 */
public abstract class NotificationHandler {

    /**
     * @return the activity to open for this notification, or null for the client's default
     */
    public Class getActivityClass(ChabokNotification notification) {
        return null;
    }

    /**
     * @return false to keep the notification from being shown
     */
    public boolean buildNotification(ChabokNotification notification, NotificationCompat.Builder builder) {
        return true;
    }

    /**
     * @return false when the app handled the action itself, so the client launches nothing
     */
    public boolean notificationOpened(ChabokNotification notification, ChabokNotificationAction action) {
        return true;
    }
}
