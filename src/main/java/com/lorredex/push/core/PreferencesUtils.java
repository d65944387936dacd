package com.lorredex.push.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push client's preferences file (the local installation record, see {@link SettingsStore}).
 */
public class PreferencesUtils {

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(SettingsStore.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
