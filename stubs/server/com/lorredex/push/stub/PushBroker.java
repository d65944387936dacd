// Stand-in for the push service's realtime broker: an MQTT 3.1.1 broker (Moquette, in this JVM) on
// 127.0.0.1 that checks the configured username and password and keeps every client's subscriptions.
// It records what the clients subscribe and publish, and can publish to them as the push service would.
package com.lorredex.push.stub;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectMessage;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.moquette.interception.messages.InterceptUnsubscribeMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushBroker {

    /** A message a client published: topic and payload. */
    public static class Published {
        public final String clientId;
        public final String topic;
        public final String payload;

        Published(String clientId, String topic, String payload) {
            this.clientId = clientId;
            this.topic = topic;
            this.payload = payload;
        }
    }

    private final Server server = new Server();
    private final int port;
    /** Topic filters each client holds now. */
    public final Map<String, Set<String>> subscriptions = new ConcurrentHashMap<>();
    public final List<Published> published = new CopyOnWriteArrayList<>();

    private PushBroker(int port) {
        this.port = port;
    }

    /**
     * Starts a broker on 127.0.0.1 and a free port that accepts only this username and password.
     */
    public static PushBroker start(final String username, final String password) throws IOException {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        return start(username, password, port);
    }

    /** Starts a broker on 127.0.0.1 and the given port (the one the app's push configuration names). */
    public static PushBroker start(final String username, final String password, int port) throws IOException {
        PushBroker broker = new PushBroker(port);
        Properties props = new Properties();
        props.setProperty("host", "127.0.0.1");
        props.setProperty("port", String.valueOf(port));
        props.setProperty("websocket_port", "disabled");
        props.setProperty("persistence_enabled", "false");
        props.setProperty("allow_anonymous", "false");
        props.setProperty("telemetry_enabled", "false");
        broker.server.startServer(new MemoryConfig(props), Collections.singletonList(broker.new Recorder()), null,
                (clientId, user, pass) -> username.equals(user) && pass != null
                        && password.equals(new String(pass, StandardCharsets.UTF_8)),
                null);
        return broker;
    }

    public int getPort() {
        return port;
    }

    /**
     * Publishes to every client subscribed to the topic (QoS 1).
     */
    public void publish(String topic, String payload) {
        server.internalPublish(MqttMessageBuilders.publish()
                .topicName(topic)
                .qos(MqttQoS.AT_LEAST_ONCE)
                .retained(false)
                .payload(Unpooled.copiedBuffer(payload, StandardCharsets.UTF_8))
                .build(), "push-service");
    }

    /**
     * Drops a client's connection, as a network loss would.
     */
    public boolean dropClient(String clientId) {
        return server.disconnectClient(clientId);
    }

    public void stop() {
        server.stopServer();
    }

    private class Recorder extends AbstractInterceptHandler {

        @Override
        public String getID() {
            return "push-broker-recorder";
        }

        @Override
        public void onConnect(InterceptConnectMessage msg) {
            if (msg.isCleanSession()) subscriptions.remove(msg.getClientID());
        }

        @Override
        public void onSubscribe(InterceptSubscribeMessage msg) {
            subscriptions.computeIfAbsent(msg.getClientID(), id -> ConcurrentHashMap.newKeySet()).add(msg.getTopicFilter());
        }

        @Override
        public void onUnsubscribe(InterceptUnsubscribeMessage msg) {
            Set<String> topics = subscriptions.get(msg.getClientID());
            if (topics != null) topics.remove(msg.getTopicFilter());
        }

        @Override
        public void onPublish(InterceptPublishMessage msg) {
            published.add(new Published(msg.getClientID(), msg.getTopicName(), msg.getPayload().toString(StandardCharsets.UTF_8)));
            super.onPublish(msg);
        }

        @Override
        public void onSessionLoopError(Throwable error) {
        }
    }
}
