package selvelix.com.driverasanbar.utilities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * Gets the driver's current position once, asking for the location permission first when allowed.
 */
public class LocationHelper {
    private static LocationHelper instance;

    private boolean showPermissionSetting;
    private boolean settingsOpened;
    private Activity askingActivity;
    private Observable<Boolean> permissionRequest;

    public static synchronized LocationHelper getInstance() {
        if (instance == null) instance = new LocationHelper();
        return instance;
    }

    /**
     * True after the driver was sent to the app's settings to grant the permission, so that the
     * screens fetch the position again when they resume.
     */
    public boolean isShowPermissionSetting() {
        return showPermissionSetting;
    }

    public void setIsShowPermissionSetting(boolean showPermissionSetting) {
        this.showPermissionSetting = showPermissionSetting;
    }

    /**
     * Emits one position and completes; fails when the permission is missing (and may not or could
     * not be asked for) or every provider is off. Subscribe on the main thread.
     */
    public Observable<Location> getCurrentLocation(Activity activity, boolean askPermission) {
        if (activity == null) return Observable.error(new IllegalStateException("no activity"));
        if (hasPermission(activity)) return locate(activity);
        if (!askPermission || !(activity instanceof FragmentActivity)) {
            return Observable.error(new SecurityException("location permission not granted"));
        }
        return permission((FragmentActivity) activity).flatMap(granted -> {
            if (granted) return locate(activity);
            // Denied for good ("don't ask again"): the settings screen is the only way left. It is
            // opened once per run, so a driver who declines is not sent there again and again.
            if (!settingsOpened && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                settingsOpened = true;
                showPermissionSetting = true;
                activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null)));
            }
            return Observable.<Location>error(new SecurityException("location permission denied"));
        });
    }

    /**
     * One permission prompt is shared by the screens that ask at the same time.
     */
    private synchronized Observable<Boolean> permission(FragmentActivity activity) {
        if (permissionRequest == null || askingActivity != activity) {
            askingActivity = activity;
            permissionRequest = new RxPermissions(activity)
                    .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    .doFinally(this::permissionDone)
                    .share();
        }
        return permissionRequest;
    }

    private synchronized void permissionDone() {
        permissionRequest = null;
        askingActivity = null;
    }

    private static boolean hasPermission(Context context) {
        return AppUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || AppUtils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @SuppressLint("MissingPermission")
    private static Observable<Location> locate(Context context) {
        return Observable.create(emitter -> {
            LocationManager manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = new ArrayList<>();
            if (manager != null) {
                for (String provider : manager.getProviders(true)) {
                    if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) providers.add(provider);
                }
            }
            if (providers.isEmpty()) {
                emitter.onError(new IllegalStateException("location is turned off"));
                return;
            }
            LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    manager.removeUpdates(this);
                    emitter.onNext(location);
                    emitter.onComplete();
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                    // Only positions matter here.
                }

                @Override
                public void onProviderEnabled(String provider) {
                    // Already listening to this provider.
                }

                @Override
                public void onProviderDisabled(String provider) {
                    // The other providers may still deliver.
                }
            };
            emitter.setCancellable(() -> manager.removeUpdates(listener));
            for (String provider : providers) {
                manager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
            }
        });
    }
}
