/*
 * Stand-in for the app's backend, for tests and the run command only (loopback, in memory).
 * The real backend can't be had here. It serves the calls of the app's start and sign-in as
 * ApiService declares them: register and sign in by a one-time SMS code (kept in an outbox that
 * the device side delivers as an incoming SMS), token refresh and logout, the driver's status,
 * push channels, the version check, deep-link logs, the user and the terms page; the provinces and
 * cities, the truck types with their loaders, the driver's truck and the loads waiting. State is seeded
 * from stubs/server/backend-seed.json.
 */
package selvelix.com.driverasanbar.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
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
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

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

        // issue 8: loads
        /** The driver's requests to carry a load: load id → status (SuggestionStatus name), oldest first. */
        public final Map<String, String> suggestions = new LinkedHashMap<>();
        /** Loads whose owner the driver called, newest last, and loads whose detail he opened. */
        public final List<String> calledLoads = new ArrayList<>();
        public final Set<String> seenLoads = new LinkedHashSet<>();
        /** The intelligence card's date has run out (the status says so until a recheck). */
        public boolean expiredProfile;
        /** How many of deepLinks the status has looked at for a shared load. */
        public int deepLinksRead;
        /** Unread notifications, only as the load list's badge counts them (issue 11 owns notifications). */
        public int unreadNotifications;

        // issue 9: my loads
        /** The load the driver carries and the one reserved to carry next (loadStatus and reservingLoad follow them). */
        public String shippingLoadId;
        public String reservingLoadId;
        /** Finished loads: load id → end time, oldest first. */
        public final Map<String, String> history = new LinkedHashMap<>();
    }

    // issue 8: loads
    /** One seed load and its state: open until it is given to a driver. */
    public static class Load {
        public final JsonObject seed;
        public String status = "open";
        public int calls;

        Load(JsonObject seed) {
            this.seed = seed;
        }
    }

    private final Map<String, Load> loads = new LinkedHashMap<>();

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
            if (answer instanceof Reply) {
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
            return message("ok");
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
                json.addProperty("count", loads().values().stream().filter(load -> "open".equals(load.status)).count());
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
            // issue 8: loads
            case "GET loads":
                return loadList(account, query);
            case "POST suggestions":
                return createSuggestion(account, loads().get(text(body, "loadId")));
            case "POST profile/intelligence-card/recheck":
                account.expiredProfile = false;
                return message("The card's date is valid again");
            case "GET notifications":
                return unreadNotifications(account);
            // issue 9: my loads
            case "GET loads/called":
                return page(account.calledLoads, query, "items", (id, row) -> {
                    row.addProperty("id", id);
                    row.add("specialLoad", loads().get(id).seed.get("special"));
                });
            case "GET suggestions":
                return page(account.suggestions.keySet(), query, "myLoadItems", (id, row) -> request(id, account.suggestions.get(id), row));
            case "GET loads/history":
                return page(account.history.keySet(), query, "items", (id, row) -> {
                    row.addProperty("loadId", id);
                    row.addProperty("id", Integer.parseInt(id));
                    row.addProperty("endTime", account.history.get(id));
                    row.add("ownerPhoneNumber", owner(loads().get(id)).get("phone"));
                });
            case "GET loads/shipping":
                return carried(account, account.shippingLoadId);
            case "GET loads/reserving":
                return carried(account, account.reservingLoadId);
            case "POST loads/shipping/finish":
                return finishLoad(account);
            case "POST loads/reserving/start":
                return startReserved(account);
            default:
                Object byId = loadById(account, method, path);
                return byId != null ? byId : new Reply(404, message("Not found: " + method + " " + path).json);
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
        json.addProperty("expiredProfile", account.expiredProfile);
        json.addProperty("sharedLoadId", sharedLoadId(account));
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

    // issue 9: my loads
    /** A request's status (Account.suggestions) as the app gets it: loadStatus, the badge's title and colour. */
    private static final Map<String, String[]> REQUEST_FLAGS = Map.of(
            "estelam", new String[]{"estelam", "Waiting for the owner", "#F9A825"},
            "estelam_mojadad", new String[]{"estelam_mojadad", "Asked again", "#EF6C00"},
            "in_process", new String[]{"in_process", "Accepted", "#2E7D32"},
            "done", new String[]{"done", "Carried", "#1565C0"},
            "cancelled", new String[]{"cancelled", "Cancelled", "#757575"},
            "rejected", new String[]{"cancelled", "Rejected by the owner", "#C62828"},
            "expired", new String[]{"expired", "Given to another driver", "#9E9E9E"});

    /**
     * As the load's owner on his own device: accepts or rejects the driver's pending request to
     * carry it. An accepted load becomes the load he carries, or his reserved one while he carries
     * another; the other drivers' requests for it expire.
     */
    public synchronized void answerRequest(String mobile, String loadId, boolean accept) {
        Account account = accounts.get(mobile);
        Load load = loads().get(loadId);
        if (!pending(account.suggestions.get(loadId)) || !"open".equals(load.status) || accept && account.reservingLoadId != null) {
            throw new IllegalStateException("No request of " + mobile + " on load " + loadId + " to answer");
        }
        account.suggestions.put(loadId, accept ? "in_process" : "rejected");
        if (accept) {
            load.status = "given";
            if (account.shippingLoadId == null) {
                account.shippingLoadId = loadId;
            } else {
                account.reservingLoadId = loadId;
            }
            flags(account);
            for (Account other : accounts.values()) {
                if (pending(other.suggestions.get(loadId))) {
                    other.suggestions.put(loadId, "expired");
                }
            }
        }
    }

    private static void flags(Account account) {
        account.loadStatus = account.shippingLoadId != null;
        account.reservingLoad = account.reservingLoadId != null;
    }

    /** One page of these loads, newest first: count, lastPage and under itemsKey the rows, each completed by row. */
    private JsonObject page(java.util.Collection<String> loadIds, Map<String, String> query, String itemsKey,
                            java.util.function.BiConsumer<String, JsonObject> row) {
        List<String> newest = new ArrayList<>(loadIds);
        java.util.Collections.reverse(newest);
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        JsonArray items = new JsonArray();
        for (String id : newest.subList(Math.min(newest.size(), (page - 1) * LOAD_PAGE), Math.min(newest.size(), page * LOAD_PAGE))) {
            JsonObject s = loads().get(id).seed;
            JsonObject json = new JsonObject();
            for (String side : new String[]{"source", "destination"}) {
                json.add(side + "Province", place(s, side)[0].get("name"));
                json.add(side + "City", place(s, side)[1].get("name"));
            }
            json.addProperty("loadDate", day(s));
            json.addProperty("cash", cash(s));
            row.accept(id, json);
            items.add(json);
        }
        JsonObject json = new JsonObject();
        json.addProperty("count", newest.size());
        json.addProperty("lastPage", page * LOAD_PAGE >= newest.size());
        json.add(itemsKey, items);
        return json;
    }

    private static void request(String loadId, String status, JsonObject row) {
        String[] flag = REQUEST_FLAGS.get(status);
        row.addProperty("loadId", loadId);
        row.addProperty("loadStatus", flag[0]);
        JsonObject badge = new JsonObject();
        badge.addProperty("title", flag[1]);
        badge.addProperty("color", flag[2]);
        row.add("flagsItem", badge);
    }

    private JsonObject owner(Load load) {
        return seed.getAsJsonArray("owners").get(load.seed.get("owner").getAsInt()).getAsJsonObject();
    }

    /** The driver's carried or reserved load as Load; an empty answer when there is none. */
    private Object carried(Account account, String loadId) {
        if (loadId == null) {
            return new Reply(200, "");
        }
        Load load = loads().get(loadId);
        JsonObject json = loadDetail(account, load);
        json.addProperty("number", loadId);
        json.add("sender", owner(load).get("name"));
        json.add("senderPhone", owner(load).get("phone"));
        json.addProperty("finishMessage", "Did you deliver load #" + loadId + " at " + route(load.seed, "destination") + "?");
        return json;
    }

    /** The carried load goes to history, ended now; a reserved load waits to be started. */
    private Object finishLoad(Account account) {
        String id = account.shippingLoadId;
        if (id == null) {
            return new Reply(404, message("You carry no load").json);
        }
        account.history.put(id, java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm")));
        account.suggestions.put(id, "done");
        loads().get(id).status = "done";
        account.shippingLoadId = null;
        flags(account);
        return message("Load #" + id + " is delivered" + (account.reservingLoadId == null ? "" : "; start load #" + account.reservingLoadId + " when you are ready"));
    }

    private Object startReserved(Account account) {
        String id = account.reservingLoadId;
        if (id == null || account.shippingLoadId != null) {
            return new Reply(422, message(id == null ? "You have no reserved load" : "Deliver the load you carry first").json);
        }
        account.shippingLoadId = id;
        account.reservingLoadId = null;
        flags(account);
        JsonObject json = new JsonObject();
        json.addProperty("title", "Load #" + id + " started");
        json.addProperty("message", "It is now the load you carry. Have a good trip");
        return json;
    }

    // issue 8: loads
    private static final int LOAD_PAGE = 5;
    private static final double NEARBY_KM = 150;

    /** The loads, built from the seed on first use. */
    private Map<String, Load> loads() {
        if (loads.isEmpty()) {
            for (JsonElement load : seed.getAsJsonArray("loads")) {
                loads.put(load.getAsJsonObject().get("id").getAsString(), new Load(load.getAsJsonObject()));
            }
        }
        return loads;
    }

    /** One page of the open loads the query and the driver's truck ask for (nearby: closest first). */
    private JsonObject loadList(Account account, Map<String, String> query) {
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        String day = query.get("loadingTime");
        String search = query.getOrDefault("search", "").trim().toLowerCase(Locale.ROOT);
        double[] here = query.containsKey("lat") && query.containsKey("lng") && "true".equals(query.get("nearby"))
                ? new double[]{Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lng"))} : null;
        List<Load> found = new ArrayList<>();
        for (Load load : loads().values()) {
            JsonObject s = load.seed;
            if ("open".equals(load.status) && (day == null || s.get("day").getAsString().equals(day))
                    && (account.truckRelationId == null || s.getAsJsonArray("relationIds").contains(new JsonPrimitive(account.truckRelationId)))
                    && onRoute(s, "source", query) && onRoute(s, "destination", query)
                    && (!"true".equals(query.get("special")) || s.get("special").getAsBoolean())
                    && (here == null || km(place(s, "source"), here) <= NEARBY_KM)
                    && (search.isEmpty() || describe(s).toLowerCase(Locale.ROOT).contains(search))) {
                found.add(load);
            }
        }
        if (here != null) {
            found.sort(Comparator.comparingDouble(load -> km(place(load.seed, "source"), here)));
        }
        JsonArray items = new JsonArray();
        for (Load load : found.subList(Math.min(found.size(), (page - 1) * LOAD_PAGE), Math.min(found.size(), page * LOAD_PAGE))) {
            JsonObject row = new JsonObject();
            row.add("id", load.seed.get("id"));
            for (String side : new String[]{"source", "destination"}) {
                row.add(side + "Province", place(load.seed, side)[0].get("name"));
                row.add(side + "City", place(load.seed, side)[1].get("name"));
            }
            row.addProperty("loadDate", day(load.seed));
            row.addProperty("cash", cash(load.seed));
            row.add("specialLoad", load.seed.get("special"));
            items.add(row);
        }
        JsonObject json = new JsonObject();
        json.addProperty("count", found.size());
        json.addProperty("lastPage", page * LOAD_PAGE >= found.size());
        json.add("items", items);
        return json;
    }

    /** A province (and a city of it above 0; -1 is the whole province) the query names for this side, if any. */
    private static boolean onRoute(JsonObject load, String side, Map<String, String> query) {
        String province = query.get(side + "ProvinceId");
        String city = query.get(side + "CityId");
        return (province == null || load.get(side + "ProvinceId").getAsString().equals(province))
                && (city == null || Integer.parseInt(city) <= 0 || load.get(side + "CityId").getAsString().equals(city));
    }

    /** The seed province and city of the load's source or destination. */
    private JsonObject[] place(JsonObject load, String side) {
        for (JsonElement province : seed.getAsJsonArray("provinces")) {
            if (province.getAsJsonObject().get("id").getAsInt() == load.get(side + "ProvinceId").getAsInt()) {
                for (JsonElement city : province.getAsJsonObject().getAsJsonArray("cities")) {
                    if (city.getAsJsonObject().get("id").getAsInt() == load.get(side + "CityId").getAsInt()) {
                        return new JsonObject[]{province.getAsJsonObject(), city.getAsJsonObject()};
                    }
                }
            }
        }
        throw new IllegalStateException("No place for load " + load.get("id"));
    }

    /** Great-circle distance in km from the place's city to lat/lng. */
    private static double km(JsonObject[] place, double[] latLng) {
        double lat1 = Math.toRadians(place[1].get("lat").getAsDouble());
        double lat2 = Math.toRadians(latLng[0]);
        double dLng = Math.toRadians(latLng[1] - place[1].get("lng").getAsDouble());
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    private String route(JsonObject load, String side) {
        return place(load, side)[0].get("name").getAsString() + " / " + place(load, side)[1].get("name").getAsString();
    }

    /** What a search looks in: the number, the places, the goods and the description. */
    private String describe(JsonObject load) {
        return String.join(" ", load.get("id").getAsString(), route(load, "source"), route(load, "destination"),
                load.get("loadType").getAsString(), load.get("description").getAsString());
    }

    private static String day(JsonObject load) {
        return load.get("day").getAsInt() == 0 ? "Today" : "Tomorrow";
    }

    private static String cash(JsonObject load) {
        return String.format(Locale.US, "%,d Rials", load.get("price").getAsLong());
    }

    /** The calls on one load or on the request to carry it: loads/{id}[/seen|call|share], suggestions/{loadId}. */
    private Object loadById(Account account, String method, String path) {
        String[] parts = path.split("/");
        if (parts.length < 2 || parts.length > 3 || !"loads".equals(parts[0]) && !"suggestions".equals(parts[0])) {
            return null;
        }
        Load load = loads().get(parts[1]);
        if (load == null) {
            return new Reply(404, message("No such load").json);
        }
        JsonObject owner = seed.getAsJsonArray("owners").get(load.seed.get("owner").getAsInt()).getAsJsonObject();
        switch (method + " " + parts[0] + (parts.length == 3 ? "/" + parts[2] : "")) {
            case "GET loads":
                return loadDetail(account, load);
            case "POST loads/seen":
                account.seenLoads.add(parts[1]);
                return message("ok");
            case "POST loads/call":
                load.calls++;
                account.calledLoads.remove(parts[1]);
                account.calledLoads.add(parts[1]);
                return owner.get("phone").getAsString();
            case "GET loads/share":
                return "Load #" + parts[1] + ", " + route(load.seed, "source") + " to " + route(load.seed, "destination")
                        + ", " + day(load.seed).toLowerCase(Locale.ROOT) + ": " + seed.get("shareLink").getAsString() + parts[1];
            case "DELETE suggestions":
                if (!pending(account.suggestions.get(parts[1]))) {
                    return new Reply(404, message("There is no request to cancel").json);
                }
                account.suggestions.put(parts[1], "cancelled");
                return message("Your request was cancelled");
            default:
                return null;
        }
    }

    private static boolean pending(String suggestion) {
        return "estelam".equals(suggestion) || "estelam_mojadad".equals(suggestion);
    }

    /** The load as LoadDetail, with the buttons for what this driver may do with it. */
    private JsonObject loadDetail(Account account, Load load) {
        JsonObject s = load.seed;
        String suggestion = account.suggestions.get(s.get("id").getAsString());
        JsonObject json = new JsonObject();
        json.add("id", s.get("id"));
        json.add("specialLoad", s.get("special"));
        json.addProperty("loadingTime", day(s));
        json.addProperty("source", route(s, "source"));
        json.addProperty("destnation", route(s, "destination"));
        json.addProperty("maxPrice", cash(s));
        json.add("loadType", s.get("loadType"));
        json.add("loadWeight", s.get("loadWeight"));
        json.add("description", s.get("description"));
        json.addProperty("distance", Math.round(km(place(s, "source"), new double[]{place(s, "destination")[1].get("lat").getAsDouble(),
                place(s, "destination")[1].get("lng").getAsDouble()})) + " km");
        List<String> trucks = new ArrayList<>();
        for (JsonElement relation : s.getAsJsonArray("relationIds")) {
            JsonObject truck = truck(relation.getAsInt());
            trucks.add(truck.get("truckName").getAsString() + " / " + truck.get("relationName").getAsString());
        }
        json.addProperty("truckType", String.join(", ", trucks));
        json.addProperty("loadMessage", pending(suggestion) ? "Your request is waiting for the owner's answer" : "");
        JsonArray buttons = new JsonArray();
        if (s.get("id").getAsString().equals(account.shippingLoadId)) {
            buttons.add(button("FinishLoad", "Delivered", "#2E7D32"));
            buttons.add(button("Support", "Support", "#757575"));
        } else if (account.history.containsKey(s.get("id").getAsString())) {
            buttons.add(button("Support", "Support", "#757575"));
            buttons.add(button("Back", "Back", "#9E9E9E"));
        } else if (!"open".equals(load.status)) {
            buttons.add(button("Back", "Back", "#9E9E9E"));
        } else if (pending(suggestion)) {
            buttons.add(button("CancelSuggestion", "Cancel request", "#C62828"));
            buttons.add(button("Call", "Call owner", "#2E7D32"));
        } else {
            buttons.add(suggestion == null ? button("SendSuggestion", "Carry it", "#1565C0") : button("ReSendSuggestion", "Ask again", "#1565C0"));
            buttons.add(button("Call", "Call owner", "#2E7D32"));
            buttons.add(button("Share", "Share", "#757575"));
        }
        json.add("loadButtonsItem", buttons);
        return json;
    }

    private static JsonObject button(String name, String title, String color) {
        JsonObject json = new JsonObject();
        json.addProperty("name", name);
        json.addProperty("title", title);
        json.addProperty("color", color);
        json.addProperty("titleColor", "#FFFFFF");
        json.addProperty("width", 1);
        return json;
    }

    /** A request to carry an open load: new, or again after one that ended (estelam_mojadad). */
    private Object createSuggestion(Account account, Load load) {
        if (load == null || !"open".equals(load.status)) {
            return new Reply(404, message("This load is no longer open").json);
        }
        String id = load.seed.get("id").getAsString();
        String before = account.suggestions.remove(id);
        if (pending(before)) {
            account.suggestions.put(id, before);
            return new Reply(404, message("You have already asked to carry this load").json);
        }
        account.suggestions.put(id, before == null ? "estelam" : "estelam_mojadad");
        return message("Your request was sent to the owner");
    }

    /** The load of the newest shared-load link the driver opened since the last status, or null. */
    private String sharedLoadId(Account account) {
        String shared = null;
        for (; account.deepLinksRead < account.deepLinks.size(); account.deepLinksRead++) {
            String link = account.deepLinks.get(account.deepLinksRead);
            String loadId = query(link.contains("?") ? link.substring(link.indexOf('?') + 1) : null).get("loadId");
            shared = loadId != null ? loadId : shared;
        }
        return shared;
    }

    /** A first page of the driver's unread notifications, as many as the badge should count. */
    private static JsonObject unreadNotifications(Account account) {
        JsonArray items = new JsonArray();
        for (int i = 1; i <= account.unreadNotifications; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("id", i);
            item.addProperty("title", "Notification " + i);
            item.addProperty("newFlag", true);
            items.add(item);
        }
        JsonObject json = new JsonObject();
        json.addProperty("count", items.size());
        json.addProperty("lastPage", true);
        json.add("items", items);
        return json;
    }

    private JsonObject version(int versionCode) {
        JsonObject versions = seed.getAsJsonObject("versions");
        int latest = versions.get("latestCode").getAsInt();
        JsonObject json = new JsonObject();
        json.addProperty("hasUpdate", versionCode < latest);
        json.addProperty("force", versionCode < versions.get("minSupportedCode").getAsInt());
        json.addProperty("hasNewFeature", versionCode >= latest && versions.has("newFeatureTitle"));
        json.addProperty("mainTitle", "Version " + versions.get("latestName").getAsString());
        json.add("changeList", versions.get("changes"));
        json.addProperty("titleNewFeature", versions.get("newFeatureTitle").getAsString());
        json.addProperty("descriptionNewFeature", versions.get("newFeatureDescription").getAsString());
        JsonObject cancel = new JsonObject();
        cancel.addProperty("type", "cancel");
        cancel.addProperty("url", baseUrl() + "link/cancel-update");
        cancel.addProperty("position", 1);
        cancel.addProperty("visibility", versionCode >= versions.get("minSupportedCode").getAsInt());
        cancel.addProperty("title", "Later");
        cancel.addProperty("color", "#EEEEEE");
        json.add("cancelLink", cancel);
        JsonObject store = new JsonObject();
        store.addProperty("type", "store");
        store.addProperty("url", baseUrl() + "link/store");
        store.addProperty("position", 2);
        store.addProperty("visibility", versionCode < latest);
        store.addProperty("title", "Update");
        store.addProperty("color", "#2E7D32");
        json.add("storeLink", store);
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
}
