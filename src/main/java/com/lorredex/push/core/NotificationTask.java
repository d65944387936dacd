package com.lorredex.push.core;

import android.content.Context;

import com.lorredex.push.ChabokFirebaseMessaging;
import com.lorredex.push.ChabokNotification;
import com.lorredex.push.PushMessage;

/**
 * Shows a notification of a push's data. When the push carries the full message ("push"), the
 * notification is built from that message, on the channel of the push's topic when it names none.
 */
public class NotificationTask implements Runnable {

    private final String push;
    private final Context context;
    private final String compositeTopic;
    private final Class<?> activityClass;
    private final ChabokNotification notification;

    public NotificationTask(String push, Context context, String compositeTopic, Context notificationContext,
                            Class<?> activityClass, ChabokNotification notification) {
        this.push = push;
        this.context = notificationContext != null ? notificationContext : context;
        this.compositeTopic = compositeTopic;
        this.activityClass = activityClass;
        this.notification = notification;
    }

    @Override
    public void run() {
        ChabokNotification shown = notification;
        if (push != null && !push.trim().isEmpty()) {
            try {
                PushMessage message = PushMessage.fromJson(push);
                if (message.getChannel() == null) {
                    message.setChannel(ChabokConnection.channelOf(compositeTopic));
                }
                shown = new ChabokNotification(message, 0);
            } catch (Exception e) {
                Logger.e(ChabokFirebaseMessaging.TAG, "Cannot read the push's message, showing its data", e);
            }
        }
        ChabokFirebaseMessaging.sendNotification(context, activityClass, shown);
    }
}
