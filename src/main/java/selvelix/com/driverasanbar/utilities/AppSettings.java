/*
 * Reads and writes the login state, tokens, user details and display flags in the "app_settings"
 * SharedPreferences file. Every setter uses apply, so later reads see the new value at once while
 * the disk write happens in the background. Missing keys read as false, null or the default named
 * in each getter. The new-feature check compares a stored version code with the installed
 * package's, so it turns true again after each update.
 */
package selvelix.com.driverasanbar.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's settings and session, kept in one SharedPreferences file. The same instance serves the
 * application (sandbox flag), the screens and the SMS receiver.
 */
@Singleton
public class AppSettings {
    public static final String PREFERENCES_NAME = "app_settings";
    /**
     * Senders whose SMS codes are filled in automatically. A string set stored under
     * KEY_SMS_NUMBERS replaces them.
     */
    public static final List<String> DEFAULT_SMS_NUMBERS = Arrays.asList("+9810001000", "10001000");

    /**
     * Keys in the preferences file. Renaming one leaves the value already stored under the old key
     * unread.
     */
    static final String KEY_LOGIN = "login";
    static final String KEY_SANDBOX_NOTIFICATION = "sandbox_notification";
    static final String KEY_CHABOK_LOGIN = "chabok_login";
    static final String KEY_ACCESS_TOKEN = "access_token";
    static final String KEY_REFRESH_TOKEN = "refresh_token";
    static final String KEY_USER_ID = "user_id";
    static final String KEY_CARRIED_LOAD = "carried_load";
    static final String KEY_SHOW_MAIN_ACTIVITY = "show_main_activity";
    static final String KEY_NEW_FEATURE_SHOWN_VERSION = "new_feature_shown_version";
    static final String KEY_SMS_NUMBERS = "sms_numbers";
    static final String KEY_SHOW_CALL_STICKY = "show_call_sticky";
    static final String KEY_AVATAR = "avatar";
    static final String KEY_USERNAME = "username";

    public final Context context;
    public final SharedPreferences preferences;

    @Inject
    public AppSettings(Context context) {
        // The application context is kept so this singleton does not pin an activity; the given
        // context is used only when that is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.preferences = this.context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public boolean isLogin() {
        return preferences.getBoolean(KEY_LOGIN, false);
    }

    public void setLogin(boolean login) {
        preferences.edit().putBoolean(KEY_LOGIN, login).apply();
    }

    public boolean isSandBoxNotification() {
        return preferences.getBoolean(KEY_SANDBOX_NOTIFICATION, false);
    }

    public void setSandBoxNotification(boolean sandBox) {
        preferences.edit().putBoolean(KEY_SANDBOX_NOTIFICATION, sandBox).apply();
    }

    /**
     * Whether the push client's user is logged in; cleared when the push environment changes.
     */
    public void setChabokLogin(boolean chabokLogin) {
        preferences.edit().putBoolean(KEY_CHABOK_LOGIN, chabokLogin).apply();
    }

    public String getAccessToken() {
        // Null when no token has been stored.
        return preferences.getString(KEY_ACCESS_TOKEN, null);
    }

    public void setAccessToken(String accessToken) {
        preferences.edit().putString(KEY_ACCESS_TOKEN, accessToken).apply();
    }

    public String getRefreshToken() {
        return preferences.getString(KEY_REFRESH_TOKEN, null);
    }

    public void setRefreshToken(String refreshToken) {
        preferences.edit().putString(KEY_REFRESH_TOKEN, refreshToken).apply();
    }

    public String getUserId() {
        return preferences.getString(KEY_USER_ID, null);
    }

    public void setUserId(String userId) {
        preferences.edit().putString(KEY_USER_ID, userId).apply();
    }

    public boolean isCarriedLoad() {
        return preferences.getBoolean(KEY_CARRIED_LOAD, false);
    }

    public void setCarriedLoad(boolean carriedLoad) {
        preferences.edit().putBoolean(KEY_CARRIED_LOAD, carriedLoad).apply();
    }

    /**
     * True while MainActivity exists (set in its onResume, cleared in its onDestroy).
     */
    public boolean isShowMainActivity() {
        return preferences.getBoolean(KEY_SHOW_MAIN_ACTIVITY, false);
    }

    public void setShowMainActivity(boolean showMainActivity) {
        preferences.edit().putBoolean(KEY_SHOW_MAIN_ACTIVITY, showMainActivity).apply();
    }

    /**
     * True until the new-feature screen has been shown for this app version.
     */
    public boolean showNewFeatureView() {
        // The -1 default differs from any real version code, so a fresh install shows the screen.
        // For example, a stored 41 against an installed 42 gives true until setShowNewFeatureView
        // stores 42.
        return preferences.getLong(KEY_NEW_FEATURE_SHOWN_VERSION, -1) != versionCode();
    }

    /**
     * Marks the new-feature screen as shown for this app version.
     */
    public void setShowNewFeatureView() {
        preferences.edit().putLong(KEY_NEW_FEATURE_SHOWN_VERSION, versionCode()).apply();
    }

    public List<String> getSmsNumber() {
        Set<String> stored = preferences.getStringSet(KEY_SMS_NUMBERS, null);
        // A missing or empty stored set falls back to the defaults. Otherwise the set is copied
        // into a new list whose order follows the set's iteration order.
        return stored == null || stored.isEmpty() ? DEFAULT_SMS_NUMBERS : new ArrayList<>(stored);
    }

    public boolean isShowCallSticky() {
        return preferences.getBoolean(KEY_SHOW_CALL_STICKY, false);
    }

    public void setShowCallSticky(boolean showCallSticky) {
        preferences.edit().putBoolean(KEY_SHOW_CALL_STICKY, showCallSticky).apply();
    }

    public void setAvatar(String avatar) {
        preferences.edit().putString(KEY_AVATAR, avatar).apply();
    }

    public void setUsername(String username) {
        preferences.edit().putString(KEY_USERNAME, username).apply();
    }

    @SuppressWarnings("deprecation")
    private long versionCode() {
        try {
            // Reads the deprecated int versionCode, hence the suppressed warning, and widens it to
            // long to match the stored value.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup yields 0. That still differs from the -1 default, so the screen
            // shows once and is then recorded as shown under 0.
            return 0;
        }
    }
}
