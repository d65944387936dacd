package com.lorredex.push;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.CheckBox;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.lorredex.push.config.ConfigLoader;
import com.lorredex.push.config.Environment;
import com.lorredex.push.config.PushConfig;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import com.lorredex.push.core.Model;
import com.lorredex.push.core.Repository;
import com.lorredex.push.core.RestClient;
import com.lorredex.push.core.SettingsStore;

import com.lorredex.push.core.ActivityLifecycleTracker;
import com.lorredex.push.core.BeforeSendFilter;
import com.lorredex.push.core.BoundedSet;
import com.lorredex.push.core.CanceledTokenListener;
import com.lorredex.push.core.ChabokLog;
import com.lorredex.push.core.ClientEvent;
import com.lorredex.push.core.CommunicateFallback;
import com.lorredex.push.core.CryptoUtils;
import com.lorredex.push.core.DecrementCallback;
import com.lorredex.push.core.DeferredDeepLinkCallback;
import com.lorredex.push.core.DeleteInstallationCallback;
import com.lorredex.push.core.DestroyCallback;
import com.lorredex.push.core.DeviceTokenEvent;
import com.lorredex.push.core.DeviceTokenUpdateTask;
import com.lorredex.push.core.DialogOkListener;
import com.lorredex.push.core.DontShowCheckedListener;
import com.lorredex.push.core.EmitType;
import com.lorredex.push.core.EventMessage;
import com.lorredex.push.core.ForegroundListener;
import com.lorredex.push.core.GcmMessageCallback;
import com.lorredex.push.core.GcmMessageEvent;
import com.lorredex.push.core.IdUtils;
import com.lorredex.push.core.IncrementCallback;
import com.lorredex.push.core.InfluenceTracker;
import com.lorredex.push.core.InstallReferrerCallback;
import com.lorredex.push.core.InstallReferrerClient;
import com.lorredex.push.core.JsonUtils;
import com.lorredex.push.core.LoginMapCallback;
import com.lorredex.push.core.LoginUserHashCallback;
import com.lorredex.push.core.LoginWithJsonCallback;
import com.lorredex.push.core.LoginWithTagsCallback;
import com.lorredex.push.core.NetworkUtils;
import com.lorredex.push.core.NotificationChannelBuilder;
import com.lorredex.push.core.NotifyMessageTask;
import com.lorredex.push.core.PendingBundleEvent;
import com.lorredex.push.core.PendingClientEvent;
import com.lorredex.push.core.PendingDecrement;
import com.lorredex.push.core.PendingEvent;
import com.lorredex.push.core.PendingIncrement;
import com.lorredex.push.core.PendingRegister;
import com.lorredex.push.core.PendingTrack;
import com.lorredex.push.core.PlayServicesHelper;
import com.lorredex.push.core.ProcessUtils;
import com.lorredex.push.core.RealtimeClient;
import com.lorredex.push.core.ReflectionUtils;
import com.lorredex.push.core.RegisterTask;
import com.lorredex.push.core.RegistrationRetryTask;
import com.lorredex.push.core.RequestCodeCallback;
import com.lorredex.push.core.RequestVerificationCallback;
import com.lorredex.push.core.SaveInstallationTask;
import com.lorredex.push.core.SendCallback;
import com.lorredex.push.core.SetUserInfoCallback;
import com.lorredex.push.core.TokenCompleteListener;
import com.lorredex.push.core.TokenRetryTask;
import com.lorredex.push.core.UnsubscribeEventTask;
import com.lorredex.push.core.UnsubscribeTask;
import com.lorredex.push.core.UpdateInstallationCallback;
import com.lorredex.push.core.UpdateInstallationTask;
import com.lorredex.push.core.UserPrefs;

import me.leolin.shortcutbadger.ShortcutBadger;

import com.lorredex.push.core.RequestFilter;

import com.lorredex.push.core.ApiRepository;
import com.lorredex.push.core.JsonSerializer;
import com.lorredex.push.core.ModelBuilder;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdpPushClient {

    public static final String TAG = AdpPushClient.class.getCanonicalName();
    public static final String SDK_VERSION = "3.2.0";

    public static final String ACTIVITY_KEY = "MainActivityClassName";
    public static final String GUEST_TAG = "CHABOK_GUEST";
    public static final String APPLICATION_LAUNCH = "AppLaunched";
    public static final String APPLICATION_LAUNCH_TS = "AppLaunchTs";

    public static final String FB_DEFAULT_NOTIFICATION_ICON = "com.google.firebase.messaging.default_notification_icon";

    public static final String DISABLE_REALTIME = "com.lorredex.push.client.DISABLE_REALTIME";
    public static final String USE_BADGE_COUNT = "com.lorredex.push.client.BadgeCount";

    public static final String ADVERTISING_ID_ENABLED = "com.lorredex.push.client.ADVERTISING_ID_ENABLED";

    public static final String CHABOK_DEFAULT_NOTIFICATION_ICON = "com.lorredex.push.client.default_notification_icon";

    public static final String PURCHASE_EVENT_NAME = "purchase";

    public static final String META_DATA = "__meta";

    public static final String SHOW_ONLY_CHABOK_NOTIFICATIONS = "com.lorredex.push.client.SHOW_ONLY_CHABOK_NOTIFICATIONS";
    public static final String PUSH_MSG_RECEIVED_INTENT = "com.lorredex.push.client.MSGRECEIVE";
    public static final String PUSH_DELIVERY_RECEIVED_INTENT = "com.lorredex.push.client.DLVRECEIVE";
    public static final String PUSH_MSG_RECEIVED_MSG = "com.lorredex.push.client.MSGRECVD_MSGBODY";
    public static final String PUSH_MSG_RECEIVED_TOPIC = "com.lorredex.push.client.MSGRECVD_TOPIC";

    public static String packageName;

    public static final int PUSH_NOTIFICATION_UPDATE = 2;

    public static final int TOTAL_RETRIES = 10;

    public static Class activityClass;
    public static Context context;
    public static Environment chabokEnvironment;
    public static String defaultTracker;
    public static Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public CommunicateFallback communicateFallbackMachine = CommunicateFallback.getInstance();

    public static boolean disableSdk;

    public static final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
    public static boolean FORCE_STICKY = false;
    public static int installationRetries = 0;
    public static int tokenRetries = 0;
    public static Collection<String> notifs = new BoundedSet<String>(200);
    public static AdpPushClient pushClientInstance = null;
    public static final ScheduledExecutorService tokenWorker = Executors.newSingleThreadScheduledExecutor();

    private static final String CHK_GUI = "CHK_GUI";

    public static void configureEnvironment(Environment environment) {
        configureEnvironment(environment, null);
    }

    public static void configureEnvironment(Environment environment, String guestId) {
        if (context == null) {
            throw new IllegalStateException("AdpPushClient is not initialized in this process " + ProcessUtils.getMyProcessName() + ". Make sure to call AdpPushClient.setApplicationContext(Context) first.");
        }
        PushConfig config = ConfigLoader.getConfiguration(environment);
        if (config != null) {
            AdpPushClient.init(config.appId(), config.apiKey(), config.username(), config.password());
            AdpPushClient.chabokEnvironment = environment;

            if (environment == null) AdpPushClient.get().setDevelopment(true);
            else AdpPushClient.get().setDevelopment(environment != Environment.PRODUCTION);

            AdpPushClient.get().setEnableRealtime(config.realtime());
            AdpPushClient.get().setConfiguration(config);
            String userId = AdpPushClient.get().getUserId();
            if (userId != null) {
                AdpPushClient.get().register(userId);
            } else {
                AdpPushClient.get().registerAsGuest(guestId);
            }
            return;
        }
        throw new IllegalStateException("AdpPushClient not initialized, Make sure to configure correct environment. Please see http://bit.ly/32x1Tsn");
    }

    public RestClient adapter;
    public String apiKey;
    public String appId;
    public PushConfig config;
    public WeakReference<Activity> currentActivity;
    public DeferredDataListener deferredDataListener;
    public long installDate;
    public long lastLaunchTime;
    public ChabokNotificationAction lastNotificationAction;
    public ChabokNotification lastNotificationData;
    public JSONObject notificationSettings;
    public OnDeeplinkResponseListener onDeeplinkResponseListener;
    public Callback<String> registerCallback;
    public String userHash;
    public String userId;
    public Set<NotificationHandler> handlers = new HashSet<NotificationHandler>();
    public boolean restartServiceState = false;
    public boolean isFreshStart = false;
    public boolean registeredOnce = false;
    public boolean registering = false;
    public boolean isNewInstall = false;
    public boolean isLaunched = false;
    public EventBus eventBus = EventBus.getDefault();
    public boolean isLoggedIn = false;
    public final Object _installationLock = new Object();
    public final Object _tokenLock = new Object();
    public HashMap<String, Object> userInfo = new HashMap<>();
    public String[] channels = {"default"};
    public boolean useSecure = true;
    public boolean useDev = true;
    public int notificationIcon = -1;
    public int notificationIconSilhouette = -1;
    public ForegroundManager foreground;

    public static boolean hasNotified(String mid) {
        return notifs.contains(mid);
    }

    @Deprecated
    public static AdpPushClient init(Context applicationContext, Class mainActivityClass, String appId, String apiKey, String username, String password) {
        if (pushClientInstance == null) {
            synchronized (AdpPushClient.class) {
                if (pushClientInstance == null) {
                    AdpPushClient.packageName = AdpPushClient.context.getPackageName();
                    pushClientInstance = new AdpPushClient(appId, apiKey, username, password);
                    EventBus.getDefault().post(AppState.INITIALIZED);
                }
            }
        }
        return pushClientInstance;
    }

    public AdpPushClient(String appId, String apiKey, String username, String password) {
        ChabokLog.i(TAG, "Creating a new AdpPushClient instance");
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable t) {}

        this.isFreshStart = true;
        this.validateAndPopulate(appId, apiKey, username, password);
        this.eventBus.register(this);

        if (!checkPlayServices()) {
            UserPrefs.setNoPlayServices(getApplicationContext(), true);
            ChabokLog.w(TAG, "No valid Google Play Services found.");
        } else {
            UserPrefs.setNoPlayServices(getApplicationContext(), false);
        }
        if (shouldBeSticky() && hasProtectedAppSupport()) {
            eventBus.post(AppState.PROTECTED_GRANT_NEEDED);
        }
        this.foreground = ForegroundManager.get(getApplicationContext());
        this.foreground.addListener(new ForegroundListener(this));
        this.initializeAdapter();
    }

    public static Class getActivityClass(Context context) {
        try {
            return Class.forName(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName());
        } catch (Exception e) {
            e.printStackTrace();
            ChabokLog.w(TAG, "Could not find main activity class. Please before calling Beacon init method call AdpPushClient.setActivityClass(MainActivity.getClass())");
        }
        return null;
    }

    public Class getActivityClass() {
        return AdpPushClient.activityClass;
    }

    public static synchronized AdpPushClient get() {
        if (pushClientInstance == null) throw new IllegalStateException(
                "AdpPushClient not initialized, Make sure to call AdpPushClient.configureEnvironment(Environment) in onCreate() method of your Application class. " + "Please see http://bit.ly/32x1Tsn");
        return pushClientInstance;
    }

    public final RequestFilter beforeSend() {
        return new BeforeSendFilter(this);
    }

    public static void setLogLevel(LogLevel level) {
        ChabokLog.setLogLevel(level);
    }

    public static void setApplicationContext(Context applicationContext) {
        ChabokLog.d(TAG, "setApplicationContext is called with context = " + applicationContext);
        if (applicationContext.getApplicationContext() == null) {
            AdpPushClient.context = applicationContext;
        } else {
            AdpPushClient.context = applicationContext.getApplicationContext();
        }

        if (AdpPushClient.context instanceof Application) registerOnActivityLifeCycle((Application) AdpPushClient.context);
        AdpPushClient.activityClass = AdpPushClient.getActivityClass(AdpPushClient.context);
    }

    public static void setActivityClass(Class mActivityClass) {
        AdpPushClient.activityClass = mActivityClass;
    }

    public static void setDefaultTracker(String trackerId) {
        AdpPushClient.defaultTracker = trackerId;
    }

    public final Context getApplicationContext() {
        return AdpPushClient.context;
    }

    private void setConfiguration(PushConfig config) {
        this.config = config;
    }

    public static AdpPushClient init(String appId, String apiKey, String username, String password) {
        return init(AdpPushClient.context, AdpPushClient.activityClass, appId, apiKey, username, password);
    }

    public AdpPushClient addAppListener(AppListener listener) {
        this.getForegroundManager().addListener(listener);
        return this;
    }

    private ForegroundManager getForegroundManager() {
        return this.foreground;
    }

    public boolean isForeground() {
        return this.getForegroundManager().isForeground();
    }

    public boolean isBackground() {
        return this.getForegroundManager().isBackground();
    }

    public boolean isFreshStart() {
        return this.isFreshStart;
    }

    public boolean shouldBeSticky() {
        if (FORCE_STICKY) return true;
        return !this.isPlayServicesSupported();
    }

    public static void setDisableSdk(boolean val) {
        AdpPushClient.disableSdk = val;
        if (val) ChabokLog.w(TAG, "Beacon has been disabled.");
    }

    public static boolean isDisabledSdk() {
        if (AdpPushClient.disableSdk) {
            ChabokLog.w(TAG, "Beacon has been disabled by calling setDisableSdk(boolean) method.");
            return true;
        }
        return false;
    }

    public static void setEnvironment(Environment environment) {
        AdpPushClient.chabokEnvironment = environment;
    }

    private void validateAndPopulate(String appId, String apiKey, String username, String password) {
        String[] tokens;
        if (AdpPushClient.context == null) {
            throw new IllegalArgumentException(
                    "No Context passed, Please call AdpPushClient.setApplicationContext(getApplicationContext()) method before Beacon init method.");
        }
        if (username == null) {
            throw new IllegalArgumentException("Please provide your username");
        }
        UserPrefs.setUsername(getApplicationContext(), username);
        if (password == null) {
            throw new IllegalArgumentException("Please provide your password");
        }
        UserPrefs.setPassword(getApplicationContext(), password);
        if (appId == null) {
            throw new IllegalArgumentException("Pleas provide your application ID");
        }
        tokens = appId.split("/");
        if (tokens.length > 1) {
            appId = tokens[0];
            if (tokens.length == 2) {
                ChabokLog.i(ChabokLog.TAG, "SenderId is removed from Beacon SDK v3.0.0. Remove it from appId.");
            }
        }
        this.apiKey = apiKey;
        this.appId = appId;
        UserPrefs.setAppId(getApplicationContext(), this.appId);
        final Set<String> topics = UserPrefs.getTopics(getApplicationContext(), new HashSet<String>(Arrays.asList(this.channels)));
        this.channels = topics.toArray(new String[topics.size()]);

        String notifsJson = this.getSharedPreferences().getString("notificationSettings", null);
        if (notifsJson != null) try {
            this.notificationSettings = new JSONObject(notifsJson);
        } catch (JSONException e) {
            ChabokLog.e(TAG, e.getMessage(), e);
        }

        final Set<String> storedNotifs = this.getSharedPreferences().getStringSet("notifs", null);
        if (storedNotifs != null) notifs.addAll(storedNotifs);
        this.isNewInstall = !this.getSharedPreferences().getBoolean("chabokInstallation", false);
        this.installDate = this.getSharedPreferences().getLong("installDate", -1);
        if (this.installDate == -1) {
            long now = System.currentTimeMillis();
            this.getSharedPreferences().edit().putLong("installDate", now).apply();
            this.installDate = now;
        }
    }

    public AdpPushClient addListener(Object listener) {
        if (!this.eventBus.isRegistered(listener)) {
            this.eventBus.register(listener);
        }
        return this;
    }

    public AdpPushClient setPushListener(Object listener) {
        return this.addListener(listener);
    }

    public AdpPushClient removePushListener(Object listener) {
        return this.removeListener(listener);
    }

    public AdpPushClient removeListener(Object listener) {
        if (this.eventBus.isRegistered(listener)) {
            this.eventBus.unregister(listener);
        }
        return this;
    }

    public AdpPushClient notify(Object eventData) {
        if (this.eventBus != null) {
            this.eventBus.post(eventData);
        }
        return this;
    }

    public AdpPushClient setSticky(boolean sticky) {
        FORCE_STICKY = sticky;
        return this;
    }

    public static void registerOnActivityLifeCycle(Application application) {
        try {
            if (lifecycleCallbacks == null) {
                lifecycleCallbacks = new ActivityLifecycleTracker();
                application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
            }
        } catch (Exception e) {
            ChabokLog.e(TAG, "can not register activity life cycle listener", e);
        }
    }

    @Deprecated
    public AdpPushClient setDevelopment(boolean development) {
        if (isDisabledSdk()) return pushClientInstance;
        this.useDev = development;
        this.getSharedPreferences().edit().putBoolean("useDev", this.useDev).apply();
        this.initializeAdapter();
        return this;
    }

    private AdpPushClient setSecure(boolean secure) {
        this.useSecure = secure;
        this.initializeAdapter();
        return this;
    }

    private void initializeAdapter() {
        this.useDev = this.getSharedPreferences().getBoolean("useDev", true);
        String port = ":4443";
        String fallbackPort = ":1880";
        String host = "push.vendor.example";
        String baseUrl;
        String schemePort;

        if (this.useSecure) {
            String prefix;
            // these application ids use the shared host without their own sub-domain
            if (!appId.equalsIgnoreCase("APP_ID_A") && !appId.equalsIgnoreCase("APP_ID_B") && !appId.equalsIgnoreCase("APP_ID_A")) {
                prefix = appId.split("-demo")[0] + ".";
            } else {
                prefix = "";
            }
            baseUrl = "https://" + prefix + "push.vendor.example:443/api/";
            host = prefix + "push.vendor.example";
            schemePort = ":4443";
        }
        else {
            baseUrl = "http://push.vendor.example:80/api/";
            schemePort = ":1880";
        }

        String devHost = "sandbox.push.vendor.example";
        if (this.useDev) {
            baseUrl = "http://sandbox.push.vendor.example:80/api/";
            host = "sandbox.push.vendor.example";
        } else {
            fallbackPort = schemePort;
        }

        if (this.useDev && this.useSecure) {
            if (chabokEnvironment == null) {
                baseUrl = "https://dev.push.vendor.example:443/api/";
                devHost = "dev.push.vendor.example";
            } else {
                baseUrl = "https://sandbox.push.vendor.example:443/api/";
            }
            host = devHost;
        } else {
            port = fallbackPort;
        }

        if (this.config != null && this.config.restUrl() != null) {
            baseUrl = this.config.restUrl();
            host = this.config.brokerHost();
            port = ":" + this.config.brokerPort();
            this.useSecure = this.config.secure();
        }

        this.getSharedPreferences().edit()
                .putString("host", host)
                .putString("port", port)
                .putBoolean("useSecure", this.useSecure)
                .apply();
        this.adapter = new RestClient(getApplicationContext(), baseUrl);
        this.adapter.setAccessToken(this.apiKey);
    }

    public void notifyNewMessage(PushMessage message) {
        Class actClass = AdpPushClient.activityClass;
        if (AdpPushClient.hasNotified(message.getId())) {
            return;
        }
        for (NotificationHandler handler : this.handlers) {
            Class finalActClass = handler.getActivityClass(new ChabokNotification(message, 0));
            if (finalActClass != null) {
                actClass = finalActClass;
            }
        }
        new NotifyMessageTask(this, actClass, message).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
    }

    public boolean prepareNotification(ChabokNotification notification, NotificationCompat.Builder builder) {
        boolean r = true;
        for (NotificationHandler handler : handlers) {
            r &= handler.buildNotification(notification, builder);
        }
        return r;
    }

    public void setEnableAlertForNotSupportingGcm(boolean enabled) {
        this.getSharedPreferences().edit().putBoolean("CHK_SHOW_DIALOG_FOR_NOT_SUPPORT_GCM", enabled).apply();
    }

    private boolean isEnabledAlertForNotSupportingGcm() {
        return this.getSharedPreferences().getBoolean("CHK_SHOW_DIALOG_FOR_NOT_SUPPORT_GCM", true);
    }

    public boolean isPlayServicesSupported() {
        return !UserPrefs.hasNoPlayServices(getApplicationContext());
    }

    private boolean checkPlayServices() {
        try {
            GoogleApiAvailability api = GoogleApiAvailability.getInstance();
            int status = api.isGooglePlayServicesAvailable(this.getApplicationContext());

            if (status != ConnectionResult.SUCCESS && status != ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                if (api.isUserResolvableError(status) && this.currentActivity != null && this.currentActivity.get() != null) {
                    try {
                        if (this.isEnabledAlertForNotSupportingGcm() && !AdpPushClient.isDisabledSdk()) {
                            Dialog dialog = api.getErrorDialog(this.currentActivity.get(), status, 9000);
                            dialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ChabokLog.i(TAG, "This device is not supported, but google api is available");
                return false;
            }
        } catch (NoClassDefFoundError e) {
            ChabokLog.i(TAG, "This device is not supported and google api is not available");
            return false;
        }

        return true;
    }

    private void cleanData() {
        this.getSharedPreferences().edit().clear().apply();
    }

    private boolean isValid(String param) {
        return param != null && param.length() > 0 && param.length() <= 64 && !param.matches(".*(\\s|#|\\+|/|\\*|\\\\).*");
    }

    public static Context getContext() {
        return AdpPushClient.context;
    }

    public final String getUniqueID() {
        return Settings.Secure.getString(AdpPushClient.context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Deprecated
    private String getDeviceId() {
        return Build.SERIAL;
    }

    private String getRawInstallReferrer() {
        String referrerEnc = this.getSharedPreferences().getString("CHK_RAW_INSTALL_REFERRER", null);
        if (referrerEnc == null) {
            return null;
        }
        return CryptoUtils.decrypt(AdpPushClient.context, referrerEnc);
    }

    private long getRawInstallReferrerClickTs() {
        long clickTs = 0;
        try {
            clickTs = this.getSharedPreferences().getLong("CHK_RAW_INSTALL_REF_CLICK_TS_L", 0);
        }
        catch (NumberFormatException numberFormatException) {
            ChabokLog.e("AdpPushLibrary", "Exception happen to get RawInstallRefClickTs", numberFormatException);
        }
        return clickTs;
    }

    private String getInstallSource() {
        try{
            if(context!=null && context.getPackageManager() != null){
                PackageManager manager = context.getPackageManager();
                if (context.getPackageName() != null){

                    String installSource = manager.getInstallerPackageName(context.getPackageName());

                    if(installSource != null){
                        return installSource;
                    }else {
                        return "notSet";
                    }
                }else {
                    return "notSet";
                }
            }else {
                return "notSet";
            }

        }catch (Exception e){
            e.printStackTrace();
            return "notSet";
        }
    }

    private Map<String, String> getRawInstallReferrerParams() {
        String referrer = "malformed";
        String referrerRaw = getRawInstallReferrer();
        try {
            referrer = URLDecoder.decode(referrerRaw, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            ChabokLog.d(ChabokLog.TAG, "Referrer decoding failed due to UnsupportedEncodingException. Message: (" + ex.getMessage() + ")");
        } catch (IllegalArgumentException ex) {
            ChabokLog.d(ChabokLog.TAG, "Referrer decoding failed due to IllegalArgumentException. Message: (" + ex.getMessage() + ")");
        } catch (Exception ex) {
            ChabokLog.d(ChabokLog.TAG, "Referrer decoding failed. Message: (" + ex.getMessage() + ")");
        }
        ChabokLog.v(ChabokLog.TAG, "Referrer to parse (" + referrer + ")");
        UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
        sanitizer.setUnregisteredParameterValueSanitizer(UrlQuerySanitizer.getAllButNulLegal());
        sanitizer.setAllowUnregisteredParamaters(true);
        sanitizer.parseQuery(referrer);
        HashMap<String, String> params = new HashMap<>();
        List<UrlQuerySanitizer.ParameterValuePair> parameterValuePairs = sanitizer.getParameterList();
        for (UrlQuerySanitizer.ParameterValuePair mParamValue : parameterValuePairs) {
            params.put(mParamValue.mParameter, mParamValue.mValue);
        }
        return params;
    }

    private SettingsStore getLocalInstallation() {
        SettingsStore storage = new SettingsStore(this.getApplicationContext(), this.adapter);
        storage.setAppId(this.getAppId());
        storage.setAppVersion(SDK_VERSION);
        storage.setUserId(this.getUserId());
        storage.setSubscriptions(this.channels);
        return storage;
    }

    public final void saveInstallation(SettingsStore installationRequest, boolean isInstall) {
        HashMap<String, Object> installationData = new HashMap<>();
        installationData.put("launchCount", this.getAppLaunchCount());
        installationData.put("launchTime", this.getAppLaunchTime());
        installationData.put("realtime", this.isEnabledRealtime());
        if (this.getLastAppLaunchTime() > 0) {
            installationData.put("lastLaunchTime", this.getLastAppLaunchTime());
        }
        if (this.hasInstallReferrerData()) {

            String referrer = getInstallReferrer();
            if (referrer != null) {
                installationData.put("referrer", referrer);
                installationData.put("refClickTs", getInstallReferrerClickTs());
                installationData.put("refBeginTs", getInstallReferrerInstallBeginTs());
            }
        }
        if (getRawInstallReferrer() != null) {
            installationData.put("rawReferrer", getRawInstallReferrer());
            installationData.put("rawRefClickTs", getRawInstallReferrerClickTs());
        }

        if(AdpPushClient.defaultTracker != null && !AdpPushClient.defaultTracker.trim().isEmpty()) {
            installationData.put("defaultTracker", AdpPushClient.defaultTracker);
        }

        JSONArray eventData = communicateFallbackMachine.getReadyToSendEventData();
        if (eventData != null) {
            installationData.put("eventData", eventData);
        }

        installationData.put("deviceId", getDeviceId());

        String uniqId = getUniqueID();
        if(uniqId != null && !uniqId.trim().isEmpty()){
            installationData.put("uniqueId",uniqId);
        }

        if (!this.checkPlayServices()) {
            installationData.put("gpsVersionFound", -1);
        } else {
            try {
                if (context != null && context.getPackageManager() != null) {
                    installationData.put("gpsVersionFound", context.getPackageManager().getPackageInfo("com.google.android.gms", 0).versionCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        installationData.put("gpsVersionRequired", GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        installationData.put("connection", NetworkUtils.getNetworkClass(getApplicationContext()));
        installationData.put("osVersion", Build.VERSION.RELEASE);
        installationData.put("deviceManufacturer", Build.MANUFACTURER);
        installationData.put("deviceModel", Build.MODEL);
        installationData.put("osBuild", Build.ID);
        installationData.put("locale", Locale.getDefault());
        installationData.put("clientVersion", this.getClientVersion());

        installationData.put("launched", isLaunched);
        installationData.put("newInstall", isNewInstall);
        if (isLoggedIn) {
            installationData.put("isLoggedIn", isLoggedIn);
        }

        if (userHash != null && !userHash.isEmpty()) {
            installationData.put("userHash", userHash);
        }
        if (userInfo != null && !userInfo.isEmpty()) {
            installationData.put("userInfo", userInfo);
        }
        HashMap<String, HashMap> notifSettings = this.getNotificationSettings();
        if (notifSettings != null) {
            installationData.put("notificationSettings", notifSettings);
        }

        String source = this.getInstallSource();
        installationData.put("installSource", source);
        installationData.put("installDate", this.installDate);

        String resolution = this.getDeviceScreenResolution();

        if (resolution != null) installationData.put("screenResolution", resolution);

        String  reregisteredFrom = this.getReregisteredFrom();
        if (reregisteredFrom != null) installationData.put("reregisteredFrom", reregisteredFrom);

        if (AdpPushClient.context != null && AdpPushClient.context.getPackageName() != null){
            installationData.put("appBundleId", AdpPushClient.context.getPackageName());
        }

        if (installationRequest.getTokenStatus() == null) {
            try {
                if (NotificationManagerCompat.from(AdpPushClient.context).areNotificationsEnabled()) {
                    installationRequest.setTokenStatus("ALLOWED");
                } else {
                    installationRequest.setTokenStatus("DENIED");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        installationData.put("isProduction", true);

        SaveInstallationTask saveInstallationTask = new SaveInstallationTask(this, installationRequest, installationData, this, isInstall);

        saveInstallationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
    }

    public int getDefaultNotificationIconIdFromMetadata() {
        try {
            if (AdpPushClient.context != null) {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = applicationInfo.metaData;
                if (metaData != null) {
                    int defaultIcon = -1;
                    if (metaData.containsKey(FB_DEFAULT_NOTIFICATION_ICON)) {
                        defaultIcon = metaData.getInt(FB_DEFAULT_NOTIFICATION_ICON);
                        if (defaultIcon >= 0) return defaultIcon;
                    }
                    if (metaData.containsKey(CHABOK_DEFAULT_NOTIFICATION_ICON)) {
                        defaultIcon = metaData.getInt(CHABOK_DEFAULT_NOTIFICATION_ICON);
                    }
                    return defaultIcon;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            ChabokLog.e(TAG, "getDefaultNotificationIconFromMetadata: NameNotFoundException -->",e);
        } catch (NullPointerException e){
            ChabokLog.e(TAG, "getDefaultNotificationIconFromMetadata: NullPointerException -->",e);
        }
        return -1;
    }


    public int getNotificationIcon() {
        if (notificationIcon == -1) {
            try {
                int defaultNotificationIcon = getDefaultNotificationIconIdFromMetadata();
                if (defaultNotificationIcon>=0) {
                    return defaultNotificationIcon;
                }
                PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);

                return getApplicationContext().getPackageManager().getApplicationInfo(packageInfo.packageName, 0).icon;
            } catch (PackageManager.NameNotFoundException e) {
                return -1;
            }
        }
        return notificationIcon;
    }

    public void setNotificationIcon(int icon) {
        notificationIcon = icon;
    }

    public int getNotificationIconSilhouette() {
        return notificationIconSilhouette == -1 ? getNotificationIcon() : notificationIconSilhouette;
    }

    public void setNotificationIconSilhouette(int icon) {
        notificationIconSilhouette = icon;
    }

    private boolean isCallable(Intent intent) {
        List<ResolveInfo> list = getApplicationContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    public final void huaweiProtectedApps() {
        try {
            String cmd = "am start -n com.huawei.systemmanager/.optimize.process.ProtectActivity --user " + getUserSerial();
            Runtime.getRuntime().exec(cmd);
        } catch (IOException ignored) {
        }
    }

    private String getUserSerial() {
        Object userManager = AdpPushClient.context.getSystemService(Context.USER_SERVICE);
        if (null == userManager) return "";
        try {
            Method myUserHandleMethod = android.os.Process.class.getMethod("myUserHandle", (Class<?>[]) null);
            Object myUserHandle = myUserHandleMethod.invoke(android.os.Process.class, (Object[]) null);
            Method getSerialNumberForUser = userManager.getClass().getMethod("getSerialNumberForUser", myUserHandle.getClass());
            Long userSerial = (Long) getSerialNumberForUser.invoke(userManager, myUserHandle);
            if (userSerial != null) {
                return String.valueOf(userSerial);
            } else {
                return "";
            }
        } catch (NoSuchMethodException | IllegalArgumentException | InvocationTargetException | IllegalAccessException ignored) {
        }
        return "";
    }

    public void showProtectedAppSettings(Activity activity, String manufacturerName, String title, String message) {
        if (isDisabledSdk()) return;
        if (title == null || title.isEmpty()) title = "\u0628\u0631\u0646\u0627\u0645\u0647\u200c\u0647\u0627\u06cc \u0645\u062d\u0627\u0641\u0638\u062a \u0634\u062f\u0647";
        if (message == null || message.isEmpty()) message = String.format(
                "\u0628\u0631\u0646\u0627\u0645\u0647 %s \u0628\u0631\u0627\u06cc \u06a9\u0627\u0631\u06a9\u0631\u062f \u062f\u0631\u0633\u062a \u0645\u06cc\u200c\u0628\u0627\u06cc\u0633\u062a \u062f\u0631 \u0644\u06cc\u0633\u062a \u0628\u0631\u0646\u0627\u0645\u0647\u200c\u0647\u0627\u06cc \u0645\u062d\u0627\u0641\u0638\u062a \u0634\u062f\u0647 \u0641\u0639\u0627\u0644 \u0634\u0648\u062f.%n", manufacturerName);

        showGuide(activity, title, message);
    }

    private void showGuide(Activity activity, String title, String message) {
        SharedPreferences pref = activity.getSharedPreferences("ProtectedApps", Context.MODE_PRIVATE);
        if (!pref.getBoolean("skipProtectedAppsMessage", false)) {
            final SharedPreferences.Editor editor = pref.edit();
            Intent intent = new Intent();
            intent.setClassName("com.huawei.systemmanager",
                    "com.huawei.systemmanager.optimize.process.ProtectActivity");
            if (isCallable(intent)) {
                CheckBox dontShowAgain = new CheckBox(getApplicationContext());
                dontShowAgain.setTextColor(android.graphics.Color.BLACK);
                dontShowAgain.setText("     \u062f\u06cc\u06af\u0631 \u0627\u06cc\u0646 \u067e\u06cc\u0627\u0645 \u0631\u0627 \u0646\u0634\u0627\u0646 \u0646\u062f\u0647");
                dontShowAgain.setOnCheckedChangeListener(new DontShowCheckedListener(this, editor));
                new AlertDialog.Builder(activity)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(title)
                        .setMessage(message)
                        .setView(dontShowAgain)
                        .setPositiveButton("\u0628\u0631\u0648 \u0628\u0647 \u0628\u0631\u0646\u0627\u0645\u0647\u200c\u0647\u0627\u06cc \u0645\u062d\u0627\u0641\u0638\u062a \u0634\u062f\u0647", new DialogOkListener(this))
                        .setNegativeButton("\u0644\u063a\u0648", null)
                        .show();
            } else {
                editor.putBoolean("skipProtectedAppsMessage", true);
                editor.apply();
            }
        }
    }

    public boolean hasProtectedAppSupport() {
        String manufacturer = getDeviceManufacturer().toLowerCase();
        return !TextUtils.isEmpty(manufacturer) && (manufacturer.contains("huawei") || manufacturer.contains("xiaomi"));
    }

    public boolean isEnabledRealtime() {
        try {
            if (this.config != null) {
                if (this.config.realtime()) return true;

                ChabokLog.i(TAG, String.format(Locale.getDefault(), "Beacon realtime is disabled. To enable set realtime in Chabok.%s.json file to true.", this.config.environment()));
                return false;
            }
            if (getSharedPreferences().contains("CHK_DISABLE_REALTIME")) {
                return !getSharedPreferences().getBoolean("CHK_DISABLE_REALTIME", true);
            } else if (AdpPushClient.context != null) {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = applicationInfo.metaData;
                if (metaData != null) {
                    if (metaData.containsKey(DISABLE_REALTIME)) {
                        ChabokLog.i(ChabokLog.TAG, "com.lorredex.push.client.DISABLE_REALTIME meta-data does not support anymore.");
                        if (this.config != null) ChabokLog.i(ChabokLog.TAG, String.format(Locale.getDefault(), "For config realtime change it from Chabok.%s.json file.", this.config.environment()));
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            ChabokLog.e(TAG, "isEnabledRealtime: NameNotFoundException -->", e);
        } catch (NullPointerException e){
            ChabokLog.e(TAG, "isEnabledRealtime: NullPointerException -->", e);
        }
        return true;
    }

    private String getDeviceManufacturer() {
        String ret = Build.MANUFACTURER;
        ChabokLog.d("deviceMan", ret);
        return ret;
    }

    public boolean isEnabledPushNotification() {
        if (this.config != null && !this.config.pushNotification()) {
            ChabokLog.w(TAG, "Beacon push notification has been disabled in configuration.");
            return false;
        }
        return true;
    }

    public int getAppLaunchCount() {
        return this.getSharedPreferences().getInt(APPLICATION_LAUNCH, 0);
    }

    public long getAppLaunchTime() {
        return this.getSharedPreferences().getLong(APPLICATION_LAUNCH_TS, System.currentTimeMillis());
    }

    public long getLastAppLaunchTime() {
        return this.lastLaunchTime;
    }

    public final void updateLaunchStats() {
        this.lastLaunchTime = this.getSharedPreferences().getLong(APPLICATION_LAUNCH_TS, -1);
        int count = this.getSharedPreferences().getInt(APPLICATION_LAUNCH, 0);
        this.getSharedPreferences().edit().putInt(APPLICATION_LAUNCH, count + 1).apply();
        this.getSharedPreferences().edit().putLong(APPLICATION_LAUNCH_TS, System.currentTimeMillis()).apply();
        this.isLaunched = true;
    }

    public String getUserId() {
        return UserPrefs.getUserId(getApplicationContext());
    }

    public final boolean isGuestUser() {
        return this.getGuestUserId() != null;
    }

    private String getGuestUserId() {
        String base64 = this.getSharedPreferences().getString(CHK_GUI, null);
        if (base64 != null) {
            return CryptoUtils.decrypt(AdpPushClient.context, base64);
        }
        return null;
    }

    public boolean isRegistered() {
        return this.getSharedPreferences().getString("installationId", null) != null;
    }

    public boolean hasInstallReferrerData() {
        return this.getSharedPreferences().contains("CHK_INSTALL_REFERRER") && this.getSharedPreferences().contains("CHK_INSTALL_REF_CLICK_TS_L") && this.getSharedPreferences().contains("CHK_INSTALL_REF_BEGIN_TS_L");
    }

    public String getInstallReferrer() {
        String referrerEnc = this.getSharedPreferences().getString("CHK_INSTALL_REFERRER", null);
        if (referrerEnc == null) {
            return null;
        }
        return CryptoUtils.decrypt(AdpPushClient.context, referrerEnc);
    }

    public long getInstallReferrerClickTs() {
        long clickTs = 0;
        try {
            clickTs = this.getSharedPreferences().getLong("CHK_INSTALL_REF_CLICK_TS_L", 0);
        }
        catch (NumberFormatException numberFormatException) {
            ChabokLog.e("AdpPushLibrary", "Exception happen to get ReferrerClickTimestampSeconds", numberFormatException);
        }
        return clickTs;
    }

    public long getInstallReferrerInstallBeginTs() {
        long installBeginTs = 0;
        try {
            installBeginTs = this.getSharedPreferences().getLong("CHK_INSTALL_REF_BEGIN_TS_L", 0);
        }
        catch (NumberFormatException numberFormatException) {
            ChabokLog.e("AdpPushLibrary", "Exception happen to get InstallBeginTimestampSeconds", numberFormatException);
        }
        return installBeginTs;
    }

    public String getInstallationId() {
        String result = CryptoUtils.decrypt(AdpPushClient.context, this.getSharedPreferences().getString("installationId", null));
        if (result != null) {
            try {
                JSONArray json = new JSONArray(result);
                result = (String) json.get(0);
            } catch (JSONException e) {
                ChabokLog.e(TAG, "Cannot parse installation id '" + result + "'", e);
                result = null;
            }
        }
        return result;
    }

    public ChabokNotification getLastNotificationData() {
        return this.lastNotificationData;
    }

    public ChabokNotificationAction getLastNotificationAction() {
        return lastNotificationAction;
    }

    public boolean notificationOpened(Bundle extras, ChabokNotificationAction action) {
        lastNotificationAction = action;
        String title = extras.getString("title");
        if (title == null) {
            title = extras.getString("messageFrom");
        }
        lastNotificationData = new ChabokNotification(
                extras.getString("messageId"),
                title,
                extras.getString("message"),
                Integer.valueOf(extras.getString("androidBadge", "0")),
                extras);
        boolean r = true;
        for (NotificationHandler handler : handlers) {
            r &= handler.notificationOpened(lastNotificationData, action);
        }
        return r;
    }

    public void setDefaultNotificationChannel(String channelName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createOrUpdateNotificationChannel("default", channelName);
        }
    }

    public void createOrUpdateNotificationChannel(String channelId, String channelName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        new NotificationChannelBuilder(channelId, getApplicationContext()).setChannelName(channelName).build();
    }

    public void deleteNotificationChannel(String channelId) {
        NotificationManager notificationManager = ((NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager != null) {
                notificationManager.deleteNotificationChannel(channelId);
            }
        } else {
            ChabokLog.d(TAG, "Couldn't delete notification channel, because is require api level 26");
        }
    }

    public AdpPushClient setCurrentActivity(Activity activity) {
        AdpPushClient.get().currentActivity = new WeakReference<Activity>(activity);
        return this;
    }

    public AdpPushClient resetBadge() {

        NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancelAll();

        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putInt("androidUnseenBadge", 0);
        editor.apply();

        return this.setBadge(0);
    }

    public AdpPushClient setBadge(int badgeNumber) {
        this.getSharedPreferences().edit().putInt("androidBadge", badgeNumber).apply();
        this.eventBus.post(new BadgeUpdate(badgeNumber));
        if (this.isBadgeEnabled()) {
            boolean success = ShortcutBadger.applyCount(getApplicationContext(), badgeNumber);
            if (!success) {
                ChabokLog.i(TAG, "Could not apply the badge " + badgeNumber);
            }
        }
        return this;
    }

    public int getBadge() {
        return this.getSharedPreferences().getInt("androidBadge", 0);
    }

    public void setAutoResetBadge(boolean autoReset) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean("CHK_AUTO_RESET_BADGE", autoReset).apply();
    }

    public boolean isAutoResetBadge() {
        return this.getSharedPreferences().getBoolean("CHK_AUTO_RESET_BADGE", true);
    }

    public boolean isBadgeEnabled() {
        try {
            if (AdpPushClient.context != null) {
                PackageManager packageManager = AdpPushClient.context.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = applicationInfo.metaData;
                if (metaData != null) {
                    String enableBadge = metaData.getString(USE_BADGE_COUNT);
                    if (enableBadge != null && enableBadge.toLowerCase().equals("disable")) return false;
                }
                if (!ShortcutBadger.isBadgeCounterSupported(AdpPushClient.context)) return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            ChabokLog.e(TAG, "isBadgeEnabled: NameNotFoundException -->",e);
        } catch (NullPointerException e){
            ChabokLog.e(TAG, "isBadgeEnabled: NullPointerException -->",e);
        }
        return true;
    }

    public boolean isAdvertisingIdEnabled() {
        try {
            if (AdpPushClient.context != null) {
                PackageManager packageManager = AdpPushClient.context.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(AdpPushClient.context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = applicationInfo.metaData;
                if (metaData != null) {
                    String enableAdvertisingId = metaData.getString(ADVERTISING_ID_ENABLED);
                    if (enableAdvertisingId != null && enableAdvertisingId.toLowerCase().equals("disable")) return false;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            ChabokLog.e(TAG, "isAdvertisingIdEnabled: NameNotFoundException -->",e);
        } catch (NullPointerException e){
            ChabokLog.e(TAG, "isAdvertisingIdEnabled: NullPointerException -->",e);
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    public HashMap<String, HashMap> getNotificationSettings() {
        if (this.notificationSettings != null) {
            HashMap<String, HashMap> notifSettings = new HashMap<String, HashMap>();
            Iterator<String> alerts = this.notificationSettings.keys();
            while (alerts.hasNext()) {
                String alert = alerts.next();
                JSONObject setting = this.notificationSettings.optJSONObject(alert);
                HashMap<String, String> alertSetting = new HashMap<String, String>();
                alertSetting.put("alert", setting.optString("alert", null));
                alertSetting.put("sound", setting.optString("sound", null));
                notifSettings.put(alert, alertSetting);
            }
            return notifSettings;
        }
        return null;
    }

    public void updateNotificationSettings(String event, String sound, boolean alert) {
        if (this.notificationSettings == null) this.notificationSettings = new JSONObject();
        JSONObject json = new JSONObject();
        this.notificationSettings.remove(event);
        try {
            json.put("sound", sound);
            json.put("alert", alert);
            this.notificationSettings.put(event, json);
            this.getSharedPreferences().edit().putString("notificationSettings", this.notificationSettings.toString()).apply();
            HashMap<String, Object> installationData = new HashMap<String, Object>();
            HashMap<String, HashMap> notifSettings = this.getNotificationSettings();
            if (notifSettings != null) installationData.put("notificationSettings", notifSettings);
            this.updateInstallation(installationData);
        } catch (JSONException e) {
            ChabokLog.e(TAG, e.getMessage(), e);
        }
    }

    private void updateInstallation(Map<String, Object> data) {
        this.updateInstallation(data, new UpdateInstallationCallback(this));
    }

    private void updateInstallation(Map<String, Object> data, Callback<SettingsStore> callback) {
        this.eventBus.post(ClientEvent.UpdatingInstallation);
        SettingsStore installation = new SettingsStore(this.getApplicationContext(), this.adapter);
        installation.setAppId(this.getAppId());
        installation.setAppVersion(SDK_VERSION);
        installation.setUserId(this.getUserId());
        installation.setSubscriptions(this.channels);
        data.put("launched", isLaunched);
        data.put("newInstall", isNewInstall);
        data.put("launchTime", this.getAppLaunchTime());
        data.put("realtime", this.isEnabledRealtime());
        if (this.getLastAppLaunchTime() > 0) {
            data.put("lastLaunchTime", this.getLastAppLaunchTime());
        }
        String uniqId = this.getUniqueID();
        if (uniqId != null && !uniqId.isEmpty()) {
            data.put("uniqueId", this.getUniqueID());
        }
        JSONArray eventData = communicateFallbackMachine.getReadyToSendEventData();
        if (eventData != null) {
            data.put("eventData", eventData);
        }
        if (userInfo != null && !userInfo.isEmpty()) {
            data.put("userInfo", userInfo);
        }
        this.updateInstallation(installation, data, callback);
    }

    private void updateInstallation(SettingsStore installationData, Map<String, ?> data, Callback<SettingsStore> callback) {
        Repository<Model> repository = this.adapter.createRepository("installation");
        Model installation = repository.createModel(ModelBuilder.getProperties(installationData, false, false));
        installation.putAll(installationData.getRequireParams());

        installation.putAll(data);
        new UpdateInstallationTask(this, installation, callback, installationData).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
    }

    public final AdpPushClient updateRegistration(boolean restartServiceState) {
        if (isDisabledSdk()) return pushClientInstance;
        SettingsStore installation = new SettingsStore(this.getApplicationContext(), this.adapter);
        installation.setAppId(this.getAppId());
        installation.setAppVersion(SDK_VERSION);
        installation.setUserId(this.getUserId());
        installation.setSubscriptions(this.channels);
        this.restartServiceState = restartServiceState;
        this.registerInBackground(installation);
        return this;
    }

    public void addNotificationHandler(NotificationHandler handler) {
        this.handlers.add(handler);
    }

    public boolean addNotifiedMessage(String messageId) {
        boolean added = AdpPushClient.notifs.add(messageId);
        Collection<String> notified = AdpPushClient.notifs;
        this.getSharedPreferences().edit()
                .putStringSet("notifs", new HashSet<String>(Arrays.asList(notified.toArray(new String[notified.size()]))))
                .apply();
        return added;
    }

    public Class getNotifActivityClass(Bundle extras) throws ClassNotFoundException {
        Class actClass = AdpPushClient.activityClass;
        String title = extras.getString("title");
        if (title == null) {
            title = extras.getString("messageFrom");
        }

        for (NotificationHandler handler : this.handlers) {
            ChabokNotification notif = new ChabokNotification(
                    extras.getString("messageId"),
                    title,
                    extras.getString("message"),
                    Integer.valueOf(extras.getString("androidBadge", "0")),
                    extras
            );
            Class finalActClass = handler.getActivityClass(notif);
            if (finalActClass != null) {
                actClass = finalActClass;
            }
        }

        return actClass;
    }

    @Deprecated
    public boolean isChabokPushNotification(Map<String, String> data) {
        return data != null && data.containsKey("fromChabok");
    }

    @Deprecated
    public boolean isChabokPushNotification(Bundle data) {
        return data != null && data.containsKey("fromChabok");
    }

    public void incBadge() {
        if (AdpPushClient.get().isForeground()) {
            return;
        }
        this.setBadge(this.getSharedPreferences().getInt("androidBadge", 0) + 1);
    }

    public final void saveUserAttributes(HashMap<String, Object> userData) {
        if (userData == null) return;
        this.userInfo = userData;
        try {
            JSONObject userInfoJson = new JSONObject(this.userInfo);
            this.getSharedPreferences().edit().putString("CHK_USER_INFO", CryptoUtils.encrypt(AdpPushClient.context, userInfoJson.toString())).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isFocused() {
        return this.isForeground() && AdpPushClient.getActivityClass(this.getApplicationContext()).getName().equals(this.getForegroundManager().getActiveActivityClassName());
    }

    @Deprecated
    public void dismiss() {
        if (isDisabledSdk()) return;
        ChabokLog.i(TAG, "Dismiss AdpPushClient");
        this.eventBus.unregister(this);
        this.getForegroundManager().removeListeners();
        this.deferredDataListener = null;
        this.onDeeplinkResponseListener = null;
    }

    public void login(String userId) {
        this.register(userId);
    }

    public void login(String userId, @Nullable Callback<String> callback) {
        this.register(userId, callback);
    }

    private AdpPushClient registerAsGuest() {
        return this._registerAsGuest(null, null);
    }

    private AdpPushClient registerAsGuest(Callback<String> callback) {
        return this._registerAsGuest(null, callback);
    }

    private AdpPushClient registerAsGuest(String guestId) {
        return this._registerAsGuest(guestId, null);
    }

    private AdpPushClient registerAsGuest(String guestId, Callback<String> callback) {
        return this._registerAsGuest(guestId, callback);
    }

    public void logout() {
        this.logout(null);
    }

    private AdpPushClient register(String userId) {
        return this.register(userId, new String[0], null);
    }

    private AdpPushClient register(String userId, Callback<String> callback) {
        return this.register(userId, new String[0], callback);
    }

    private AdpPushClient register(String userId, String[] channels, Callback<String> callback) {
        if (isDisabledSdk()) return pushClientInstance;
        if (userId == null || userId.trim().equals("") || userId.trim().equals("null")) {
            ChabokLog.e(TAG, "Please provide a user ID to register with Beacon server: " + userId);
            if (callback != null) {
                callback.onFailure(new IllegalArgumentException("Please provide a user ID to register with Beacon server: " + userId));
            }
            return pushClientInstance;
        }
        if (!this.isValid(userId)) {
            ChabokLog.e(TAG, "User ID is not valid: " + userId);
            if (callback != null) callback.onFailure(new IllegalArgumentException("User ID is not valid: " + userId));
            return pushClientInstance;
        }
        String guestUserId = this.getGuestUserId();
        if (guestUserId != null && !userId.contentEquals(guestUserId)) {
            this.isLoggedIn = true;
            this.setGuestUserId(null);
        }
        return _register(userId, channels, callback);
    }

    public final AdpPushClient _register(String userId, String[] channels, Callback<String> callback) {
        if (isDisabledSdk()) return pushClientInstance;
        if (userId == null || userId.trim().equals("") || userId.trim().equals("null")) {
            ChabokLog.e(TAG, "Please provide a user ID to register with Beacon server: " + userId);
            if (callback != null) {
                callback.onFailure(new IllegalArgumentException("Please provide a user ID to register with Beacon server: " + userId));
            }
            return pushClientInstance;
        }
        if (!this.isValid(userId)) {
            ChabokLog.e(TAG, "User ID is not valid: " + userId);
            if (callback != null) {
                callback.onFailure(new IllegalArgumentException("User ID is not valid: " + userId));
            }
            return pushClientInstance;
        }
        if (registering) {
            ChabokLog.w(TAG, "Already in registering...");
            this.eventBus.register(new PendingRegister(this, userId, channels, callback));
            return this;
        }
        this.registerCallback = callback;

        if (this.hasNotificationChannel(this.getInstallationId())) {
            this.deleteNotificationChannel(this.getInstallationId());
        }

        String prevUserID = this.getUserId();

        if (!userId.equalsIgnoreCase(prevUserID)) {
            this.setRegisterTs(System.currentTimeMillis());
        }

        if (prevUserID != null && !userId.equalsIgnoreCase(prevUserID)) {
            return this.reRegister(userId, channels);
        }
        this.registeredOnce = false;
        this.userId = userId;
        UserPrefs.setUserId(AdpPushClient.context, this.userId);

        Set<String> subs = new HashSet<String>(Arrays.asList(this.channels));
        boolean subscriptionsChanged = false;
        List<String> additions = new ArrayList<String>();
        for (String ch : channels) {
            String fixed = this.convertChannelName2OldConvention(ch);
            additions.add(fixed);
            if (!subs.contains(fixed)) subscriptionsChanged = true;
        }
        subs.addAll(additions);

        if (subscriptionsChanged) {
            this.makeSubsDirty();
        }

        UserPrefs.setTopics(getApplicationContext(), subs);
        this.channels = subs.toArray(new String[subs.size()]);
        AdpPushClient.installationRetries = 0;

        if (!this.checkPlayServices()) {
            UserPrefs.setNoPlayServices(getApplicationContext(), true);
            ChabokLog.w(TAG, "No valid Google Play Services found.");
        } else {
            UserPrefs.setNoPlayServices(getApplicationContext(), false);
        }

        this.getApplicationInstallReferrer();
        this.doRegister();
        return this;
    }

    private String convertChannelName2OldConvention(String channel) {
        if (channel.startsWith("private/")) {
            return channel.substring(channel.indexOf("/") + 1);
        }
        if (channel.startsWith("public/")) {
            return channel;
        }
        return "public/" + channel;
    }

    private String convertChannelName2newConvention(String channel) {
        if (channel.startsWith("private/")) {
            return channel;
        }
        if (channel.startsWith("public/")) {
            return channel.substring(channel.indexOf("/") + 1);
        }
        return "private/" + channel;
    }

    public void login(String userId, String userHash, JSONObject userInfo) {
        this.login(userId, userHash, userInfo, null);
    }

    public void login(String userId, String userHash) {
        this.userHash = userHash;
        this.register(userId);
    }

    private void login(String userId, String userHash, @Nullable Callback callback) {
        this.userHash = userHash;
        this.register(userId, new LoginUserHashCallback(this, callback));
    }

    private void login(String userId, String userHash, JSONObject attributes, @Nullable Callback<String> callback) {
        this.register(userId, new LoginWithJsonCallback(this, userHash, attributes, callback));
    }

    public void login(String userId, HashMap<String, Object> attributes) {
        this.login(userId, attributes, null);
    }

    private void login(String userId, HashMap<String, Object> attributes, @Nullable Callback<String> callback) {
        this.register(userId, new LoginMapCallback(this, attributes, callback));
    }

    private void logout(@Nullable Callback<String> callback) {
        this.registerAsGuest(callback);
    }

    private void unregister(boolean keepInstallation) {
        if(!keepInstallation) {
            this.deleteInstallation(new DeleteInstallationCallback(this));
        }

        UserPrefs.removeUserId(AdpPushClient.context);
        try {
            if (this.getGuestUserId() != null && this.userId != null && !this.userId.equalsIgnoreCase(this.getGuestUserId())) {
                //
                // it's a real user
                //
            } else {
                this.getSharedPreferences().edit().remove(CHK_GUI).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(!keepInstallation) {
            this.getSharedPreferences().edit().remove("deviceToken").apply();
            this.getSharedPreferences().edit().remove("installationId").apply();
        }

        UserPrefs.removeTopicsFromStorage(getApplicationContext());
        this.getSharedPreferences().edit().remove("subscriptionDirty").apply();
        this.getSharedPreferences().edit().remove("offlineCache").apply();
        this.getSharedPreferences().edit().remove("pendingInAppMsgs").apply();
        this.getSharedPreferences().edit().remove("dataCache").apply();
        this.channels = new String[]{"default", };
        PushService.performAction(this.getApplicationContext(), "DISCONNECT");
    }

    /**
     * For guest user
     */
    private AdpPushClient _registerAsGuest(String guestId, Callback<String> callback) {
        if (isDisabledSdk()) return pushClientInstance;
        String previousGuestId = this.getGuestUserId();
        if ((guestId != null && previousGuestId == null) || (guestId != null && !guestId.contentEquals(previousGuestId))) {
            this.setGuestUserId(guestId);
        } else {
            guestId = previousGuestId;
        }

        if (guestId == null) {
            guestId = UUID.randomUUID().toString().replace("-", "");
            this.setGuestUserId(guestId);
        }

        this.isLoggedIn = false;
        this.userHash = "";

        return this._register(guestId, new String[0], callback);
    }

    private void setGuestUserId(String guestId) {
        if (guestId == null) {
            this.getSharedPreferences().edit().remove(CHK_GUI).apply();
        } else {
            this.getSharedPreferences().edit().putString(CHK_GUI, CryptoUtils.encrypt(AdpPushClient.context, guestId)).apply();
        }
    }

    public final void doRegister() {
        this.doRegister(false);
    }

    private void doRegister(boolean async) {
        if (isDisabledSdk()) return;
        if (this.userId == null) {
            ChabokLog.e(TAG, "userId not initialized yet");
            return;
        }
        if (this.registering) {
            ChabokLog.d(TAG, "Register already in progress for " + this.userId);
            return;
        }
        this.registering = true;
        ChabokLog.d(TAG, "-- Post Event REGISTERING");
        this.eventBus.post(AppState.REGISTERING);
        this.initializeAdapter();
        worker.schedule(new RegisterTask(this, async), 250, TimeUnit.MILLISECONDS);
    }

    private AdpPushClient reRegister(String userId) {
        return this.reRegister(userId, new String[0]);
    }

    private AdpPushClient reRegister(String userId, String[] channels) {
        if (isDisabledSdk()) return pushClientInstance;
        UserPrefs.setReregisteredFrom(getApplicationContext(), this.userId);
        this.unregister(true);
        this._register(userId, channels, this.registerCallback);
        return this;
    }

    /**
     * Builds a session id from the user, the installation and the digits of the creation time.
     */
    public String getSessionId(String userId, String installationId, String deviceType, long createdAt, Integer payloadLength) {
        try {
            char salt = deviceType.length() > 2 ? deviceType.charAt(2) : '\u0002';

            Long createdAtLong = Long.parseLong(Long.toString(createdAt));
            String createdAtAsString = Long.toString(createdAtLong);
            int lastNotZeroDigit = 9;
            for (int i = createdAtAsString.length() - 1; i >= 0; i--) {
                if (!Character.toString(createdAtAsString.toCharArray()[i]).contains("0")) {
                    lastNotZeroDigit = Integer.parseInt(Character.toString(createdAtAsString.toCharArray()[i]));
                    break;
                }
            }
            int saltDigit = salt % lastNotZeroDigit;

            int backTwoDigit = Integer.parseInt(Character.toString(createdAtAsString.charAt(createdAtAsString.length() - 3)));

            char[] createdAtDigit = Long.valueOf(createdAtLong).toString().toCharArray();
            long[] createdAtInIntArray = new long[createdAtDigit.length];
            for (int i = 0; i < createdAtDigit.length; i++) {
                createdAtInIntArray[i] = Character.getNumericValue(createdAtDigit[i]);
            }
            List<Long> sessionDigits = IdUtils.toLongList(Arrays.copyOfRange(createdAtInIntArray, 0, backTwoDigit));
            List<Long> newCreatedAtArray = IdUtils.toLongList(Arrays.copyOfRange(createdAtInIntArray, backTwoDigit, createdAtAsString.length()));

            sessionDigits.add((long) saltDigit);
            sessionDigits.addAll(newCreatedAtArray);

            StringBuilder builder = new StringBuilder();
            for (Long number : sessionDigits) {
                builder.append(Long.toString(number));
            }
            String stringBuilder = builder.toString();
            stringBuilder = new StringBuilder(stringBuilder).insert(stringBuilder.length() / 2, payloadLength).toString();

            String createdAtText = Long.toString(createdAt);
            String addId = "";
            if (userId != null && installationId != null && createdAtText != null) {
                String[] strings = {userId, installationId, createdAtText, };
                addId = TextUtils.join(IdUtils.getSeparator(), strings);
            }
            stringBuilder = addId + stringBuilder;
            stringBuilder = IdUtils.hash(stringBuilder);
            return stringBuilder;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void login(final String userId, final String[] tags, @Nullable Callback<String> callback) {
        this.register(userId, new LoginWithTagsCallback(this, tags, callback));
    }

    public void login(final String userId, final String[] tags) {
        this.login(userId, tags, null);
    }

    public void incrementUserAttribute(ArrayList<String> attributes) {
        this.incrementUserAttribute(attributes, null);
    }

    public void incrementUserAttribute(String attribute) {
        this.incrementUserAttribute(attribute, 1, null);
    }

    private void incrementUserAttribute(String attribute, Callback callback) {
        this.incrementUserAttribute(attribute, 1, callback);
    }

    public void incrementUserAttribute(String attribute, double value) {
        this.incrementUserAttribute(attribute, value, null);
    }

    public void incrementUserAttribute(HashMap<String, Double> attributes) {
        this.incrementUserAttribute(attributes, null);
    }

    private void incrementUserAttribute(String attribute, double value, Callback callback) {
        if (isDisabledSdk()) return;
        if (attribute == null) {
            ChabokLog.e(TAG, "attributeName is null. Please provide an attributeName");
            if (callback != null)
                callback.onFailure(new IllegalArgumentException("attributeName is null. Please provide an attributeName"));
            return;
        }
        HashMap<String, Double> attributes = new HashMap<String, Double>();
        attributes.put(attribute, value);
        this.incrementUserAttribute(attributes, callback);
    }

    private void incrementUserAttribute(ArrayList<String> attributes, Callback callback) {
        if (isDisabledSdk()) return;
        if (attributes == null) {
            ChabokLog.e(TAG, "attributes is null. Please provide an attribute");
            if (callback != null)
                callback.onFailure(new IllegalArgumentException("attributes is null. Please provide an attribute"));
            return;
        }
        HashMap<String, Double> userAttributes = new HashMap<String, Double>();
        for (String attribute : attributes) {
            userAttributes.put(attribute, 1.0);
        }
        this.incrementUserAttribute(userAttributes, callback);
    }

    private void incrementUserAttribute(HashMap<String, Double> attributes, Callback callback) {
        if (isDisabledSdk()) return;
        if (attributes == null) {
            ChabokLog.e(TAG, "attributes parameter is null. please, provide an attribute");
            if (callback != null)
                callback.onFailure(new IllegalArgumentException("attributes parameter is null. please, provide an attribute"));
            return;
        }
        JSONArray data = new JSONArray();
        for (Map.Entry<String, Double> attribute : attributes.entrySet()) {
            JSONObject attributeValue = new JSONObject();
            try {
                attributeValue.put("attribute", attribute.getKey());
                attributeValue.put("value", attribute.getValue());
                data.put(attributeValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (this.isRegistered()) {
            SettingsStore installation = this.getLocalInstallation();
            installation.incrementAttribute(this.getInstallationId(), data, new IncrementCallback(this, attributes, callback));
        } else {
            ChabokLog.d(TAG, "User not registered yet, try to increment attributes (" + attributes.toString() + ") after send successfully installation request");
            this.eventBus.register(new PendingIncrement(this, attributes));
        }
    }

    public void decrementUserAttribute(ArrayList<String> attributes) {
        this.decrementUserAttribute(attributes, null);
    }

    public void decrementUserAttribute(String attribute) {
        this.incrementUserAttribute(attribute, -1, null);
    }

    public void decrementUserAttribute(HashMap<String, Double> attributes) {
        this.decrementUserAttribute(attributes, null);
    }

    public void decrementUserAttribute(String attribute, double value) {
        if (isDisabledSdk()) return;
        if (attribute == null) {
            ChabokLog.e(TAG, "attributeName is null. Please provide an attributeName");
            return;
        }
        HashMap<String, Double> attributes = new HashMap<String, Double>();
        attributes.put(attribute, -value);
        this.incrementUserAttribute(attributes, null);
    }

    private void decrementUserAttribute(ArrayList<String> attributes, Callback callback) {
        if (isDisabledSdk()) return;
        if (attributes == null) {
            ChabokLog.e(TAG, "attributes is null. Please provide an attribute");
            if (callback != null)
                callback.onFailure(new IllegalArgumentException("attributes is null. Please provide an attribute"));
            return;
        }
        HashMap<String, Double> userAttributes = new HashMap<String, Double>();
        for (String attribute : attributes) {
            userAttributes.put(attribute, -1.0);
        }
        this.incrementUserAttribute(userAttributes, callback);
    }

    private void decrementUserAttribute(HashMap<String, Double> attributes, Callback callback) {
        if (isDisabledSdk()) return;
        if (attributes == null) {
            ChabokLog.e(TAG, "attributes parameter is null. please, provide an attribute");
            if (callback != null)
                callback.onFailure(new IllegalArgumentException("attributes parameter is null. please, provide an attribute"));
            return;
        }
        JSONArray data = new JSONArray();
        for (Map.Entry<String, Double> attribute : attributes.entrySet()) {
            JSONObject attributeValue = new JSONObject();
            try {
                attributeValue.put("attribute", attribute.getKey());
                attributeValue.put("value", -attribute.getValue());
                data.put(attributeValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (this.isRegistered()) {
            SettingsStore installation = this.getLocalInstallation();
            installation.incrementAttribute(this.getInstallationId(), data, new DecrementCallback(this, attributes, callback));
        } else {
            ChabokLog.d(TAG, "User not registered yet, try to increment attributes (" + attributes.toString() + ") after send successfully installation request");
            this.eventBus.register(new PendingDecrement(this, attributes));
        }
    }

    public void setUserAttributes(Bundle attributes) {
        this.setUserAttributes(attributes, null);
    }

    public void setUserAttributes(HashMap<String, Object> attributes) {
        this.setUserAttributes(attributes, null);
    }

    private void setUserAttributes(Bundle attributes, Callback callback) {
        if (isDisabledSdk()) return;
        if (attributes == null) {
            ChabokLog.e(TAG, "attributes parameter should have a value. To removing attributes data, provide an empty Bundle");
            if (callback != null) {
                callback.onFailure(new IllegalArgumentException("attributes parameter should have a value. To removing attributes data, provide an empty Bundle"));
            }
            return;
        }
        JSONObject metaData = this.prepareMetaData(attributes);
        HashMap<String, Object> userInfoList = new HashMap<>();
        Set<String> keySet = attributes.keySet();
        Iterator<String> iterator = keySet.iterator();

        String attribute;
        while (iterator.hasNext()) {
            attribute = iterator.next();
            Object attributeValue = attributes.get(attribute);
            if (attributeValue instanceof Datetime) {
                userInfoList.put(attribute, ((Datetime) attributeValue).getTime());
            } else {
                userInfoList.put(attribute, attributeValue);
            }
        }

        if (userInfoList == null) {
            ChabokLog.e(TAG, "cannot convert attributes parameter to map.");
            if (callback != null) {
                callback.onFailure(new IllegalArgumentException("cannot convert attributes parameter to map."));
            }
            return;
        }
        this.saveUserAttributes(userInfoList);

        this.setUserAttributesInternal(userInfoList, metaData, callback);
    }

    private void setUserAttributes(HashMap<String, Object> attributes, Callback callback) {
        if (isDisabledSdk()) return;
        if (attributes == null) {
            ChabokLog.e(TAG, "attribute parameter should has a value. To removing attribute data, provide an empty HashMap");
            if (callback != null) {
                callback.onFailure(new IllegalArgumentException("attribute parameter should has a value. To removing attribute data, provide an empty HashMap"));
            }
            return;
        }
        JSONObject metaData = this.prepareMetaData(attributes);
        this.saveUserAttributes(attributes);

        this.setUserAttributesInternal(attributes, metaData, callback);
    }

    private void setUserAttributesInternal(HashMap<String, Object> attributes, JSONObject metaData, Callback callback) {
        if (this.isRegistered()) {
            this.getLocalInstallation().userInfo(this.getInstallationId(), attributes, metaData, new SetUserInfoCallback(this, callback));
        }
    }

    public void addToUserAttributeArray(String key, String value) {
        this.addToUserAttributeArrayInternal(key, new String[]{value, }, null);
    }

    public void addToUserAttributeArray(String key, String[] values) {
        this.addToUserAttributeArrayInternal(key, values, null);
    }

    public void removeFromUserAttributeArray(String key, String value) {
        this.removeFromUserAttributeArrayInternal(key, new String[]{value, }, null);
    }

    public void removeFromUserAttributeArray(String key, String[] values) {
        this.removeFromUserAttributeArrayInternal(key, values, null);
    }

    private void addToUserAttributeArray(String key, Integer value) {
        this.addToUserAttributeArrayInternal(key, new Integer[]{value, }, null);
    }

    private void removeFromUserAttributeArray(String key, Integer value) {
        this.removeFromUserAttributeArrayInternal(key, new Integer[]{value, }, null);
    }

    private void addToUserAttributeArray(String key, Integer[] values) {
        this.addToUserAttributeArrayInternal(key, values, null);
    }

    private void removeFromUserAttributeArray(String key, Integer[] values) {
        this.removeFromUserAttributeArrayInternal(key, values, null);
    }

    private void addToUserAttributeArrayInternal(String key, Object[] values, Callback callback) {
        if (isDisabledSdk()) return;
        if (key == null || key.isEmpty()) {
            ChabokLog.e(TAG, "attribute key parameter should has a value.");
            return;
        }
        if (values == null || values.length <= 0) {
            ChabokLog.e(TAG, "attribute values parameter should have a value.");
            return;
        }
        JSONObject attributesItems = new JSONObject();
        try {
            attributesItems.put("keys", new JSONObject().put(key,
                    new JSONObject().put("operation", "addToArray").put("type", "array").put("value", JsonUtils.toJsonArray(values))));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.setUserAttributesInternal(new HashMap<String, Object>(), attributesItems, callback);
    }

    private void removeFromUserAttributeArrayInternal(String key, Object[] values, Callback callback) {
        if (isDisabledSdk()) return;
        if (key == null || key.isEmpty()) {
            ChabokLog.e(TAG, "attribute key parameter should has a value.");
            return;
        }
        if (values == null || values.length <= 0) {
            ChabokLog.e(TAG, "attribute values parameter should have a value.");
            return;
        }
        JSONObject attributesItems = new JSONObject();
        try {
            attributesItems.put("keys", new JSONObject().put(key,
                    new JSONObject().put("operation", "removeFromArray").put("type", "array").put("value", JsonUtils.toJsonArray(values))));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.setUserAttributesInternal(new HashMap<String, Object>(), attributesItems, callback);
    }

    public void removeTag(String tag, Callback callback) {
        if (this.userId == null) {
            ChabokLog.e(TAG, "userId not initialized yet");
            callback.onFailure(new Throwable("userId not initialized yet"));
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            ChabokLog.e(TAG, "removeTag: tag is empty");
            callback.onFailure(new Throwable("removeTag: tag is empty"));
            return;
        }
        this.removeTag(new String[]{tag, }, callback);
    }

    public void removeTag(String[] tags, Callback callback) {
        if (isDisabledSdk()) return;
        if (this.userId == null) {
            ChabokLog.e(TAG, "userId not initialized yet");
            callback.onFailure(new Throwable("userId not initialized yet"));
            return;
        }
        for (String tag : tags) {
            if (TextUtils.isEmpty(tag)) {
                ChabokLog.e(TAG, "removeTag: tag is empty");
                callback.onFailure(new Throwable("removeTag: tag is empty"));
                return;
            }
        }
        this.getLocalInstallation().removeTag(tags, callback);
    }

    public void addTag(String tag, Callback callback) {
        if (this.userId == null) {
            ChabokLog.e(TAG, "userId not initialized yet");
            callback.onFailure(new Throwable("userId not initialized yet"));
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            ChabokLog.e(TAG, "addTag: tag is empty");
            callback.onFailure(new Throwable("addTag: tag is empty"));
            return;

        }
        this.addTag(new String[]{tag, }, callback);
    }

    public void addTag(String[] tags, Callback callback) {
        if (isDisabledSdk()) return;
        if (this.userId == null) {
            ChabokLog.e(TAG, "userId not initialized yet");
            if (callback != null)
                callback.onFailure(new Throwable("userId not initialized yet"));
            return;
        }
        for (String tag : tags) {
            if (TextUtils.isEmpty(tag)) {
                ChabokLog.e(TAG, "addTags: tag is empty");
                if (callback != null)
                    callback.onFailure(new Throwable("addTags: tag is empty"));
                return;
            }
        }

        this.getLocalInstallation().addTag(tags, callback);
    }

    public final long getRegisterTs() {
        return this.getSharedPreferences().getLong("CHK_REGISTER_TS", 0L);
    }

    private void setRegisterTs(long registerTs) {
        this.getSharedPreferences().edit().putLong("CHK_REGISTER_TS", registerTs).apply();
    }

    //
    // ======================================
    // Email Verification/Confirmation related functions
    // ======================================
    //

    private void requestCode(String userId, final Callback callback) {
        if (isDisabledSdk()) return;
        this.adapter.createRepository("verification").requestCode(userId, new RequestCodeCallback(this, callback));
    }

    public void requestVerificationCode(String userId, Callback callback) {
        this.requestCode(userId, callback);
    }

    /**
     * Request code to verify email or mobile of user
     *
     * @param userId  user mobile or email to verify
     * @param channel media to send the code with, sms or email
     */
    public void requestVerificationCode(String userId, String channel, Callback callback) {
        if (isDisabledSdk()) return;
        ApiRepository repository = this.adapter.createRepository("verification");

        HashMap<String, String> data = new HashMap<String, String>();
        data.put("userId", userId);
        data.put("appId", appId);
        data.put("media", channel);

        repository.invokeStaticMethod("requestCode", data, new RequestVerificationCallback(this, callback));
    }

    /**
     * Verify mobile or email of user, after your user insert verification code
     *
     * @param userId user mobile or email to verify
     * @param code   verification code which inserted by user
     */
    public void verifyUserCode(String userId, String code, final Callback callback) {
        if (isDisabledSdk()) return;
        ApiRepository repository = this.adapter.createRepository("verification");

        HashMap<String, String> data = new HashMap<String, String>();
        data.put("userId", userId);
        data.put("code", code);
        repository.invokeStaticMethod("verifyCode", data, new VerifyCodeCallback(this, callback));
    }

    //
    // ======================================
    // Device Token related functions
    // ======================================
    //

    public void onEvent(final DeviceTokenEvent event) {
        ChabokLog.d(TAG, String.format(Locale.getDefault(), "DeviceToken onEvent called in `%s` Thread (%d)", Thread.currentThread().getName(), Thread.currentThread().getId()));
        SettingsStore localInstallation = this.getLocalInstallation();
        ChabokLog.d(TAG, "on event DeviceToken " + event.getToken() + " ?== " + localInstallation.getDeviceToken());
        new DeviceTokenUpdateTask(this, event, localInstallation).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
    }

    public final synchronized void updateDeviceToken(final DeviceTokenEvent event) {
        this.updateDeviceToken(event, null);
    }

    private synchronized void updateDeviceToken(final DeviceTokenEvent event, final Callback callback) {
        if (isDisabledSdk()) return;
        if (this.userId == null) {
            ChabokLog.e(TAG, "userId not initialized yet");
            if (callback != null) callback.onFailure(new Throwable("userId not initialized yet"));
            return;
        }
        if (event != null && !TextUtils.isEmpty(event.getToken())) {
            if (AdpPushClient.get().getInstallationId() == null) {
                ChabokLog.e(TAG, "Not initialized yet to update device token...");
                if (callback != null) callback.onFailure(new Throwable("Not initialized yet to update device token..."));
            } else {
                HashMap<String, Object> data = new HashMap<String, Object>();
                long createdAt = System.currentTimeMillis();
                String userId = this.getUserId();
                String installationId = this.getInstallationId();
                HashMap<String, Object> errorData = null;

                if (event.getTokenErr() != null) {
                    errorData = new HashMap<String, Object>();
                    errorData.put("code", event.getTokenErrCode());
                    errorData.put("message", event.getTokenErr());
                }

                data.put("createdAt", createdAt);
                data.put("userId", userId);
                data.put("installationId", installationId);
                data.put("deviceType", "android");
                data.put("deviceToken", event.getToken());

                if (errorData != null) data.put("tokenError", errorData);

                if (event.getTokenStatus() != null)
                    data.put("tokenStatus", event.getTokenStatus());

                SettingsStore installation = this.getLocalInstallation();
                installation.updateDeviceToken(data, callback);
            }
        } else {
            ChabokLog.e(TAG, "updateDeviceToken: token is empty");
            if (callback != null) callback.onFailure(new Throwable("updateDeviceToken: token is empty"));
        }
    }

    public boolean deliveryTopicEnabled() {
        return this.getSharedPreferences().getBoolean("deliveryTopicEnabled", false);
    }

    public AdpPushClient enableDeliveryTopic() {
        this.getSharedPreferences().edit().putBoolean("deliveryTopicEnabled", true).apply();
        return this;
    }

    public AdpPushClient disableDeliveryTopic() {
        this.getSharedPreferences().edit().putBoolean("deliveryTopicEnabled", false).apply();
        return this;
    }

    //
    // ======================================
    // Subscriptions related functions
    // ======================================
    //

    /**
     * subscribe for topic, your device will get message which sent to this topic
     */
    public void subscribe(String topic, Callback callback) {
        this.subscribe(topic, false, callback);
    }

    public void unsubscribe(String topic, Callback callback) {
        if (isDisabledSdk()) return;
        if (!this.isEnabledRealtime()) return;
        Set<String> subs = new HashSet<String>(Arrays.asList(this.channels));
        subs.remove(this.convertChannelName2OldConvention(topic));
        UserPrefs.setTopics(getApplicationContext(), subs);
        this.channels = subs.toArray(new String[subs.size()]);
        this.updateInstallation(new HashMap<String, Object>());

        if (topic.startsWith("public/") || !topic.startsWith("private/")) {
            ChabokFirebaseMessaging.unsubscribe(topic);
        }
        if (this.hasNotificationChannel(topic)) {
            this.deleteNotificationChannel(topic);
        }
        RealtimeClient client = RealtimeClient.getInstance(getApplicationContext());
        synchronized (RealtimeClient.class) {

            if (!client.isConnected()) {
                ChabokLog.w(RealtimeClient.TAG, "No Connection or not connected, How to unsub?");
                callback.onFailure(new Exception("Not Connected"));
                return;
            }

            String fullName = client.channelTopic(topic);
            UnsubscribeTask unsubscribeTask = new UnsubscribeTask(client, fullName, callback);
            unsubscribeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
        }

    }

    public void subscribeEvent(String event, final Callback callback) {
        this.subscribeEvent(event, "+", false, callback);
    }

    public void subscribeEvent(String event, String targetId, Callback callback) {
        this.subscribeEvent(event, targetId, false, callback);
    }

    public void subscribeEvent(String event, boolean listenSelf, final Callback callback) {
        this.subscribeEvent(event, "+", listenSelf, callback);
    }

    public void subscribeEvent(String event, String targetId, boolean listenSelf, final Callback callback) {
        if (isDisabledSdk()) return;
        if (!this.isEnabledRealtime()) return;
        RealtimeClient client = RealtimeClient.getInstance(getApplicationContext());
        client.subscribeEvent(event, targetId, listenSelf, callback);
    }

    public void unsubscribeEvent(String eventName, Callback callback) {
        this.unsubscribeEvent(eventName, "+", callback);
    }

    public void unsubscribeEvent(String eventName, String targetId, Callback callback) {
        if (isDisabledSdk()) return;
        if (!this.isEnabledRealtime()) return;
        RealtimeClient client = RealtimeClient.getInstance(getApplicationContext());
        synchronized (RealtimeClient.class) {
            if (!client.isConnected()) {
                ChabokLog.w(RealtimeClient.TAG, "No Connection or not connected, Delay event unsubscribe");
                callback.onFailure(new Exception("Not Connected"));
                return;
            }
            String fullTopic = client.eventTopic(eventName, targetId);
            UnsubscribeEventTask task = new UnsubscribeEventTask(client, fullTopic, callback);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
        }
    }

    public void makeSubsDirty() {
        this.getSharedPreferences().edit().putBoolean("subscriptionDirty", true).apply();
    }

    public void subscribe(String topic, boolean isObserver, final Callback callback) {
        if (isDisabledSdk()) return;
        if (!this.isEnabledRealtime()) return;
        if (!isObserver) {
            Set<String> subs = new HashSet<String>(Arrays.asList(this.channels));
            subs.add(this.convertChannelName2OldConvention(topic));
            UserPrefs.setTopics(getApplicationContext(), subs);
            this.channels = subs.toArray(new String[subs.size()]);
            this.updateInstallation(new HashMap<String, Object>());
            if (topic.startsWith("public/") || !topic.startsWith("private/")) {
                ChabokFirebaseMessaging.subscribe(topic);
            }
        }

        this.createOrUpdateNotificationChannel(topic, ChabokFirebaseMessaging.getChannelNameFromTopic(topic));
        RealtimeClient client = RealtimeClient.getInstance(getApplicationContext());
        client.subscribe(topic, isObserver, callback);
    }

    /**
     * gives you client subscriptions
     *
     * @return array of topic names, does not start with "/"
     */
    public String[] getSubscriptions() {
        List<String> tmp = new ArrayList<String>();
        for (String ch : this.channels) {
            String normal = this.convertChannelName2newConvention(ch);
            tmp.add(normal);
        }
        return tmp.toArray(new String[tmp.size()]);
    }

    public void publish(PushMessage message, Callback callback) {
        if (isDisabledSdk()) return;
        if (!this.isEnabledRealtime()) return;
        if (message.getUser().contains("/") || message.getChannel().contains("/")) {
            if (callback != null) {
                callback.onFailure(new Throwable("Channel or user should not contain slashes"));
            }
        } else {
            RealtimeClient client = RealtimeClient.getInstance(getApplicationContext());
            client.publish(message, callback);
        }
    }

    public void publish(String topic, String messageBody, Callback callback) {
        if (isDisabledSdk()) return;
        if (!this.isEnabledRealtime()) return;
        if (topic.contains("/")) {
            if (callback != null) {
                callback.onFailure(new Throwable("Channel should not contain slashes"));
            }
        } else {
            PushMessage message = new PushMessage();
            message.setId(UUID.randomUUID().toString());
            message.setCreatedAt(System.currentTimeMillis());
            message.setBody(messageBody);
            message.setChannel(topic);
            RealtimeClient client = RealtimeClient.getInstance(getApplicationContext());
            client.publish(message, callback);
        }
    }

    public void publish(String userId, String channel, String messageBody, Callback callback) {
        if (isDisabledSdk()) return;
        if (!this.isEnabledRealtime()) return;

        if (channel.contains("/") || userId.contains("/")) {
            if (callback != null) {
                callback.onFailure(new Throwable("Channel or user should not contain slashes"));
            }
        } else {
            PushMessage message = new PushMessage();
            message.setId(UUID.randomUUID().toString());
            message.setCreatedAt(System.currentTimeMillis());
            message.setBody(messageBody);
            message.setChannel(channel);
            message.setUser(userId);
            RealtimeClient client = RealtimeClient.getInstance(getApplicationContext());
            client.publish(message, callback);
        }
    }
    //
    // ========================================
    // Realtime event related functions
    // ========================================
    //

    @Deprecated
    public void publishBackground(String eventName, JSONObject data) {
        if (isDisabledSdk()) return;
        if (eventName == null || eventName.isEmpty()) {
            ChabokLog.e(TAG, "eventName parameter is null. Please, provide an eventName");
            return;
        }
        if (data == null) {
            ChabokLog.e(TAG, "data parameter is null. Please, provide a data");
            return;
        }
        JSONObject result = new JSONObject();
        JSONObject jsonObj = new JSONObject();
        try {
            if (!eventName.equals("geo")) {
                jsonObj.put("data", data);
                data = jsonObj;
            }
            data.put("eventName", eventName);
            data.put("id", UUID.randomUUID().toString());
            data.put("createdAt", System.currentTimeMillis());

            result.put("type", 3);
            result.put("data", data);

            EventMessage eventMessage = new EventMessage(result, ClientEvent.PublishInBackground);
            eventBus.post(eventMessage);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void publishClientEvents(String id, JSONArray eventData) {
        JSONObject data = new JSONObject();
        try {
            data.put("id", id);
            data.put("createdAt", System.currentTimeMillis());
            if (eventData != null) {
                data.put("eventData", eventData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (this.getInstallationId() == null) {
            this.eventBus.register(new PendingClientEvent(this, data));
            return;
        }
        ChabokLog.d(TAG, "-- Publish cached data " + eventData);
        emit(EmitType.event, "clientEvent", this.getInstallationId(), data, true, false);
    }

    public void publishEvent(String eventName, Bundle attributes) {
        this.publishEvent(eventName, attributes, true, false);
    }

    public void publishEvent(String eventName, Bundle attributes, boolean notifyFallback) {
        this.publishEvent(eventName, attributes, notifyFallback, false);
    }

    public void publishEvent(String eventName, Bundle attributes, boolean notifyFallback, boolean onlyIfInForeground) {
        if (isDisabledSdk()) return;
        if (eventName == null || eventName.isEmpty()) {
            ChabokLog.e(TAG, "eventName parameter is null. Please, provide an eventName");
            return;
        }
        if (attributes == null) {
            ChabokLog.e(TAG, "data parameter is null. Please, provide a data");
            return;
        }

        JSONObject metaData = this.prepareMetaData(attributes);
        JSONObject userData = JsonUtils.bundleToJson(attributes);
        JSONObject result = new JSONObject();

        try {
            boolean matchUserFeedback = (eventName.contentEquals("matchUserFeedback") && (AdpPushClient.get().getAppId().contentEquals("APP_ID_C") || AdpPushClient.get().getAppId().contentEquals("APP_ID_D")));

            if (eventName.contentEquals("geo") || matchUserFeedback) {
                userData.put("id", UUID.randomUUID().toString());
                userData.put("createdAt", System.currentTimeMillis());
                if(metaData != null) {
                    userData.put(META_DATA, metaData);
                }
            } else {
                result.put("id", UUID.randomUUID().toString());
                result.put("createdAt", System.currentTimeMillis());
                result.put("data", userData);
                if (metaData != null) {
                    result.put(META_DATA, metaData);
                }
                userData = result;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            userData = result;
        }

        if (this.getInstallationId() == null) {
            this.eventBus.register(new PendingBundleEvent(this, eventName, userData, notifyFallback, onlyIfInForeground));
            return;
        }
        ChabokLog.d(TAG, "publishEvent: sending data, event: " + eventName);
        emit(EmitType.event, eventName, this.getInstallationId(), userData, notifyFallback, onlyIfInForeground);
    }

    public void publishEvent(String eventName, JSONObject data) {
        publishEvent(eventName, data, true);
    }

    public void publishEvent(String eventName, JSONObject data, boolean notifyFallback) {
        publishEvent(eventName, data, notifyFallback, false);
    }

    public void publishEvent(String eventName, JSONObject data, boolean notifyFallback, boolean onlyIfInForeground) {
        if (isDisabledSdk()) return;
        if (eventName == null || eventName.isEmpty()) {
            ChabokLog.e(TAG, "eventName parameter is null. Please, provide an eventName");
            return;
        }
        if (data == null) {
            ChabokLog.e(TAG, "data parameter is null. Please, provide a data");
            return;
        }

        JSONObject result = new JSONObject();
        try {
            boolean matchUserFeedback = (eventName.contentEquals("matchUserFeedback") && (AdpPushClient.get().getAppId().contentEquals("APP_ID_C") || AdpPushClient.get().getAppId().contentEquals("APP_ID_D")));
            if (eventName.contentEquals("geo") || matchUserFeedback) {
                data.put("id", UUID.randomUUID().toString());
                data.put("createdAt", System.currentTimeMillis());
                result = data;
            } else {
                result.put("id", UUID.randomUUID().toString());
                result.put("createdAt", System.currentTimeMillis());
                result.put("data", data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (this.getInstallationId() == null) {
            this.eventBus.register(new PendingEvent(this, eventName, result, notifyFallback, onlyIfInForeground));
            return;
        }
        ChabokLog.d(TAG, "publishEvent: sending data, event: " + eventName);
        emit(EmitType.event, eventName, this.getInstallationId(), result, notifyFallback, onlyIfInForeground);
    }

    public void track(String eventName, JSONObject eventData) {
        this.track(eventName, eventData, null);
    }

    public void track(String eventName, Bundle data) {
        this.track(eventName, data, null);
    }

    private void track(String eventName, Bundle data, Callback callback) {
        if (isDisabledSdk()) return;
        if (eventName == null) {
            ChabokLog.e(TAG, "eventName is null, please provide an eventName.");
            if (callback != null) {
                callback.onFailure(new IllegalArgumentException("eventName is null, please provide an eventName."));
            }
            return;
        }

        if (eventName.isEmpty()) {
            ChabokLog.e(TAG, "eventName is empty, please provide an eventName.");
            if (callback != null) {
                callback.onFailure(new IllegalArgumentException("eventName is null, please provide an eventName."));
            }
            return;
        }

        JSONObject metaData = this.prepareMetaData(data);
        JSONObject eventData = JsonUtils.bundleToJson(data);

        this.trackInternal(eventName, eventData, metaData);
    }
    private void track(String eventName, JSONObject eventData, Callback callback) {
        if (isDisabledSdk()) return;
        if (eventName == null) {
            ChabokLog.e(TAG, "eventName is null, please provide an eventName.");
            if (callback != null) {
                callback.onFailure(new IllegalArgumentException("eventName is null, please provide an eventName."));
            }
            return;
        }

        if (eventName.isEmpty()) {
            ChabokLog.e(TAG, "eventName is empty, please provide an eventName.");
            if (callback != null) {
                callback.onFailure(new IllegalArgumentException("eventName is null, please provide an eventName."));
            }
            return;
        }

        JSONObject metaData = this.prepareMetaData(eventData);
        this.trackInternal(eventName, eventData, metaData);
    }

    /**
     * Track purchase event with ChabokEvent object
     * */
    public void trackPurchase(String eventName, ChabokEvent chabokEvent) {

        if (chabokEvent == null) {
            ChabokLog.e(TAG, "chabokEvent is null, please provide a revenue");
            return;
        }

        if (chabokEvent.revenue < 0.0) {
            ChabokLog.e(TAG, "Could not track event, Invalid amount");
        }
        try {
            JSONObject properties = new JSONObject();
            if(chabokEvent.data != null){
                properties = chabokEvent.data;
            }
            properties.put("isRevenue", true);
            properties.put("value", chabokEvent.revenue);
            if(chabokEvent.currency != null){
                properties.put("currency", chabokEvent.currency);
            }
            JSONObject metaData = this.prepareMetaData(properties);
            this.trackInternal(eventName, properties, metaData);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Track purchase event with revenue value
     * */
    public void trackRevenue(double revenue) {
        this.trackPurchase("Purchase", new ChabokEvent(revenue));
    }

    public void track(String eventName) {
        this.track(eventName, (Bundle) null);
    }

    private void trackInternal(String eventName, JSONObject eventData, JSONObject metaData) {

        JSONObject data = new JSONObject();
        try {
            data.put("id", UUID.randomUUID().toString());
            data.put("createdAt", System.currentTimeMillis());
            if (eventData != null) {
                if(metaData != null) {
                    data.put(META_DATA, metaData);
                }
                data.put("data", eventData);
            }
            JSONObject influence = InfluenceTracker.getInfluence();
            if (influence != null) {
                if (InfluenceTracker.direct) {
                    influence.put("direct", InfluenceTracker.direct);
                }
                data.put("influence", influence);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (this.getInstallationId() == null) {
            this.eventBus.register(new PendingTrack(this, eventName, data));
        } else {
            ChabokLog.d(TAG, "Track event: " + eventName);
            emit(EmitType.track, eventName, this.getInstallationId(), data, true, false);
        }
    }

    private JSONObject prepareMetaData(Bundle properties) {
        if (properties == null) return null;
        try {
            JSONObject meta = new JSONObject();
            for (String key : properties.keySet()) {
                if (properties.get(key) instanceof Datetime) {
                    meta.put(key, new JSONObject().put("type", "date"));
                }
            }
            if (meta.length() > 0) {
                JSONObject result = new JSONObject();
                result.put("keys", meta);
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private JSONObject prepareMetaData(JSONObject properties) {
        if (properties == null) return null;
        try {
            JSONObject meta = new JSONObject();
            for (Iterator<String> it = properties.keys(); it.hasNext(); ) {
                String key = it.next();
                if (properties.get(key) instanceof Datetime) {
                    meta.put(key, new JSONObject().put("type", "date"));
                    properties.put(key, ((Datetime) properties.get(key)).getTime());
                }
            }
            if (meta.length() > 0) {
                JSONObject result = new JSONObject();
                result.put("keys", meta);
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private JSONObject prepareMetaData(HashMap<String, Object> properties) {
        if (properties == null) return null;
        try {
            JSONObject meta = new JSONObject();
            for (String key : properties.keySet()) {
                if (properties.get(key) instanceof Datetime) {
                    meta.put(key, new JSONObject().put("type", "date"));
                    properties.put(key, ((Datetime) properties.get(key)).getTime());
                }
            }
            if (meta.length() > 0) {
                JSONObject result = new JSONObject();
                result.put("keys", meta);
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void publishMessageEvent(String event, String targetId) {
        if (isDisabledSdk()) return;
        try {
            JSONObject data = new JSONObject();
            data.put("ts", System.currentTimeMillis());
            this.emit(
                    EmitType.event,
                    event,
                    targetId,
                    data,
                    true,
                    false
            );
        } catch (Exception e) {
            ChabokLog.e(TAG, "Couldnt publish message event " + targetId, e);
        }
    }

    public final void emit(EmitType emitType, String event, String targetId, JSONObject data, boolean notifyOnFailure, boolean onlyIfInForeground) {
        String jsonData = "";
        if (data != null) {
            jsonData = data.toString();
            ChabokLog.d(TAG, "emit: data: " + jsonData + " , subject: " + targetId);
        }
        RealtimeClient client = RealtimeClient.getInstance(getApplicationContext());
        String topic = "";
        switch (emitType) {
            case track:
                topic = "app/" + client.appId + "/track/" + event + "/" + targetId;
                break;
            case event:
                topic = client.eventTopic(event, targetId);
                break;
            default:
                topic = client.eventTopic(event, targetId);
                break;
        }
        client.send(topic, jsonData, notifyOnFailure, onlyIfInForeground, new SendCallback(client));
    }

    private void checkReceived(String messageId, Callback<Boolean> callback) {
        RealtimeClient.getInstance(getApplicationContext());
        callback.onSuccess(RealtimeClient.isReceived(messageId));
    }

    public void onEvent(GcmMessageEvent event) {
        ChabokLog.w(TAG, "New GCM message (foreground:" + this.isForeground() + "): " + event.getIntent().getExtras());
        if (this.isForeground()) {
            ChabokLog.w(TAG, "How is this happening...!? we are in foreground, so ignore GCM message");
            return;
        }
        this.checkReceived(event.getIntent().getExtras().getString("messageId"), new GcmMessageCallback(this, this, event));
    }

    //
    // ========================================
    // Manage communication and its status related functions
    // ========================================
    //

    public void getStatus(final Callback<ConnectionStatus> callback) {
        if (PushService.isRunning(this.getApplicationContext())) {
            RealtimeClient client = RealtimeClient.getInstance(getApplicationContext());
            callback.onSuccess(client.getStatus());
        } else {
            callback.onSuccess(ConnectionStatus.DISCONNECTED);
        }
    }

    public boolean isConnected() {
        if (isDisabledSdk()) return false;
        return this.adapter != null && this.adapter.isConnected();
    }

    private void deleteInstallation(final Callback callback) {
        Repository<Model> repository = this.adapter.createRepository("installation");
        SettingsStore storage = new SettingsStore(this.getApplicationContext(), this.adapter);
        Model installation = repository.createModel(ModelBuilder.getProperties(storage, false, false));
        installation.putAll(storage.getRequireParams());

        if (installation.getId() == null) {
            ChabokLog.w(TAG, "------ Warning : Device was unregistered before!! -------");
            return;
        }

        installation.destroy(new DestroyCallback(this, callback, storage));
    }

    public boolean hasNotificationChannel(String channelId) {
        if(channelId == null){
            return false;
        }
        NotificationManager notificationManager = ((NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager != null) {
                return notificationManager.getNotificationChannel(channelId) != null;
            }
        }
        return false;
    }

    public void appWillOpenUrl(Uri uri) {
        if (uri == null || uri.toString().trim().isEmpty()) {
            ChabokLog.d(TAG, "Deeplink url is not vaild!!");
            return;
        }
        long clickTs = System.currentTimeMillis();
        JSONObject data = new JSONObject();
        try {
            data.put("type", 0);
            data.put("deepLinkClickTs", clickTs);
            data.put("deepLinkUrl", uri.toString());
            EventMessage eventMessage = new EventMessage(data, ClientEvent.GotDeepLink);
            eventBus.post(eventMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void launchSingleTaskUri(String uri, String message) {
        try {
            if (!uri.contains("://")) {
                uri = "http://" + uri;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.setData(Uri.parse(uri));
            ChabokLog.d(ChabokLog.TAG, message + " " + uri);
            AdpPushClient.context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendEventData(JSONArray eventData, Callback callback) {
        if (eventData == null) {
            ChabokLog.e(TAG, "Please provide a data parameter");
            callback.onFailure(new Throwable("Please provide a data parameter"));
            return;
        }
        if (AdpPushClient.get().getInstallationId() == null) {
            ChabokLog.e(TAG, "Not initialized yet to send fallback event...");
            callback.onFailure(new Throwable("Not initialized yet to send fallback event..."));
            return;
        }
        HashMap<String, Object> data = new HashMap<String, Object>();
        long createdAt = System.currentTimeMillis();
        String userId = this.getUserId();
        String installationId = this.getInstallationId();
        data.put("createdAt", createdAt);
        data.put("userId", userId);
        data.put("installationId", installationId);
        data.put("deviceType", "android");
        data.put("eventData", eventData);
        try {
            Integer payloadLength = String.valueOf(JsonSerializer.toJson(data)).replaceAll("(\\\\.)", "/").length();
            String deviceType = data.get("deviceType").toString();
            String sessionId = AdpPushClient.get().getSessionId(userId, installationId, deviceType, createdAt, payloadLength);
            if (sessionId != null) {
                data.put("sessionId", sessionId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ChabokLog.d(TAG, "-- Sending eventData");
        this.getLocalInstallation().events(data, callback);
    }

    public void sendInstallReferrer(String referrer, Context context) {
        long clickTs = System.currentTimeMillis();
        if (referrer != null && referrer.length() != 0) {
            AdpPushClient.context = context;
            this.getSharedPreferences().edit().putString("CHK_RAW_INSTALL_REFERRER", CryptoUtils.encrypt(context, referrer)).apply();
            this.getSharedPreferences().edit().putLong("CHK_RAW_INSTALL_REF_CLICK_TS_L", clickTs).apply();
        }
    }

    public void setDeferredDataListener(DeferredDataListener deferredDataListener) {
        if (isDisabledSdk()) return;
        this.deferredDataListener = deferredDataListener;
    }

    @Deprecated
    public void setOnDeeplinkResponseListener(OnDeeplinkResponseListener onDeeplinkResponseListener) {
        if (isDisabledSdk()) return;
        this.onDeeplinkResponseListener = onDeeplinkResponseListener;
    }

    @Deprecated
    public void setEnableRealtime(boolean enable) {
        this.getSharedPreferences().edit().putBoolean("CHK_DISABLE_REALTIME", !enable).apply();
    }

    //
    // =======================================
    // Device and application utilities and setups
    //

    // devices Current screen resolution (example: 320x480).
    @Nullable
    private String getDeviceScreenResolution() {

        if (currentActivity == null || currentActivity.get() == null) return null;

        Display display = this.currentActivity.get().getWindowManager().getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();

        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        try {
            Point realSize = new Point();
            Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
            width = realSize.x;
            height = realSize.y;
        } catch (Exception ignored) {
        }
        return width + "x" + height;
    }

    public String getAppId() {
        return this.appId;
    }

    public void setClientVersion(String version) {
        this.getSharedPreferences().edit().putString("clientVersion", CryptoUtils.encrypt(AdpPushClient.context, version)).apply();
    }

    public String getClientVersion() {
        String clientVersion = CryptoUtils.decrypt(AdpPushClient.context, this.getSharedPreferences().getString("clientVersion", null));
        if (clientVersion == null) {
            try {
                clientVersion = getApplicationContext().getPackageManager().getPackageInfo(AdpPushClient.context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return clientVersion;
    }

    public String getReregisteredFrom() {
        return UserPrefs.getReregisteredFrom(getApplicationContext());
    }

    private PendingIntent getBackgroundIntent() {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), PushService.class);
        intent.setAction("BackgroundTimeExceeded");
        return PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    public final void startBackgroundTimer() {
        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) return;
        PendingIntent pendingIntent = this.getBackgroundIntent();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 170000, pendingIntent);
        }
        else {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 170000, pendingIntent);
        }
    }

    public final void resetBackgroundTimer() {
        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) return;
        alarmManager.cancel(this.getBackgroundIntent());
    }

    public SharedPreferences getSharedPreferences() {
        return UserPrefs.getSharedPreferences(getApplicationContext());
    }

    public final void retryGetTokenBackoff() {
        if (++tokenRetries <= 5) {
            TokenRetryTask task = new TokenRetryTask(this);
            long interval = (long) Math.max(Math.pow(2, tokenRetries), 10.0);
            ChabokLog.d(TAG, String.format(Locale.getDefault(), "retryGetToken with `%d` seconds Backoff", interval));
            tokenWorker.schedule(task, interval, TimeUnit.SECONDS);
        }
    }

    public final synchronized void getToken(final boolean async) {
        ChabokLog.d(TAG, String.format(Locale.getDefault(), "getToken called in `%s` Thread (%d)", Thread.currentThread().getName(), Thread.currentThread().getId()));

        FirebaseInstanceId.getInstance()
                .getInstanceId()
                .addOnCompleteListener(new TokenCompleteListener(this, async))
                .addOnCanceledListener(new CanceledTokenListener(this, async));
    }

    public final void retryRegistrationBackoff() {
        if (++installationRetries <= TOTAL_RETRIES) {
            RegistrationRetryTask task = new RegistrationRetryTask(this);
            long interval = (long) Math.max(Math.pow(2, installationRetries), 32.0);
            ChabokLog.d(TAG, String.format(Locale.getDefault(), "retryRegistration with `%d` seconds Backoff", interval));
            worker.schedule(task, interval, TimeUnit.SECONDS);
        }
    }

    public final void getDeferredDeepLink() {

        final SettingsStore localInstallation = this.getLocalInstallation();
        String installationID = this.getInstallationId();
        localInstallation.deferredDeepLink(installationID, new DeferredDeepLinkCallback(this));

    }

    //
    // ========================================
    // Advertising id related functions
    // ========================================
    //
    private boolean isPlayTrackingEnabled(Context context) {
        Boolean finalValue = null;

        for (int i = 0; i < 3; i++) {
            try {
                finalValue = PlayServicesHelper.getGooglePlayServicesInfo(context).isTrackingEnabled();
                if (finalValue != null) {
                    break;
                }
            } catch (Exception ignored) {
            }
            try {
                final Object advertisingServiceObj = ReflectionUtils.getAdvertisingService(context);
                Boolean limitTracking = (Boolean) ReflectionUtils.invokeMethod(advertisingServiceObj, "isLimitAdTrackingEnabled");

                if (limitTracking != null) {
                    finalValue = !limitTracking;
                } else {
                    finalValue = null;
                }
            } catch (Throwable ignored) {
                finalValue = null;
            }
            if (finalValue != null) {
                break;

            }
        }
        if (finalValue == null) {
            return false;
        }
        return finalValue;
    }

    private String getPlayAdId(Context context) {
        String finalID = null;

        for (int i = 0; i < 3; i++) {
            try {
                finalID = PlayServicesHelper.getGooglePlayServicesInfo(context).getGpsAdid();
                if (finalID != null) {
                    return finalID;
                }
            } catch (Exception ignored) {
            }
            try {
                final Object advertisingServiceObj = ReflectionUtils.getAdvertisingService(context);
                finalID = (String) ReflectionUtils.invokeMethod(advertisingServiceObj, "getId");
            } catch (Throwable ignored) {
                finalID = null;
            }
            if (finalID != null) {
                break;
            }
        }
        return finalID;
    }

    private void fetchAndSetAdId(SettingsStore installation) {
        if (this.isAdvertisingIdEnabled() && checkPlayServices()) {
            ChabokLog.d(ChabokLog.TAG, "\n\n ==================================== \n\nStart getting AdvertisingId at " + System.currentTimeMillis() + "\n\n ==================================== \n\n");

            try {
                String adId = this.getPlayAdId(context);
                if (adId != null) {
                    installation.setAdId(adId);
                }
                installation.setAdIdEnabled(this.isPlayTrackingEnabled(context));
            } catch (Exception e) {
                ChabokLog.e(TAG, "Exception happen for get advertisingId doInBackground: -----> ", e);
                e.printStackTrace();
            }

            ChabokLog.d(ChabokLog.TAG, "\n\n ==================================== \n\nGet AdvertisingId = " + installation.getAdId() + " at " + System.currentTimeMillis() + "\n\n ==================================== \n\n");
        }
    }

    public void getApplicationInstallReferrer() {
        new InstallReferrerClient(context, new InstallReferrerCallback(this));
    }

    private synchronized void registerInBackground(SettingsStore installation) {
        ChabokLog.d(TAG, String.format(Locale.getDefault(), "registerInBackground called in `%s` Thread (%d)", Thread.currentThread().getName(), Thread.currentThread().getId()));

        this.fetchAndSetAdId(installation);

        if (!this.isEnabledPushNotification()) {
            final DeviceTokenEvent event = new DeviceTokenEvent("disabled");
            event.setCallerId(AdpPushClient.class.getCanonicalName());
            this.eventBus.post(event);
        } else {
            ChabokLog.d(TAG, "registerInBackground...");
            this.getToken(true);
        }
    }

    private HashMap<String, Object> loadMap(String key) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        try {
            String stored = this.getSharedPreferences().getString(key, null);
            if (stored != null) {
                JSONObject json = new JSONObject(CryptoUtils.decrypt(AdpPushClient.context, stored));
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String name = keys.next();
                    map.put(name, json.get(name));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    @Nullable
    public HashMap<String, Object> getUserAttributes() {
        try {
            String userInfo = this.getSharedPreferences().getString("CHK_USER_INFO", null);
            if (userInfo != null) {
                JSONObject json = new JSONObject(CryptoUtils.decrypt(AdpPushClient.context, userInfo));
                return JsonUtils.jsonToMap(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void unsetUserAttribute(String attribute) {
        this.unsetUserAttributes(new String[]{attribute});
    }

    public void unsetUserAttributes(String[] attributes) {
        if (isDisabledSdk()) return;
        if (attributes == null || attributes.length == 0) {
            ChabokLog.e(TAG, "attribute keys parameter should has a value.");
            return;
        }
        JSONObject attributesItems = new JSONObject();
        try {
            JSONObject attributesKeys = new JSONObject();
            for (String key : attributes) {
                attributesKeys.put(key, new JSONObject().put("operation", "unset"));
            }
            attributesItems.put("keys", attributesKeys);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.setUserAttributesInternal(new HashMap<String, Object>(), attributesItems, null);
    }

}
