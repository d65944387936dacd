package com.lorredex.push.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Follows the screen state; when the screen comes on, a dropped realtime link is brought back.
 */
public class ScreenReceiver extends BroadcastReceiver {

    private final ChabokConnection connection;

    public ScreenReceiver(ChabokConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            ChabokConnection.screenOn = true;
            if (connection.autoReconnect) {
                connection.reconnect();
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            ChabokConnection.screenOn = false;
        }
    }
}
