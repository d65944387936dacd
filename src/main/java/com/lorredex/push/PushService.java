/*
 * Android service that runs the push connection kept by the ChabokConnection singleton. onCreate
 * wires that connection's system services, connectivity and screen receivers, client object and
 * saved caches, then delivers in-app messages saved in preferences. Each start intent carries an
 * action string, sent through performAction, which onStartCommand maps to a connection call:
 * start, restart, reconnect, keep-alive, disconnect or stop. Destroy, low memory and task removal
 * all stop the connection. Whether the system restarts the service is left to
 * AdpPushClient.shouldBeSticky.
 */
package com.lorredex.push;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import com.lorredex.push.core.BoundedSet;
import com.lorredex.push.core.ChabokConnection;
import com.lorredex.push.core.ChabokNetworkListener;
import com.lorredex.push.core.Logger;
import com.lorredex.push.core.NetworkUtils;
import com.lorredex.push.core.PreferencesUtils;
import com.lorredex.push.core.ScreenReceiver;

public class PushService extends Service {

    public static final String TAG = PushService.class.getName();


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it is driven only through start
        // intents.
        return null;
    }

    public static boolean isRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service. A match is found by comparing fully
        // qualified class names.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (PushService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void performAction(Context context, String action) {
        // When the SDK is disabled, nothing is started.
        if (AdpPushClient.isDisabledSdk()) return;
        Intent serviceIntent = new Intent(context, PushService.class);
        serviceIntent.setAction(action);
        Logger.d(TAG, "PushService action " + action);
        try {
            // From Android O, starting a service while the app is in the background throws
            // IllegalStateException. The call is therefore skipped unless the app is in the
            // foreground, and any failure that still happens is caught and logged below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!AdpPushClient.get().isForeground())
                    return;
            }
            context.startService(serviceIntent);
        } catch (Exception e) {
            Logger.w(TAG, "Couldn't start service in foreground ("
                    + AdpPushClient.get().isForeground() + ") with action " + action);
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d(TAG, "Creating Chabok PushService");

        // Creation only prepares state: auto-reconnect off, reconnect back-off reset, pending
        // reconnect cancelled. No connect call is made here; connecting happens through
        // onStartCommand actions.
        ChabokConnection chabokConnection = ChabokConnection.getInstance(this);
        chabokConnection.autoReconnect = false;
        chabokConnection.initializeState();

        chabokConnection.wifiManager = (WifiManager) chabokConnection.context.getSystemService(Context.WIFI_SERVICE);
        chabokConnection.alarmManager = (AlarmManager) chabokConnection.context.getSystemService(Context.ALARM_SERVICE);

        chabokConnection.resetReconnectAttempts();
        chabokConnection.cancelReconnect();

        // Restores the data cache saved under "dataCache" into the shared static set before any
        // connection work begins.
        Set<String> savedCache = PreferencesUtils.getSharedPreferences(chabokConnection.context).getStringSet("dataCache", null);
        if (savedCache != null) {
            ChabokConnection.dataCache.addAll(savedCache);
        }

        // EventBus
        chabokConnection.eventBus.register(chabokConnection);

        // Pinger
        chabokConnection.pingTask = chabokConnection.new PingTask<>(chabokConnection);

        // Creates the receiver only when the connection has none. Its constructor registers it, so
        // a second onCreate does not register it twice.
        if (chabokConnection.connectivityReceiver == null) {
            chabokConnection.connectivityReceiver = new NetworkConnectionIntentReceiver(chabokConnection.context, new ChabokNetworkListener(chabokConnection));
        }

        // One filter carries both screen-on and screen-off actions, so a single ScreenReceiver
        // sees both.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);

        chabokConnection.screenReceiver = new ScreenReceiver(chabokConnection);

        if (chabokConnection.context != null) {

            // Same fallback as the connectivity receiver: the application context first, then the
            // connection's own context.
            try {
                chabokConnection.context.getApplicationContext()
                        .registerReceiver(chabokConnection.screenReceiver, intentFilter);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    chabokConnection.context
                            .registerReceiver(chabokConnection.screenReceiver, intentFilter);

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        }

        // activeClient is static and outlives the service, so an existing client is kept and
        // reused and only a warning is logged.
        if (ChabokConnection.activeClient == null) {
            ChabokConnection.activeClient = chabokConnection.new ChabokClient();
        } else {
            Logger.w(ChabokConnection.LOG_TAG, "Already have a connection? Is this service being created twice?");
        }

        Set<String> savedMessage = PreferencesUtils.getSharedPreferences(chabokConnection.context).getStringSet("pendingInAppMsgs", null);
        if (savedMessage != null) {
            Logger.i(TAG, "Delivering in-app messages: " + savedMessage.size());
            for (String jsonString : savedMessage) {
                try {
                    // Each saved entry is two parts joined by ChabokConnection.SEPARATOR: the
                    // first part goes to parseMessage with the second, and the second also goes to
                    // deliverInAppMessage. An entry without the separator throws on split[1], is
                    // logged, and the loop continues with the next entry.
                    String[] split = jsonString.split(ChabokConnection.SEPARATOR);
                    chabokConnection.deliverInAppMessage(ChabokConnection.parseMessage(split[0], split[1]), split[1]);
                } catch (Exception e) {
                    Logger.e(TAG, "Error delivering in-app message ", e);
                }
            }
            // After delivery, pendingMessages becomes a newly created BoundedSet of capacity 400.
            // The "pendingInAppMsgs" preference is overwritten with that set's contents, so the
            // loop above does not read the old entries again. commit() writes synchronously.
            chabokConnection.pendingMessages = new BoundedSet<>(400);
            SharedPreferences sp = PreferencesUtils.getSharedPreferences(chabokConnection.context);
            sp.edit().putStringSet("pendingInAppMsgs", new HashSet<String>(Arrays.asList(chabokConnection.pendingMessages.toArray(new String[chabokConnection.pendingMessages.size()])))).commit();
        }

    }


    @Override
    public void onDestroy() {
        Logger.i(TAG, "destroying push service");
        ChabokConnection.getInstance(this).stopService();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        Logger.w(TAG, "push service low memory...");
        ChabokConnection.getInstance(this).stopService();
        // Besides stopping the connection, this also dismisses the client, as onTaskRemoved does;
        // onDestroy only stops the connection.
        AdpPushClient.get().dismiss();
        super.onLowMemory();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.i(TAG, "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ onStartCommand " + flags + ", " + startId);

        ChabokConnection chabokConnection;
        // A null intent, which the system passes when it recreates a sticky service, or an intent
        // without an action, is treated like START.
        if (intent == null || intent.getAction() == null) {
            Logger.i(TAG, "Start PushService with empty action");
            ChabokConnection.getInstance(this).startService();
        } else {

            Logger.i(TAG, "PushService action " + intent.getAction()
                    + ", foreground:" + AdpPushClient.get().isForeground()
                    + ", screenOn:" + ChabokConnection.screenOn);


            switch (intent.getAction()) {

                case "START":
                    ChabokConnection.getInstance(this).startService();
                    break;
                case "RESTART":
                    chabokConnection = ChabokConnection.getInstance(this);
                    // Restart runs only while the SDK is enabled and realtime is on, and it stops
                    // early when there is no network.
                    if (!AdpPushClient.isDisabledSdk() && AdpPushClient.get().isEnabledRealtime()) {
                        if (!NetworkUtils.isConnected(chabokConnection.context)) {
                            Logger.d(ChabokConnection.LOG_TAG, "We are not online, Don't restart!");
                            break;
                        }

                        // A client that is connecting or connected is disconnected first, so the
                        // ReconnectTask does not run beside a live connection.
                        if (ChabokConnection.activeClient != null
                                && (ChabokConnection.activeClient.isConnecting() || ChabokConnection.activeClient.isConnected())) {
                            Logger.w(ChabokConnection.LOG_TAG, "Attempt to disconnect existing client first");
                            ChabokConnection.activeClient.disconnectExistingClient();
                        }

                        Logger.d(ChabokConnection.LOG_TAG, "Restart connection");
                        // Runs on the shared thread pool rather than the serial AsyncTask
                        // executor, so it does not wait behind other AsyncTasks.
                        chabokConnection.new ReconnectTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
                    }
                    break;
                case "RECONNECT":
                    chabokConnection = ChabokConnection.getInstance(this);
                    chabokConnection.reconnect();
                    break;
                case "KEEP_ALIVE":
                    chabokConnection = ChabokConnection.getInstance(this);
                    // A keep-alive is sent only over a connected client. Otherwise it is skipped
                    // with a warning rather than queued.
                    if (ChabokConnection.activeClient.isConnected()) {
                        Logger.i(ChabokConnection.LOG_TAG, "send keepalive");
                        chabokConnection.new KeepAliveTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
                    } else {
                        Logger.w(ChabokConnection.LOG_TAG, "Don't send keepalive, not connected.");
                    }
                    break;
                case "DISCONNECT":
                    chabokConnection = ChabokConnection.getInstance(this);
                    // Any pending reconnect is cancelled and the attempt count reset before the
                    // client is dropped.
                    chabokConnection.cancelReconnect();
                    chabokConnection.resetReconnectAttempts();
                    if (ChabokConnection.activeClient != null) {
                        ChabokConnection.activeClient.disconnectExistingClient();
                    }
                    break;
                case "BackgroundTimeExceeded":
                    ChabokConnection.getInstance(this).stopService();
                    break;
                default:
                    Logger.w(TAG, "Unrecognized action " + intent.getAction());
            }
        }

        // Reached after every action, including those that break early. START_STICKY makes the
        // system recreate the service after it is killed, delivering a null intent;
        // START_NOT_STICKY does not recreate it.
        if (AdpPushClient.get().shouldBeSticky()){
            Logger.d(TAG, "service is sticky");
            return Service.START_STICKY;
        }
        Logger.d(TAG, "service is not sticky");
        return Service.START_NOT_STICKY;

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Logger.w(TAG, "PushService removed: " + rootIntent.getAction() + rootIntent);

        ChabokConnection.getInstance(this).stopService();
        AdpPushClient.get().dismiss();
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onTrimMemory(int level) {
        Logger.w(TAG, "push service trim memory " + level);
        // Only logs the level; trimming does not stop the connection, unlike onLowMemory.
        super.onTrimMemory(level);
    }
}
