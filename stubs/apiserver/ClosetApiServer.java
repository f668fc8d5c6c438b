// Stands in for the app's own web API (app/network/ClosetApi.kt, base URL in T/net/Net.kt): a small
// server on 127.0.0.1 that keeps its data in memory and answers in the envelope ResponseInterceptor
// and NetResult read ({"status", "data", "metadata": {"after"}}, or "fail" with an "error" object).
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.security.spec.KeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Users, codes "sent by email", backups, orders, places and weather live in this object; every
 * user is on the free plan and no order is ever paid.
 */
public final class ClosetApiServer {
    /** The path ClosetApi's relative paths resolve against, as in Net.kt. */
    public static final String API_PATH = "/api/v3/";
    /** Free plan limits in bytes; download traffic is counted per calendar month (UTC). */
    static final long STORAGE_LIMIT = 200L * 1024 * 1024;
    static final long TRAFFIC_LIMIT = 500L * 1024 * 1024;
    static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;

    final SecureRandom random = new SecureRandom();
    final HttpServer http;
    final ExecutorService executor;
    final BackupStore backups;
    final Catalog catalog;

    final Map<String, Account> accounts = new HashMap<>();
    final Map<String, Account> tokens = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, String> lastCodes = new HashMap<>();
    final List<Place> places = new ArrayList<>();
    final List<WeatherDay> weathers = new ArrayList<>();
    final Map<String, JsonObject> orders = new HashMap<>();
    final Map<String, String> orderOwners = new HashMap<>();
    long nextAccountId = 1;

    static final class Account {
        long id;
        String email;
        byte[] salt;
        byte[] passwordHash;
        long points;
        final List<JsonObject> pointHistory = new ArrayList<>();
        long trafficUsage;
        Date trafficResetAt;
    }

    static final class Code {
        String code;
        long expiresAt;
    }

    static final class Place {
        double latitude, longitude;
        String name, country, locality, sublocality;
    }

    static final class WeatherDay {
        double latitude, longitude;
        String date, conditionCode;
        double max, min;
    }

    /** A failed request: its HTTP status and message go into the "fail" envelope. */
    static final class ApiError extends Exception {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private ClosetApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "closet-api");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        backups = new BackupStore(this);
        catalog = new Catalog(this);
    }

    /** Starts on a free port of 127.0.0.1. */
    public static ClosetApiServer start() throws IOException {
        return start(0);
    }

    public static ClosetApiServer start(int port) throws IOException {
        ClosetApiServer server = new ClosetApiServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:port/": the loopback address the server listens on. */
    public String rootUrl() {
        InetAddress address = http.getAddress().getAddress();
        String host = address.getHostAddress();
        return "http://" + (address instanceof Inet6Address ? "[" + host + "]" : host) + ":" + port() + "/";
    }

    /** The value for the base URL setting (system property simplecloset.api.baseUrl). */
    public String baseUrl() {
        return rootUrl() + API_PATH.substring(1);
    }

    /** Requests received and requests answered so far, for a caller waiting until no call is in flight. */
    final AtomicInteger requests = new AtomicInteger();
    final AtomicInteger answered = new AtomicInteger();

    /** How many requests were answered, or -1 while one is being handled. */
    public int answeredCount() {
        int done = answered.get();
        return requests.get() == done ? done : -1;
    }

    /** The last code "sent by email" to this address, or null. */
    public synchronized String lastCode(String email) {
        return lastCodes.get(normalize(email));
    }

    /** Keeps a place that reverse geocoding answers for points within 50 km of it. */
    public synchronized void putPlace(double latitude, double longitude, String name, String country,
                                      String locality, String sublocality) {
        Place place = new Place();
        place.latitude = latitude;
        place.longitude = longitude;
        place.name = name;
        place.country = country;
        place.locality = locality;
        place.sublocality = sublocality;
        places.add(place);
    }

    /** Keeps the weather of one day (yyyy-MM-dd) at a point; answered within 50 km of it. */
    public synchronized void putWeather(double latitude, double longitude, String date, double max,
                                        double min, String conditionCode) {
        WeatherDay day = new WeatherDay();
        day.latitude = latitude;
        day.longitude = longitude;
        day.date = date;
        day.max = max;
        day.min = min;
        day.conditionCode = conditionCode;
        weathers.add(day);
    }

    /** Publishes an Android release; with a null apk the server makes a small file of its own for its download link. */
    public synchronized void putRelease(String version, int versionCode, String changelog, boolean forceUpdate,
                                        byte[] apk) {
        catalog.putRelease(version, versionCode, changelog, forceUpdate, apk);
    }

    /**
     * Start command: --port N, --place lat,lng,name,country,locality,sublocality and
     * --weather lat,lng,yyyy-MM-dd,max,min,condition (each may repeat).
     */
    public static void main(String[] args) throws IOException {
        int port = 0;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--port")) {
                port = Integer.parseInt(args[i + 1]);
            }
        }
        ClosetApiServer server = start(port);
        for (int i = 0; i + 1 < args.length; i += 2) {
            String[] v = args[i + 1].split(",", -1);
            if (args[i].equals("--place") && v.length == 6) {
                server.putPlace(Double.parseDouble(v[0]), Double.parseDouble(v[1]), v[2], v[3], v[4], v[5]);
            } else if (args[i].equals("--weather") && v.length == 6) {
                server.putWeather(Double.parseDouble(v[0]), Double.parseDouble(v[1]), v[2],
                        Double.parseDouble(v[3]), Double.parseDouble(v[4]), v[5]);
            } else if (!args[i].equals("--port")) {
                throw new IllegalArgumentException("Unknown or malformed option: " + args[i] + " " + args[i + 1]);
            }
        }
        System.out.println(server.baseUrl());
    }

    // MARK: - HTTP

    /** One request as the handlers see it. */
    static final class Request {
        HttpExchange exchange;
        String method;
        String path;
        Map<String, String> query = new HashMap<>();
        byte[] body;
        JsonObject params;
        Account account;
        /** The paging cursor for metadata.after. */
        String after;

        String param(String name) {
            JsonElement value = params.get(name);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        try {
            Request req = new Request();
            req.exchange = exchange;
            req.method = exchange.getRequestMethod();
            req.path = exchange.getRequestURI().getRawPath();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                req.query.putAll(formDecode(rawQuery));
            }
            req.body = readAll(exchange.getRequestBody());
            try {
                if (req.path.startsWith(API_PATH)) {
                    req.params = parseParams(exchange.getRequestHeaders().getFirst("Content-Type"), req.body);
                    req.account = authenticate(exchange.getRequestHeaders().getFirst("Authorization"));
                    JsonElement data = route(req, req.path.substring(API_PATH.length()));
                    sendEnvelope(exchange, data, req.after);
                } else if (!backups.serveFile(req) && !catalog.serveFile(req)) {
                    throw new ApiError(404, "Not found");
                }
            } catch (ApiError e) {
                sendFail(exchange, e.code, e.getMessage());
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendFail(exchange, 500, "Internal error");
        } finally {
            exchange.close();
            answered.incrementAndGet();
        }
    }

    private JsonElement route(Request req, String path) throws ApiError {
        String m = req.method;
        switch (path) {
            case "users/register/send_code": return post(m, () -> sendCode("register", req, false));
            case "users/register": return post(m, () -> register(req));
            case "users/login": return post(m, () -> login(req));
            case "users/logout": return only(m, "DELETE", () -> logout(req));
            case "users/reset_password/send_code": return post(m, () -> sendCode("reset_password", req, true));
            case "users/reset_password": return only(m, "PUT", () -> resetPassword(req));
            case "users/email/send_code": return post(m, () -> sendEmailCode(req));
            case "users/email": return only(m, "PUT", () -> updateEmail(req));
            case "users/password/send_code": return post(m, () -> sendPasswordCode(req));
            case "users/password": return only(m, "PUT", () -> updatePassword(req));
            case "users/cancel/send_code": return post(m, () -> sendCancelCode(req));
            case "users/cancel": return only(m, "DELETE", () -> cancelAccount(req));
            case "users/profile": return get(m, () -> userJson(signedIn(req), false));
            case "backups/hello": return get(m, () -> backupProfile(req.account));
            case "backups/latest": return get(m, () -> backups.latest(signedIn(req)));
            case "backups/upload_info": return get(m, () -> backups.uploadInfo(signedIn(req), req));
            case "backups/profile/download_traffic_usage": return only(m, "PUT", () -> backups.reportDownload(signedIn(req), req));
            case "backups": return only(m, "DELETE", () -> backups.deleteAll(signedIn(req)));
            case "file_collections/fonts": return get(m, catalog::fonts);
            case "payments/products": return get(m, () -> catalog.products(req.query.get("type")));
            case "payments/orders": return post(m, () -> createOrder(req));
            case "misc/basic_settings": return get(m, catalog::basicSettings);
            case "misc/product_info_extractor": return get(m, catalog::productInfoExtractor);
            case "misc/pro_intro": return get(m, catalog::proIntro);
            case "gis/reverse_geocode": return get(m, () -> reverseGeocode(req));
            case "weathers/daily": return get(m, () -> dailyWeather(req));
            case "versions/latest/android": return get(m, catalog::latestRelease);
            case "cloud_points/histories": return get(m, () -> pointHistories(req));
            case "currencies": return get(m, catalog::currencies);
            default:
                if (path.startsWith("payments/orders/") && path.indexOf('/', 16) < 0) {
                    return get(m, () -> getOrder(req, urlDecode(path.substring(16))));
                }
                throw new ApiError(404, "Not found");
        }
    }

    interface Handler {
        JsonElement run() throws ApiError;
    }

    private static JsonElement only(String method, String expected, Handler handler) throws ApiError {
        if (!method.equals(expected)) {
            throw new ApiError(405, "Method not allowed");
        }
        return handler.run();
    }

    private static JsonElement get(String method, Handler handler) throws ApiError {
        return only(method, "GET", handler);
    }

    private static JsonElement post(String method, Handler handler) throws ApiError {
        return only(method, "POST", handler);
    }

    void sendEnvelope(HttpExchange exchange, JsonElement data, String after) throws IOException {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", "success");
        envelope.add("data", data == null ? JsonNull.INSTANCE : data);
        JsonObject metadata = new JsonObject();
        metadata.addProperty("after", after);
        envelope.add("metadata", metadata);
        send(exchange, 200, envelope);
    }

    void sendFail(HttpExchange exchange, int code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", "fail");
        envelope.add("error", error);
        envelope.addProperty("error_message", message);
        envelope.add("metadata", new JsonObject());
        send(exchange, code, envelope);
    }

    private static void send(HttpExchange exchange, int code, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[65536];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Request bodies come as JSON or as a urlencoded form; both give one object of values. */
    private static JsonObject parseParams(String contentType, byte[] body) throws ApiError {
        JsonObject params = new JsonObject();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty() || (contentType != null && contentType.startsWith("multipart/"))) {
            return params;
        }
        if (text.startsWith("{")) {
            try {
                return JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new ApiError(400, "Malformed JSON body");
            }
        }
        for (Map.Entry<String, String> entry : formDecode(text).entrySet()) {
            params.addProperty(entry.getKey(), entry.getValue());
        }
        return params;
    }

    static Map<String, String> formDecode(String text) {
        Map<String, String> values = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(urlDecode(key), urlDecode(value));
        }
        return values;
    }

    static String urlDecode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    // MARK: - Users

    private synchronized Account authenticate(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        return tokens.get(authorization.substring(7).trim());
    }

    static Account signedIn(Request req) throws ApiError {
        if (req.account == null) {
            throw new ApiError(401, "Please log in first");
        }
        return req.account;
    }

    static String normalize(String email) {
        return email == null ? null : email.trim().toLowerCase(Locale.ROOT);
    }

    private static String requireEmail(String email) throws ApiError {
        String value = normalize(email);
        if (value == null || !value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiError(422, "Please enter a valid email address");
        }
        return value;
    }

    private static String requirePassword(String password) throws ApiError {
        if (password == null || password.length() < 6) {
            throw new ApiError(422, "The password needs at least 6 characters");
        }
        return password;
    }

    /** Makes a 6-digit code for purpose and address, and "sends" it: lastCode(email) reads it. */
    private synchronized JsonElement deliverCode(String purpose, String email) {
        Code code = new Code();
        code.code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        code.expiresAt = System.currentTimeMillis() + CODE_LIFETIME_MS;
        codes.put(purpose + ":" + email, code);
        lastCodes.put(email, code.code);
        return null;
    }

    /** A code is good once, for its purpose and address, until it expires. */
    private synchronized void useCode(String purpose, String email, String given) throws ApiError {
        Code code = codes.get(purpose + ":" + email);
        if (code == null || given == null || !code.code.equals(given.trim())
                || code.expiresAt < System.currentTimeMillis()) {
            throw new ApiError(422, "The verification code is wrong or has expired");
        }
        codes.remove(purpose + ":" + email);
    }

    private synchronized JsonElement sendCode(String purpose, Request req, boolean mustExist) throws ApiError {
        String email = requireEmail(req.param("email"));
        if (mustExist && !accounts.containsKey(email)) {
            throw new ApiError(404, "No account uses this email address");
        }
        if (!mustExist && accounts.containsKey(email)) {
            throw new ApiError(422, "This email address is already registered");
        }
        return deliverCode(purpose, email);
    }

    private synchronized JsonElement register(Request req) throws ApiError {
        String email = requireEmail(req.param("email"));
        String password = requirePassword(req.param("password"));
        if (accounts.containsKey(email)) {
            throw new ApiError(422, "This email address is already registered");
        }
        useCode("register", email, req.param("code"));
        Account account = new Account();
        account.id = nextAccountId++;
        account.email = email;
        setPassword(account, password);
        accounts.put(email, account);
        return userJson(account, true);
    }

    private synchronized JsonElement login(Request req) throws ApiError {
        Account account = accounts.get(normalize(req.param("email")));
        String password = req.param("password");
        if (account == null || password == null || !java.security.MessageDigest.isEqual(
                account.passwordHash, hash(password, account.salt))) {
            throw new ApiError(422, "Wrong email address or password");
        }
        return userJson(account, true);
    }

    private synchronized JsonElement logout(Request req) throws ApiError {
        signedIn(req);
        String authorization = req.exchange.getRequestHeaders().getFirst("Authorization");
        tokens.remove(authorization.substring(7).trim());
        return null;
    }

    private synchronized JsonElement resetPassword(Request req) throws ApiError {
        String email = requireEmail(req.param("email"));
        String password = requirePassword(req.param("new_password"));
        Account account = accounts.get(email);
        if (account == null) {
            throw new ApiError(404, "No account uses this email address");
        }
        useCode("reset_password", email, req.param("code"));
        setPassword(account, password);
        return null;
    }

    /** With new_email the code goes to the new address, without it to the current one. */
    private synchronized JsonElement sendEmailCode(Request req) throws ApiError {
        Account account = signedIn(req);
        if (req.param("new_email") == null) {
            return deliverCode("email_old", account.email);
        }
        String newEmail = requireEmail(req.param("new_email"));
        if (accounts.containsKey(newEmail)) {
            throw new ApiError(422, "This email address is already registered");
        }
        return deliverCode("email_new", newEmail);
    }

    private synchronized JsonElement updateEmail(Request req) throws ApiError {
        Account account = signedIn(req);
        String newEmail = requireEmail(req.param("new_email"));
        if (accounts.containsKey(newEmail)) {
            throw new ApiError(422, "This email address is already registered");
        }
        useCode("email_old", account.email, req.param("code"));
        useCode("email_new", newEmail, req.param("new_code"));
        accounts.remove(account.email);
        account.email = newEmail;
        accounts.put(newEmail, account);
        return null;
    }

    private synchronized JsonElement sendPasswordCode(Request req) throws ApiError {
        return deliverCode("password", signedIn(req).email);
    }

    private synchronized JsonElement updatePassword(Request req) throws ApiError {
        Account account = signedIn(req);
        String password = requirePassword(req.param("new_password"));
        useCode("password", account.email, req.param("code"));
        setPassword(account, password);
        return null;
    }

    /** A signed-in caller may only cancel its own account. */
    private synchronized JsonElement sendCancelCode(Request req) throws ApiError {
        String email = requireEmail(req.param("email"));
        if (!accounts.containsKey(email) || (req.account != null && !req.account.email.equals(email))) {
            throw new ApiError(422, "This is not the email address of your account");
        }
        return deliverCode("cancel", email);
    }

    private synchronized JsonElement cancelAccount(Request req) throws ApiError {
        String email = requireEmail(req.param("email"));
        Account account = accounts.get(email);
        if (account == null || (req.account != null && req.account != account)) {
            throw new ApiError(422, "This is not the email address of your account");
        }
        useCode("cancel", email, req.param("code"));
        accounts.remove(email);
        tokens.values().removeIf(a -> a == account);
        backups.deleteAll(account);
        return null;
    }

    private void setPassword(Account account, String password) {
        account.salt = new byte[16];
        random.nextBytes(account.salt);
        account.passwordHash = hash(password, account.salt);
    }

    private static byte[] hash(String password, byte[] salt) {
        try {
            KeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10000, 256);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The User model: email, premium_profile (always free), backup_profile and, on login, a new token. */
    synchronized JsonObject userJson(Account account, boolean withToken) {
        JsonObject premium = new JsonObject();
        premium.addProperty("type", "free");
        premium.addProperty("type_text", "Free");
        premium.add("expired_at", JsonNull.INSTANCE);
        JsonObject user = new JsonObject();
        user.addProperty("email", account.email);
        user.add("premium_profile", premium);
        user.add("backup_profile", backupProfile(account));
        if (withToken) {
            byte[] bytes = new byte[24];
            random.nextBytes(bytes);
            String token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
            tokens.put(token, account);
            user.addProperty("token", token);
        }
        return user;
    }

    // MARK: - Backup profile and cloud points

    /** Quota and usage; without a session the free plan's limits with no usage. */
    synchronized JsonObject backupProfile(Account account) {
        long storageUsage = account == null ? 0 : backups.storageUsage(account);
        long trafficUsage = account == null ? 0 : trafficUsage(account);
        float storagePercent = storageUsage * 100f / STORAGE_LIMIT;
        float trafficPercent = trafficUsage * 100f / TRAFFIC_LIMIT;
        JsonObject profile = new JsonObject();
        profile.addProperty("download_traffic_limit", TRAFFIC_LIMIT);
        profile.addProperty("download_traffic_limit_text", sizeText(TRAFFIC_LIMIT));
        profile.addProperty("download_traffic_percent", trafficPercent);
        profile.addProperty("download_traffic_usage", trafficUsage);
        profile.addProperty("download_traffic_usage_text", sizeText(trafficUsage));
        profile.addProperty("download_traffic_status_text", statusText("Download traffic", trafficPercent));
        profile.addProperty("download_traffic_usage_reset_at",
                account == null ? null : formatDate(account.trafficResetAt));
        profile.addProperty("storage_space_limit", STORAGE_LIMIT);
        profile.addProperty("storage_space_limit_text", sizeText(STORAGE_LIMIT));
        profile.addProperty("storage_space_percent", storagePercent);
        profile.addProperty("storage_space_usage", storageUsage);
        profile.addProperty("storage_space_usage_text", sizeText(storageUsage));
        profile.add("latest_backup", account == null ? JsonNull.INSTANCE : backups.latest(account));
        profile.addProperty("storage_space_status_text", statusText("Storage space", storagePercent));
        profile.addProperty("should_recharge", storagePercent > 100 || trafficPercent > 100);
        profile.addProperty("premium_guide_text", account == null
                ? "Cloud backup keeps your closet safe. Log in now"
                : "Cloud backup is a Pro feature. Upgrade now");
        profile.addProperty("points", String.valueOf(account == null ? 0 : account.points));
        profile.addProperty("points_text", String.valueOf(account == null ? 0 : account.points));
        return profile;
    }

    private static String statusText(String what, float percent) {
        if (percent > 100) {
            return what + " is used up. Top up now";
        }
        return percent >= 90 ? what + " is almost used up." : "";
    }

    /** The month's usage; a new month starts from zero. */
    synchronized long trafficUsage(Account account) {
        Date now = new Date();
        if (account.trafficResetAt == null || !now.before(account.trafficResetAt)) {
            Calendar next = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            next.setTime(now);
            next.set(Calendar.DAY_OF_MONTH, 1);
            next.set(Calendar.HOUR_OF_DAY, 0);
            next.set(Calendar.MINUTE, 0);
            next.set(Calendar.SECOND, 0);
            next.set(Calendar.MILLISECOND, 0);
            next.add(Calendar.MONTH, 1);
            account.trafficUsage = 0;
            account.trafficResetAt = next.getTime();
        }
        return account.trafficUsage;
    }

    /** Newest first, 20 a page; metadata.after names the last entry given, null on the last page. */
    private synchronized JsonElement pointHistories(Request req) throws ApiError {
        Account account = signedIn(req);
        String after = req.query.get("after");
        int start = 0;
        if (after != null && !after.isEmpty()) {
            start = -1;
            for (int i = 0; i < account.pointHistory.size(); i++) {
                if (account.pointHistory.get(i).get("id").getAsString().equals(after)) {
                    start = i + 1;
                }
            }
            if (start < 0) {
                throw new ApiError(422, "Unknown cursor");
            }
        }
        int end = Math.min(start + 20, account.pointHistory.size());
        JsonArray page = new JsonArray();
        for (int i = start; i < end; i++) {
            JsonObject entry = account.pointHistory.get(i).deepCopy();
            entry.remove("id");
            page.add(entry);
        }
        if (end < account.pointHistory.size()) {
            req.after = account.pointHistory.get(end - 1).get("id").getAsString();
        }
        return page;
    }

    // MARK: - Orders

    /** Orders are made for products of the catalogue and stay pending: nothing here pays them. */
    private synchronized JsonElement createOrder(Request req) throws ApiError {
        Account account = signedIn(req);
        JsonObject product = catalog.product(req.param("product_code"));
        if (product == null) {
            throw new ApiError(422, "Unknown product");
        }
        if (!"alipay".equals(req.param("channel"))) {
            throw new ApiError(422, "Unsupported payment channel");
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("state", "pending");
        order.addProperty("product_code", product.get("code").getAsString());
        orders.put(id, order);
        orderOwners.put(id, String.valueOf(account.id));
        JsonObject content = new JsonObject();
        content.addProperty("out_trade_no", id);
        content.addProperty("total_amount", product.get("price").getAsString());
        content.addProperty("subject", product.get("name").getAsString());
        content.addProperty("product_code", "QUICK_MSECURITY_PAY");
        JsonObject result = new JsonObject();
        result.addProperty("id", id);
        // trade_info carries only biz_content, charset, method and version, with no app_id,
        // timestamp or sign, which Alipay's app payment requires in its order string, so no
        // payment can be made with it and the order stays pending.
        result.addProperty("trade_info", "biz_content=" + java.net.URLEncoder.encode(content.toString(),
                StandardCharsets.UTF_8) + "&charset=utf-8&method=alipay.trade.app.pay&version=1.0");
        return result;
    }

    private synchronized JsonElement getOrder(Request req, String id) throws ApiError {
        Account account = signedIn(req);
        JsonObject order = orders.get(id);
        if (order == null || !String.valueOf(account.id).equals(orderOwners.get(id))) {
            throw new ApiError(404, "No such order");
        }
        return order.deepCopy();
    }

    // MARK: - Places and weather

    private static double query(Request req, String name) throws ApiError {
        try {
            return Double.parseDouble(req.query.get(name));
        } catch (RuntimeException e) {
            throw new ApiError(422, "Missing or bad " + name);
        }
    }

    /** Great-circle distance in km. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private synchronized JsonElement reverseGeocode(Request req) throws ApiError {
        double lat = query(req, "latitude");
        double lng = query(req, "longitude");
        Place best = null;
        for (Place place : places) {
            double d = distance(lat, lng, place.latitude, place.longitude);
            if (d <= 50 && (best == null || d < distance(lat, lng, best.latitude, best.longitude))) {
                best = place;
            }
        }
        if (best == null) {
            throw new ApiError(404, "No place is known near this location");
        }
        JsonObject placemark = new JsonObject();
        placemark.addProperty("name", best.name);
        placemark.addProperty("country", best.country);
        placemark.addProperty("locality", best.locality);
        placemark.addProperty("sublocality", best.sublocality);
        return placemark;
    }

    private synchronized JsonElement dailyWeather(Request req) throws ApiError {
        double lat = query(req, "latitude");
        double lng = query(req, "longitude");
        String date = req.query.get("date");
        if (date == null || date.length() < 10) {
            throw new ApiError(422, "Missing or bad date");
        }
        WeatherDay best = null;
        for (WeatherDay day : weathers) {
            double d = distance(lat, lng, day.latitude, day.longitude);
            if (day.date.equals(date.substring(0, 10)) && d <= 50
                    && (best == null || d < distance(lat, lng, best.latitude, best.longitude))) {
                best = day;
            }
        }
        if (best == null) {
            throw new ApiError(404, "No weather is known for this day and place");
        }
        JsonObject weather = new JsonObject();
        weather.addProperty("temperature_max", best.max);
        weather.addProperty("temperature_min", best.min);
        weather.addProperty("condition_code", best.conditionCode);
        return weather;
    }

    // MARK: - Formatting

    /** The app's Gson date format (App.gson): six fraction digits and a zone offset. */
    static String formatDate(Date date) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    static String sizeText(long size) {
        if (size < 1024) {
            return String.format(Locale.US, "%d B", size);
        } else if (size < 1048576) {
            return String.format(Locale.US, "%.2f KB", size / 1024.0);
        } else if (size < 1073741824) {
            return String.format(Locale.US, "%.2f MB", size / 1048576.0);
        }
        return String.format(Locale.US, "%.2f GB", size / 1073741824.0);
    }
}
