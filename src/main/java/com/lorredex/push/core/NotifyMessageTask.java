/*
 * An AsyncTask whose background step builds a ChabokNotification from the message and passes it to
 * ChabokFirebaseMessaging.sendNotification. It supplies the client's application context and the
 * activity class, returns nothing and has no post-execute step.
 */
package com.lorredex.push.core;

import android.os.AsyncTask;

import com.lorredex.push.AdpPushClient;
import com.lorredex.push.ChabokFirebaseMessaging;
import com.lorredex.push.ChabokNotification;
import com.lorredex.push.PushMessage;

/**
 * Shows a realtime message as a notification, off the caller's thread.
 */
public class NotifyMessageTask extends AsyncTask<Void, Void, Void> {

    private final AdpPushClient client;
    private final Class activityClass;
    private final PushMessage message;

    public NotifyMessageTask(AdpPushClient client, Class activityClass, PushMessage message) {
        this.client = client;
        this.activityClass = activityClass;
        this.message = message;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // The notification gets 0 as its second argument, the same value NotificationTask passes
        // for a parsed push.
        ChabokFirebaseMessaging.sendNotification(client.getApplicationContext(), activityClass, new ChabokNotification(message, 0));
        return null;
    }
}
