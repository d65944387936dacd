/*
 * Both getBaseHostName and setBaseHostName normalize through withSlash, and commit writes
 * synchronously, so a read right after a set sees the new host; RestClient reads it only when it
 * is built.
 */
package selvelix.com.driverasanbar.network;

import android.content.Context;
import android.content.SharedPreferences;

import selvelix.com.SelvelixApplication;
import selvelix.com.driverasanbar.R;

/**
 * The API host, kept in SharedPreferences. Defaults to R.string.server_api_url and always ends
 * with "/", because callers append paths to it.
 */
public class HostPreferences {
    public static final String PREFERENCES = "HOST_PREFERENCES";
    public static final String KEY_BASE_HOST = "BASE_HOST_NAME";

    public static String getBaseHostName() {
        Context context = SelvelixApplication.getContext();
        String host = preferences(context).getString(KEY_BASE_HOST, null);
        // A stored blank value, such as " ", counts as unset.
        if (host == null || host.trim().isEmpty()) {
            host = context.getString(R.string.server_api_url);
        }
        return withSlash(host.trim());
    }

    /**
     * Passing null stores null, which SharedPreferences treats as removing the key, so the default
     * returns.
     */
    public static void setBaseHostName(String host) {
        preferences(SelvelixApplication.getContext()).edit()
                .putString(KEY_BASE_HOST, host == null ? null : withSlash(host.trim()))
                .commit();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Example: "api" becomes "api/", while "api/" stays as it is.
     */
    private static String withSlash(String host) {
        return host.endsWith("/") ? host : host + "/";
    }
}
