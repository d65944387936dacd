/*
 * Each test gets its own ScriptedServer, points the app at it and marks the driver logged in. The
 * result helper subscribes, waits until the observable completes or errors, and returns its last
 * item or its error. The server's request count shows whether a status came from the cache or from
 * a new request. AppState.driverStatus is also checked, to show that a fetched status is copied
 * there.
 */
package selvelix.com.driverasanbar.network.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import selvelix.com.SelvelixApplication;
import selvelix.com.driverasanbar.Device;
import selvelix.com.driverasanbar.ScriptedServer;
import selvelix.com.driverasanbar.network.model.account.CheckStatus;
import selvelix.com.driverasanbar.utilities.AppState;
import selvelix.com.driverasanbar.utilities.exception.CustomException;

/**
 * The check-status cache of the app's AccountHelper, against a scripted server on 127.0.0.1:
 * served from the cache unless a refresh is asked, refused when logged out, and dropped by
 * logout, login and a logged-out state.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountHelperTest {
    /**
     * The two bodies differ in every field, so a cached answer can be told apart from a fresh one.
     */
    private static final String MUST_FILL_PROFILE = "{\"loadStatus\":true,\"profileStatus\":0,\"selectedTruck\":true}";
    private static final String COMPLETE = "{\"loadStatus\":false,\"profileStatus\":1,\"selectedTruck\":false}";

    private ScriptedServer server;
    private SelvelixApplication app;

    @Before
    public void setUp() throws Exception {
        server = new ScriptedServer();
        app = ScriptedServer.pointAppAt(server.url());
        // Without this, getLocalCheckStatus refuses with NOT_LOGIN before any request is made.
        app.preferences.setLogin(true);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** The item or the error of the observable, once it has ended on the main thread. */
    private static Object result(Observable<?> observable) {
        // Holds the last emitted item, or the error; it stays null if the stream completes empty.
        AtomicReference<Object> result = new AtomicReference<>();
        AtomicBoolean ended = new AtomicBoolean();
        // Setting the flag in both the error and the completion handlers lets Device.await stop on
        // either ending.
        observable.subscribe(result::set, error -> {
            result.set(error);
            ended.set(true);
        }, () -> ended.set(true));
        Device.await(ended::get);
        return result.get();
    }

    private CheckStatus status(boolean refresh) {
        return (CheckStatus) result(app.accountHelper.getLocalCheckStatus(refresh));
    }

    @Test
    public void statusIsFetchedOnceThenCachedUntilARefreshIsAsked() {
        server.reply(200, MUST_FILL_PROFILE);
        // The first call goes to the server: request 1.
        CheckStatus first = status(false);
        assertTrue(first.isLoadStatus());
        // profileStatus 0 leaves the driver without a profile, and selectedTruck true marks a
        // truck as chosen.
        assertFalse(AppState.driverStatus.isExistProfile());
        assertTrue(AppState.driverStatus.isSelectedTruck());

        // The same instance comes back and the count stays at 1, so the second call was served
        // from the cache.
        assertSame(first, status(false));
        assertEquals(1, server.requests.get());

        server.reply(200, COMPLETE);
        // A refresh forces request 2, even though a status is already cached.
        assertFalse(status(true).isLoadStatus());
        assertEquals(2, server.requests.get());
        // profileStatus 1 counts as both an existing and a confirmed profile.
        assertTrue(AppState.driverStatus.isExistProfile() && AppState.driverStatus.isConfirmProfile());
        assertFalse(AppState.driverStatus.isSelectedTruck());

        // The cache is kept on the device too: a new graph (process) serves it without a call.
        ScriptedServer.pointAppAt(server.url());
        assertFalse(status(false).isLoadStatus());
        assertEquals(2, server.requests.get());
    }

    @Test
    public void loggedOutStateLoginAndLogoutDropTheCache() {
        server.reply(200, MUST_FILL_PROFILE);
        status(false);

        app.preferences.setLogin(false);
        // The refusal is delivered as an error, and the count stays at 1.
        Object refused = result(app.accountHelper.getLocalCheckStatus(false));
        assertEquals(CustomException.NOT_LOGIN, ((CustomException) refused).getCode());
        assertEquals(1, server.requests.get());
        app.preferences.setLogin(true);
        server.reply(200, COMPLETE);
        // After logging back in, the next status is fetched (request 2), so the logged-out state
        // dropped the cache.
        assertFalse(status(false).isLoadStatus());
        assertEquals(2, server.requests.get());

        server.reply(200, "{\"accessToken\":\"a1\",\"refreshToken\":\"r1\",\"userId\":\"7\"}");
        // The login is request 3 and emits TRUE; the status after it is fetched again as request
        // 4.
        assertEquals(Boolean.TRUE, result(app.accountHelper.login("09121234567", null, "1234")));
        server.reply(200, MUST_FILL_PROFILE);
        assertTrue(status(false).isLoadStatus());
        assertEquals(4, server.requests.get());

        server.reply(200, "{\"message\":\"bye\"}");
        // The logout is request 5, so the status read after it (request 6) proves the cache was
        // dropped again.
        result(app.accountHelper.logout("android-id"));
        server.reply(200, COMPLETE);
        assertFalse(status(false).isLoadStatus());
        assertEquals(6, server.requests.get());
    }
}
