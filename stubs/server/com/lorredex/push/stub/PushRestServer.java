// Stand-in for the push service's REST API: a JDK HttpServer on 127.0.0.1 (JSON with Gson) that keeps
// the installations it is sent, each user's attributes and tags, device tokens and events, makes
// verification codes (kept in an outbox, as if sent by SMS) and checks them. Requests need the API key.
package com.lorredex.push.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PushRestServer {

    /** A verification code as sent to a user. */
    public static class SentCode {
        public final String userId;
        public final String media;
        public final String code;

        SentCode(String userId, String media, String code) {
            this.userId = userId;
            this.media = media;
            this.code = code;
        }
    }

    private final String apiKey;
    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, JsonObject> installations = new HashMap<>();
    private final Map<String, JsonObject> attributes = new HashMap<>();
    private final Map<String, Set<String>> tags = new HashMap<>();
    private final Map<String, JsonArray> events = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, JsonObject> deferredLinks = new HashMap<>();
    private final List<SentCode> outbox = new ArrayList<>();
    private final List<String> log = new ArrayList<>();
    private int nextId = 1;

    public PushRestServer(String apiKey) throws IOException {
        this(apiKey, 0);
    }

    /** Listens on 127.0.0.1 and the given port (0: a free one). */
    public PushRestServer(String apiKey, int port) throws IOException {
        this.apiKey = apiKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    /** Base URL of the API, as the client's configuration takes it. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<String> requests() {
        return new ArrayList<>(log);
    }

    public synchronized JsonObject installation(String id) {
        JsonObject value = installations.get(id);
        return value == null ? null : value.deepCopy();
    }

    public synchronized JsonObject attributes(String userId) {
        JsonObject value = attributes.get(userId);
        return value == null ? new JsonObject() : value.deepCopy();
    }

    public synchronized Set<String> tags(String userId) {
        Set<String> value = tags.get(userId);
        return value == null ? new LinkedHashSet<String>() : new LinkedHashSet<>(value);
    }

    public synchronized JsonArray events(String installationId) {
        JsonArray value = events.get(installationId);
        return value == null ? new JsonArray() : value.deepCopy();
    }

    public synchronized List<SentCode> outbox() {
        return new ArrayList<>(outbox);
    }

    /** Forgets an installation, as when the service dropped it. */
    public synchronized void removeInstallation(String id) {
        installations.remove(id);
    }

    /** Keeps deferred deep link data for the device (installation uniqueId) that installs next. */
    public synchronized void setDeferredDeepLink(String uniqueId, JsonObject data) {
        deferredLinks.put(uniqueId, data);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        JsonElement answer;
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath().substring("/api/".length());
            JsonElement body = readBody(exchange.getRequestBody());
            synchronized (this) {
                log.add(method + " " + path);
            }
            if (!apiKey.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                status = 401;
                answer = error("Wrong API key");
            } else {
                Object[] result = route(method, path.split("/"), body.isJsonObject() ? body.getAsJsonObject() : new JsonObject());
                status = (Integer) result[0];
                answer = (JsonElement) result[1];
            }
        } catch (Exception e) {
            status = 400;
            answer = error(String.valueOf(e.getMessage()));
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonElement readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) buffer.write(chunk, 0, n);
        String text = new String(buffer.toByteArray(), StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(text);
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private static Object[] answer(int status, JsonElement body) {
        return new Object[]{status, body};
    }

    private synchronized Object[] route(String method, String[] path, JsonObject body) {
        if (path[0].equals("verifications") && path.length == 2 && method.equals("POST")) {
            return verification(path[1], body);
        }
        if (!path[0].equals("installations")) return answer(404, error("No such resource"));
        if (path.length == 1 && method.equals("POST")) {
            String id = "inst-" + (nextId++);
            JsonObject installation = body.deepCopy();
            installation.addProperty("id", id);
            installations.put(id, installation);
            takeEvents(id, body);
            return answer(200, installation);
        }
        JsonObject installation = path.length > 1 ? installations.get(path[1]) : null;
        if (installation == null) return answer(404, error("Unknown installation"));
        String id = path[1];
        if (path.length == 2) {
            switch (method) {
                case "PUT":
                    for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
                        if (!entry.getKey().equals("id")) installation.add(entry.getKey(), entry.getValue());
                    }
                    takeEvents(id, body);
                    return answer(200, installation);
                case "DELETE":
                    installations.remove(id);
                    JsonObject count = new JsonObject();
                    count.addProperty("count", 1);
                    return answer(200, count);
                default:
                    return answer(405, error("Method not allowed"));
            }
        }
        String user = installation.has("userId") ? installation.get("userId").getAsString() : id;
        switch (method + " " + path[2]) {
            case "GET deferredDeepLink": {
                JsonObject result = new JsonObject();
                JsonElement uniqueId = installation.get("uniqueId");
                JsonObject data = uniqueId == null ? null : deferredLinks.remove(uniqueId.getAsString());
                if (data != null) result.add("data", data);
                return answer(200, result);
            }
            case "POST incrementAttribute": {
                JsonObject values = userAttributes(user);
                for (JsonElement item : body.getAsJsonArray("data")) {
                    String name = item.getAsJsonObject().get("attribute").getAsString();
                    double by = item.getAsJsonObject().get("value").getAsDouble();
                    double now = values.has(name) && values.get(name).isJsonPrimitive() ? values.get(name).getAsDouble() : 0;
                    values.addProperty(name, now + by);
                }
                return answer(200, values);
            }
            case "POST userInfo":
                return answer(200, userInfo(user, body));
            case "POST addTags":
            case "POST removeTags": {
                Set<String> userTags = tags.computeIfAbsent(user, k -> new LinkedHashSet<>());
                for (JsonElement tag : body.getAsJsonArray("tags")) {
                    if (path[2].equals("addTags")) userTags.add(tag.getAsString());
                    else userTags.remove(tag.getAsString());
                }
                JsonObject result = new JsonObject();
                JsonArray list = new JsonArray();
                for (String tag : userTags) list.add(tag);
                result.add("tags", list);
                return answer(200, result);
            }
            case "POST deviceToken":
                installation.add("deviceToken", body.has("deviceToken") ? body.get("deviceToken") : JsonNull.INSTANCE);
                if (body.has("tokenStatus")) installation.add("tokenStatus", body.get("tokenStatus"));
                return answer(200, installation);
            case "POST events": {
                int taken = takeEvents(id, body);
                JsonObject result = new JsonObject();
                result.addProperty("count", taken);
                return answer(200, result);
            }
            default:
                return answer(404, error("No such operation"));
        }
    }

    private int takeEvents(String installationId, JsonObject body) {
        if (!body.has("eventData") || !body.get("eventData").isJsonArray()) return 0;
        JsonArray taken = body.getAsJsonArray("eventData");
        events.computeIfAbsent(installationId, k -> new JsonArray()).addAll(taken);
        return taken.size();
    }

    private JsonObject userAttributes(String user) {
        return attributes.computeIfAbsent(user, k -> new JsonObject());
    }

    private JsonObject userInfo(String user, JsonObject body) {
        JsonObject values = userAttributes(user);
        if (body.has("userInfo") && body.get("userInfo").isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : body.getAsJsonObject("userInfo").entrySet()) {
                values.add(entry.getKey(), entry.getValue());
            }
        }
        JsonObject meta = body.has("__meta") ? body.getAsJsonObject("__meta") : null;
        JsonObject keys = meta != null && meta.has("keys") ? meta.getAsJsonObject("keys") : new JsonObject();
        for (Map.Entry<String, JsonElement> entry : keys.entrySet()) {
            JsonObject op = entry.getValue().getAsJsonObject();
            String operation = op.has("operation") ? op.get("operation").getAsString() : "";
            String key = entry.getKey();
            if (operation.equals("unset")) {
                values.remove(key);
            } else if (operation.equals("addToArray") || operation.equals("removeFromArray")) {
                JsonArray current = values.has(key) && values.get(key).isJsonArray() ? values.getAsJsonArray(key) : new JsonArray();
                for (JsonElement item : op.getAsJsonArray("value")) {
                    if (operation.equals("addToArray") && !current.contains(item)) current.add(item);
                    if (operation.equals("removeFromArray")) current.remove(item);
                }
                values.add(key, current);
            }
        }
        return values;
    }

    private Object[] verification(String operation, JsonObject body) {
        String userId = body.has("userId") ? body.get("userId").getAsString() : null;
        if (userId == null || userId.isEmpty()) return answer(400, error("userId is required"));
        JsonObject result = new JsonObject();
        if (operation.equals("requestCode")) {
            String media = body.has("media") && !body.get("media").isJsonNull() ? body.get("media").getAsString() : "sms";
            String code = String.valueOf(100000 + random.nextInt(900000));
            codes.put(userId, code);
            outbox.add(new SentCode(userId, media, code));
            result.addProperty("sent", true);
            result.add("media", new JsonPrimitive(media));
            return answer(200, result);
        }
        if (operation.equals("verifyCode")) {
            String code = body.has("code") && !body.get("code").isJsonNull() ? body.get("code").getAsString() : null;
            boolean verified = code != null && code.equals(codes.get(userId));
            if (verified) codes.remove(userId);
            result.addProperty("verified", verified);
            return answer(200, result);
        }
        return answer(404, error("No such operation"));
    }
}
