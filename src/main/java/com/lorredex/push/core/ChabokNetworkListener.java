/*
 * Reacts to each connectivity change by asking NetworkUtils whether the device is online. If it
 * is, the listener logs the network class and asks the connection to reconnect. If it is not, it
 * cancels any pending reconnect and then marks the connection DISCONNECTED.
 */
package com.lorredex.push.core;

import android.content.Context;
import android.content.Intent;

import com.lorredex.push.ConnectionStatus;

/**
 * Restarts the realtime link when the device comes online; marks it down when it goes offline.
 */
public class ChabokNetworkListener implements ConnectivityListener {

    private final ChabokConnection connection;

    public ChabokNetworkListener(ChabokConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onChange(Context context, Intent intent) {
        if (NetworkUtils.isConnected(context)) {
            Logger.d(ChabokConnection.LOG_TAG, "Online (" + NetworkUtils.getNetworkClass(context) + "), reconnect");
            connection.reconnect();
        } else {
            Logger.d(ChabokConnection.LOG_TAG, "Offline");
            connection.cancelReconnect();
            connection.setStatus(ConnectionStatus.DISCONNECTED);
        }
    }
}
