/*
 * Gives each push test a fresh client, a local REST server and a broker, plus helpers to register,
 * start the service and wait for the realtime link. Before each test the client's static state is
 * cleared, the server and broker are started, and ConfigLoader is pointed at them. After each test
 * the service, the connection and the client's event bus registration are torn down, then the
 * broker and server stop and the state is cleared again. Subclasses call register or connect
 * first, because deviceTopic and the waits read the client field those set. Asynchronous work is
 * awaited by polling with await, which also drains the main looper on each round.
 */
package com.lorredex.push;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lorredex.push.config.ConfigLoader;
import com.lorredex.push.config.Environment;
import com.lorredex.push.core.ChabokConnection;
import com.lorredex.push.core.RealtimeClient;
import com.lorredex.push.stub.PushBroker;
import com.lorredex.push.stub.PushRestServer;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Starts the push client as the app does, against the REST stand-in and the broker stand-in on
 * 127.0.0.1, with fresh singletons for each test.
 */
public abstract class PushLinkTestBase {

    protected PushRestServer server;
    protected PushBroker broker;
    protected Application app;
    protected AdpPushClient client;
    protected ServiceController<PushService> service;
    /**
     * Counts start commands so that each one sent to the service gets a new id.
     */
    private int startId;

    /**
     * Nulls a private static field by reflection, for singletons that expose no assignable field.
     * A renamed field throws NoSuchFieldException and fails setup.
     */
    private static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Drops the client's singletons and static state, so no test (nor the app's tests after these) sees another's. */
    static void resetClientState() throws Exception {
        AdpPushClient.pushClientInstance = null;
        AdpPushClient.lifecycleCallbacks = null;
        // Retry counters go back to zero so retry limits start over in each test.
        AdpPushClient.installationRetries = 0;
        AdpPushClient.tokenRetries = 0;
        AdpPushClient.notifs.clear();
        ForegroundManager.instance = null;
        ChabokConnection.activeClient = null;
        ChabokConnection.dataCache.clear();
        clear(ChabokConnection.class, "instance");
        clear(RealtimeClient.class, "instance");
        clear(EventBus.class, "defaultInstance");
    }

    @Before
    public void startStandIns() throws Exception {
        // Runs before the test as well as after it, so a test also starts clean after test classes
        // that do not extend this base.
        resetClientState();
        server = new PushRestServer("local-api-key");
        broker = PushBroker.start("local-user", "local-password");
        app = RuntimeEnvironment.getApplication();
        // Done in @Before so the hosts are set before any test calls register.
        ConfigLoader.setHosts(app, server.url(), "127.0.0.1", broker.getPort(), false);
    }

    @After
    public void stopStandIns() throws Exception {
        // The service and the realtime connection are stopped first, so nothing is still using the
        // broker or server when those stop.
        if (service != null) service.destroy();
        if (ChabokConnection.activeClient != null) ChabokConnection.activeClient.disconnectExistingClient();
        // Unregisters the client from its event bus so it does not receive events posted while the
        // next test's state is being set up.
        if (AdpPushClient.pushClientInstance != null) AdpPushClient.pushClientInstance.eventBus.unregister(AdpPushClient.pushClientInstance);
        broker.stop();
        server.stop();
        resetClientState();
    }

    protected static void await(String what, Callable<Boolean> condition) throws Exception {
        // Polls for up to 20 seconds, 25 ms apart. Each round first idles the main looper so
        // posted callbacks run, then checks the condition. Only Boolean.TRUE ends the wait, so a
        // null result counts as not yet.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) return;
            Thread.sleep(25);
        }
        // Reached only once the 20 seconds have passed; the message names what was awaited.
        throw new AssertionError("Timed out waiting for " + what);
    }

    /** The app's start: its context, the environment, the registration. */
    protected AdpPushClient register() throws Exception {
        AdpPushClient.setApplicationContext(app);
        AdpPushClient.configureEnvironment(Environment.SANDBOX);
        client = AdpPushClient.get();
        // Needs both checks: an installation id while registering is still true means registration
        // has not finished.
        await("registration", () -> client.getInstallationId() != null && !client.registering);
        return client;
    }

    /** The system starts PushService (created once) with an action, as PushService.performAction asks. */
    protected void serviceAction(String action) {
        Intent intent = new Intent(app, PushService.class).setAction(action);
        // Creates the service only for the first action, so onCreate runs once and later actions
        // reuse the same instance.
        if (service == null) {
            service = Robolectric.buildService(PushService.class, intent).create();
        }
        // startId starts at 1 and grows, so every start command has a distinct id.
        service.withIntent(intent).startCommand(0, ++startId);
    }

    /** Registers, then STARTs the service and waits for the realtime link. */
    protected RealtimeClient connect() throws Exception {
        register();
        serviceAction("START");
        final RealtimeClient realtime = RealtimeClient.getInstance(app);
        await("realtime link", realtime::isConnected);
        // Also waits until the broker records the device topic under this installation's id,
        // because the link can be up before its subscriptions are.
        await("device topic subscribed", () -> broker.subscriptions.containsKey(client.getInstallationId())
                && broker.subscriptions.get(client.getInstallationId()).contains(deviceTopic()));
        return realtime;
    }

    protected String deviceTopic() {
        // Topic for one user and installation: for user u and installation i it is
        // app/local-push-app/user/u/i.
        return "app/local-push-app/user/" + client.getUserId() + "/" + client.getInstallationId();
    }
}
