/*
 * Stand-in for the app's backend server, which can't be had: one small plain-Java HTTP server
 * (com.sun.net.httpserver, no framework) that answers every endpoint the app calls, on ports 8080 and 3000
 * of the host in the "dortelor.server" setting (default http://127.0.0.1). Its state is held in memory,
 * seeded from seed.json beside this file, and changed by the requests.
 *
 * This file is its core: start, HTTP, request parsing (query strings, form and JSON bodies),
 * JSON helpers, the state and its loading, and routing. The endpoints live in one routes file per app
 * area (IntroRoutes, HomeRoutes, CodyRoutes, MyRoutes, PayRoutes, SearchRoutes, NewsChatRoutes,
 * JalvatoRoutes). The payment gateway behind URL_IAMPORT is billing: see PaymentGateway.
 */
package com.dortelor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class BackendServer {

    /** One endpoint: computes the answer from the request and the state (JSON, text, image bytes, or null for 404). */
    interface Route {
        Object answer(Req q) throws Exception;
    }

    private static final Map<String, Route> routes = new LinkedHashMap<>();
    private static final List<HttpServer> servers = new ArrayList<>();
    private static boolean started;
    private static PaymentGateway gateway = PaymentGateway.NOT_PAID;

    /** The state: one JSON object of tables (arrays of rows) and settings, loaded from seed.json. */
    static JsonObject db;
    /** Uploaded images, by their path under /s3/. */
    static final Map<String, byte[]> files = new HashMap<>();
    /** seed.json as text: a picture it names (whole path or file name) that nobody uploaded is served as PLACEHOLDER. */
    private static String seed;
    /** An 8x8 solid grey-blue PNG; its (opaque) alpha channel makes Glide decode it as ARGB_8888, which Robolectric's legacy graphics can draw. */
    private static final byte[] PLACEHOLDER = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAYAAADED76LAAAAE0lEQVR42mOYt+PCf3yYYWQoAACksclBo+y+PAAAAABJRU5ErkJggg==");

    static {
        IntroRoutes.register();
        HomeRoutes.register();
        CodyRoutes.register();
        MyRoutes.register();
        PayRoutes.register();
        SearchRoutes.register();
        NewsChatRoutes.register();
        JalvatoRoutes.register();
    }

    private BackendServer() {
    }

    /** Binds the setting's host on 8080 and 3000 once per JVM; if they are taken, the server runs already. */
    public static void start() {
        start(8080, 3000);
    }

    static synchronized void start(int... ports) {
        if (started) return;
        started = true;
        if (db == null) reset();
        // answers go out at once (without it the JDK server's small writes wait ~40 ms for an ack)
        System.setProperty("sun.net.httpserver.nodelay", "true");
        ThreadPoolExecutor pool = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), r -> {
            Thread t = new Thread(r, "backend-server");
            t.setDaemon(true);
            return t;
        });
        try {
            for (int port : ports) {
                HttpServer server = HttpServer.create(new InetSocketAddress(host(), port), 50);
                server.createContext("/", BackendServer::handle);
                server.setExecutor(pool);
                server.start();
                servers.add(server);
            }
        } catch (BindException e) {
            for (HttpServer server : servers) server.stop(0);
            servers.clear();
            pool.shutdown();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Reseeds the state from seed.json, drops the uploads and puts the not-paying gateway back. */
    public static synchronized void reset() {
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            seed = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            db = dates(new JsonParser().parse(seed)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        files.clear();
        gateway = PaymentGateway.NOT_PAID;
    }

    /** Runs the server alone; the arguments are the ports (default 8080 3000). */
    public static void main(String[] args) throws InterruptedException {
        int[] ports = args.length == 0 ? new int[]{8080, 3000} : Arrays.stream(args).mapToInt(Integer::parseInt).toArray();
        start(ports);
        System.out.println("backend replacement on " + host() + " ports " + Arrays.toString(ports));
        new CountDownLatch(1).await();
    }

    /** Only tests install a paying gateway; the server's own answers "not paid". */
    public static synchronized void setPaymentGateway(PaymentGateway paymentGateway) {
        gateway = paymentGateway == null ? PaymentGateway.NOT_PAID : paymentGateway;
    }

    static synchronized PaymentGateway gateway() {
        return gateway;
    }

    /** The live state, for tests that read what the server now holds. */
    public static synchronized JsonObject state() {
        if (db == null) reset();
        return db;
    }

    /** The setting's scheme and host, e.g. http://127.0.0.1 (what the app calls MAPSSIURL). */
    static String server() {
        return System.getProperty("dortelor.server", "http://127.0.0.1");
    }

    private static String host() {
        String host = URI.create(server()).getHost();
        return host == null ? "127.0.0.1" : host;
    }

    /** Absolute URL of an image path under /s3/, as PATH_S3 + path. */
    static String s3(String path) {
        return server() + ":8080/s3/" + path;
    }

    // ---------------------------------------------------------------------------------------------
    // HTTP and routing

    /** Registers an endpoint; a path ending in "*" takes every path below it. */
    static void on(String path, Route route) {
        routes.put(path, route);
    }

    private static Route route(String path) {
        Route route = routes.get(path);
        if (route != null) return route;
        String best = null;
        for (String key : routes.keySet()) {
            if (key.endsWith("*") && path.startsWith(key.substring(0, key.length() - 1))
                    && (best == null || key.length() > best.length())) best = key;
        }
        return best == null ? null : routes.get(best);
    }

    private static void handle(HttpExchange exchange) {
        try {
            Req q = new Req(exchange);
            Route route = route(q.path);
            Object answer;
            synchronized (BackendServer.class) {
                if (db == null) reset();
                answer = route == null ? null : route.answer(q);
            }
            send(exchange, answer);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                reply(exchange, 500, "application/json; charset=utf-8",
                        obj("success", -1, "message", String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, Object answer) throws IOException {
        if (answer == null) {
            reply(exchange, 404, "text/plain; charset=utf-8", new byte[0]);
        } else if (answer instanceof byte[]) {
            reply(exchange, 200, exchange.getRequestURI().getPath().endsWith(".png") ? "image/png" : "image/jpeg", (byte[]) answer);
        } else if (answer instanceof JsonElement) {
            reply(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } else {
            reply(exchange, 200, "text/plain; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** A request: method, path, and every parameter from the query string and the body. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        /** The JSON body (empty when the body was a form), for nested values such as "items". */
        JsonObject json = new JsonObject();

        Req(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            form(exchange.getRequestURI().getRawQuery());
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                try {
                    json = new JsonParser().parse(text).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                        if (e.getValue().isJsonPrimitive()) {
                            put(e.getKey(), e.getValue().getAsString());
                        } else if (e.getValue().isJsonArray()) {
                            for (JsonElement x : e.getValue().getAsJsonArray()) {
                                if (x.isJsonPrimitive()) put(e.getKey(), x.getAsString());
                            }
                        }
                    }
                } catch (RuntimeException e) {
                    form(text);
                }
            } else {
                form(text);
            }
        }

        private void put(String key, String value) {
            params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }

        private void form(String text) {
            if (text == null || text.isEmpty()) return;
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                put(decode(key), decode(value));
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        /** The first value of a parameter, or null. */
        String p(String key) {
            List<String> values = all(key);
            return values.isEmpty() ? null : values.get(0);
        }

        String p(String key, String fallback) {
            String value = p(key);
            return value == null ? fallback : value;
        }

        /** A number parameter (commas allowed), or 0. */
        int i(String key) {
            return num(p(key));
        }

        /** The login id another_id names, else the asking user_id (the app sends "" or "null" for oneself). */
        String another() {
            String another = p("another_id", "");
            return another.isEmpty() || another.equals("null") ? p("user_id") : another;
        }

        /** Every value of a repeated parameter. */
        List<String> all(String key) {
            return params.getOrDefault(key, List.of());
        }
    }

    // ---------------------------------------------------------------------------------------------
    // JSON helpers

    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.add((String) keysAndValues[i], el(keysAndValues[i + 1]));
        return o;
    }

    static JsonArray arr(Object... values) {
        return (JsonArray) el(Arrays.asList(values));
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(el(x));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    /** A row's value as text, "" when absent or null. */
    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A row's value as a number, 0 when absent or not a number. */
    static int n(JsonObject o, String key) {
        return num(s(o, key));
    }

    static int num(String text) {
        try {
            return text == null ? 0 : (int) Double.parseDouble(text.replace(",", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonArray table(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    static List<JsonObject> rows(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : table(name)) list.add(e.getAsJsonObject());
        return list;
    }

    static List<JsonObject> where(String name, String key, Object value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : rows(name)) if (s(o, key).equals(String.valueOf(value))) list.add(o);
        return list;
    }

    static JsonObject find(String name, String key, Object value) {
        List<JsonObject> list = where(name, key, value);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Adds a row with the next free number under idKey (when idKey is not null) and returns it. */
    static JsonObject insert(String name, String idKey, JsonObject row) {
        if (idKey != null) {
            int next = 1;
            for (JsonObject o : rows(name)) next = Math.max(next, n(o, idKey) + 1);
            row.addProperty(idKey, next);
        }
        table(name).add(row);
        return row;
    }

    static int delete(String name, Predicate<JsonObject> which) {
        JsonArray a = table(name);
        int removed = 0;
        for (int i = a.size() - 1; i >= 0; i--) {
            if (which.test(a.get(i).getAsJsonObject())) {
                a.remove(i);
                removed++;
            }
        }
        return removed;
    }

    /** Sorts rows newest first by a date, the higher number first among equal dates. */
    static List<JsonObject> newest(List<JsonObject> rows, String dateKey, String idKey) {
        rows.sort(Comparator.comparing((JsonObject o) -> s(o, dateKey)).thenComparingInt(o -> n(o, idKey)).reversed());
        return rows;
    }

    /** One page of a list; page is 0-based. */
    static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(0, page) * size;
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    // ---------------------------------------------------------------------------------------------
    // Lookups shared by the areas

    /** The user with this login id (e-mail, or the Facebook id), or null. */
    static JsonObject user(String userId) {
        return userId == null || userId.trim().isEmpty() ? null : find("users", "user_id", userId.trim());
    }

    static JsonObject userAt(Object userIdx) {
        return find("users", "user_idx", userIdx);
    }

    /** The user_idx of a login id, 0 when unknown. */
    static int idx(String userId) {
        return n(user(userId), "user_idx");
    }

    /** A user as the user lists show one, with more keys and values after. */
    static JsonObject person(JsonObject user, Object... more) {
        JsonObject o = obj("user_idx", n(user, "user_idx"), "user_id", s(user, "user_id"), "user_nik", s(user, "user_nik"), "user_profile", profile(user));
        for (Map.Entry<String, JsonElement> e : obj(more).entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    static boolean follows(int userIdx, int otherIdx) {
        for (JsonObject f : where("follows", "user_idx", userIdx)) if (n(f, "fuser_idx") == otherIdx) return true;
        return false;
    }

    static JsonObject item(Object itemIdx) {
        return find("items", "item_idx", itemIdx);
    }

    static JsonObject brand(JsonObject item) {
        return find("brands", "brand_idx", s(item, "brand_idx"));
    }

    /** The category class the app's tables use for a category number (O, T, Bt, S, Ba, H, A). */
    static String cateClass(int cateIdx) {
        if (cateIdx <= 13 || cateIdx == 68) return "O";
        if (cateIdx <= 23 || cateIdx == 69) return "T";
        if (cateIdx <= 32 || cateIdx == 70) return "Bt";
        if (cateIdx <= 41) return "S";
        if (cateIdx <= 49) return "Ba";
        if (cateIdx <= 57) return "H";
        return "A";
    }

    static String cateName(String cateClass) {
        switch (cateClass) {
            case "O": return "아우터";
            case "T": return "상의";
            case "Bt": return "하의";
            case "S": return "신발";
            case "Ba": return "가방";
            case "H": return "모자";
            default: return "악세서리";
        }
    }

    static String image(JsonObject item) {
        return s(item, "item_image").isEmpty() ? "item/" + s(item, "item_idx") + ".jpg" : s(item, "item_image");
    }

    static String thumbnail(JsonObject item) {
        return s(item, "item_thumbnail").isEmpty() ? "item/" + s(item, "item_idx") + "_s.jpg" : s(item, "item_thumbnail");
    }

    /** Stock left of one size ("item_sizes" and "item_stock" are "_"-joined in the same order). */
    static int stock(JsonObject item, String size) {
        String[] sizes = s(item, "item_sizes").split("_"), stock = s(item, "item_stock").split("_");
        for (int i = 0; i < sizes.length && i < stock.length; i++) if (sizes[i].equals(size)) return num(stock[i]);
        return 0;
    }

    static void addStock(JsonObject item, String size, int count) {
        String[] sizes = s(item, "item_sizes").split("_"), stock = s(item, "item_stock").split("_");
        for (int i = 0; i < sizes.length && i < stock.length; i++) {
            if (sizes[i].equals(size)) stock[i] = String.valueOf(Math.max(0, num(stock[i]) + count));
        }
        item.addProperty("item_stock", String.join("_", stock));
    }

    static boolean soldOut(JsonObject item) {
        for (String left : s(item, "item_stock").split("_")) if (num(left) > 0) return false;
        return true;
    }

    /** Units sold of an item (order lines not cancelled). */
    static int sold(int itemIdx) {
        int count = 0;
        for (JsonObject line : where("order_items", "item_idx", itemIdx)) {
            int status = n(line, "status");
            if (status != 5 && status != 6) count += n(line, "count");
        }
        return count;
    }

    static int likes(int codiIdx) {
        return where("codi_likes", "codi_idx", codiIdx).size();
    }

    static int comments(int codiIdx) {
        return where("comments", "codi_idx", codiIdx).size();
    }

    static boolean liked(int codiIdx, int userIdx) {
        for (JsonObject l : where("codi_likes", "codi_idx", codiIdx)) if (n(l, "user_idx") == userIdx) return true;
        return false;
    }

    /** Records a notification for user "to" (notice_type as the News screen shows them). */
    static void news(int to, int from, int type, int index) {
        if (to == 0 || to == from) return;
        insert("news", "news_idx", obj("user_idx", to, "other_user_idx", from, "notice_type", type, "notice_index", index, "newsDate", now()));
    }

    /** Puts a user's view of an item or codi at the end of that user's recent list. */
    static void seen(String name, String key, int userIdx, int idx) {
        if (userIdx == 0) return;
        delete(name, o -> n(o, "user_idx") == userIdx && n(o, key) == idx);
        insert(name, null, obj("user_idx", userIdx, key, idx, "date", now()));
    }

    static int pointBalance(int userIdx) {
        int sum = 0;
        for (JsonObject p : where("points", "user_idx", userIdx)) {
            String type = s(p, "point_type");
            sum += type.equals("1") || type.equals("4") || type.equals("99") ? -n(p, "point_value") : n(p, "point_value");
        }
        return sum;
    }

    static void addPoint(int userIdx, int value, String type, String comment) {
        if (value <= 0) return;
        insert("points", "point_idx", obj("user_idx", userIdx, "point_value", value, "point_type", type,
                "point_comment", comment, "point_date_create", today(), "codi_idx", ""));
    }

    /** A profile file name as the screens that add "profile/" themselves read it. */
    static String profile(JsonObject user) {
        return s(user, "user_profile");
    }

    // ---------------------------------------------------------------------------------------------
    // Dates: "yyyy-MM-dd HH:mm" for moments, "yyyy-MM-dd" for days

    private static final String MOMENT = "yyyy-MM-dd HH:mm", DAY = "yyyy-MM-dd";

    static String now() {
        return new SimpleDateFormat(MOMENT).format(new Date());
    }

    static String today() {
        return new SimpleDateFormat(DAY).format(new Date());
    }

    static String plusDays(String moment, int days) {
        Date d = parse(moment);
        return new SimpleDateFormat(MOMENT).format(new Date((d == null ? new Date() : d).getTime() + days * 86400000L));
    }

    static Date parse(String date) {
        for (String pattern : new String[]{MOMENT, DAY}) {
            try {
                return new SimpleDateFormat(pattern).parse(date);
            } catch (ParseException | NullPointerException ignored) {
            }
        }
        return null;
    }

    /** Whole days since a date (0 for today or an unreadable date). */
    static long daysAgo(String date) {
        Date d = parse(date);
        return d == null ? 0 : Math.max(0, (System.currentTimeMillis() - d.getTime()) / 86400000L);
    }

    /** "방금 전", "N분 전", "N시간 전" or "N일 전". */
    static String passTime(String date) {
        Date d = parse(date);
        long minutes = d == null ? 0 : Math.max(0, (System.currentTimeMillis() - d.getTime()) / 60000L);
        if (minutes < 1) return "방금 전";
        if (minutes < 60) return minutes + "분 전";
        if (minutes < 1440) return minutes / 60 + "시간 전";
        return minutes / 1440 + "일 전";
    }

    private static final Pattern RELATIVE = Pattern.compile("^(today|now)([+-]\\d+)?$");

    /** Seed dates are written "today-3" (a day) or "now-3" (a moment), relative to the day the state is loaded. */
    private static JsonElement dates(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) x.setValue(dates(x.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, dates(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = RELATIVE.matcher(e.getAsString());
            if (m.matches()) {
                String moment = plusDays(now(), m.group(2) == null ? 0 : Integer.parseInt(m.group(2)));
                return new JsonPrimitive(m.group(1).equals("today") ? moment.substring(0, 10) : moment);
            }
        }
        return e;
    }

    // ---------------------------------------------------------------------------------------------
    // CryptLib's rule (AES/CBC/PKCS5Padding, key = SHA-256 of the key text, IV = the iv text's first 16
    // bytes, zero-padded; Base64), with the key each caller uses

    static String decrypt(String cipherText, String key, String iv) {
        try {
            byte[] data = Base64.getMimeDecoder().decode(cipherText.replace(' ', '+'));
            return new String(cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static String encrypt(String plain, String key, String iv) {
        try {
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(Arrays.copyOf(iv.getBytes(StandardCharsets.UTF_8), 16)));
        return c;
    }

    // ---------------------------------------------------------------------------------------------
    // Images: uploads are kept in memory and served back under /s3/

    /** Stores a Base64 image as folder/name; returns name, or null when there is no image. */
    static String saveImage(String folder, String base64, String name) {
        if (base64 == null || base64.trim().isEmpty() || base64.equals("null")) return null;
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(base64.replace(' ', '+'));
            if (bytes.length == 0) return null;
            files.put(folder + "/" + name, bytes);
            return name;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static {
        on("/s3/*", q -> {
            String path = q.path.substring("/s3/".length()), name = path.substring(path.lastIndexOf('/') + 1);
            byte[] file = files.get(path);
            return file != null || name.isEmpty() || !seed.contains('"' + path + '"') && !seed.contains('"' + name + '"') ? file : PLACEHOLDER;
        });
    }
}
