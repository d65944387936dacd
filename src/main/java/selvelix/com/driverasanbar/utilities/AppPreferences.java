/*
 * Creates a single process-wide wrapper over the "app_preferences" file on first use and writes
 * the truck name into it with apply.
 */
package selvelix.com.driverasanbar.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small display values kept between runs (the selected truck's name).
 */
public class AppPreferences {
    public static final String PREFERENCES_NAME = "app_preferences";
    private static final String KEY_TRUCK_NAME = "truck_name";
    private static AppPreferences instance;

    public final SharedPreferences preferences;

    AppPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AppPreferences getInstance(Context context) {
        if (instance == null) {
            // The application context is preferred so that the singleton does not hold on to an
            // activity; the given context is used only when that is null. The first caller's
            // context fixes the instance for the rest of the process.
            instance = new AppPreferences(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public void setTruckName(String truckName) {
        preferences.edit().putString(KEY_TRUCK_NAME, truckName).apply();
    }
}
