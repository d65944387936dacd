/*
 * Static getters and setters over the shared push preferences file, one key each. Every write uses
 * apply(), so the in-memory value changes at once and a read right after sees it, while the disk
 * write happens later.
 */
package com.lorredex.push.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The user's part of the push client's preferences: user id, credentials, channels and flags.
 * Same file as {@link SettingsStore}.
 */
public class UserPrefs {

    private static final String USER_ID = "userId";
    private static final String USERNAME = "username";
    private static final String PASSWORD = "password";
    private static final String APP_ID = "appId";
    private static final String TOPICS = "topics";
    /**
     * The key text differs from the constant's name. It holds whatever setNoPlayServices wrote and
     * reads false when it was never written.
     */
    private static final String NO_PLAY_SERVICES = "isSupportPlayServices";
    private static final String REREGISTERED_FROM = "reregisteredFrom";

    public static SharedPreferences getSharedPreferences(Context context) {
        return PreferencesUtils.getSharedPreferences(context);
    }

    public static void setNoPlayServices(Context context, boolean value) {
        getSharedPreferences(context).edit().putBoolean(NO_PLAY_SERVICES, value).apply();
    }

    public static boolean hasNoPlayServices(Context context) {
        return getSharedPreferences(context).getBoolean(NO_PLAY_SERVICES, false);
    }

    public static void setUsername(Context context, String username) {
        getSharedPreferences(context).edit().putString(USERNAME, username).apply();
    }

    public static String getUsername(Context context) {
        return getSharedPreferences(context).getString(USERNAME, null);
    }

    public static void setPassword(Context context, String password) {
        // The password is stored only after CryptoUtils.encrypt, and getPassword reverses it with
        // decrypt on whatever is stored, including null when nothing is.
        getSharedPreferences(context).edit().putString(PASSWORD, CryptoUtils.encrypt(context, password)).apply();
    }

    public static String getPassword(Context context) {
        return CryptoUtils.decrypt(context, getSharedPreferences(context).getString(PASSWORD, null));
    }

    public static void setAppId(Context context, String appId) {
        getSharedPreferences(context).edit().putString(APP_ID, appId).apply();
    }

    public static String getAppId(Context context) {
        return getSharedPreferences(context).getString(APP_ID, null);
    }

    public static Set<String> getTopics(Context context, Set<String> defaults) {
        Set<String> stored = getSharedPreferences(context).getStringSet(TOPICS, null);
        // When no set is stored, the caller's defaults object itself is returned. Otherwise a
        // fresh HashSet copy is returned, because the set from getStringSet must not be modified.
        return stored == null ? defaults : new HashSet<>(stored);
    }

    public static void setTopics(Context context, Set<String> topics) {
        // The set is copied before storing, so later changes to the caller's set cannot alter what
        // the preferences hold.
        getSharedPreferences(context).edit().putStringSet(TOPICS, new HashSet<>(topics)).apply();
    }

    public static void removeTopicsFromStorage(Context context) {
        // Once the key is removed, getTopics falls back to its defaults argument.
        getSharedPreferences(context).edit().remove(TOPICS).apply();
    }

    public static String getUserId(Context context) {
        return getSharedPreferences(context).getString(USER_ID, null);
    }

    public static void setUserId(Context context, String userId) {
        getSharedPreferences(context).edit().putString(USER_ID, userId).apply();
    }

    public static void removeUserId(Context context) {
        getSharedPreferences(context).edit().remove(USER_ID).apply();
    }

    public static void setReregisteredFrom(Context context, String userId) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        // A null user id removes the key rather than storing null, so getReregisteredFrom then
        // returns null.
        if (userId == null) editor.remove(REREGISTERED_FROM);
        else editor.putString(REREGISTERED_FROM, userId);
        editor.apply();
    }

    public static String getReregisteredFrom(Context context) {
        return getSharedPreferences(context).getString(REREGISTERED_FROM, null);
    }
}
