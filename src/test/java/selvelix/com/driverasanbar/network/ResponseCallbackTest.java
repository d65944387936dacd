/*
 * Each test starts a ScriptedServer on loopback, points the app's host setting at it and rebuilds
 * the app graph, then sends real calls from the app's accountHelper into a Recorder. The run
 * helper shows the loading dialog, subscribes, waits for two callbacks, gives a late extra
 * callback time to arrive, and then checks the exact order: "success" before "hide", or "hide"
 * before any error callback. The server's request counter shows whether a call reached the network
 * at all. The cases cover no network, a closed port, a dropped connection, error statuses with
 * JSON or plain bodies, a refusal raised before any request, and answers with or without a body.
 */
package selvelix.com.driverasanbar.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import selvelix.com.SelvelixApplication;
import selvelix.com.driverasanbar.Device;
import selvelix.com.driverasanbar.ScriptedServer;
import selvelix.com.driverasanbar.network.model.notification.ChannelResponse;
import selvelix.com.driverasanbar.ui.dialog.ProgressDialog;

/**
 * How ResponseCallback sorts the outcome of real calls (the app's RestClient against a scripted
 * server on 127.0.0.1) into its callbacks, hiding the loading exactly once before any of them.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseCallbackTest {

    /**
     * A fresh server for each test, stopped in tearDown so its port is released.
     */
    private ScriptedServer server;
    private SelvelixApplication app;
    /**
     * A bare activity that only hosts the loading dialog shown in run.
     */
    private Activity screen;

    /** Records the callbacks in order; "hide" is onHideLoading. */
    static final class Recorder<T> extends ResponseCallback<T> {
        /**
         * The callback names in arrival order; run compares this list as a whole, so a duplicate
         * or extra callback fails the test.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * These stay at their defaults (null or 0) when the matching callback never fires.
         */
        T data;
        int code;
        String message;
        String detail;

        @Override
        public void onSuccess(T data) {
            // Can be null: an empty 200 body still arrives here.
            this.data = data;
            calls.add("success");
        }

        @Override
        public void onUnknownError(int code, String message, String detail) {
            this.code = code;
            this.message = message;
            this.detail = detail;
            calls.add("unknown");
        }

        @Override
        public void onHideLoading() {
            calls.add("hide");
        }

        @Override
        public void onNetworkError() {
            calls.add("network");
        }

        @Override
        public void onRetry() {
            calls.add("retry");
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new ScriptedServer();
        app = ScriptedServer.pointAppAt(server.url());
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Subscribes with the loading shown and checks it is hidden once, after a success and before an error. */
    private <T> Recorder<T> run(Observable<T> call, String outcome) {
        // The loading is shown before subscribing, so the null check at the end tests that the
        // outcome cleared it.
        ProgressDialog.showLoading(screen);
        Recorder<T> recorder = new Recorder<>();
        call.subscribe(recorder);
        // Two entries are expected: "hide" plus exactly one outcome.
        Device.await(() -> recorder.calls.size() >= 2);
        // The pause gives a background thread time to post a stray third callback before the
        // looper is drained.
        SystemClock.sleep(50);
        shadowOf(Looper.getMainLooper()).idle(); // a late second callback would show here
        // For example, "success" expects [success, hide], while "retry" expects [hide, retry].
        assertEquals("success".equals(outcome) ? Arrays.asList(outcome, "hide") : Arrays.asList("hide", outcome), recorder.calls);
        assertNull(ProgressDialog.progressDialog);
        return recorder;
    }

    @Test
    public void noConnectionGoesToOnNetworkError() throws Exception {
        // The current network is kept so it can be restored after the offline case is simulated
        // with a null active network.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        run(app.accountHelper.getChannel(), "network");
        // No request reached the server, so the offline case is caught before any call is made.
        assertEquals(0, server.requests.get());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // With the network back, a refused connection to a port where nothing listens also ends in
        // onNetworkError.
        ScriptedServer.pointAppAt(ScriptedServer.closedUrl());
        run(app.accountHelper.getChannel(), "network");
    }

    @Test
    public void failedExchangeGoesToOnRetry() {
        // Status 0 makes the server close the exchange without answering; 503 goes to onRetry as
        // well, unlike 422 and 500 below.
        server.reply(0, "");
        run(app.accountHelper.getChannel(), "retry");
        server.reply(503, "busy");
        run(app.accountHelper.getChannel(), "retry");
    }

    @Test
    public void httpErrorGoesToOnUnknownErrorWithStatusServerMessageAndBody() {
        String body = "{\"message\":\"Code is wrong\",\"errors\":{\"code\":[\"x\"]}}";
        server.reply(422, body);
        // The code comes from the status, the message from the body's "message" field, and the
        // detail is the whole raw body.
        Recorder<ChannelResponse> json = run(app.accountHelper.getChannel(), "unknown");
        assertEquals(422, json.code);
        assertEquals("Code is wrong", json.message);
        assertEquals(body, json.detail);

        // Not JSON: the status line's text stands in for the server message.
        server.reply(500, "oops");
        // "Internal Server Error" is the standard reason phrase the server sends with status 500.
        Recorder<ChannelResponse> text = run(app.accountHelper.getChannel(), "unknown");
        assertEquals(500, text.code);
        assertEquals("Internal Server Error", text.message);
        assertEquals("oops", text.detail);
    }

    @Test
    public void customExceptionGoesToOnUnknownErrorWithItsCode() {
        // Logged out, getLocalCheckStatus refuses locally with the exception's own code, with no
        // detail and no request sent.
        app.preferences.setLogin(false);
        Recorder<?> recorder = run(app.accountHelper.getLocalCheckStatus(false), "unknown");
        assertEquals(100003, recorder.code);
        assertNull(recorder.detail);
        assertEquals(0, server.requests.get());
    }

    @Test
    public void answerGoesToOnSuccessAndAnEmptyAnswerAsNull() {
        // The JSON is parsed into ChannelResponse and its "added" list is read back.
        server.reply(200, "{\"added\":[\"Driver-12\"],\"removed\":[]}");
        Recorder<ChannelResponse> answer = run(app.accountHelper.getChannel(), "success");
        assertEquals(Arrays.asList("Driver-12"), answer.data.getAdded());

        // An empty body makes the server send no content, and onSuccess then receives null.
        server.reply(200, "");
        Recorder<ChannelResponse> empty = run(app.accountHelper.getChannel(), "success");
        assertNull(empty.data);
    }
}
