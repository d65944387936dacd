/*
 * Static helpers the screens share: process, GPS and permission checks, conversion of Persian and
 * Arabic-Indic digits, Gson parsing, push-token lookup and small window and keyboard operations.
 * Several helpers answer false, null or "" instead of throwing when a context, input or system
 * service is missing. Errors go to logcat, and logException also appends them to LogFile.
 */
package selvelix.com.driverasanbar.utilities;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lorredex.push.AdpPushClient;

import java.util.List;

import okhttp3.HttpUrl;

/**
 * Static helpers shared by the screens.
 */
public final class AppUtils {
    private static final String TAG = "AppUtils";
    /**
     * One Gson instance is reused for every parse.
     */
    private static final Gson gson = new Gson();

    private AppUtils() {
    }

    /**
     * True when this app's process is the one in the foreground.
     */
    public static boolean appInForeground(Context context) {
        if (context == null) return false;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Either the service or its process list may be null, and both cases read as not in the
        // foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only this process's own entry decides the answer; if it is absent from the list, the
            // result is false.
            if (process.pid == Process.myPid()) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean equalClass(Class<?> type, String simpleName) {
        // Compares simple names only, so classes with the same name in different packages match.
        return type.getSimpleName().equals(simpleName);
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * Logs the error to logcat and appends it to the log file.
     */
    public static void logException(Throwable throwable) {
        Log.e(TAG, "error", throwable);
        // The stack trace is turned into text first, so the file receives the full trace.
        LogFile.append(Log.getStackTraceString(throwable));
    }

    /**
     * The device's push token: the one the push client stored, or else Firebase's; null if none.
     */
    public static String getPushToken() {
        try {
            // A non-empty token stored by the push client wins. A failure or an empty value falls
            // through to Firebase.
            String token = AdpPushClient.get().getSharedPreferences().getString("deviceToken", null);
            if (!isEmpty(token)) return token;
        } catch (RuntimeException e) {
            Log.w(TAG, "push client has no token", e);
        }
        try {
            // Firebase's result, null included, is returned as it is.
            return FirebaseInstanceId.getInstance().getToken();
        } catch (RuntimeException e) {
            Log.w(TAG, "Firebase has no token", e);
            return null;
        }
    }

    public static boolean hasPermissionInManifest(Context context, String permission) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the package declares no permissions.
            if (info.requestedPermissions == null) return false;
            for (String requested : info.requestedPermissions) {
                if (requested.equals(permission)) return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup error is logged, and the method then answers false.
            logException(e);
        }
        return false;
    }

    public static boolean hasPermission(Context context, String permission) {
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Replaces Persian and Arabic-Indic digits with ASCII digits; null stays null.
     */
    public static String getEnglishText(String text) {
        if (text == null) return null;
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Each digit is shifted by the zero of its own block, e.g. the Persian five becomes
            // '5'. Every other character is copied unchanged.
            if (c >= '\u06F0' && c <= '\u06F9') c = (char) ('0' + (c - '\u06F0'));
            else if (c >= '\u0660' && c <= '\u0669') c = (char) ('0' + (c - '\u0660'));
            builder.append(c);
        }
        return builder.toString();
    }

    /**
     * An absolute http or https URL.
     */
    public static boolean isValidUrl(String url) {
        // The URL is trimmed first, so surrounding spaces do not cause a rejection. HttpUrl.parse
        // returns null for anything that is not an absolute http or https URL, such as a host
        // without a scheme.
        return url != null && HttpUrl.parse(url.trim()) != null;
    }

    public static boolean hasGps(Context context) {
        if (context == null) return false;
        LocationManager manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so network location alone answers false.
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Parses the JSON into the type; null when it is empty or does not fit. The key names the
     * model in the log.
     */
    public static <T> T convertJsonToModel(String key, String json, Class<T> type) {
        // Null or empty JSON returns null before Gson runs. Malformed JSON or a type mismatch is
        // caught, logged with the key and the raw text, and also gives null.
        if (isEmpty(json)) return null;
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            Log.w(TAG, "cannot read " + key + " from " + json, e);
            return null;
        }
    }

    public static Fragment getCurrentFragment(FragmentActivity activity, int containerId) {
        // Returns whatever fragment currently occupies the container, or null when it is empty.
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    /**
     * Version name of Google Play services, or "" when they are not installed.
     */
    public static String getGooglePlayVersionName(Context context) {
        try {
            // Looks up the Google Play services package by its fixed package name; a null version
            // name is also turned into "".
            String name = context.getPackageManager().getPackageInfo("com.google.android.gms", 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        // Without a focused view, the decor view's window token is used so that the keyboard is
        // still hidden.
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Lets the window take focus and the keyboard again, and gives it the focus.
     */
    public static void requestFocus(Window window) {
        if (window == null) return;
        // Both flags are cleared together because either one keeps the window from taking focus or
        // the keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.getDecorView().requestFocus();
    }

    /**
     * The load number as shown on cards: "#" and the number; "" when there is none.
     */
    public static String showLoadNumber(String loadNumber) {
        // Digits are converted before the "#" is added, e.g. "123" becomes "#123", and a number in
        // Persian digits comes out in ASCII digits.
        return isEmpty(loadNumber) ? "" : "#" + getEnglishText(loadNumber);
    }
}
