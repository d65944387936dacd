/*
 * Stand-in for the app's backend, for tests and the run command only (loopback, in memory).
 * The real backend can't be had here. It serves the calls of the app's start and sign-in as
 * ApiService declares them: register and sign in by a one-time SMS code (kept in an outbox that
 * the device side delivers as an incoming SMS), token refresh and logout, the driver's status,
 * push channels, the version check, deep-link logs, the user and the terms page; the provinces and
 * cities, the truck types with their loaders, the driver's truck and the loads waiting; the load list
 * filtered and paged from the query, a load's detail, calls, shares and seen loads, and the driver's
 * requests to carry a load; the app's releases with their APK files, the Play-services update and
 * the links the app reports to. State is seeded from stubs/server/backend-seed.json.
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
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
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
        /** True while the driver must still select a truck (CheckStatus.selectedTruck). */
        public boolean selectedTruck;
        /** The truck/loader relation the driver chose (a seed truck's subCategory relationID). */
        public Integer truckRelationId;
        public boolean loadStatus;
        public boolean reservingLoad;
        public String pushToken;
        public final List<String> deepLinks = new ArrayList<>();
        // Services area
        /** The truck card number as the driver typed it; the services answer 553 until it is set. */
        public String truckCardNumber;
        /** The day the card number was registered: the card statuses run from it. */
        public LocalDate truckCardSince;
        /** The card's trips (waybills) as the app's TravelData, made from the seed when the card is registered. */
        public JsonArray trips = new JsonArray();
        // Support tickets and notifications
        /** The tickets the driver sent, newest first. */
        public final List<Ticket> tickets = new ArrayList<>();
        /** The notifications addressed to the driver, newest first. */
        public final List<Notice> notifications = new ArrayList<>();
        // Profile and account
        private static int nextReferralCode = 5001;
        /** The code friends register with. */
        public final String referralCode = String.valueOf(nextReferralCode++);
        public long createdAt = System.currentTimeMillis();
        /** When the national code was accepted; null before. */
        public Long profileAt;
        public boolean statusNotification = true;
        /** Set when support changed the profile, until the app reads it again. */
        public boolean callShowUser;
        public String intelligenceCardNumber;
        public String drivingLicenceType;
        public byte[] avatar;
        /** The new number a mobile change waits to confirm. */
        public String pendingMobile;
        // Loads
        /**
         * The driver's requests to carry a load, oldest first: load id → status as MyLoadItem.loadStatus
         * reads it (estelam, estelam_mojadad, in_process, done, cancelled, expired).
         */
        public final Map<String, String> suggestions = new LinkedHashMap<>();
        /** Loads whose owner the driver called, newest last, and loads whose detail he opened. */
        public final List<String> calledLoads = new ArrayList<>();
        public final Set<String> seenLoads = new LinkedHashSet<>();
        /** The intelligence card's date has run out (the status says so until a recheck). */
        public boolean expiredProfile;
        /** How many of deepLinks the status has looked at for a shared load. */
        public int deepLinksRead;

        // My loads
        /** The load the driver carries and the one reserved to carry next (loadStatus and reservingLoad follow them). */
        public String shippingLoadId;
        public String reservingLoadId;
        /** Finished loads: load id → end time, oldest first. */
        public final Map<String, String> history = new LinkedHashMap<>();
        // Wallet
        /** What the driver owes (Rials): his requests are refused until it is paid. */
        public long owed;
        /** The load whose commission the debt is, or null for a debt of the account. */
        public String owedLoadId;
    }

    // Loads
    /** One seed load and its state: open until its owner closes it or gives it to a driver. */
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
        // The avatar upload (multipart) and the stored avatars
        server.createContext("/driver/avatar", this::avatar);
        server.createContext("/avatars/", this::avatar);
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
        // Wallet: an order's payment page and its pay link, opened in the browser
        if ("GET".equals(method) && path.matches("page/pay/\\d+(/done)?")) {
            return paymentPage(path.split("/"));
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
        // One ticket with its replies, marking a notification read (the id is in the path)
        if (path.matches("tickets/\\d+|notifications/\\d+/read")) {
            return byId(account, method, path);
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
                account.selectedTruck = false;
                return truck(relationId);
            }
            // Services area
            case "POST driver/truck-card":
                return truckCard(account, text(body, "truckCardNumber"));
            case "GET services/fuel":
            case "GET services/travels":
            case "GET services/smart-card":
            case "GET services/technical-card":
            case "GET services/health-card":
                return service(account, path.substring("services/".length()));
            // Support tickets and notifications
            case "GET tickets/options":
                return seed.get("ticketOptions");
            case "POST tickets":
                return sendTicket(account, body);
            case "GET tickets":
                return page(account.tickets, query, PAGE_SIZE, "items", Ticket::row);
            case "GET notifications":
                return page(account.notifications, query, PAGE_SIZE, "items", notice -> gson.toJsonTree(notice).getAsJsonObject());
            // Profile and account
            case "POST driver/profile":
                return updateProfile(account, text(body, "nationalCode"));
            case "POST auth/exchange":
                return exchange(account, text(body, "userAccept"), text(body, "userRemove"));
            case "POST driver/availability/toggle":
                account.statusNotification = !account.statusNotification;
                return account.statusNotification;
            case "GET driver/scores":
                return scores(account);
            case "GET driver/referral":
                return referral(account);
            case "POST driver/mobile":
                return changeMobile(account, text(body, "mobile"));
            case "POST driver/mobile/confirm":
                return confirmMobile(account, text(body, "mobile"), text(body, "code"));
            // App updates
            case "GET app/gps-update":
                return playServicesUpdate(query.getOrDefault("gpsVersion", ""));
            // Loads
            case "GET loads":
                return loadList(account, query);
            case "POST suggestions":
                return createSuggestion(account, loads().get(text(body, "loadId")));
            case "POST profile/intelligence-card/recheck":
                account.expiredProfile = false;
                return message("The card's date is valid again");
            // My loads
            case "GET loads/called":
                return loadPage(account.calledLoads, query, "items", (id, row) -> {
                    row.addProperty("id", id);
                    row.add("specialLoad", loads().get(id).seed.get("special"));
                });
            case "GET suggestions":
                return loadPage(account.suggestions.keySet(), query, "myLoadItems", (id, row) -> request(id, account.suggestions.get(id), row));
            case "GET loads/history":
                return loadPage(account.history.keySet(), query, "items", (id, row) -> {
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
            // Wallet
            case "POST orders/debt":
                return order(account, account.owed);
            case "POST wallet/increase":
                return order(account, body.get("amount").getAsLong());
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
        String mobile = mobileOf(body);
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
        String mobile = mobileOf(body);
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
        json.addProperty("callShowUser", account.callShowUser);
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
        json.addProperty("statusNotification", account.statusNotification);
        profile(account, json);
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

    // Services area
    /** Registers the driver's truck card number (digits, as typed) and the card's trips from the seed. */
    private Object truckCard(Account account, String number) {
        if (number == null || !number.matches("\\d+")) {
            return new Reply(422, message("Enter the truck card number in digits").json);
        }
        account.truckCardNumber = number;
        account.truckCardSince = LocalDate.now();
        account.trips = new JsonArray();
        JsonArray trips = seed.getAsJsonObject("services").getAsJsonArray("trips");
        for (int i = 0; i < trips.size(); i++) {
            JsonObject trip = trips.get(i).getAsJsonObject();
            JsonObject json = new JsonObject();
            json.addProperty("waybill_number", number + "-" + (i + 1));
            json.addProperty("date_start", account.truckCardSince.minusDays(trip.get("daysAgo").getAsInt()).toString());
            json.addProperty("source_city", cityName(trip.get("sourceCityId").getAsInt()));
            json.addProperty("distenation_city", cityName(trip.get("destinationCityId").getAsInt()));
            json.add("distance", trip.get("distance"));
            json.add("company_code", trip.get("companyCode"));
            account.trips.add(json);
        }
        return message("The truck card number was saved");
    }

    /**
     * One service of the driver's truck card: the trips, the fuel quota (the allocated litres follow
     * the trips' distance) or a card's status (valid for the seed's days from the card's registration).
     */
    private Object service(Account account, String name) {
        if (account.truckCardNumber == null) {
            return new Reply(553, message("Enter your truck card number").json);
        }
        JsonObject services = seed.getAsJsonObject("services");
        if (name.equals("travels")) {
            return account.trips;
        }
        JsonObject json = new JsonObject();
        if (name.equals("fuel")) {
            JsonObject fuel = services.getAsJsonObject("fuel");
            int km = 0;
            for (com.google.gson.JsonElement trip : account.trips) {
                km += trip.getAsJsonObject().get("distance").getAsInt();
            }
            json.addProperty("litraj_payeh", fuel.get("baseLitres").getAsString());
            json.addProperty("litraj_avaliye", fuel.get("initialLitres").getAsString());
            json.addProperty("litraj_takhsis_yafte", String.valueOf(Math.round(km * fuel.get("litresPerKm").getAsDouble())));
            return json;
        }
        JsonObject card = services.getAsJsonObject("cards").getAsJsonObject(name);
        json.add("title", card.get("title"));
        json.addProperty("message", "Card " + account.truckCardNumber + " is valid until "
                + account.truckCardSince.plusDays(card.get("validDays").getAsInt()));
        return json;
    }

    private String cityName(int cityId) {
        for (com.google.gson.JsonElement province : seed.getAsJsonArray("provinces")) {
            for (com.google.gson.JsonElement city : province.getAsJsonObject().getAsJsonArray("cities")) {
                if (city.getAsJsonObject().get("id").getAsInt() == cityId) {
                    return city.getAsJsonObject().get("name").getAsString();
                }
            }
        }
        return null;
    }

    // Wallet
    /** An order to pay an amount towards the driver's debt: placed, then paid on its payment page. */
    public static class Order {
        public final Account account;
        public final long amount;
        public boolean paid;

        Order(Account account, long amount) {
            this.account = account;
            this.amount = amount;
        }
    }

    /** The orders placed, in order: an order's id is its place in the list, from 1. */
    public final List<Order> orders = new ArrayList<>();

    /** The driver owes this amount, for the commission of this load or (null) to the account, as the billing side records it. */
    public synchronized void setDebt(String mobile, long amount, String loadId) {
        accounts.get(mobile).owed = amount;
        accounts.get(mobile).owedLoadId = loadId;
    }

    /**
     * The refusal for money owed: the commission of a load as OrderError (402, the amount to add to
     * the wallet for it), a debt of the account as FinancialError (403, its text and the order link).
     */
    private Reply owedRefusal(Account account) {
        JsonObject json = new JsonObject();
        if (account.owedLoadId != null) {
            json.addProperty("amountBalancePayable", account.owed);
            json.addProperty("loadId", Integer.parseInt(account.owedLoadId));
            return new Reply(402, json.toString());
        }
        json.addProperty("text", String.format(Locale.US, "You owe %,d Rials. Pay it to ask for loads again.", account.owed));
        json.addProperty("link", "orders/debt");
        return new Reply(403, json.toString());
    }

    /** Places an order for the amount and answers its payment page (PaymentResponse). */
    private JsonObject order(Account account, long amount) {
        JsonObject json = new JsonObject();
        if (amount <= 0) {
            json.addProperty("message", "There is nothing to pay");
            return json;
        }
        orders.add(new Order(account, amount));
        json.addProperty("link", baseUrl() + "page/pay/" + orders.size());
        json.addProperty("message", String.format(Locale.US, "Order %d: %,d Rials", orders.size(), amount));
        return json;
    }

    /** page/pay/{id}: the order with its pay link; page/pay/{id}/done: pays it, which takes its amount off the debt. */
    private Object paymentPage(String[] path) {
        int id = Integer.parseInt(path[2]);
        if (id < 1 || id > orders.size()) {
            return new Reply(404, message("No such order").json);
        }
        Order order = orders.get(id - 1);
        if (path.length == 4 && !order.paid) {
            order.paid = true;
            order.account.owed = Math.max(0, order.account.owed - order.amount);
            order.account.owedLoadId = order.account.owed == 0 ? null : order.account.owedLoadId;
        }
        return String.format(Locale.US, "<html><body><p>Order %d: %,d Rials</p>%s</body></html>", id, order.amount,
                order.paid ? "<p>Paid</p>" : "<a href=\"/page/pay/" + id + "/done\">Pay</a>");
    }

    // Support tickets and notifications
    private static final int PAGE_SIZE = 10;
    private int lastId;

    /** A ticket a driver sent: its category (title), text, priority, date and support's replies. */
    public static class Ticket {
        public int id;
        public String title;
        public String body;
        public int categoryId;
        public int priorityId;
        public String createdAt;
        public final List<JsonObject> comments = new ArrayList<>();

        JsonObject row() {
            JsonObject json = new JsonObject();
            json.addProperty("id", id);
            json.addProperty("title", title);
            json.addProperty("body", body);
            json.addProperty("createdAt", createdAt);
            json.addProperty("comment", !comments.isEmpty());
            return json;
        }
    }

    /** A notification as the app lists it; its type is a NotificationType name, its extra id a load id. */
    public static class Notice {
        public int id;
        public String title;
        public String content;
        public String date;
        public boolean newFlag = true;
        public final Map<String, String> notificationDataExtra = new LinkedHashMap<>();
    }

    /** Support answers a ticket: the reply shows in the ticket's thread and the list marks it answered. */
    public synchronized void replyToTicket(int ticketId, String userName, String content) {
        for (Account account : accounts.values()) {
            for (Ticket ticket : account.tickets) {
                if (ticket.id == ticketId) {
                    JsonObject reply = new JsonObject();
                    reply.addProperty("id", ++lastId);
                    reply.addProperty("content", content);
                    reply.addProperty("userName", userName);
                    ticket.comments.add(reply);
                }
            }
        }
    }

    /** Addresses a notification to the driver, unread; type load/loadDeleted/message, loadId may be null. */
    public synchronized Notice addNotification(String mobile, String type, String loadId, String title, String content) {
        Notice notice = new Notice();
        notice.id = ++lastId;
        notice.title = title;
        notice.content = content;
        notice.date = now();
        notice.notificationDataExtra.put("type", type);
        notice.notificationDataExtra.put("id", loadId);
        accounts.get(mobile).notifications.add(0, notice);
        return notice;
    }

    private Object sendTicket(Account account, JsonObject body) {
        String message = text(body, "message");
        JsonObject options = seed.getAsJsonObject("ticketOptions");
        int categoryId = body.has("categoryId") ? body.get("categoryId").getAsInt() : 0;
        int priorityId = body.has("priorityId") ? body.get("priorityId").getAsInt() : 0;
        if (message == null || message.trim().isEmpty() || !hasOption(options, "category", categoryId)
                || !hasOption(options, "priority", priorityId)) {
            return new Reply(422, message("Choose a subject and a priority and write your message").json);
        }
        Ticket ticket = new Ticket();
        ticket.id = ++lastId;
        ticket.title = text(body, "title");
        ticket.body = message.trim();
        ticket.categoryId = categoryId;
        ticket.priorityId = priorityId;
        ticket.createdAt = now();
        account.tickets.add(0, ticket);
        return message("Your message was sent to support");
    }

    private static boolean hasOption(JsonObject options, String list, int id) {
        for (com.google.gson.JsonElement option : options.getAsJsonArray(list)) {
            if (option.getAsJsonObject().get("id").getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    /** The page the query asks for, of this size: count, lastPage and under itemsKey the rows made by row. */
    private static <T> JsonObject page(List<T> all, Map<String, String> query, int size, String itemsKey,
                                       java.util.function.Function<T, JsonObject> row) {
        int page = Math.max(1, Integer.parseInt(query.getOrDefault("page", "1")));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            items.add(row.apply(all.get(i)));
        }
        JsonObject json = new JsonObject();
        json.addProperty("count", all.size());
        json.addProperty("lastPage", page * size >= all.size());
        json.add(itemsKey, items);
        return json;
    }

    private Object byId(Account account, String method, String path) {
        int id = Integer.parseInt(path.split("/")[1]);
        if ("GET".equals(method) && path.startsWith("tickets/")) {
            for (Ticket ticket : account.tickets) {
                if (ticket.id == id) {
                    JsonObject json = ticket.row();
                    json.add("comments", gson.toJsonTree(ticket.comments));
                    return json;
                }
            }
        } else if ("POST".equals(method) && path.startsWith("notifications/")) {
            for (Notice notice : account.notifications) {
                if (notice.id == id) {
                    notice.newFlag = false;
                    return message("ok");
                }
            }
        }
        return new Reply(404, message("Not found").json);
    }

    private static String now() {
        return java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm"));
    }

    // Profile and account
    /** The profile fields beyond name and number; reading them clears callShowUser. */
    private void profile(Account account, JsonObject json) {
        json.addProperty("avatarImage", account.avatar == null ? ""
                : baseUrl() + "avatars/" + account.userId + "?v=" + Arrays.hashCode(account.avatar));
        json.addProperty("intelligenceCardNumber", account.intelligenceCardNumber);
        json.addProperty("truckCardNumber", account.truckCardNumber);
        json.addProperty("drivingLicenceType", account.drivingLicenceType);
        json.add("activationStatus", seed.getAsJsonArray("profileStatusTexts").get(account.profileStatus));
        json.addProperty("membershipDate", LocalDate.ofInstant(Instant.ofEpochMilli(account.createdAt), ZoneId.systemDefault()).toString());
        account.callShowUser = false;
    }

    /**
     * A national code (any script's digits) with a valid check digit, not all one digit: taken by
     * another account it is a duplicate; without a truck the driver must choose one first;
     * otherwise it is stored with what the registry holds for it (then confirmed, else waiting).
     */
    private Object updateProfile(Account account, String raw) {
        StringBuilder code = new StringBuilder();
        for (char c : (raw == null ? "" : raw).toCharArray()) {
            code.append(Character.isDigit(c) ? (char) ('0' + Character.digit(c, 10)) : c);
        }
        String nationalCode = code.toString();
        JsonObject reply = new JsonObject();
        if (!nationalCode.matches("\\d{10}") || nationalCode.chars().distinct().count() == 1 || !checkDigit(nationalCode)) {
            com.google.gson.JsonArray errors = new com.google.gson.JsonArray();
            errors.add("This national code is not valid");
            reply.add("national_card", errors);
            return profileReply(reply, "This national code is not valid");
        }
        Account holder = accounts.values().stream()
                .filter(other -> other != account && nationalCode.equals(other.nationalCode)).findFirst().orElse(null);
        JsonObject data = new JsonObject();
        data.addProperty("nationalCode", nationalCode);
        if (holder != null) {
            data.addProperty("duplicateNationalCode", true);
            data.addProperty("userAccept", holder.userId);
            data.addProperty("userRemove", account.userId);
            reply.add("data", data);
            return profileReply(reply, "This national code belongs to the account of " + holder.mobile.substring(0, 4)
                    + "***" + holder.mobile.substring(7) + ". Move that account to this number and sign in to it.");
        } else if (account.truckRelationId == null) {
            data.addProperty("selectTruck", true);
            reply.add("data", data);
            return profileReply(reply, "Choose your truck first");
        }
        JsonObject person = seed.getAsJsonObject("nationalRegistry").getAsJsonObject(nationalCode);
        account.nationalCode = nationalCode;
        account.profileAt = System.currentTimeMillis();
        account.profileStatus = person == null ? 2 : 1;
        if (person != null) {
            account.fullName = text(person, "fullName");
            account.intelligenceCardNumber = text(person, "intelligenceCardNumber");
            account.drivingLicenceType = text(person, "drivingLicenceType");
        }
        data.addProperty("duplicateNationalCode", false);
        return data;
    }

    private static boolean checkDigit(String code) {
        int sum = 0;
        for (int i = 0; i < 9; i++) {
            sum += (code.charAt(i) - '0') * (10 - i);
        }
        int remainder = sum % 11;
        return code.charAt(9) - '0' == (remainder < 2 ? remainder : 11 - remainder);
    }

    private static Reply profileReply(JsonObject reply, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("text", text);
        reply.add("message", message);
        return new Reply(422, reply.toString());
    }

    /** Moves the account that holds the national code (userAccept) to this number and drops this one. */
    private Object exchange(Account account, String userAccept, String userRemove) {
        Account holder = byUserId(userAccept);
        if (holder == null || holder == account || !account.userId.equals(userRemove)) {
            return new Reply(422, message("Nothing to exchange").json);
        }
        revokeTokens(account.mobile);
        revokeTokens(holder.mobile);
        accounts.remove(holder.mobile);
        holder.mobile = account.mobile;
        accounts.put(holder.mobile, holder);
        sendCode(holder.mobile);
        return message("The code was sent by SMS");
    }

    private Account byUserId(String userId) {
        return accounts.values().stream().filter(a -> a.userId.equals(userId)).findFirst().orElse(null);
    }

    /** The number a sign-in names: its mobile, else that of the account a national-code exchange kept. */
    private String mobileOf(JsonObject body) {
        Account kept = text(body, "mobile") == null ? byUserId(text(body, "userAccept")) : null;
        return kept == null ? text(body, "mobile") : kept.mobile;
    }

    private Object changeMobile(Account account, String mobile) {
        if (mobile == null || !mobile.matches("09\\d{9}")) {
            return new Reply(422, message("Invalid mobile number").json);
        } else if (accounts.containsKey(mobile)) {
            return new Reply(422, message("This number already has an account").json);
        }
        account.pendingMobile = mobile;
        sendCode(mobile);
        return message("The code was sent by SMS");
    }

    private Object confirmMobile(Account account, String mobile, String code) {
        if (mobile == null || !mobile.equals(account.pendingMobile) || code == null || !code.equals(codes.get(mobile))) {
            return new Reply(422, message("The code is wrong").json);
        }
        codes.remove(mobile);
        String old = account.mobile;
        accessTokens.replaceAll((token, owner) -> owner.equals(old) ? mobile : owner);
        refreshTokens.replaceAll((token, owner) -> owner.equals(old) ? mobile : owner);
        accounts.remove(old);
        account.mobile = mobile;
        account.pendingMobile = null;
        accounts.put(mobile, account);
        return message("Your mobile number was changed");
    }

    /** The accounts registered with this account's referral code. */
    private List<Account> invited(Account account) {
        List<Account> friends = new ArrayList<>();
        for (Account other : accounts.values()) {
            if (other != account && account.referralCode.equals(other.reagentCode)) {
                friends.add(other);
            }
        }
        return friends;
    }

    private int points(String reason) {
        return seed.getAsJsonObject("scoreReasons").getAsJsonObject(reason).get("points").getAsInt();
    }

    /** Points by reason for this calendar month and the last month's total: joining, the profile, each friend who joined. */
    private JsonObject scores(Account account) {
        Map<String, List<Long>> events = new LinkedHashMap<>();
        events.put("signup", Collections.singletonList(account.createdAt));
        events.put("profile", account.profileAt == null ? Collections.emptyList() : Collections.singletonList(account.profileAt));
        events.put("referral", new ArrayList<>());
        invited(account).forEach(friend -> events.get("referral").add(friend.createdAt));
        YearMonth now = YearMonth.now();
        int current = 0;
        int previous = 0;
        com.google.gson.JsonArray perReason = new com.google.gson.JsonArray();
        for (Map.Entry<String, List<Long>> reason : events.entrySet()) {
            int count = 0;
            for (long time : reason.getValue()) {
                YearMonth month = YearMonth.from(Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()));
                count += month.equals(now) ? 1 : 0;
                previous += month.equals(now.minusMonths(1)) ? points(reason.getKey()) : 0;
            }
            if (count > 0) {
                JsonObject row = new JsonObject();
                row.add("reason", seed.getAsJsonObject("scoreReasons").getAsJsonObject(reason.getKey()).get("title"));
                row.addProperty("currentMonthTotal", count * points(reason.getKey()));
                row.addProperty("currentMonthCount", count);
                perReason.add(row);
                current += count * points(reason.getKey());
            }
        }
        JsonObject json = new JsonObject();
        json.addProperty("currentMonthTotal", current);
        json.addProperty("previousMonthTotal", previous);
        json.add("per_reason", perReason);
        return json;
    }

    private JsonObject referral(Account account) {
        int count = invited(account).size();
        JsonObject json = new JsonObject();
        json.addProperty("shareText", String.format(seed.get("shareText").getAsString(), account.referralCode));
        json.addProperty("score", count * points("referral"));
        json.addProperty("count", count);
        return json;
    }

    /** POST driver/avatar stores the first file of the multipart body; GET avatars/{userId} serves it. */
    private void avatar(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String json = null;
        byte[] image = null;
        synchronized (this) {
            if ("POST".equals(exchange.getRequestMethod())) {
                Account account = authorised(exchange);
                if (account != null) {
                    String text = new String(body, StandardCharsets.ISO_8859_1);
                    String type = exchange.getRequestHeaders().getFirst("Content-Type");
                    int start = text.indexOf("\r\n\r\n", text.indexOf("filename=")) + 4;
                    int end = text.indexOf("\r\n--" + type.substring(type.indexOf("boundary=") + 9), start);
                    account.avatar = Arrays.copyOfRange(body, start, end);
                    json = user(account).toString();
                }
            } else {
                Account owner = byUserId(exchange.getRequestURI().getPath().substring("/avatars/".length()));
                image = owner == null ? null : owner.avatar;
            }
        }
        if (json != null) {
            send(exchange, 200, json, "application/json");
        } else if ("POST".equals(exchange.getRequestMethod())) {
            send(exchange, 401, message("Unauthorized").json, "application/json");
        } else if (image == null) {
            send(exchange, 404, message("Not found").json, "application/json");
        } else {
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            exchange.sendResponseHeaders(200, image.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(image);
            }
        }
    }

    /** Support confirms the driver's profile with this intelligence card; the next status asks the app to show the user again. */
    public synchronized void confirmProfile(String mobile, String intelligenceCardNumber) {
        Account account = accounts.get(mobile);
        account.intelligenceCardNumber = intelligenceCardNumber;
        account.profileStatus = 1;
        account.callShowUser = true;
    }

    // App updates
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

    // My loads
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
    private JsonObject loadPage(java.util.Collection<String> loadIds, Map<String, String> query, String itemsKey,
                                java.util.function.BiConsumer<String, JsonObject> row) {
        List<String> newest = new ArrayList<>(loadIds);
        Collections.reverse(newest);
        return page(newest, query, LOAD_PAGE, itemsKey, id -> {
            JsonObject json = loadRow(loads().get(id).seed);
            row.accept(id, json);
            return json;
        });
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

    // Loads
    private static final int LOAD_PAGE = 5;
    private static final double NEARBY_KM = 100;

    /** The loads, built from the seed on first use. */
    private Map<String, Load> loads() {
        if (loads.isEmpty()) {
            for (JsonElement load : seed.getAsJsonArray("loads")) {
                loads.put(load.getAsJsonObject().get("id").getAsString(), new Load(load.getAsJsonObject()));
            }
        }
        return loads;
    }

    /** The owner takes his load off the market (closed to every driver) or puts it back. */
    public synchronized void setLoadOpen(String loadId, boolean open) {
        loads().get(loadId).status = open ? "open" : "closed";
    }

    /** One page of the open loads the query and the driver's truck ask for (nearby: closest first). */
    private JsonObject loadList(Account account, Map<String, String> query) {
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
        return page(found, query, LOAD_PAGE, "items", load -> {
            JsonObject row = loadRow(load.seed);
            row.add("id", load.seed.get("id"));
            row.add("specialLoad", load.seed.get("special"));
            return row;
        });
    }

    /** A load's row in the lists: its route's province and city names, its day and its cash. */
    private JsonObject loadRow(JsonObject load) {
        JsonObject row = new JsonObject();
        for (String side : new String[]{"source", "destination"}) {
            row.add(side + "Province", place(load, side)[0].get("name"));
            row.add(side + "City", place(load, side)[1].get("name"));
        }
        row.addProperty("loadDate", day(load));
        row.addProperty("cash", cash(load));
        return row;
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
            buttons.add(button("Support", "Support", "#757575"));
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
        if (account.owed > 0) {
            return owedRefusal(account);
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

    // App updates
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
