package com.lorredex.push.core;

import android.content.Context;
import android.content.Intent;

/**
 * Told of connectivity changes by NetworkConnectionIntentReceiver.
 */
public interface ConnectivityListener {

    void onChange(Context context, Intent intent);
}
