/*
 * Runs the realtime link as a process-wide singleton. startService registers for bus events and
 * for network and screen broadcasts, creates the MQTT client and calls reconnect. reconnect
 * connects on a background task only when the link should be up, the device is online, and no
 * connection is up or pending. A successful connect resets the back-off and subscribes the topics
 * RealtimeClient lists. A failed connect or a lost link sets DISCONNECTED and, while autoReconnect
 * holds, schedules a PushService RECONNECT alarm. Event topics are posted as EventMessage; other
 * messages pass parseMessage, the expiry check and the id cache before reaching the bus, and in
 * the background they also go to notifyNewMessage.
 */
package com.lorredex.push.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;

import com.lorredex.push.AdpPushClient;
import com.lorredex.push.AppState;
import com.lorredex.push.ConnectionStatus;
import com.lorredex.push.NetworkConnectionIntentReceiver;
import com.lorredex.push.PushMessage;
import com.lorredex.push.PushService;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttPingSender;
import org.eclipse.paho.client.mqttv3.internal.ClientComms;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import de.greenrobot.event.EventBus;

/**
 * The realtime link that PushService hosts: an MQTT connection to the push broker (host, port and
 * TLS from the push client's settings, the config's username and password, the installation id as
 * client id). It subscribes the device's topics on connect, pings through alarms while connected,
 * reconnects with back-off, and hands each received message on: to the app's listeners on the
 * push client's bus, and as a notification while the app is in the background.
 */
public class ChabokConnection {

    public static final String LOG_TAG = ChabokConnection.class.getName();
    /** Joins a pending in-app message's channel and payload in the stored set. */
    public static final String SEPARATOR = "_BAHDRPA_";
    /**
     * Only this many recent ids are kept in dataCache, oldest dropped first, so a duplicate of a
     * message older than the last 200 ids is delivered again.
     */
    public static final int MAX_CACHED_IDS = 200;
    /**
     * Given to MQTT as the keep-alive interval; PingTask turns the client's ping schedule into
     * alarms.
     */
    public static final int KEEP_ALIVE_SECONDS = 60;
    /**
     * Caps the doubling reconnect delay at 300000 ms.
     */
    public static final long MAX_RECONNECT_DELAY_MS = 5 * 60 * 1000;

    /** Ids of the messages received over the link, oldest first. */
    public static Set<String> dataCache = Collections.synchronizedSet(new LinkedHashSet<String>());
    /**
     * Created by the first startService or ReconnectTask. stopService only disconnects it and does
     * not clear it, so later starts reuse the same object.
     */
    public static ChabokClient activeClient;
    /**
     * Set by initializeState from PowerManager.isInteractive, and assumed on when no PowerManager
     * is available.
     */
    public static boolean screenOn = true;

    private static ChabokConnection instance;

    /**
     * Gates reconnect and the scheduling after failures. startService and ReconnectTask set it;
     * only stopService clears it.
     */
    public boolean autoReconnect;
    public Context context;
    public WifiManager wifiManager;
    public AlarmManager alarmManager;
    public EventBus eventBus = EventBus.getDefault();
    public PingTask<?> pingTask;
    public NetworkConnectionIntentReceiver connectivityReceiver;
    public ScreenReceiver screenReceiver;
    /**
     * Pending in-app entries, capped at 400 by BoundedSet, which drops the oldest entry beyond
     * that.
     */
    public Collection<String> pendingMessages = new BoundedSet<>(400);

    /**
     * volatile because MQTT callback threads and background tasks both read and set it.
     */
    private volatile ConnectionStatus status = ConnectionStatus.NOT_INITIALIZED;
    /**
     * Counts reconnects scheduled since the last successful connect or reset; it is the back-off
     * exponent.
     */
    private int reconnectAttempts;

    private ChabokConnection(Context context) {
        this.context = context;
    }

    /**
     * Keeps the application context when there is one, so the singleton does not hold an activity.
     * Later calls ignore their context argument.
     */
    public static synchronized ChabokConnection getInstance(Context context) {
        if (instance == null) {
            instance = new ChabokConnection(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public ConnectionStatus getStatus() {
        return status;
    }

    /**
     * Posting only on change means repeated DISCONNECTED calls from the failure paths post a
     * single event.
     */
    public void setStatus(ConnectionStatus status) {
        if (this.status != status) {
            this.status = status;
            Logger.d(LOG_TAG, "Connection status " + status);
            eventBus.post(status);
        }
    }

    /**
     * Resets the back-off and reports the status the existing client really has; this is posted
     * only if it differs from the last status.
     */
    public void initializeState() {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        screenOn = powerManager == null || powerManager.isInteractive();
        reconnectAttempts = 0;
        setStatus(activeClient != null && activeClient.isConnected() ? ConnectionStatus.CONNECTED : ConnectionStatus.DISCONNECTED);
    }

    /**
     * Starts the back-off of reconnects afresh.
     */
    public void resetReconnectAttempts() {
        reconnectAttempts = 0;
    }

    /**
     * Keeps the link up from now on and connects it if it is down.
     */
    public void startService() {
        // Nothing starts while the SDK is disabled or realtime is off, and autoReconnect is left
        // unchanged.
        if (AdpPushClient.isDisabledSdk() || !AdpPushClient.get().isEnabledRealtime()) {
            return;
        }
        autoReconnect = true;
        // Registering only once keeps the onEvent handlers from being attached twice across
        // repeated starts.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        if (connectivityReceiver == null) {
            connectivityReceiver = new NetworkConnectionIntentReceiver(context, new ChabokNetworkListener(this));
        }
        // Screen on and off broadcasts reach only receivers registered in code, so the receiver is
        // registered here and removed in stopService.
        if (screenReceiver == null) {
            screenReceiver = new ScreenReceiver(this);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            context.registerReceiver(screenReceiver, filter);
        }
        if (activeClient == null) {
            activeClient = new ChabokClient();
        }
        reconnect();
    }

    /**
     * Takes the link down and stops listening until the next start.
     */
    public void stopService() {
        // autoReconnect is cleared first, so the teardown below cannot make connectionFailed or
        // reconnect schedule a new attempt.
        autoReconnect = false;
        cancelReconnect();
        if (activeClient != null) {
            activeClient.disconnectExistingClient();
        }
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        if (connectivityReceiver != null) {
            connectivityReceiver.unregister();
            connectivityReceiver = null;
        }
        if (screenReceiver != null) {
            // unregisterReceiver throws when the receiver is not registered; that case is logged
            // and ignored.
            try {
                context.unregisterReceiver(screenReceiver);
            } catch (Exception e) {
                Logger.w(LOG_TAG, "Screen receiver was not registered");
            }
            screenReceiver = null;
        }
        setStatus(ConnectionStatus.DISCONNECTED);
    }

    /**
     * Connects in the background when the link should be up, the device is online and no
     * connection is up or under way.
     */
    public void reconnect() {
        if (!autoReconnect || activeClient == null) {
            return;
        }
        if (!NetworkUtils.isConnected(context)) {
            Logger.d(LOG_TAG, "Offline, don't reconnect");
            return;
        }
        // This check and ChabokClient.connect's check under its lock both stop a second connect
        // while one is pending. The check is repeated there because the task runs later.
        if (activeClient.isConnected() || activeClient.isConnecting()) {
            return;
        }
        // Connects on the thread pool so MQTT setup stays off the caller's thread; the 0 argument
        // is never read.
        new ReconnectTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
    }

    private AlarmManager alarms() {
        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }
        return alarmManager;
    }

    private PendingIntent serviceIntent(String action, int requestCode) {
        Intent intent = new Intent(context, PushService.class).setAction(action);
        // The same action and request code give the same PendingIntent, so a new alarm replaces a
        // pending one and cancel finds it.
        return PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void setAlarm(long delayMs, PendingIntent operation) {
        // Elapsed-realtime alarms count time since boot, including sleep, so changes to the wall
        // clock do not move them; WAKEUP also wakes the device.
        long at = SystemClock.elapsedRealtime() + delayMs;
        try {
            // setExact throws SecurityException when exact alarms are not allowed; the inexact set
            // used then may be delayed by the system.
            alarms().setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, at, operation);
        } catch (SecurityException e) {
            alarms().set(AlarmManager.ELAPSED_REALTIME_WAKEUP, at, operation);
        }
    }

    /**
     * Asks PushService to RECONNECT after a delay that doubles with each attempt, up to five
     * minutes.
     */
    public void scheduleReconnect() {
        // The delay is 1000 ms shifted left by the attempt count: attempts 0, 1 and 2 give 1 s, 2
        // s and 4 s, attempt 8 gives 256000 ms, and from attempt 9 the cap gives 300000 ms.
        // Limiting the shift to 16 keeps it far below 64, where a long shift would wrap.
        long delay = Math.min(1000L << Math.min(reconnectAttempts, 16), MAX_RECONNECT_DELAY_MS);
        reconnectAttempts++;
        Logger.d(LOG_TAG, "Reconnect in " + delay + " ms");
        setAlarm(delay, serviceIntent("RECONNECT", 2));
    }

    public void cancelReconnect() {
        // Finds the alarm by the same action and request code that scheduleReconnect uses.
        alarms().cancel(serviceIntent("RECONNECT", 2));
    }

    /**
     * A message of a channel: a PushMessage in JSON, its channel taken from the topic when it
     * names none (public/&lt;name&gt; or &lt;userId&gt;/&lt;name&gt;).
     */
    public static PushMessage parseMessage(String topic, String payload) throws org.json.JSONException {
        PushMessage message = PushMessage.fromJson(payload);
        // A channel named in the payload wins; the topic only fills it in when the payload has
        // none.
        if (message.getChannel() == null) {
            message.setChannel(channelOf(topic));
        }
        return message;
    }

    /**
     * "app/&lt;appId&gt;/user/&lt;user&gt;/&lt;name&gt;" gives "&lt;user&gt;/&lt;name&gt;"; a topic of another form is a
     * channel name already.
     */
    public static String channelOf(String topic) {
        if (topic == null) return null;
        // The split limit of 5 keeps any further slashes in the last part, so
        // app/a1/user/u7/news/sport gives u7/news/sport.
        String[] parts = topic.split("/", 5);
        if (parts.length == 5 && parts[0].equals("app") && parts[2].equals("user")) {
            return parts[3] + "/" + parts[4];
        }
        return topic;
    }

    /**
     * Gives a message to the app's listeners in the foreground. With no listener yet it is kept
     * (as channel, separator, payload) and delivered when the service starts again.
     */
    public void deliverInAppMessage(PushMessage message, String payload) {
        if (message == null) return;
        // A bus subscriber for PushMessage counts as an app listener being present.
        if (eventBus.hasSubscriberForEvent(PushMessage.class)) {
            eventBus.post(message);
            return;
        }
        // The channel and raw payload are kept, not the parsed message. The whole set is written
        // to preferences on each add, copied into a new HashSet because preferences must not keep
        // a set that changes later.
        pendingMessages.add(message.getChannel() + SEPARATOR + payload);
        PreferencesUtils.getSharedPreferences(context).edit()
                .putStringSet("pendingInAppMsgs", new HashSet<>(Arrays.asList(pendingMessages.toArray(new String[0]))))
                .apply();
    }

    /**
     * @return false when the id was received before
     */
    static boolean remember(Context context, String messageId) {
        // Adds and trims under dataCache's own lock, so concurrent messages cannot both pass the
        // same id, and the set does not change while it is iterated. The snapshot taken there is
        // saved outside the lock.
        String[] ids;
        synchronized (dataCache) {
            if (!dataCache.add(messageId)) return false;
            // Iteration starts at the oldest id, so trimming removes the oldest first; for
            // example, the 201st id drops the first one.
            Iterator<String> oldest = dataCache.iterator();
            while (dataCache.size() > MAX_CACHED_IDS) {
                oldest.next();
                oldest.remove();
            }
            ids = dataCache.toArray(new String[0]);
        }
        PreferencesUtils.getSharedPreferences(context).edit()
                .putStringSet("dataCache", new HashSet<>(Arrays.asList(ids))).apply();
        return true;
    }

    void onMessage(String topic, String payload) {
        RealtimeClient realtime = RealtimeClient.getInstance(context);
        // Event topics skip the PushMessage path. wantsEvent filters them, the fourth and fifth
        // path segments and the JSON payload go into an EventMessage, and a payload that is not
        // JSON is dropped.
        if (topic.startsWith("app/" + realtime.appId + "/event/")) {
            if (!realtime.wantsEvent(topic)) return;
            String[] parts = topic.split("/");
            JSONObject data;
            try {
                data = new JSONObject(payload);
            } catch (Exception e) {
                Logger.w(LOG_TAG, "Event on " + topic + " is not JSON");
                return;
            }
            eventBus.post(new EventMessage(parts[3], parts[4], data));
            return;
        }
        PushMessage message;
        try {
            message = parseMessage(topic, payload);
        } catch (Exception e) {
            Logger.e(LOG_TAG, "Cannot read message on " + topic, e);
            return;
        }
        // The check uses the device clock in epoch milliseconds; an expireAt of 0 means no expiry.
        if (message.getExpireAt() > 0 && message.getExpireAt() < System.currentTimeMillis()) {
            Logger.d(LOG_TAG, "Expired message " + message.getId());
            return;
        }
        // Messages without an id are never treated as duplicates.
        if (message.getId() != null && !remember(context, message.getId())) {
            Logger.d(LOG_TAG, "Message " + message.getId() + " received before");
            return;
        }
        // In the foreground the message reaches only the listeners or the pending set. In the
        // background it is also posted on the bus and passed to notifyNewMessage.
        if (AdpPushClient.get().isForeground()) {
            deliverInAppMessage(message, payload);
        } else {
            eventBus.post(message);
            AdpPushClient.get().notifyNewMessage(message);
        }
    }

    /**
     * Sends what others post for the link: a deep link opened (as a client event) or an event
     * published in the background.
     */
    public void onEvent(EventMessage event) {
        // These handlers run through the bus registration made in startService; without a client
        // instance nothing is sent.
        if (event.getType() == null || AdpPushClient.pushClientInstance == null) return;
        AdpPushClient client = AdpPushClient.get();
        switch (event.getType()) {
            case GotDeepLink:
                // Each deep link is sent as a one-element array under a fresh random id.
                client.publishClientEvents(UUID.randomUUID().toString(), new JSONArray().put(event.getData()));
                break;
            case PublishInBackground:
                JSONObject data = event.getData().optJSONObject("data");
                // A background publish needs both the data object and a registered installation;
                // otherwise the event is dropped.
                if (data != null && client.getInstallationId() != null) {
                    client.emit(EmitType.event, data.optString("eventName"), client.getInstallationId(), data, true, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * After a registration the device's topics may have changed: subscribe them again, or connect.
     */
    public void onEvent(AppState state) {
        // Only REGISTERED matters here; other states are ignored.
        if (state != AppState.REGISTERED) return;
        if (activeClient != null && activeClient.isConnected()) {
            // A live link only subscribes again. A down link connects, and connectComplete then
            // subscribes.
            activeClient.subscribeAll();
        } else {
            reconnect();
        }
    }

    /**
     * The MQTT client of the link.
     */
    public class ChabokClient implements MqttCallbackExtended {

        /**
         * volatile so isConnected and disconnectExistingClient on other threads see the newest
         * client; it is null when no client exists.
         */
        volatile MqttAsyncClient mqtt;
        /**
         * True from the start of a connect until its success or failure callback, a lost link, a
         * thrown error or disconnectExistingClient.
         */
        private volatile boolean connecting;

        public boolean isConnecting() {
            return connecting;
        }

        public boolean isConnected() {
            MqttAsyncClient client = mqtt;
            return client != null && client.isConnected();
        }

        /**
         * synchronized so two ReconnectTasks cannot build two clients at once.
         */
        synchronized void connect() {
            if (isConnected() || connecting) return;
            AdpPushClient push = AdpPushClient.get();
            String installationId = push.getInstallationId();
            // The installation id is the MQTT client id, so nothing connects before registration;
            // onEvent(AppState) calls reconnect once REGISTERED is posted.
            if (installationId == null) {
                Logger.w(LOG_TAG, "Not registered yet, connect after registration");
                return;
            }
            SharedPreferences prefs = PreferencesUtils.getSharedPreferences(context);
            String host = prefs.getString("host", null);
            String port = prefs.getString("port", ":4443");
            boolean secure = prefs.getBoolean("useSecure", true);
            if (host == null) {
                Logger.w(LOG_TAG, "No broker host set");
                return;
            }
            String uri = (secure ? "ssl://" : "tcp://") + host + (port.startsWith(":") ? port : ":" + port);
            // Any earlier client is closed first, which posts DISCONNECTED before CONNECTING when
            // one existed.
            disconnectExistingClient();
            connecting = true;
            setStatus(ConnectionStatus.CONNECTING);
            try {
                if (pingTask == null) {
                    pingTask = new PingTask<Void>(ChabokConnection.this);
                }
                // The PingTask replaces the library's own ping timer with alarms;
                // MemoryPersistence keeps no state outside the process.
                MqttAsyncClient client = new MqttAsyncClient(uri, installationId, new MemoryPersistence(), pingTask);
                client.setCallback(this);
                MqttConnectOptions options = new MqttConnectOptions();
                // With a clean session the broker keeps no subscriptions, so connectComplete
                // subscribes again on every connect.
                options.setCleanSession(true);
                options.setKeepAliveInterval(KEEP_ALIVE_SECONDS);
                options.setConnectionTimeout(15);
                // The library's own reconnect is off, so every retry goes through
                // scheduleReconnect's back-off.
                options.setAutomaticReconnect(false);
                String username = UserPrefs.getUsername(context);
                String password = UserPrefs.getPassword(context);
                if (username != null) options.setUserName(username);
                if (password != null) options.setPassword(password.toCharArray());
                if (secure) options.setSocketFactory(new TlsSocketFactory());
                // The client is stored before connect, so disconnectExistingClient can close one
                // that is still connecting.
                mqtt = client;
                Logger.d(LOG_TAG, "Connecting to " + uri + " as " + installationId);
                client.connect(options, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken token) {
                        // CONNECTED is set in connectComplete, not here.
                        connecting = false;
                    }

                    @Override
                    public void onFailure(IMqttToken token, Throwable error) {
                        connecting = false;
                        Logger.w(LOG_TAG, "Connect failed: " + error);
                        connectionFailed();
                    }
                });
            } catch (Exception e) {
                connecting = false;
                Logger.e(LOG_TAG, "Cannot connect to " + uri, e);
                connectionFailed();
            }
        }

        /**
         * Shared by every failure path: a failed or thrown connect and a lost link.
         */
        private void connectionFailed() {
            setStatus(ConnectionStatus.DISCONNECTED);
            if (autoReconnect) {
                scheduleReconnect();
            }
        }

        /**
         * Subscribes every topic of the device at once; waiting callbacks are told the result.
         */
        void subscribeAll() {
            final RealtimeClient realtime = RealtimeClient.getInstance(context);
            Set<String> topics = realtime.topicsToSubscribe();
            // Every topic is subscribed with QoS 1, at least once; duplicate deliveries are caught
            // by the id cache in onMessage.
            int[] qos = new int[topics.size()];
            Arrays.fill(qos, 1);
            try {
                // Synchronous errors are reported to realtime.subscribed just like asynchronous
                // failures.
                mqtt.subscribe(topics.toArray(new String[0]), qos, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken token) {
                        realtime.subscribed(null);
                    }

                    @Override
                    public void onFailure(IMqttToken token, Throwable error) {
                        Logger.w(LOG_TAG, "Subscribe failed: " + error);
                        realtime.subscribed(error);
                    }
                });
            } catch (Exception e) {
                Logger.e(LOG_TAG, "Cannot subscribe", e);
                realtime.subscribed(e);
            }
        }

        public void disconnectExistingClient() {
            // The field is cleared first so other threads stop using the client before it is
            // closed.
            MqttAsyncClient client = mqtt;
            mqtt = null;
            connecting = false;
            if (client == null) return;
            try {
                if (client.isConnected()) {
                    // Waits 100 ms for work in progress and up to 1000 ms for the disconnect;
                    // close(true) then releases the client.
                    client.disconnectForcibly(100, 1000);
                }
                client.close(true);
            } catch (Exception e) {
                Logger.w(LOG_TAG, "Disconnect: " + e);
            }
            // Reached only when a client existed; with no client the method returns before posting
            // anything.
            setStatus(ConnectionStatus.DISCONNECTED);
        }

        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            connecting = false;
            // A success ends the back-off, so the next loss retries after 1 s.
            resetReconnectAttempts();
            setStatus(ConnectionStatus.CONNECTED);
            subscribeAll();
        }

        @Override
        public void connectionLost(Throwable cause) {
            Logger.w(LOG_TAG, "Connection lost: " + cause);
            // the connect's own callbacks may never run when the link drops right after CONNACK
            connecting = false;
            connectionFailed();
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            // Payloads are decoded as UTF-8 before parsing.
            onMessage(topic, new String(message.getPayload(), StandardCharsets.UTF_8));
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }
    }

    /**
     * The link's keep-alive: the MQTT client's pings are scheduled as alarms that send PushService
     * KEEP_ALIVE, so they also run while the device sleeps.
     */
    public class PingTask<T> implements MqttPingSender {

        private final ChabokConnection connection;
        /**
         * Set by the MQTT client through init before start; ping does nothing until then.
         */
        private ClientComms comms;

        public PingTask(ChabokConnection connection) {
            this.connection = connection;
        }

        @Override
        public void init(ClientComms comms) {
            this.comms = comms;
        }

        @Override
        public void start() {
            // getKeepAlive is in milliseconds, so the 60 s keep-alive sets the first alarm 60000
            // ms ahead.
            schedule(comms.getKeepAlive());
        }

        @Override
        public void stop() {
            // Action KEEP_ALIVE with request code 1 keeps this alarm apart from the RECONNECT
            // alarm's code 2.
            connection.alarms().cancel(connection.serviceIntent("KEEP_ALIVE", 1));
        }

        @Override
        public void schedule(long delayInMilliseconds) {
            connection.setAlarm(delayInMilliseconds, connection.serviceIntent("KEEP_ALIVE", 1));
        }

        /**
         * Sends a ping when one is due; the client schedules the next.
         */
        void ping() {
            if (comms != null) {
                comms.checkForActivity();
            }
        }
    }

    /**
     * Connects the link (PushService RESTART, or reconnect when the link is down).
     */
    public class ReconnectTask extends AsyncTask<Integer, Void, Void> {

        @Override
        protected Void doInBackground(Integer... delays) {
            // A RESTART therefore also turns on later reconnects, and it builds the client if none
            // exists yet.
            autoReconnect = true;
            if (activeClient == null) {
                activeClient = new ChabokClient();
            }
            activeClient.connect();
            return null;
        }
    }

    /**
     * Pings the broker (PushService KEEP_ALIVE).
     */
    public class KeepAliveTask extends AsyncTask<Integer, Void, Void> {

        @Override
        protected Void doInBackground(Integer... delays) {
            // With no ping sender, because no connect was attempted yet, the alarm does nothing.
            if (pingTask != null) {
                pingTask.ping();
            }
            return null;
        }
    }
}
