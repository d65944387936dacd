package com.lorredex.push.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorredex.push.ChabokFirebaseMessaging;

/**
 * Receives the click, dismiss and action-button intents of the client's notifications.
 */
public class ChabokNotificationOpenedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ChabokFirebaseMessaging.handleClickNotification(context, intent);
    }
}
