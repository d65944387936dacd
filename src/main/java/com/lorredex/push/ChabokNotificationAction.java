package com.lorredex.push;

/**
 * What the user did with a shown notification: opened it, dismissed it or tapped one of its
 * action buttons (with that button's id and url).
 */
public class ChabokNotificationAction {

    public enum ActionType {
        Opened,
        Dismissed,
        ActionTaken
    }

    public ActionType type;
    public String actionID;
    public String actionUrl;

    public ChabokNotificationAction() {
    }
}
