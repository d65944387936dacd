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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.dialog.GpsDialog;

/**
 * Gets the driver's current position once, asking for the location permission first when allowed.
 */
public class LocationHelper {
    private static LocationHelper instance;

    private boolean showPermissionSetting;
    private boolean settingsOpened;
    private Activity askingActivity;
    private Observable<Boolean> permissionRequest;
    private Activity promptingActivity;
    private Observable<Boolean> turnOnRequest;
    private WeakReference<Activity> declinedIn = new WeakReference<>(null);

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
     * not be asked for) or every provider is off (and the driver, when asked, did not turn one on).
     * Subscribe on the main thread; the answer comes through the main looper, after the caller has
     * returned.
     */
    public Observable<Location> getCurrentLocation(Activity activity, boolean askPermission) {
        return position(activity, askPermission).observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<Location> position(Activity activity, boolean askPermission) {
        if (activity == null) return Observable.error(new IllegalStateException("no activity"));
        if (hasPermission(activity)) return locate(activity, askPermission);
        if (!askPermission || !(activity instanceof FragmentActivity)) {
            return Observable.error(new SecurityException("location permission not granted"));
        }
        return permission((FragmentActivity) activity).flatMap(granted -> {
            if (granted) return locate(activity, askPermission);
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

    /**
     * With every provider off, GpsDialog asks the driver to turn location on (one dialog for the
     * screens that ask at the same time, and not again on a screen where he declined): accept opens
     * the location settings, and once a provider is on the dialog accepts by itself and the
     * position is taken.
     */
    private Observable<Location> locate(Activity activity, boolean ask) {
        if (!ask || !(activity instanceof FragmentActivity) || declinedIn.get() == activity || !providers(activity).isEmpty()) {
            return locate(activity);
        }
        return turnOn((FragmentActivity) activity).flatMap(on -> on ? locate(activity)
                : Observable.<Location>error(new IllegalStateException("location is turned off")));
    }

    private synchronized Observable<Boolean> turnOn(FragmentActivity activity) {
        if (turnOnRequest == null || promptingActivity != activity) {
            promptingActivity = activity;
            turnOnRequest = Observable.<Boolean>create(emitter -> {
                GpsDialog dialog = new GpsDialog();
                dialog.setTxtTitleText(activity.getString(R.string.location_off_title));
                dialog.setTxtDescText(activity.getString(R.string.location_off_message));
                dialog.setBtnAcceptText(activity.getString(R.string.location_turn_on));
                dialog.setBtnDenyText(activity.getString(R.string.no));
                dialog.setGpsDialogInterface(new GpsDialog.GpsDialogInterface() {
                    @Override
                    public void accept() {
                        if (providers(activity).isEmpty()) {
                            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 255);
                            return;
                        }
                        dialog.dismissAllowingStateLoss();
                        emitter.onNext(true);
                        emitter.onComplete();
                    }

                    @Override
                    public void deny() {
                        declinedIn = new WeakReference<>(activity);
                        dialog.dismissAllowingStateLoss();
                        emitter.onNext(false);
                        emitter.onComplete();
                    }
                });
                dialog.show(activity.getSupportFragmentManager(), GpsDialog.class.getSimpleName());
            }).doFinally(this::turnOnDone).share();
        }
        return turnOnRequest;
    }

    private synchronized void turnOnDone() {
        turnOnRequest = null;
        promptingActivity = null;
    }

    /** The providers that are on, but the passive one. */
    private static List<String> providers(Context context) {
        LocationManager manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = new ArrayList<>();
        if (manager != null) {
            for (String provider : manager.getProviders(true)) {
                if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) providers.add(provider);
            }
        }
        return providers;
    }

    private static boolean hasPermission(Context context) {
        return AppUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || AppUtils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @SuppressLint("MissingPermission")
    private static Observable<Location> locate(Context context) {
        return Observable.create(emitter -> {
            LocationManager manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = providers(context);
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
