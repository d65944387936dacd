/*
 * Keeps one TruckTypeFilter as Gson JSON under a single key in the private "data_manager"
 * preferences. setTruckTypeFilter serialises and writes it, and getTruckTypeFilter parses it back.
 */
package selvelix.com.driverasanbar.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import javax.inject.Inject;
import javax.inject.Singleton;

import selvelix.com.driverasanbar.ui.model.account.TruckTypeFilter;

/**
 * Keeps the driver's truck and loader choice, which the load list filters by, between runs.
 */
@Singleton
public class DataManager {
    public static final String PREFERENCES_NAME = "data_manager";
    private static final String KEY_TRUCK_TYPE_FILTER = "truck_type_filter";

    public final SharedPreferences preferences;
    private final Gson gson = new Gson();

    @Inject
    public DataManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored choice, or null when none has been made.
     */
    public TruckTypeFilter getTruckTypeFilter() {
        String json = preferences.getString(KEY_TRUCK_TYPE_FILTER, null);
        // Nothing has been stored yet, or the choice was cleared with setTruckTypeFilter(null), so
        // null is returned without parsing.
        if (json == null) return null;
        try {
            return gson.fromJson(json, TruckTypeFilter.class);
        } catch (JsonParseException e) {
            AppUtils.logException(e);
            return null;
        }
    }

    public void setTruckTypeFilter(TruckTypeFilter truckTypeFilter) {
        // apply writes in the background. Putting a null string removes the key, so a later get
        // returns null.
        preferences.edit().putString(KEY_TRUCK_TYPE_FILTER, truckTypeFilter == null ? null : gson.toJson(truckTypeFilter)).apply();
    }
}
