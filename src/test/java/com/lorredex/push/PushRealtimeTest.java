/*
 * Drives the realtime side of the push client against the local broker and REST server: channel
 * and event subscriptions, publishing, tracking, status queries and the link's lifecycle. Client
 * calls report through callbacks that into turns into AtomicReferences, which the test polls with
 * await. Incoming messages are collected by an event-bus listener. Assertions read the broker's
 * subscriptions, kept per installation id, its published topics, the server's installation record,
 * and Android system state through Robolectric shadows. The link comes up through connect or by
 * sending START to PushService.
 */
package com.lorredex.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorredex.push.core.EventMessage;
import com.lorredex.push.core.RealtimeClient;
import com.lorredex.push.stub.PushBroker;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The realtime link through AdpPushClient and PushService as the app uses them: channels, publish,
 * events, tracks, status, and the foreground and connectivity handling around the link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushRealtimeTest extends PushLinkTestBase {

    /** A listener the app adds with AdpPushClient.addListener. */
    public static class BusListener {
        /**
         * Keeps arrival order, and tests index into the list by that order.
         */
        public final List<Object> received = new CopyOnWriteArrayList<>();

        public void onEvent(PushMessage message) {
            received.add(message);
        }

        public void onEvent(EventMessage event) {
            // Events with a non-null type are not recorded, so every count asserted below includes
            // only untyped events.
            if (event.getType() == null) received.add(event);
        }
    }

    /**
     * Success stores the data, or "ok" when the data is null, so even a null success ends a wait
     * on get() != null. Failure stores the Throwable, so tests can tell the outcomes apart by
     * type.
     */
    private static <T> Callback<T> into(final AtomicReference<Object> result) {
        return new Callback<T>() {
            @Override
            public void onSuccess(T data) {
                result.set(data == null ? "ok" : data);
            }

            @Override
            public void onFailure(Throwable error) {
                result.set(error);
            }
        };
    }

    private Set<String> brokerTopics() {
        // The empty set covers the time before the broker has any subscriptions for this
        // installation, so contains checks do not throw.
        Set<String> topics = broker.subscriptions.get(client.getInstallationId());
        return topics == null ? Collections.<String>emptySet() : topics;
    }

    private List<String> publishedTopics() {
        List<String> topics = new ArrayList<>();
        // Topics of every message the broker recorded, in publish order, with duplicates kept.
        for (PushBroker.Published p : broker.published) topics.add(p.topic);
        return topics;
    }

    @Test
    public void subscribeAndUnsubscribeChannelsUpdateInstallationLinkAndNotificationChannels() throws Exception {
        connect();
        AtomicReference<Object> driver = new AtomicReference<>();
        AtomicReference<Object> cafe = new AtomicReference<>();
        // Channel names keep their case: Driver becomes the topic user/public/Driver.
        client.subscribe("Driver", into(driver));
        client.subscribe("cafe", into(cafe));
        await("subscribed", () -> driver.get() != null && cafe.get() != null);
        // the broker tells its recorder after its SUBACK, on its own thread
        await("broker subscriptions", () -> brokerTopics().contains("app/local-push-app/user/public/Driver")
                && brokerTopics().contains("app/local-push-app/user/public/cafe"));
        await("installation subscriptions", () -> server.installation(client.getInstallationId()).get("subscriptions").toString().contains("public/cafe"));
        JsonArray subs = server.installation(client.getInstallationId()).getAsJsonArray("subscriptions");
        assertTrue(subs.toString().contains("public/Driver"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each subscribed channel also gets an Android notification channel, whose id and name are
        // the channel name.
        assertNotNull(nm.getNotificationChannel("Driver"));
        assertEquals("cafe", nm.getNotificationChannel("cafe").getName().toString());

        AtomicReference<Object> left = new AtomicReference<>();
        client.unsubscribe("cafe", into(left));
        await("unsubscribed", () -> left.get() != null);
        // unsubscribe reports the full topic it left, not the bare channel name.
        assertEquals("app/local-push-app/user/public/cafe", left.get());
        await("broker unsubscribed", () -> !brokerTopics().contains("app/local-push-app/user/public/cafe"));
        assertTrue(brokerTopics().contains("app/local-push-app/user/public/Driver"));
        await("installation without cafe", () -> !server.installation(client.getInstallationId()).get("subscriptions").toString().contains("cafe"));
        // Unsubscribing also deletes the notification channel for cafe.
        assertEquals(null, nm.getNotificationChannel("cafe"));
    }

    @Test
    public void channelsSubscribedBeforeTheLinkIsUpAreSubscribedWhenItConnects() throws Exception {
        register();
        AtomicReference<Object> driver = new AtomicReference<>();
        client.subscribe("Driver", into(driver));
        // Still null: with no link yet, the subscription waits instead of failing.
        assertEquals(null, driver.get());
        serviceAction("START");
        await("subscribed on connect", () -> driver.get() != null);
        // Completes only after START brings the link up, and the callback receives the full topic.
        assertEquals("app/local-push-app/user/public/Driver", driver.get());
        await("broker subscriptions", () -> brokerTopics().contains("app/local-push-app/user/public/Driver")
                && brokerTopics().contains(deviceTopic()));
    }

    @Test
    public void linkConnectsAfterRegistrationAndCarriesPublishEventsTracksAndStatus() throws Exception {
        final RealtimeClient realtime = connect();
        assertEquals(ConnectionStatus.CONNECTED, realtime.getStatus());

        // getStatus asks whether the service runs, as the system knows it
        AtomicReference<Object> status = new AtomicReference<>();
        client.getStatus(into(status));
        // DISCONNECTED even though the link is up, because the shadow ActivityManager lists no
        // running services yet.
        assertEquals(ConnectionStatus.DISCONNECTED, status.get());
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, PushService.class);
        // Listing PushService as running in the shadow changes the answer to CONNECTED.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        client.getStatus(into(status));
        assertEquals(ConnectionStatus.CONNECTED, status.get());

        BusListener listener = new BusListener();
        client.addListener(listener);
        AtomicReference<Object> sub = new AtomicReference<>();
        client.subscribe("Driver", into(sub));
        await("subscribed", () -> sub.get() != null);

        // the app is in the foreground: messages go to its listeners
        Robolectric.buildActivity(Activity.class).setup();
        AtomicReference<Object> published = new AtomicReference<>();
        client.publish("Driver", "load 12 is free", into(published));
        // the broker may hand the message back before its PUBACK reaches the publish callback
        await("channel message back", () -> !listener.received.isEmpty() && published.get() != null);
        PushMessage got = (PushMessage) listener.received.get(0);
        assertEquals("load 12 is free", got.getBody());
        // A successful publish hands back the PushMessage that was sent.
        assertTrue(published.get() instanceof PushMessage);
        await("publish recorded", () -> publishedTopics().contains("app/local-push-app/user/public/Driver"));

        // Publishing to this user and installation targets the device's own topic, so the message
        // arrives back as the second received item.
        client.publish(client.getUserId(), client.getInstallationId(), "to this device", into(published));
        await("user message back", () -> listener.received.size() == 2);
        assertEquals("to this device", ((PushMessage) listener.received.get(1)).getBody());

        AtomicReference<Object> eventSub = new AtomicReference<>();
        // true lets the client deliver its own events back to it; the next test passes false.
        client.subscribeEvent("arrived", true, into(eventSub));
        await("event subscribed", () -> eventSub.get() != null);
        // The + in place of a sender id lets one subscription cover the event from every
        // installation.
        await("broker event subscription", () -> brokerTopics().contains("app/local-push-app/event/arrived/+"));
        client.publishEvent("arrived", new JSONObject().put("loadId", 12));
        await("own event back", () -> listener.received.size() == 3);
        EventMessage event = (EventMessage) listener.received.get(2);
        assertEquals("arrived", event.getEventName());
        // For an event this device published, the target id is its own installation id.
        assertEquals(client.getInstallationId(), event.getTargetId());
        // The published JSON sits under a data key inside the event's data.
        assertEquals(12, event.getData().getJSONObject("data").getInt("loadId"));

        client.track("loadCalled", new JSONObject().put("loadId", 12));
        client.trackPurchase("walletCharge", new ChabokEvent(50000, "IRR"));
        // Track topics hold the event name and then the installation id; %s is filled with
        // loadCalled or walletCharge.
        final String trackTopic = "app/local-push-app/track/%s/" + client.getInstallationId();
        await("tracks", () -> publishedTopics().contains(String.format(trackTopic, "loadCalled"))
                && publishedTopics().contains(String.format(trackTopic, "walletCharge")));
        for (PushBroker.Published p : broker.published) {
            if (p.topic.equals(String.format(trackTopic, "walletCharge"))) {
                JSONObject data = new JSONObject(p.payload).getJSONObject("data");
                // The purchase's amount and currency appear as value and currency in the payload's
                // data object.
                assertEquals(50000, data.getDouble("value"), 0.0);
                assertEquals("IRR", data.getString("currency"));
            }
        }
    }

    @Test
    public void ownEventsAreDroppedUnlessListenSelfAndOthersArrive() throws Exception {
        connect();
        BusListener listener = new BusListener();
        client.addListener(listener);
        AtomicReference<Object> eventSub = new AtomicReference<>();
        // false asks the client to drop events this installation published itself.
        client.subscribeEvent("arrived", false, into(eventSub));
        await("event subscribed", () -> eventSub.get() != null);
        client.publishEvent("arrived", new JSONObject().put("loadId", 1));
        final String own = "app/local-push-app/event/arrived/" + client.getInstallationId();
        await("own event published", () -> publishedTopics().contains(own));
        // Published by the broker under another sender id, so the client sees an event from
        // another device.
        broker.publish("app/local-push-app/event/arrived/other-device", "{\"data\":{\"loadId\":2}}");
        await("other's event", () -> !listener.received.isEmpty());
        // A grace period after the first arrival, so a late copy of the own event would still show
        // up in the size check.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one item, the other device's event: the own event published above was dropped.
        assertEquals(1, listener.received.size());
        assertEquals("other-device", ((EventMessage) listener.received.get(0)).getTargetId());

        AtomicReference<Object> left = new AtomicReference<>();
        client.unsubscribeEvent("arrived", into(left));
        await("event unsubscribed", () -> left.get() != null);
        await("broker event unsubscribed", () -> !brokerTopics().contains("app/local-push-app/event/arrived/+"));
    }

    @Test
    public void foregroundStartsTheLinkBackgroundArmsItsStopAndConnectivityRestartsIt() throws Exception {
        register();
        // Resuming an activity makes the client foreground and makes it request PushService with
        // START. Robolectric only records that request, so the test replays it through
        // serviceAction.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(client.isForeground());
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("START", start.getAction());
        serviceAction(start.getAction());
        RealtimeClient realtime = RealtimeClient.getInstance(app);
        await("realtime link", realtime::isConnected);

        activity.pause().stop();
        // Advances the main looper clock by 600 ms, so callbacks posted with a delay up to that
        // run before isBackground is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(client.isBackground());
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        // Looks for the alarm whose PendingIntent carries the BackgroundTimeExceeded action; if
        // there are several, the last match wins.
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if ("BackgroundTimeExceeded".equals(shadowOf(a.operation).getSavedIntent().getAction())) alarm = a;
        }
        assertNotNull(alarm);

        // the network drops the link; the connectivity change brings it back
        assertTrue(broker.dropClient(client.getInstallationId()));
        // Waits on the status first, then checks that isConnected agrees.
        await("link lost", () -> realtime.getStatus() == ConnectionStatus.DISCONNECTED);
        assertFalse(realtime.isConnected());
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        await("link back", realtime::isConnected);
        // After reconnecting, the device topic is subscribed again.
        await("resubscribed", () -> brokerTopics().contains(deviceTopic()));

        // the background timer's alarm stops the link
        serviceAction("BackgroundTimeExceeded");
        // The stop takes effect at once: the link is already down right after the start command.
        assertFalse(realtime.isConnected());
        // A connectivity change after the stop must not bring the link back. Idling and then a 300
        // ms sleep give any reconnect time to show.
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        assertFalse(realtime.isConnected());
    }
}
