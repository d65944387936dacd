/*
 * Listens for connectivity-change broadcasts and hands each one to a ConnectivityListener. The
 * constructor registers the receiver itself, trying the application context first and the given
 * context second. unregister undoes this in the same order.
 */
package com.lorredex.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.PowerManager;

import com.lorredex.push.core.ConnectivityListener;

public class NetworkConnectionIntentReceiver extends BroadcastReceiver {

    public ConnectivityListener listener;
    public Context context;

    public NetworkConnectionIntentReceiver(Context context, ConnectivityListener listener) {
        this.listener = listener;
        this.context = context;
        // With a null context the listener is still stored, but nothing is registered.
        if (this.context == null) {
            return;
        }

        try {
            this.context.getApplicationContext()
                    .registerReceiver(this,
                            new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                this.context
                        .registerReceiver(this,
                                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A partial wake lock keeps the CPU running while the listener handles the change, and is
        // released once onChange returns.
        PowerManager powerManager = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "BROKER");
        wakeLock.acquire();
        listener.onChange(context, intent);
        wakeLock.release();
    }

    /**
     * With a null context both attempts fail on the null reference and only print stack traces.
     */
    public void unregister() {
        // The same order as the registration: the application context first, then the given one.
        try {
            context.getApplicationContext().unregisterReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                context.unregisterReceiver(this);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

}
