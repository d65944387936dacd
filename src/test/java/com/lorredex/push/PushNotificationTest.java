/*
 * Checks how the push client shows notifications and routes taps on them, using a notification
 * handler and an event-bus listener that record what they receive. Messages arrive either as JSON
 * published to the device topic on the broker, or as a RemoteMessage built from a data map and
 * passed to a newly created ChabokFirebaseMessaging service. Shown notifications are read from
 * Robolectric's shadow NotificationManager and found by title. Sending their content, action and
 * delete PendingIntents acts as a tap, a button press and a dismiss. The test then idles the main
 * looper and inspects started activities and broadcasts. Arrivals are awaited with await, and
 * settle is used where the assertion is that nothing new appeared.
 */
package com.lorredex.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.lorredex.push.core.NotificationEvent;
import com.lorredex.push.core.NotificationEventType;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Notifications through the realtime link and through FCM data messages handed to
 * ChabokFirebaseMessaging as a device would, and what a tap, dismiss or action does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushNotificationTest extends PushLinkTestBase {

    /**
     * Click URL that the handler treats as its own: a plain open of a notification carrying it
     * returns false, and the tests expect no activity to start.
     */
    private static final String DEEP_LINK = "https://example.invalid/app/load/12";

    /** The app's handler: it opens its own deep links (returns false for them). */
    static class AppHandler extends NotificationHandler {
        /**
         * Copy-on-write lists, so the test can read them safely even if callbacks append from
         * another thread.
         */
        final List<ChabokNotificationAction> actions = new CopyOnWriteArrayList<>();
        final List<ChabokNotification> opened = new CopyOnWriteArrayList<>();

        @Override
        public Class getActivityClass(ChabokNotification notification) {
            // The activity that a plain tap is expected to start; the deep-link test compares the
            // started component's class name with it.
            return Activity.class;
        }

        @Override
        public boolean notificationOpened(ChabokNotification notification, ChabokNotificationAction action) {
            actions.add(action);
            opened.add(notification);
            // Returns false only for an Opened action on a notification whose clickUrl extra
            // equals DEEP_LINK. Action presses, dismisses and taps with any other URL return true.
            return !(action.type == ChabokNotificationAction.ActionType.Opened
                    && DEEP_LINK.equals(notification.getExtras().getString("clickUrl")));
        }
    }

    /** A listener the app adds with AdpPushClient.addListener. */
    public static class BusListener {
        public final List<NotificationEvent> events = new CopyOnWriteArrayList<>();
        public final List<BadgeUpdate> badges = new CopyOnWriteArrayList<>();

        /**
         * The event bus picks a handler by the onEvent parameter type, so these two methods
         * separate notification events from badge updates.
         */
        public void onEvent(NotificationEvent event) {
            events.add(event);
        }

        public void onEvent(BadgeUpdate update) {
            badges.add(update);
        }
    }

    /**
     * JUnit builds a new test instance for each test, so this handler's lists always start empty.
     */
    private final AppHandler handler = new AppHandler();

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private List<Notification> shown() {
        // Every notification currently posted and not cancelled, as the Robolectric shadow records
        // it.
        return shadowOf(notifications()).getAllNotifications();
    }

    private ChabokFirebaseMessaging fcmService() {
        // Builds and creates a new service instance on every call, so this test keeps no service
        // state between messages.
        return Robolectric.buildService(ChabokFirebaseMessaging.class).create().get();
    }

    private void fcm(Map<String, String> data) {
        // Wraps the map as an FCM data message from a fixed sender and calls onMessageReceived on
        // it directly.
        fcmService().onMessageReceived(new RemoteMessage.Builder("sender@fcm").setData(data).build());
    }

    /**
     * Base FCM data for one message. Must be called after register, because deviceId is set to
     * this installation; tests overwrite that key to address another installation.
     */
    private Map<String, String> data(String messageId, String title, String message) {
        Map<String, String> data = new HashMap<>();
        data.put("fromChabok", "true");
        data.put("messageId", messageId);
        data.put("title", title);
        data.put("message", message);
        data.put("deviceId", client.getInstallationId());
        return data;
    }

    private Notification shown(String title) {
        // Returns the first shown notification with this title, or null. If titles repeat, the
        // earliest one in the list wins.
        for (Notification n : shown()) if (title.equals(title(n))) return n;
        return null;
    }

    private static String title(Notification n) {
        // String.valueOf turns a missing title into the text "null" instead of throwing, so a
        // lookup by title just fails to match.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    /**
     * Used where a test asserts that nothing new appeared: it sleeps 300 ms to let background work
     * run, then drains the main looper.
     */
    private static void settle() throws Exception {
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void realtimeAndFcmMessagesShowOnceAndOnlyForThisDevice() throws Exception {
        connect();
        client.addNotificationHandler(handler);
        // Realtime payloads carry the title in alertTitle and the text in alertText; the
        // assertions below expect exactly those as the notification's title and text.
        JSONObject message = new JSONObject()
                .put("id", "m-1").put("body", "Load 12 is waiting")
                .put("alertTitle", "New load").put("alertText", "Tehran to Tabriz")
                .put("notification", new JSONObject().put("clickUrl", DEEP_LINK));
        broker.publish(deviceTopic(), message.toString());
        await("realtime notification", () -> shown().size() == 1);
        Notification n = shown().get(0);
        assertEquals("New load", title(n));
        assertEquals("Tehran to Tabriz", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // The message names no channel, and the notification lands on the channel with id default.
        assertEquals("default", n.getChannelId());

        // the FCM copy of the same message, and a message for another installation, are dropped
        fcm(data("m-1", "New load", "Tehran to Tabriz"));
        Map<String, String> other = data("f-2", "Other", "not for this device");
        other.put("deviceId", "another-installation");
        fcm(other);
        settle();
        assertEquals(1, shown().size());

        // a message only FCM brought shows (its id is checked twice, and still shows), once
        fcm(data("f-1", "Load 13", "Karaj to Qom"));
        // Uses await here, because a new notification is expected.
        await("fcm notification", () -> shown().size() == 2);
        assertNotNull(shown("Load 13"));
        fcm(data("f-1", "Load 13", "Karaj to Qom"));
        settle();
        // Still two notifications: the repeated f-1 added nothing.
        assertEquals(2, shown().size());
    }

    @Test
    public void tapDismissAndActionGoThroughTheReceiverToTheHandler() throws Exception {
        register();
        client.addNotificationHandler(handler);
        BusListener listener = new BusListener();
        // listener.events[0] is the tap and events[2] the dismiss, which implies the button press
        // between them posts one event as well.
        client.addListener(listener);
        Map<String, String> data = data("f-3", "Load 14", "Yazd to Kerman");
        data.put("clickUrl", "https://example.invalid/news/3");
        // Two actions: one with an id and a url, and one whose id is empty. Only the first becomes
        // a button.
        data.put("actions", new JSONArray()
                .put(new JSONObject().put("id", "accept").put("title", "Accept").put("url", "https://example.invalid/accept"))
                .put(new JSONObject().put("id", "").put("title", "No id")).toString());
        fcm(data);
        await("notification", () -> shown().size() == 1);
        Notification n = shown().get(0);
        assertEquals(1, n.actions.length);
        assertEquals("Accept", n.actions[0].title.toString());

        // a tap opens the clickUrl the handler left to the client
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The handler returned true, because this URL is not DEEP_LINK, so the client opens the
        // URL itself with ACTION_VIEW.
        assertEquals(ChabokNotificationAction.ActionType.Opened, handler.actions.get(0).type);
        assertEquals("https://example.invalid/news/3", handler.actions.get(0).actionUrl);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.invalid/news/3", view.getDataString());
        assertEquals(NotificationEventType.ClickedNotification, listener.events.get(0).status);
        assertEquals("OPENED", listener.events.get(0).getData().getString("actionType"));

        // the action button: a broadcast named by its id, then its url
        n.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ChabokNotificationAction.ActionType.ActionTaken, handler.actions.get(1).type);
        assertEquals("accept", handler.actions.get(1).actionID);
        boolean broadcast = false;
        // Scans every broadcast sent so far for one whose action is the button id accept.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) broadcast |= "accept".equals(sent.getAction());
        assertTrue(broadcast);
        // getNextStartedActivity takes from a queue, so this is the start made after the tap's
        // ACTION_VIEW, which was already consumed above.
        assertEquals("https://example.invalid/accept", shadowOf(app).getNextStartedActivity().getDataString());

        // a dismiss reaches the handler and launches nothing
        n.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ChabokNotificationAction.ActionType.Dismissed, handler.actions.get(2).type);
        // Null, because the earlier reads emptied the queue and the dismiss started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(NotificationEventType.DismissedNotification, listener.events.get(2).status);
    }

    @Test
    public void deepLinksTheHandlerOpensItselfLaunchNothingAndPlainTapsOpenTheHandlersActivity() throws Exception {
        register();
        client.addNotificationHandler(handler);
        Map<String, String> linked = data("f-4", "Load 15", "Ahvaz to Shiraz");
        linked.put("clickUrl", DEEP_LINK);
        // Two messages: one whose clickUrl is DEEP_LINK, and one with no clickUrl at all.
        fcm(linked);
        fcm(data("f-5", "Welcome", "Plain notice"));
        await("notifications", () -> shown().size() == 2);

        shown("Load 15").contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The first open the handler saw is the deep-linked one. The handler returned false for
        // it, so no activity was started.
        assertEquals(DEEP_LINK, handler.opened.get(0).getExtras().getString("clickUrl"));
        assertNull(shadowOf(app).getNextStartedActivity());

        shown("Welcome").contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        // A tap with no clickUrl starts the class that getActivityClass returned.
        assertEquals(Activity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void newTokenReachesTheInstallationAndBadgeCallsKeepTheCount() throws Exception {
        register();
        BusListener listener = new BusListener();
        client.addListener(listener);
        // A new token handed to a fresh service instance must end up as deviceToken fcm-token-2 in
        // the server's installation record.
        fcmService().onNewToken("fcm-token-2");
        await("token in installation", () -> server.installation(client.getInstallationId()).has("deviceToken")
                && "fcm-token-2".equals(server.installation(client.getInstallationId()).get("deviceToken").getAsString()));

        client.setBadge(3);
        assertEquals(3, client.getBadge());
        // The listener's latest BadgeUpdate carries the count just set.
        assertEquals(3, listener.badges.get(listener.badges.size() - 1).getCount());
        // incBadge adds one: the count goes from 3 to 4.
        client.incBadge();
        assertEquals(4, client.getBadge());

        Map<String, String> badged = data("f-6", "Load 16", "Rasht to Sari");
        // androidBadge in the data sets the count outright: 4 becomes 7, not 4 plus 7.
        badged.put("androidBadge", "7");
        fcm(badged);
        await("notification", () -> shown().size() == 1);
        assertEquals(7, client.getBadge());

        // resetBadge sets the count to 0 and also removes the shown notification.
        client.resetBadge();
        assertEquals(0, client.getBadge());
        assertEquals(0, shown().size());
    }

    @Test
    public void aNotificationWhoseImageCannotBeHadIsStillShown() throws Exception {
        register();
        Map<String, String> data = data("f-7", "Load 17", "With a picture");
        data.put("mediaUrl", "http://127.0.0.1:1/load.png");
        fcm(data);
        await("notification", () -> shown().size() == 1);
        assertEquals("Load 17", title(shown().get(0)));

        // an ftp image, which the image check accepts too
        Map<String, String> ftp = data("f-8", "Load 18", "With an icon");
        ftp.put("largeIcon", "ftp://127.0.0.1/load.png");
        fcm(ftp);
        await("ftp notification", () -> shown("Load 18") != null);
    }
}
