/*
 * Stand-in for the app's backend, for tests and the run command only (loopback, in memory).
 * The real backend can't be had here. It serves the calls of the app's start and sign-in as
 * ApiService declares them: register and sign in by a one-time SMS code (kept in an outbox that
 * the device side delivers as an incoming SMS), token refresh and logout, the driver's status,
 * push channels, the version check, deep-link logs, the user and the terms page; the provinces and
 * cities, the truck types with their loaders, the driver's truck and the loads waiting; the app's
 * releases with their APK files, the Play-services update and the links the app reports to. State is seeded
 * from stubs/server/backend-seed.json.
 */
package selvelix.com.driverasanbar.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackendServer {

    /** A driver's account and the status the app routes by. */
    public static class Account {
        public final String userId = UUID.randomUUID().toString();
        public String mobile;
        public String reagentCode;
        public String fullName;
        public String nationalCode;
        /** 0 not complete, 1 complete, 2 waiting, 3 rejected (ProfileStatus). */
        public int profileStatus;
        public boolean selectedTruck;
        /** The truck/loader relation the driver chose (a seed truck's subCategory relationID). */
        public Integer truckRelationId;
        public boolean loadStatus;
        public boolean reservingLoad;
        public String pushToken;
        public final List<String> deepLinks = new ArrayList<>();
    }

    /** One SMS the server "sent". */
    public static class Sms {
        public final String from;
        public final String to;
        public final String text;

        Sms(String from, String to, String text) {
            this.from = from;
            this.to = to;
            this.text = text;
        }
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject seed;
    private final HttpServer server;
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> codes = new LinkedHashMap<>();
    private final Map<String, String> accessTokens = new LinkedHashMap<>();
    private final Map<String, String> refreshTokens = new LinkedHashMap<>();
    private final List<Sms> outbox = new ArrayList<>();
    /** While set, every call is answered 503, as while the backend is down for maintenance. */
    public volatile boolean unavailable;

    public BackendServer(int port) throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get("stubs/server/backend-seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        updates = new Updates(seed);
    }

    public BackendServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL the app's HostPreferences is pointed at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public String smsSender() {
        return seed.get("smsSender").getAsString();
    }

    /** Hands over the SMS sent since the last call, as the phone network would deliver them. */
    public synchronized List<Sms> takeOutbox() {
        List<Sms> sent = new ArrayList<>(outbox);
        outbox.clear();
        return sent;
    }

    public synchronized Account account(String mobile) {
        return accounts.get(mobile);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (unavailable) {
            send(exchange, 503, message("Service unavailable").json, "application/json");
            return;
        }
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
            String method = exchange.getRequestMethod();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            JsonObject body = "POST".equals(method) ? body(exchange) : new JsonObject();
            Object answer;
            synchronized (this) {
                answer = route(exchange, method, path, query, body);
            }
            if (answer instanceof byte[]) {
                sendFile(exchange, (byte[]) answer);
            } else if (answer instanceof Reply) {
                send(exchange, ((Reply) answer).status, ((Reply) answer).json, "application/json");
            } else if (answer instanceof String && path.startsWith("page/")) {
                send(exchange, 200, (String) answer, "text/html; charset=utf-8");
            } else {
                send(exchange, 200, gson.toJson(answer), "application/json");
            }
        } catch (RuntimeException e) {
            send(exchange, 500, message(e.toString()).json, "application/json");
        }
    }

    private Object route(HttpExchange exchange, String method, String path, Map<String, String> query,
                         JsonObject body) {
        switch (method + " " + path) {
            case "POST auth/register":
                return register(text(body, "mobile"), text(body, "reagentCode"));
            case "POST auth/password":
                return resend(body);
            case "POST auth/login":
                return login(body);
            case "POST auth/refresh":
                return refresh(text(body, "refreshToken"));
            case "GET app/version":
                return version(Integer.parseInt(query.getOrDefault("versionCode", "0")));
            case "GET driver/channels":
                return seed.get("channels");
            default:
                break;
        }
        if ("GET".equals(method) && path.startsWith("page/")) {
            JsonObject pages = seed.getAsJsonObject("pages");
            // Pages are keyed by the slug as the app sends it (percent-encoded).
            String slug = exchange.getRequestURI().getRawPath().substring("/page/".length());
            return pages.has(slug) ? pages.get(slug).getAsString() : new Reply(404, message("No such page").json);
        }
        if ("GET".equals(method) && path.startsWith("link/")) {
            return link(path.substring("link/".length()), exchange.getRequestURI().getQuery());
        }
        Account account = authorised(exchange);
        if (account == null) {
            return new Reply(401, message("Unauthorized").json);
        }
        switch (method + " " + path) {
            case "GET driver/status":
                return status(account);
            case "GET driver/profile":
                return user(account);
            case "POST auth/logout":
                accessTokens.values().remove(account.mobile);
                refreshTokens.values().remove(account.mobile);
                return message("Signed out");
            case "POST app/deep-link":
                account.deepLinks.add(text(body, "url"));
                return message("ok");
            case "POST driver/push-token":
                account.pushToken = text(body, "pushToken");
                return message("ok");
            case "GET loads/stats": {
                JsonObject json = new JsonObject();
                json.addProperty("count", seed.getAsJsonArray("loads").size());
                return json;
            }
            case "GET locations":
                return seed.get("provinces");
            case "GET trucks/categories": {
                JsonObject json = new JsonObject();
                json.add("truckTypeItems", seed.get("trucks"));
                return json;
            }
            case "GET driver/truck": {
                JsonObject truck = truck(account.truckRelationId);
                return truck == null ? new JsonObject() : truck;
            }
            case "POST driver/truck": {
                int relationId = body.has("relationId") ? body.get("relationId").getAsInt() : 0;
                if (truck(relationId) == null) {
                    return new Reply(422, message("Choose a truck and loader").json);
                }
                account.truckRelationId = relationId;
                account.selectedTruck = true;
                return truck(relationId);
            }
            // issue 13: app updates
            case "GET app/gps-update":
                return playServicesUpdate(query.getOrDefault("gpsVersion", ""));
            default:
                return new Reply(404, message("Not found: " + method + " " + path).json);
        }
    }

    private Object register(String mobile, String reagentCode) {
        if (mobile == null || !mobile.matches("09\\d{9}")) {
            return new Reply(422, message("Invalid mobile number").json);
        }
        Account account = accounts.computeIfAbsent(mobile, m -> {
            Account a = new Account();
            a.mobile = m;
            return a;
        });
        if (account.reagentCode == null) {
            account.reagentCode = reagentCode;
        }
        sendCode(mobile);
        return message("The code was sent by SMS");
    }

    private Object resend(JsonObject body) {
        String mobile = text(body, "mobile");
        if (mobile == null || !accounts.containsKey(mobile)) {
            return new Reply(404, message("No account for this number").json);
        }
        sendCode(mobile);
        return message("The code was sent by SMS");
    }

    private void sendCode(String mobile) {
        int length = seed.get("codeLength").getAsInt();
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) {
            code.append(random.nextInt(10));
        }
        codes.put(mobile, code.toString());
        outbox.add(new Sms(smsSender(), mobile, "Your sign-in code: " + code));
    }

    private Object login(JsonObject body) {
        String mobile = text(body, "mobile");
        String password = text(body, "password");
        String expected = mobile == null ? null : codes.get(mobile);
        if (expected == null || !expected.equals(password)) {
            return new Reply(422, message("The code is wrong").json);
        }
        codes.remove(mobile);
        return tokens(accounts.get(mobile));
    }

    private Object refresh(String refreshToken) {
        String mobile = refreshToken == null ? null : refreshTokens.remove(refreshToken);
        if (mobile == null) {
            return new Reply(401, message("Unauthorized").json);
        }
        accessTokens.values().remove(mobile);
        return tokens(accounts.get(mobile));
    }

    private JsonObject tokens(Account account) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, account.mobile);
        refreshTokens.put(refresh, account.mobile);
        JsonObject json = new JsonObject();
        json.addProperty("accessToken", access);
        json.addProperty("refreshToken", refresh);
        json.addProperty("userId", account.userId);
        return json;
    }

    private JsonObject status(Account account) {
        JsonObject json = new JsonObject();
        json.addProperty("loadStatus", account.loadStatus);
        json.addProperty("reservingLoad", account.reservingLoad);
        json.addProperty("needToken", account.pushToken == null);
        json.addProperty("callShowUser", false);
        json.addProperty("expiredProfile", false);
        json.addProperty("selectedTruck", account.selectedTruck);
        json.addProperty("profileStatus", String.valueOf(account.profileStatus));
        return json;
    }

    private JsonObject user(Account account) {
        JsonObject json = new JsonObject();
        json.addProperty("fullName", account.fullName);
        json.addProperty("mobile", account.mobile);
        json.addProperty("nationalCode", account.nationalCode);
        json.addProperty("statusNotification", true);
        return json;
    }

    /** The seed truck type and loader of this relation, as TruckProfileResponse; null if none. */
    private JsonObject truck(Integer relationId) {
        for (com.google.gson.JsonElement type : seed.getAsJsonArray("trucks")) {
            for (com.google.gson.JsonElement loader : type.getAsJsonObject().getAsJsonArray("subCategory")) {
                if (relationId != null && loader.getAsJsonObject().get("relationID").getAsInt() == relationId) {
                    JsonObject json = new JsonObject();
                    json.add("truckId", type.getAsJsonObject().get("truckId"));
                    json.add("truckName", type.getAsJsonObject().get("truckName"));
                    json.addProperty("relationId", relationId);
                    json.add("relationName", loader.getAsJsonObject().get("categoryName"));
                    return json;
                }
            }
        }
        return null;
    }

    // issue 13: app updates
    /** Publishes a release of the app, as the admin would, with the oldest version still supported (older ones must update). */
    public synchronized void release(int code, String name, int minSupportedCode) {
        updates.latestCode = code;
        updates.latestName = name;
        updates.minSupportedCode = minSupportedCode;
        updates.files.add(apkName(code));
    }

    private JsonObject updateLink(String type, String path, int position, boolean visible, String title, String color) {
        JsonObject link = new JsonObject();
        link.addProperty("type", type);
        link.addProperty("url", baseUrl() + path);
        link.addProperty("position", position);
        link.addProperty("visibility", visible);
        link.addProperty("title", title);
        link.addProperty("color", color);
        return link;
    }

    /** GooglePlayServiceUpdateItem: forced while a forced package is offered and the device has another version. */
    private JsonObject playServicesUpdate(String installedVersion) {
        JsonObject offer = seed.getAsJsonObject("playServices");
        String version = offer.get("versionName").getAsString();
        String apk = "play-services-" + version + ".apk";
        JsonObject json = new JsonObject();
        json.addProperty("force", updates.playServicesForced && !version.equals(installedVersion));
        json.addProperty("fileChecksum", md5(apk(apk)));
        json.add("title", offer.get("title"));
        json.add("description", offer.get("description"));
        json.addProperty("linkStart", baseUrl() + "link/gps-start");
        json.addProperty("linkFinish", baseUrl() + "link/" + apk);
        json.addProperty("linkCancel", baseUrl() + "link/gps-cancel");
        json.addProperty("linkLog", baseUrl() + "link/gps-log");
        return json;
    }

    /** A link the server gave: an APK while it is served, else recorded with its query as the app called it. */
    private Object link(String name, String query) {
        if (name.endsWith(".apk")) {
            return updates.files.contains(name) ? apk(name) : new Reply(404, message("No such file").json);
        }
        updates.reports.add(query == null ? name : name + "?" + query);
        return message("ok");
    }

    private static String apkName(int versionCode) {
        return "app-" + versionCode + ".apk";
    }

    /** The package file of this name: the seed's size of bytes, the same for the same name. */
    private byte[] apk(String name) {
        byte[] bytes = new byte[seed.get("apkSize").getAsInt()];
        new java.util.Random(name.hashCode()).nextBytes(bytes);
        return bytes;
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sendFile(HttpExchange exchange, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject version(int versionCode) {
        JsonObject versions = seed.getAsJsonObject("versions");
        boolean hasUpdate = versionCode < updates.latestCode;
        boolean force = versionCode < updates.minSupportedCode;
        JsonObject json = new JsonObject();
        json.addProperty("hasUpdate", hasUpdate);
        json.addProperty("force", force);
        // The newest release's notice comes with its update: the update bar and the new-feature screen.
        json.addProperty("hasNewFeature", hasUpdate && versions.has("newFeatureTitle"));
        json.addProperty("mainTitle", "Version " + updates.latestName);
        json.addProperty("secondTitle", "What's new");
        json.addProperty("updateBarTitle", "Version " + updates.latestName + " is out");
        json.addProperty("updateBarDescription", force ? "This version is no longer supported" : "Tap to update");
        json.add("changeList", versions.get("changes"));
        json.addProperty("titleNewFeature", versions.get("newFeatureTitle").getAsString());
        json.addProperty("descriptionNewFeature", versions.get("newFeatureDescription").getAsString());
        json.add("cancelLink", updateLink("cancel", "link/cancel-update", 1, !force, "Later", "#EEEEEE"));
        json.add("storeLink", updateLink("store", "link/store", 2, hasUpdate, "Update", "#2E7D32"));
        json.add("directLink", updateLink("direct", "link/" + apkName(updates.latestCode), 3, hasUpdate, "Download", "#1565C0"));
        return json;
    }

    private Account authorised(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Bearer ")) {
            return null;
        }
        String mobile = accessTokens.get(header.substring("Bearer ".length()));
        return mobile == null ? null : accounts.get(mobile);
    }

    /** Ends every session of the driver, as when the server revokes a token. */
    public synchronized void revokeTokens(String mobile) {
        accessTokens.values().remove(mobile);
        refreshTokens.values().remove(mobile);
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }

    private JsonObject body(HttpExchange exchange) {
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            com.google.gson.JsonElement json = JsonParser.parseReader(reader);
            return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        } catch (IOException | RuntimeException e) {
            return new JsonObject();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static Reply message(String text) {
        JsonObject json = new JsonObject();
        json.addProperty("message", text);
        return new Reply(200, json.toString());
    }

    private static void send(HttpExchange exchange, int status, String text, String type) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static final class Reply {
        final int status;
        final String json;

        Reply(int status, String json) {
            this.status = status;
            this.json = json;
        }
    }

    // issue 13: app updates
    /** The releases and the Play-services package on offer, the files served under link/, and the links the app called. */
    public static class Updates {
        public int latestCode;
        public String latestName;
        public int minSupportedCode;
        /** Whether a driver whose Play services are not the offered version must install it. */
        public boolean playServicesForced;
        /** The names of the APK files served under link/. */
        public final Set<String> files = ConcurrentHashMap.newKeySet();
        /** The cancel and error-log links the app called, each as "name?query". */
        public final List<String> reports = new CopyOnWriteArrayList<>();

        Updates(JsonObject seed) {
            JsonObject versions = seed.getAsJsonObject("versions");
            latestCode = versions.get("latestCode").getAsInt();
            latestName = versions.get("latestName").getAsString();
            minSupportedCode = versions.get("minSupportedCode").getAsInt();
            files.add(apkName(latestCode));
            files.add("play-services-" + seed.getAsJsonObject("playServices").get("versionName").getAsString() + ".apk");
        }
    }

    public final Updates updates;
}
