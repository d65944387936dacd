package com.lorredex.push.core;

import android.content.Context;

import com.lorredex.push.AdpPushClient;
import com.lorredex.push.Callback;
import com.lorredex.push.ConnectionStatus;
import com.lorredex.push.PushMessage;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The push client's view of the realtime link (the MQTT connection that ChabokConnection holds):
 * topic names, subscriptions, publishing and the link's state.
 * <p>
 * Topics: a channel is app/&lt;appId&gt;/user/public/&lt;name&gt;, or app/&lt;appId&gt;/user/&lt;userId&gt;/&lt;name&gt;
 * for a private one ("private/&lt;name&gt;"); the device's own is app/&lt;appId&gt;/user/&lt;userId&gt;/&lt;installationId&gt;;
 * an event is app/&lt;appId&gt;/event/&lt;event&gt;/&lt;targetId&gt; ("+" for any target).
 * Subscriptions asked for while the link is down are made when it connects.
 */
public class RealtimeClient {

    public static final String TAG = RealtimeClient.class.getName();

    private static RealtimeClient instance;

    public String appId;
    private final Context context;
    /** Event topics and whether the device's own events are wanted. */
    private final Map<String, Boolean> eventTopics = new HashMap<>();
    /** Channels watched without being part of the installation's subscriptions. */
    private final Set<String> observedTopics = new HashSet<>();
    /** Subscriptions waiting for the link, with their callbacks. */
    private final Map<String, Callback> pending = new LinkedHashMap<>();

    private RealtimeClient(Context context) {
        this.context = context;
    }

    public static synchronized RealtimeClient getInstance(Context context) {
        if (instance == null) {
            instance = new RealtimeClient(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        instance.appId = AdpPushClient.pushClientInstance != null ? AdpPushClient.get().getAppId() : UserPrefs.getAppId(context);
        return instance;
    }

    /**
     * @return whether a message with this id already came over the realtime link
     */
    public static boolean isReceived(String messageId) {
        return ChabokConnection.dataCache.contains(messageId);
    }

    public boolean isConnected() {
        ChabokConnection.ChabokClient client = ChabokConnection.activeClient;
        return client != null && client.isConnected();
    }

    public ConnectionStatus getStatus() {
        return ChabokConnection.getInstance(context).getStatus();
    }

    public String channelTopic(String channel) {
        if (channel.startsWith("private/")) {
            return "app/" + appId + "/user/" + AdpPushClient.get().getUserId() + "/" + channel.substring("private/".length());
        }
        if (channel.startsWith("public/")) {
            channel = channel.substring("public/".length());
        }
        return "app/" + appId + "/user/public/" + channel;
    }

    public String eventTopic(String event, String targetId) {
        return "app/" + appId + "/event/" + event + "/" + targetId;
    }

    /**
     * Topics the link subscribes when it connects: the device's own, the installation's channels,
     * watched channels, events and the waiting ones.
     */
    synchronized Set<String> topicsToSubscribe() {
        Set<String> topics = new HashSet<>();
        AdpPushClient client = AdpPushClient.get();
        topics.add("app/" + appId + "/user/" + client.getUserId() + "/" + client.getInstallationId());
        for (String channel : client.getSubscriptions()) {
            topics.add(channelTopic(channel));
        }
        topics.addAll(observedTopics);
        topics.addAll(eventTopics.keySet());
        topics.addAll(pending.keySet());
        return topics;
    }

    /**
     * Called once the link subscribed the waiting topics: tells their callbacks.
     */
    synchronized void subscribed(Throwable error) {
        for (Map.Entry<String, Callback> entry : pending.entrySet()) {
            if (entry.getValue() == null) continue;
            if (error == null) entry.getValue().onSuccess(entry.getKey());
            else entry.getValue().onFailure(error);
        }
        pending.clear();
    }

    public void subscribe(String channel, boolean isObserver, Callback callback) {
        String topic = channelTopic(channel);
        synchronized (this) {
            if (isObserver) observedTopics.add(topic);
        }
        subscribeTopic(topic, callback);
    }

    public void subscribeEvent(String event, String targetId, boolean listenSelf, Callback callback) {
        String topic = eventTopic(event, targetId);
        synchronized (this) {
            eventTopics.put(topic, listenSelf);
        }
        subscribeTopic(topic, callback);
    }

    private void subscribeTopic(final String topic, final Callback callback) {
        MqttAsyncClient mqtt = connectedMqtt();
        if (mqtt == null) {
            Logger.d(TAG, "Not connected, subscribe " + topic + " on connect");
            synchronized (this) {
                pending.put(topic, callback);
            }
            return;
        }
        try {
            mqtt.subscribe(topic, 1, null, new ActionListener(callback, topic));
        } catch (Exception e) {
            if (callback != null) callback.onFailure(e);
        }
    }

    /**
     * Unsubscribes a channel or event topic and forgets it for later connections.
     */
    public void unsubscribeTopic(String topic, Callback callback) {
        synchronized (this) {
            eventTopics.remove(topic);
            observedTopics.remove(topic);
            pending.remove(topic);
        }
        MqttAsyncClient mqtt = connectedMqtt();
        if (mqtt == null) {
            if (callback != null) callback.onFailure(new Exception("Not Connected"));
            return;
        }
        try {
            mqtt.unsubscribe(topic, null, new ActionListener(callback, topic));
        } catch (Exception e) {
            if (callback != null) callback.onFailure(e);
        }
    }

    /**
     * Whether an event that came on this topic is for the app: it was subscribed (for its target
     * or any), and it is not the device's own unless that was asked for.
     */
    synchronized boolean wantsEvent(String topic) {
        String target = topic.substring(topic.lastIndexOf('/') + 1);
        String any = topic.substring(0, topic.lastIndexOf('/') + 1) + "+";
        boolean own = target.equals(AdpPushClient.get().getInstallationId());
        for (String subscribed : new String[]{topic, any}) {
            Boolean listenSelf = eventTopics.get(subscribed);
            if (listenSelf != null && (listenSelf || !own)) return true;
        }
        return false;
    }

    /**
     * Publishes a message on its channel: to the user's channel when it names a user, else to the
     * public one. The callback gets the message once the broker has it.
     */
    public void publish(PushMessage message, Callback callback) {
        String user = message.getUser() == null ? "public" : message.getUser();
        String topic = "app/" + appId + "/user/" + user + "/" + message.getChannel();
        try {
            publishTopic(topic, message.toJson().toString(), message, callback);
        } catch (JSONException e) {
            if (callback != null) callback.onFailure(e);
        }
    }

    /**
     * Sends an event or track. When the link is down (or the app is in the background and the
     * event is for the foreground only) or the broker refuses it, it is not sent; with
     * notifyOnFailure it is then kept for the fallback (sent with the installation's next update).
     */
    public void send(final String topic, final String json, final boolean notifyOnFailure, boolean onlyIfInForeground, final SendCallback callback) {
        if (onlyIfInForeground && !AdpPushClient.get().isForeground()) {
            callback.onFailure(new Exception("App is in background, not sent: " + topic));
            return;
        }
        if (connectedMqtt() == null) {
            if (notifyOnFailure) {
                CommunicateFallback.getInstance().add(topic, json);
            }
            callback.onFailure(new Exception("Not Connected, not sent: " + topic));
            return;
        }
        publishTopic(topic, json, topic, new Callback<Object>() {
            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(Throwable error) {
                if (notifyOnFailure) {
                    CommunicateFallback.getInstance().add(topic, json);
                }
                callback.onFailure(error);
            }
        });
    }

    private void publishTopic(String topic, String payload, Object result, Callback callback) {
        MqttAsyncClient mqtt = connectedMqtt();
        if (mqtt == null) {
            if (callback != null) callback.onFailure(new Exception("Not Connected"));
            return;
        }
        try {
            mqtt.publish(topic, payload.getBytes(StandardCharsets.UTF_8), 1, false, null, new ActionListener(callback, result));
        } catch (Exception e) {
            if (callback != null) callback.onFailure(e);
        }
    }

    private MqttAsyncClient connectedMqtt() {
        ChabokConnection.ChabokClient client = ChabokConnection.activeClient;
        return client != null && client.isConnected() ? client.mqtt : null;
    }

    /**
     * Hands a broker acknowledgement to a push client callback.
     */
    static class ActionListener implements IMqttActionListener {

        private final Callback callback;
        private final Object result;

        ActionListener(Callback callback, Object result) {
            this.callback = callback;
            this.result = result;
        }

        @Override
        public void onSuccess(IMqttToken token) {
            if (callback != null) callback.onSuccess(result);
        }

        @Override
        public void onFailure(IMqttToken token, Throwable error) {
            if (callback != null) callback.onFailure(error);
        }
    }
}
