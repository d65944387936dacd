package selvelix.com.driverasanbar.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

/**
 * Registered at runtime for location provider changes; tells the subclass each time a provider is
 * switched on or off.
 */
public abstract class GpsLocationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(action) || Intent.ACTION_PROVIDER_CHANGED.equals(action)) {
            onChange();
        }
    }

    public abstract void onChange();
}
