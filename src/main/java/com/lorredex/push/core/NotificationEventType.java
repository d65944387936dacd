package com.lorredex.push.core;

/**
 * What happened to a notification, in a NotificationEvent.
 */
public enum NotificationEventType {
    ShownNotification,
    ClickedNotification,
    DismissedNotification
}
