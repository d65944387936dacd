/*
 * Drives AdpPushClient end to end against a local PushRestServer and checks what reaches it: the
 * installation records, user attributes, tags, events, sent codes and the log of requests. Each
 * test starts from a reset shared client state, points the client's hosts at the server, then
 * builds the singleton through setApplicationContext, configureEnvironment and get. The client
 * works asynchronously, so each assertion follows an await that polls server state together with
 * the client's registering flag. tearDown unregisters the singleton from its event bus, stops the
 * server and resets the state again, so no client outlives its test.
 */
package com.lorredex.push;

import static com.lorredex.push.PushLinkTestBase.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorredex.push.config.ConfigLoader;
import com.lorredex.push.config.Environment;
import com.lorredex.push.core.DeviceTokenEvent;
import com.lorredex.push.stub.PushRestServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The push client's registration, login, user data and verification jobs through AdpPushClient as the
 * app calls it, against the REST stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushRestTest {

    /**
     * Created fresh for each test, so installations, attributes, tags and request counts start
     * empty every time.
     */
    private PushRestServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // a fresh client, bus and foreground tracker for this test's application
        PushLinkTestBase.resetClientState();

        server = new PushRestServer("local-api-key");
        app = RuntimeEnvironment.getApplication();
        // Must run before start(), so that the client built by AdpPushClient.get() sends its calls
        // to this server's url; the remaining arguments are passed as given.
        ConfigLoader.setHosts(app, server.url(), "127.0.0.1", 1, false);
    }

    @After
    public void tearDown() throws Exception {
        // The singleton is registered on its own event bus; unregistering it before the reset
        // keeps a dead client from receiving a later test's events. The null check covers a test
        // that failed before any client was built.
        if (AdpPushClient.pushClientInstance != null) AdpPushClient.pushClientInstance.eventBus.unregister(AdpPushClient.pushClientInstance);
        server.stop();
        PushLinkTestBase.resetClientState();
    }


    /**
     * The calls run in this order: context, then environment, then get(). The method returns only
     * once the first registration has finished.
     */
    private AdpPushClient start() throws Exception {
        AdpPushClient.setApplicationContext(app);
        AdpPushClient.configureEnvironment(Environment.SANDBOX);
        final AdpPushClient client = AdpPushClient.get();
        // An installation id alone is not enough: registering can still be true while an update
        // that follows it is in flight.
        await("registration", () -> client.getInstallationId() != null && !client.registering);
        return client;
    }

    private JsonObject installation(AdpPushClient client) {
        return server.installation(client.getInstallationId());
    }

    /**
     * Polls the server's copy of the installation rather than the client. The installation is null
     * until the server has it, and a userId match counts only once the client has stopped
     * registering.
     */
    private void awaitUser(final AdpPushClient client, final String userId) throws Exception {
        await("installation of " + userId, () -> {
            JsonObject installation = installation(client);
            return installation != null && userId.equals(installation.get("userId").getAsString()) && !client.registering;
        });
    }

    /**
     * Both outcomes go to one reference: onSuccess stores the data and onFailure stores the
     * Throwable. Tests therefore wait for a non-null value, then compare it or test it with
     * instanceof Throwable. Give each call its own reference, because a second callback would
     * overwrite the first.
     */
    private static <T> Callback<T> into(final AtomicReference<Object> result) {
        return new Callback<T>() {
            @Override
            public void onSuccess(T data) {
                result.set(data);
            }

            @Override
            public void onFailure(Throwable error) {
                result.set(error);
            }
        };
    }

    @Test
    public void registersGuestThenEachLoginAndLogoutUpdatesTheSameInstallation() throws Exception {
        AdpPushClient client = start();
        String installationId = client.getInstallationId();
        String guest = client.getUserId();
        JsonObject created = installation(client);
        assertEquals(guest, created.get("userId").getAsString());
        assertEquals("local-push-app", created.get("appId").getAsString());
        assertEquals("android", created.get("deviceType").getAsString());

        // the callback of a login that switches user is told (it was lost on the switch)
        AtomicReference<Object> loggedIn = new AtomicReference<>();
        client.login("driver1", into(loggedIn));
        awaitUser(client, "driver1");
        await("login callback", () -> loggedIn.get() != null);
        assertEquals("driver1", loggedIn.get());
        // The server records the guest id the installation was moved away from when driver1 took
        // it over.
        assertEquals(guest, installation(client).get("reregisteredFrom").getAsString());

        HashMap<String, Object> attributes = new HashMap<>();
        attributes.put("city", "Tabriz");
        // Each of the following calls uses a different login overload: attributes map, tags array,
        // hash plus JSONObject, hash only, and id only. Each is checked by the server state that
        // overload should change.
        client.login("driver2", attributes);
        await("login attributes", () -> server.attributes("driver2").has("city"));
        assertEquals("Tabriz", server.attributes("driver2").get("city").getAsString());

        client.login("driver3", new String[]{"vip"});
        await("login tags", () -> server.tags("driver3").contains("vip"));

        client.login("driver4", "hash-4", new JSONObject().put("plan", "gold"));
        await("login json attributes", () -> server.attributes("driver4").has("plan"));
        assertEquals("hash-4", installation(client).get("userHash").getAsString());

        client.login("driver5", "hash-5");
        awaitUser(client, "driver5");
        assertEquals("hash-5", installation(client).get("userHash").getAsString());

        client.login("driver6");
        awaitUser(client, "driver6");

        client.logout();
        // The new guest id is generated by the client, so the wait is on the server no longer
        // showing driver6, not on a known value.
        await("guest again", () -> !"driver6".equals(installation(client).get("userId").getAsString()) && !client.registering);
        String newGuest = client.getUserId();
        assertNotEquals(guest, newGuest);
        assertTrue(client.isGuestUser());
        assertEquals(newGuest, installation(client).get("userId").getAsString());

        // Across six logins and a logout, the installation id never changes. It is created by
        // exactly one POST, and every later change goes through PUT installations/<id>.
        assertEquals(installationId, client.getInstallationId());
        List<String> requests = server.requests();
        assertEquals(1, requests.stream().filter(r -> r.equals("POST installations")).count());
        assertTrue(requests.contains("PUT installations/" + installationId));
    }

    @Test
    public void storedUserRegistersAgainOnTheNextStart() throws Exception {
        AdpPushClient first = start();
        first.login("driver7");
        awaitUser(first, "driver7");
        String installationId = first.getInstallationId();

        // next process start: the same prefs, a new client
        first.eventBus.unregister(first);
        AdpPushClient.pushClientInstance = null;
        ForegroundManager.instance = null;
        AdpPushClient second = start();
        assertNotEquals(first, second);
        assertEquals("driver7", second.getUserId());
        assertEquals(installationId, second.getInstallationId());
        // A count of one shows that the second start reused the stored installation instead of
        // creating a new one.
        assertEquals(1, server.requests().stream().filter(r -> r.equals("POST installations")).count());
    }

    @Test
    public void newPushTokenIsSavedWithTheInstallation() throws Exception {
        AdpPushClient client = start();
        // The first registration carries no device token.
        assertNull(installation(client).get("deviceToken"));

        // the messaging service hands over a token, as the device would
        ChabokFirebaseMessaging.refreshToken("fcm-token-1", app);
        // the server has the token before the client stores it: wait for both
        await("token saved", () -> installation(client).has("deviceToken") && !client.registering
                && client.getSharedPreferences().getString("deviceToken", null) != null);
        assertEquals("fcm-token-1", installation(client).get("deviceToken").getAsString());
        assertEquals("fcm-token-1", client.getSharedPreferences().getString("deviceToken", null));

        // an empty token is refused and the saved one stays
        client.updateDeviceToken(new DeviceTokenEvent(""));
        assertEquals("fcm-token-1", installation(client).get("deviceToken").getAsString());
    }

    @Test
    public void clientGivenAScreensContextFollowsTheAppsScreens() throws Exception {
        // the client takes the application behind the context it is handed
        AdpPushClient.setApplicationContext(Robolectric.buildActivity(Activity.class).get());
        AdpPushClient.configureEnvironment(Environment.SANDBOX);
        final AdpPushClient client = AdpPushClient.get();
        await("registration", () -> client.getInstallationId() != null && !client.registering);
        // The activity is built after the client exists; seeing it as currentActivity shows the
        // client follows the lifecycle of the application behind the Activity context it was
        // handed.
        Activity opened = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(opened, client.currentActivity.get());
    }

    @Test
    public void installationUnknownToTheServerIsCreatedAgain() throws Exception {
        AdpPushClient client = start();
        String dropped = client.getInstallationId();
        // The server forgets the installation while the client still holds its id.
        server.removeInstallation(dropped);

        client.login("driver8");
        await("new installation", () -> !dropped.equals(client.getInstallationId()) && !client.registering);
        assertEquals("driver8", installation(client).get("userId").getAsString());
        // The login first tries the old id with a PUT. Because the server no longer knows that id,
        // the client then sends a second POST and gets a new installation.
        assertTrue(server.requests().contains("PUT installations/" + dropped));
        assertEquals(2, server.requests().stream().filter(r -> r.equals("POST installations")).count());
    }

    @Test
    public void userAttributesAndTagsReachTheServer() throws Exception {
        AdpPushClient client = start();
        String user = client.getUserId();

        HashMap<String, Object> attributes = new HashMap<>();
        attributes.put("city", "Tehran");
        attributes.put("truck", "Trailer");
        client.setUserAttributes(attributes);
        await("attributes", () -> server.attributes(user).has("truck"));

        // The trips counter ends at 3 - 1 = 2.0 on the server. The attribute array gains two
        // routes, and city is removed.
        client.incrementUserAttribute("trips", 3);
        client.decrementUserAttribute("trips", 1);
        client.addToUserAttributeArray("routes", new String[]{"Tehran-Tabriz", "Tehran-Qom"});
        client.unsetUserAttribute("city");
        await("attribute operations", () -> {
            JsonObject now = server.attributes(user);
            return !now.has("city") && now.has("routes") && now.has("trips") && now.get("trips").getAsDouble() == 2.0;
        });
        client.removeFromUserAttributeArray("routes", "Tehran-Qom");
        await("array removal", () -> server.attributes(user).getAsJsonArray("routes").size() == 1);
        assertEquals("Tehran-Tabriz", server.attributes(user).getAsJsonArray("routes").get(0).getAsString());
        // getUserAttributes reads the client's own copy, which still holds the value set before
        // the later operations.
        assertEquals("Trailer", client.getUserAttributes().get("truck"));

        AtomicReference<Object> added = new AtomicReference<>();
        client.addTag(new String[]{"night", "north"}, into(added));
        await("tags added", () -> added.get() != null);
        assertFalse(added.get() instanceof Throwable);
        AtomicReference<Object> removed = new AtomicReference<>();
        client.removeTag("night", into(removed));
        await("tag removed", () -> removed.get() != null);
        // Adding night and north, then removing night, leaves exactly one tag.
        assertEquals(1, server.tags(user).size());
        assertTrue(server.tags(user).contains("north"));
    }

    @Test
    public void verificationCodeIsRequestedAndChecked() throws Exception {
        AdpPushClient client = start();

        AtomicReference<Object> requested = new AtomicReference<>();
        client.requestVerificationCode("09120000001", "sms", into(requested));
        await("code request", () -> requested.get() != null);
        assertFalse(requested.get() instanceof Throwable);
        // The server's outbox records the user id, media and code of each verification request.
        PushRestServer.SentCode sent = server.outbox().get(0);
        assertEquals("09120000001", sent.userId);
        assertEquals("sms", sent.media);

        AtomicReference<Object> wrong = new AtomicReference<>();
        // Picks a code that is sure to differ from the one sent: "111111" when the sent code is
        // "000000", otherwise "000000".
        client.verifyUserCode("09120000001", "000000".equals(sent.code) ? "111111" : "000000", into(wrong));
        await("wrong code check", () -> wrong.get() != null);
        // A wrong code arrives through onSuccess as FALSE, not as a failure.
        assertEquals(Boolean.FALSE, wrong.get());

        AtomicReference<Object> right = new AtomicReference<>();
        client.verifyUserCode("09120000001", sent.code, into(right));
        await("code check", () -> right.get() != null);
        assertEquals(Boolean.TRUE, right.get());
    }

    @Test
    public void eventsBeforeRegistrationWaitAndGoOutAfter() throws Exception {
        AdpPushClient.setApplicationContext(app);
        AdpPushClient.configureEnvironment(Environment.SANDBOX);
        AdpPushClient client = AdpPushClient.get();
        // still registering: nothing can go out yet
        assertNull(client.getInstallationId());
        client.incrementUserAttribute("launches", 1);
        client.track("AppOpened");
        String user = client.getUserId();

        await("registration", () -> client.getInstallationId() != null && !client.registering);
        // The increment queued before registration is sent after it, giving launches 1.0.
        await("pending increment", () -> server.attributes(user).has("launches"));
        assertEquals(1.0, server.attributes(user).get("launches").getAsDouble(), 0);

        // with no realtime link the track waits in the fallback queue and goes with the next update
        // (the waiting track is queued on the registration's thread after registering ends)
        await("track queued", () -> client.getSharedPreferences().getString("offlineCache", "").contains("AppOpened"));
        // Subscribing triggers an installation update; the queued track event goes out with it.
        client.subscribe("Driver", into(new AtomicReference<>()));
        String installationId = client.getInstallationId();
        await("tracked event", () -> server.events(installationId).size() > 0);
        JsonArray events = server.events(installationId);
        String topic = events.get(0).getAsJsonObject().get("topic").getAsString();
        // Topics follow app/<appId>/track/<event>/<installationId>.
        assertEquals("app/local-push-app/track/AppOpened/" + installationId, topic);
        JsonElement subscriptions = installation(client).get("subscriptions");
        assertNotNull(subscriptions);
        assertTrue(subscriptions.toString().contains("public/Driver"));
    }
}
