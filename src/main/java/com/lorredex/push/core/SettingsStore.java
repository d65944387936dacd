package com.lorredex.push.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorredex.push.AdpPushClient;
import com.lorredex.push.Callback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The local installation record: its bean properties are the installation sent to the REST API, its
 * id and device token are kept in the push client's preferences (named after this class), and it
 * makes the installation's own REST calls (attributes, tags, token, events, deferred deep link).
 */
public class SettingsStore {

    public static final String SHARED_PREFERENCES_NAME = SettingsStore.class.getCanonicalName();

    private static final String INSTALLATION_ID = "installationId";
    private static final String DEVICE_TOKEN = "deviceToken";

    private final Context context;
    private final RestClient adapter;

    private String appId;
    private String appVersion;
    private String userId;
    private String[] subscriptions;
    private String deviceToken;
    private String tokenStatus;
    private String adId;
    private Boolean adIdEnabled;

    public SettingsStore(Context context, RestClient adapter) {
        this.context = context;
        this.adapter = adapter;
        this.deviceToken = prefs().getString(DEVICE_TOKEN, null);
    }

    private SharedPreferences prefs() {
        return PreferencesUtils.getSharedPreferences(context);
    }

    /** The stored installation id (kept encrypted as a one-item JSON array), or null. */
    private String getStoredId() {
        String plain = CryptoUtils.decrypt(context, prefs().getString(INSTALLATION_ID, null));
        if (plain == null) return null;
        try {
            return new JSONArray(plain).getString(0);
        } catch (Exception e) {
            return null;
        }
    }

    /** Keeps the id the server gave this installation and the device token it was saved with. */
    public void storeSaved(String installationId) {
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString(INSTALLATION_ID, CryptoUtils.encrypt(context, new JSONArray().put(installationId).toString()));
        if (deviceToken != null) editor.putString(DEVICE_TOKEN, deviceToken);
        editor.apply();
    }

    /** Forgets the installation id and the device token. */
    public void clearSaved() {
        prefs().edit().remove(INSTALLATION_ID).remove(DEVICE_TOKEN).apply();
        deviceToken = null;
    }

    /** Fields every installation request carries. */
    public Map<String, ?> getRequireParams() {
        Map<String, Object> params = new HashMap<>();
        String id = getStoredId();
        if (id != null) params.put("id", id);
        params.put("deviceType", "android");
        if (deviceToken != null) params.put("deviceToken", deviceToken);
        return params;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String[] getSubscriptions() {
        return subscriptions;
    }

    public void setSubscriptions(String[] subscriptions) {
        this.subscriptions = subscriptions;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getTokenStatus() {
        return tokenStatus;
    }

    public void setTokenStatus(String tokenStatus) {
        this.tokenStatus = tokenStatus;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdIdEnabled(Boolean adIdEnabled) {
        this.adIdEnabled = adIdEnabled;
    }

    private void post(String installationId, String operation, Object body, Callback callback) {
        if (installationId == null) {
            if (callback != null) callback.onFailure(new IllegalStateException("Installation is not registered yet"));
            return;
        }
        adapter.enqueue("POST", "installations/" + installationId + "/" + operation, body, callback);
    }

    /** Adds each {attribute, value} of the array to the user's numeric attribute. */
    public void incrementAttribute(String installationId, JSONArray data, Callback callback) {
        post(installationId, "incrementAttribute", Collections.singletonMap("data", data), callback);
    }

    /** Sets the user's attributes; meta.keys names dates and array/unset operations. */
    public void userInfo(String installationId, HashMap<String, Object> attributes, JSONObject meta, Callback callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("userInfo", attributes);
        if (meta != null) body.put(AdpPushClient.META_DATA, meta);
        post(installationId, "userInfo", body, callback);
    }

    public void addTag(String[] tags, Callback callback) {
        post(getStoredId(), "addTags", Collections.singletonMap("tags", tags), callback);
    }

    public void removeTag(String[] tags, Callback callback) {
        post(getStoredId(), "removeTags", Collections.singletonMap("tags", tags), callback);
    }

    public void updateDeviceToken(HashMap<String, Object> data, Callback callback) {
        post(getStoredId(), "deviceToken", data, callback);
    }

    public void events(HashMap<String, Object> data, Callback callback) {
        post(getStoredId(), "events", data, callback);
    }

    /** The callback gets the installation's deferred deep link data ({} when there is none). */
    public void deferredDeepLink(String installationId, Callback callback) {
        if (installationId == null) {
            if (callback != null) callback.onFailure(new IllegalStateException("Installation is not registered yet"));
            return;
        }
        adapter.enqueue("GET", "installations/" + installationId + "/deferredDeepLink", null, callback);
    }
}
