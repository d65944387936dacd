package selvelix.com.driverasanbar.utilities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Keeps the driver's position in LocationDataHandler up to date from the location providers, once
 * the location permission has been granted. A provider that is off delivers when it is turned on.
 */
@Singleton
public class LocationInitializer implements LocationListener {
    private static final long MIN_TIME_MS = 60 * 1000;
    private static final float MIN_DISTANCE_M = 100;

    public final Context context;
    public final LocationDataHandler locationDataHandler;
    private boolean tracking;

    @Inject
    public LocationInitializer(Context context, LocationDataHandler locationDataHandler) {
        this.context = context;
        this.locationDataHandler = locationDataHandler;
    }

    /**
     * Starts tracking if it is not running yet and the permission is granted. With openSettingsIfGpsOff,
     * a switched-off GPS also opens the location settings so the driver can turn it on.
     */
    @SuppressLint("MissingPermission")
    public void initializeLocation(boolean openSettingsIfGpsOff) {
        if (openSettingsIfGpsOff && !AppUtils.hasGps(context)) {
            context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        if (tracking || !AppUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                && !AppUtils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return;
        for (String provider : manager.getProviders(false)) {
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)) continue;
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) onLocationChanged(last);
            manager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this, Looper.getMainLooper());
            tracking = true;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        locationDataHandler.setCurrentLocation(location.getLatitude(), location.getLongitude());
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Provider status is not used: positions alone drive the updates.
    }

    @Override
    public void onProviderEnabled(String provider) {
        // The listener stays registered, so the provider's positions arrive without more work.
    }

    @Override
    public void onProviderDisabled(String provider) {
        // Updates from the other providers continue; this one resumes when it is enabled again.
    }
}
