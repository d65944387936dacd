package selvelix.com.driverasanbar;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.RuntimeEnvironment;

import selvelix.com.SelvelixApplication;
import selvelix.com.driverasanbar.network.HostPreferences;

/**
 * Test-only HTTP server on 127.0.0.1 that answers each request with the next reply the test
 * queued (status and body; status 0 drops the connection without an answer) and counts requests.
 */
public final class ScriptedServer implements AutoCloseable {
    private final HttpServer server;
    private final Queue<Object[]> replies = new ConcurrentLinkedQueue<>();
    public final AtomicInteger requests = new AtomicInteger();

    public ScriptedServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public ScriptedServer reply(int status, String body) {
        replies.add(new Object[]{status, body});
        return this;
    }

    private void answer(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        Object[] reply = replies.poll();
        if (reply == null || (int) reply[0] == 0) {
            exchange.close();
            return;
        }
        byte[] body = ((String) reply[1]).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders((int) reply[0], body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** A loopback URL where nothing listens. */
    public static String closedUrl() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    /** Points the app's host setting at the URL and builds its graph again, as after a restart. */
    public static SelvelixApplication pointAppAt(String url) {
        SelvelixApplication app = (SelvelixApplication) RuntimeEnvironment.getApplication();
        HostPreferences.setBaseHostName(url);
        app.setDaggerComponent();
        return app;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
