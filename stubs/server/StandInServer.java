/*
 * Stand-in for the app's back-end server. The real server, which the
 * app reaches at http://203.0.113.10/ and http://203.0.113.11/, can't be had here; this program
 * answers the same paths (application-json/android/user/...) from in-memory state seeded from
 * stubs/server/seed.json, and does the work itself: it signs in, counts, filters by date, pages,
 * changes an order's status, moves and adds listings, registers suppliers, checks OTPs and passwords.
 *
 * Run:   java stubs/server/StandInServer.java [port]      (default 8089, loopback only)
 * Seed:  -Dseed=<path>, else stubs/server/seed.json relative to the working directory.
 * Today: -Dtoday=yyyy-MM-dd, else the clock (used by dashboard/payment/lastmonth).
 * The app reaches it through the JVM proxy settings http.proxyHost=127.0.0.1, http.proxyPort=<port>;
 * requests arrive with absolute URIs and the fixed Host header, and are routed on the path only.
 * Tests: HttpServer s = StandInServer.start(0); s.getAddress().getPort(); ... s.stop(0);
 * Each start() loads a fresh state. The "SMS" password and the OTP are printed as
 * "SMS password for <email>: <pw>" and "OTP for <email>: <otp>", and kept in lastSmsPassword/lastOtp.
 * JDK 17 only, no libraries.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Month;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

public class StandInServer {
    public static volatile String lastOtp, lastSmsPassword;

    public static void main(String[] args) throws Exception {
        HttpServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("StandInServer listening on 127.0.0.1:" + s.getAddress().getPort());
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) with fresh state from the seed. */
    public static HttpServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        M seed = (M) Json.parse(Files.readString(Path.of(System.getProperty("seed", "stubs/server/seed.json"))));
        State state = new State(seed);
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.createContext("/", state::handle);
        s.setExecutor(Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "stand-in"); t.setDaemon(true); return t; }));
        s.start();
        return s;
    }
}

/** A JSON object: a LinkedHashMap with typed getters. */
class M extends LinkedHashMap<String, Object> {
    static M of(Object... kv) { M m = new M(); for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]); return m; }
    String s(String k) { Object v = get(k); return v == null ? "" : v instanceof Double ? Json.write(v) : v.toString(); }
    long l(String k) { return (long) d(k); }
    double d(String k) { Object v = get(k); if (v instanceof Number) return ((Number) v).doubleValue(); Double n = Json.num(v == null ? null : v.toString()); return n == null ? 0 : n; }
    M m(String k) { Object v = get(k); return v instanceof M ? (M) v : new M(); }
    @SuppressWarnings("unchecked") List<M> list(String k) { Object v = get(k); if (!(v instanceof List)) { v = new ArrayList<>(); put(k, v); } return (List<M>) v; }
}

/** Compact JSON reader and writer (objects become M, arrays ArrayList, integers Long, others Double). */
class Json {
    private final String s; private int i;
    private Json(String s) { this.s = s; }
    static Object parse(String s) { return new Json(s).val(); }
    private void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }
    private Object val() {
        ws(); char c = s.charAt(i);
        if (c == '{') {
            i++; M m = new M(); ws();
            if (s.charAt(i) == '}') { i++; return m; }
            while (true) { ws(); String k = str(); ws(); i++; m.put(k, val()); ws(); if (s.charAt(i++) == '}') return m; }
        }
        if (c == '[') {
            i++; List<Object> a = new ArrayList<>(); ws();
            if (s.charAt(i) == ']') { i++; return a; }
            while (true) { a.add(val()); ws(); if (s.charAt(i++) == ']') return a; }
        }
        if (c == '"') return str();
        for (String w : new String[]{"true", "false", "null"})
            if (s.startsWith(w, i)) { i += w.length(); return w.equals("null") ? null : Boolean.valueOf(w); }
        int st = i;
        while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
        String n = s.substring(st, i);
        return n.matches("-?\\d+") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n);
    }
    private String str() {
        StringBuilder b = new StringBuilder(); i++;
        for (char c; (c = s.charAt(i++)) != '"'; ) {
            if (c == '\\') {
                c = s.charAt(i++);
                if (c == 'u') { c = (char) Integer.parseInt(s.substring(i, i + 4), 16); i += 4; }
                else c = c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c;
            }
            b.append(c);
        }
        return b.toString();
    }
    static String write(Object o) { StringBuilder b = new StringBuilder(); write(o, b); return b.toString(); }
    private static void write(Object o, StringBuilder b) {
        if (o instanceof Map) {
            b.append('{'); boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) { if (!first) b.append(','); first = false; write(String.valueOf(e.getKey()), b); b.append(':'); write(e.getValue(), b); }
            b.append('}');
        } else if (o instanceof Collection) {
            b.append('['); boolean first = true;
            for (Object v : (Collection<?>) o) { if (!first) b.append(','); first = false; write(v, b); }
            b.append(']');
        } else if (o instanceof String) {
            b.append('"');
            for (char c : ((String) o).toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c == '\n') b.append("\\n");
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        } else if (o instanceof Double) {
            double d = (Double) o;
            b.append(d == Math.rint(d) && Math.abs(d) < 1e15 ? Long.toString((long) d) : Double.toString(d));
        } else b.append(o);
    }
    /** A number from text, or null. */
    static Double num(String t) {
        if (t == null) return null;
        try { double d = Double.parseDouble(t.trim()); return Double.isFinite(d) ? d : null; } catch (NumberFormatException e) { return null; }
    }
    /** A whole number stays a Long, so that it is written without a fraction. */
    static Number tidy(double d) { return d == Math.rint(d) ? (Number) (long) d : (Number) (Math.round(d * 100) / 100.0); }
}

/** The server's state and its request handling. */
class State {
    static final String PREFIX = "application-json/android/user/", IMG = "http://203.0.113.10/images/";
    static final String JSON = "application/json; charset=utf-8", TEXT = "text/plain; charset=utf-8";
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Pattern DATE = Pattern.compile("(\\d{4})-([A-Za-z]+|\\d{1,2})-(\\d{1,2})(?:[ T](\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?)?");
    final M seed;
    final List<M> suppliers, users, products;
    final int pageSize; final double radiusKm;
    final Map<String, M> sessions = new HashMap<>();
    final Map<String, String> otps = new HashMap<>();
    final Map<String, byte[]> images = new java.util.concurrent.ConcurrentHashMap<>();
    final SecureRandom random = new SecureRandom();

    record Reply(int code, String type, byte[] body) {
        static Reply json(Object o) { return new Reply(200, JSON, Json.write(o).getBytes(StandardCharsets.UTF_8)); }
        static Reply text(String t) { return text(200, t); }
        static Reply text(int code, String t) { return new Reply(code, TEXT, t.getBytes(StandardCharsets.UTF_8)); }
    }

    State(M seed) {
        this.seed = seed;
        suppliers = seed.list("suppliers"); users = seed.list("users"); products = seed.list("products");
        pageSize = seed.containsKey("pageSize") ? (int) seed.l("pageSize") : 10;
        radiusKm = seed.containsKey("nearbyRadiusKm") ? seed.d("nearbyRadiusKm") : 5;
    }

    void handle(HttpExchange ex) throws IOException {
        Reply r; String route = "?";
        try {
            String path = Optional.ofNullable(ex.getRequestURI().getPath()).orElse("/").replaceAll("/+", "/").trim();
            if (path.startsWith("/images/")) { route = path; r = new Reply(200, "image/png", image(path)); }
            else {
                Map<String, String> q = new LinkedHashMap<>();
                form(ex.getRequestURI().getRawQuery(), q);
                byte[] body = ex.getRequestBody().readAllBytes();
                String ct = Optional.ofNullable(ex.getRequestHeaders().getFirst("Content-Type")).orElse("");
                if (body.length > 0 && (ct.isEmpty() || ct.contains("urlencoded"))) form(new String(body, StandardCharsets.UTF_8), q);
                route = path.startsWith("/") ? path.substring(1) : path;
                if (route.startsWith(PREFIX)) route = route.substring(PREFIX.length());
                route = route.replaceAll("/+$", "").trim();
                synchronized (this) { r = route(route, q); }
            }
        } catch (Exception e) {
            r = Reply.text(500, "server error: " + e);
        }
        System.out.println(ex.getRequestMethod() + " " + route + " -> " + r.code());
        ex.getResponseHeaders().set("Content-Type", r.type());
        ex.sendResponseHeaders(r.code(), r.body().length == 0 ? -1 : r.body().length);
        try (OutputStream o = ex.getResponseBody()) { o.write(r.body()); }
    }

    static void form(String raw, Map<String, String> q) {
        if (raw == null || raw.isEmpty()) return;
        for (String p : raw.split("&")) {
            if (p.isEmpty()) continue;
            int e = p.indexOf('=');
            String k = URLDecoder.decode(e < 0 ? p : p.substring(0, e), StandardCharsets.UTF_8);
            q.putIfAbsent(k, e < 0 ? "" : URLDecoder.decode(p.substring(e + 1), StandardCharsets.UTF_8));
        }
    }

    Reply route(String r, Map<String, String> q) {
        switch (r) {
            case "supplier/login": return login(q);
            case "supplier/send/otp": return sendOtp(q);
            case "supplier/change-pw/otp": return changePassword(q);
            case "supplier/requested": return register(q);
            case "get/allStoreType":
                return Reply.json(M.of("storeTypeList", seed.list("storeTypes").stream().map(t -> M.of("categoryName", t.s("categoryName"))).collect(Collectors.toList())));
            case "get/sub": return storeSubTypes(q.get("categoryName"));
        }
        M sup = sessions.get(q.get("sessionId"));
        if (sup == null) return Reply.text(401, "invalid session");
        M st = sup.m("settings");
        switch (r) {
            case "supplier/profile/setting":
                return Reply.json(M.of("settingData", M.of("supplierName", sup.s("supplierName"), "contactNo", sup.s("mobile"), "emailId", sup.s("emailId"),
                        "profileImage", sup.s("profileImage"), "storeName", st.s("storeName"), "storeContactNo", st.s("storeContactNo"),
                        "storeOpenTiming", st.s("storeOpenTiming"), "storeOpeningDays", st.s("storeOpeningDays"), "storeAddress", st.s("storeAddress"),
                        "storeType", st.s("storeType"), "packageType", st.s("packageType"), "pincode", st.s("pincode"))));
            case "supplier/dashboard/data":
                return Reply.json(M.of("data", M.of("active", listings(sup, "inStock").size(), "inActive", listings(sup, "outOfStock").size(),
                        "blockedByKrenai", listings(sup, "blockedByKrenai").size(), "blockedByProvider", listings(sup, "blockedByProvider").size(),
                        "supplierName", sup.s("supplierName"))));
            case "supplier/dashboard/payment/lastmonth": return lastMonth(sup);
            case "supplier/dashboard/order/count": {
                List<M> active = orders(sup, "active", null, null);
                return Reply.json(M.of("orderDetails", M.of("count", active.size(), "amount", Json.tidy(active.stream().mapToDouble(this::amount).sum()))));
            }
            case "supplier/dashboard/social/count":
                return Reply.json(M.of("dashboardCountDetails", M.of("follow", sup.list("subscribers").size(), "feeds", sup.list("feeds").size(),
                        "rating", sup.list("reviews").size(), "messages", sup.list("messages").size(), "suppliers", suppliers.size(),
                        "users", nearest(sup, "0").size())));
            case "supplier/products/listing/instock": return listingPage(sup, "inStock", "data", q);
            case "supplier/products/listing/outofstock": return listingPage(sup, "outOfStock", "outOfStockProducts", q);
            case "supplier/products/listing/blockedByKrenai": return listingPage(sup, "blockedByKrenai", "inActiveProducts", q);
            case "supplier/products/listing/blockedByProvider": return listingPage(sup, "blockedByProvider", "inActiveProducts", q);
            case "supplier/store/product/outofstock/requested": return outOfStock(sup, q);
            case "supplier/product/list/modify": return modify(sup, q);
            case "supplier/product/add": return addListing(sup, q);
            case "supplier/store/category/list": return Reply.json(M.of("categoryList", seed.list("categories")));
            case "supplier/store/subcategory/list":
                return Reply.json(M.of("subCategoryList", seed.list("subCategories").stream().filter(c -> matches(c, "categoryId", q.get("categoryId"))).collect(Collectors.toList())));
            case "supplier/productsoncategoryandsubcategory":
                return Reply.json(M.of("productList", products.stream().filter(p -> matches(p, "categoryId", q.get("categoryId")) && matches(p, "subCategoryId", q.get("subCategoryId")))
                        .map(this::catalogueJson).collect(Collectors.toList())));
            case "supplier/order/active": case "supplier/order/completed": case "supplier/order/cancelled":
                return orderList(sup, r.substring(r.lastIndexOf('/') + 1), q);
            case "supplier/order/details": {
                M o = order(sup, q.get("orderId"));
                return Reply.json(M.of("orderDetails", o == null ? List.of() : o.list("items").stream().map(this::itemJson).collect(Collectors.toList())));
            }
            case "supplier/order/accept": case "supplier/order/delivered": case "supplier/order/cancel":
                return orderAction(sup, r.substring(r.lastIndexOf('/') + 1), q);
            case "supplier/payment/monthwise": {
                List<M> p = new ArrayList<>(sup.list("payments"));
                p.sort(Comparator.comparing((M x) -> x.l("year") * 100 + monthNo(x.s("month"))).reversed());
                return Reply.json(M.of("paymentsList", p));
            }
            case "supplier/subscription/payments": {
                List<M> p = new ArrayList<>(sup.list("subscriptions"));
                p.sort(Comparator.comparing((M x) -> x.s("startDate")).reversed());
                return Reply.json(M.of("data", p));
            }
            case "supplier/subscribers/list": return subscribers(sup, q);
            case "supplier/nearest/users/list": return Reply.json(M.of("nearestUserList", nearest(sup, q.get("userId"))));
            case "supplier/subscribers/reviews": return reviews(sup, q);
            case "supplier/feeds/list": return feeds(sup, q);
            case "booking/list/by/user": return bookings(sup);
            case "supplier/order/filter/active": return orderList(sup, "active", q);
        }
        return Reply.text(404, "no such path");
    }

    // ---- account ----

    M supplierByEmail(String email) {
        if (email == null) return null;
        return suppliers.stream().filter(s -> s.s("emailId").equalsIgnoreCase(email.trim())).findFirst().orElse(null);
    }

    Reply login(Map<String, String> q) {
        M s = supplierByEmail(q.get("email"));
        if (s == null || !s.s("password").equals(q.get("password")))
            return Reply.json(M.of("status", "Invalid email or password"));
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, s);
        return Reply.json(M.of("status", "success", "userDetails", M.of("supplierName", s.s("supplierName"), "mobile", s.s("mobile"),
                "emailId", s.s("emailId"), "profileImage", s.s("profileImage"), "sessionID", sid)));
    }

    Reply sendOtp(Map<String, String> q) {
        M s = supplierByEmail(q.get("email"));
        if (s == null) return Reply.text("Email is not registered");
        String otp = String.format("%06d", random.nextInt(1_000_000));
        otps.put(s.s("emailId").toLowerCase(), otp);
        StandInServer.lastOtp = otp;
        System.out.println("OTP for " + s.s("emailId") + ": " + otp);
        return Reply.text("success");
    }

    Reply changePassword(Map<String, String> q) {
        M s = supplierByEmail(q.get("email"));
        if (s == null) return Reply.text("Email is not registered");
        String key = s.s("emailId").toLowerCase(), pw = q.getOrDefault("password", "");
        if (q.get("otp") == null || !q.get("otp").trim().equals(otps.get(key))) return Reply.text("Invalid OTP");
        if (pw.isBlank()) return Reply.text("Password must not be empty");
        otps.remove(key);
        s.put("password", pw);
        return Reply.text("success");
    }

    Reply register(Map<String, String> q) {
        String email = q.getOrDefault("email", "").trim(), name = q.getOrDefault("suppliername", "").trim();
        if (email.isEmpty() || !email.contains("@")) return Reply.text("A valid email is required");
        if (name.isEmpty()) return Reply.text("Supplier name is required");
        if (supplierByEmail(email) != null) return Reply.text("Email already exists");
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789", pw = "";
        for (int i = 0; i < 8; i++) pw += alphabet.charAt(random.nextInt(alphabet.length()));
        String open = q.getOrDefault("openingtime", ""), close = q.getOrDefault("closingtime", "");
        String addr = q.getOrDefault("streetaddress", "").trim(), googleAddress = q.getOrDefault("googleaddress", "").trim();
        M s = M.of("emailId", email, "password", pw, "supplierName", name, "mobile", q.getOrDefault("contact", ""),
                "profileImage", IMG + "supplier-" + email.replaceAll("[^A-Za-z0-9]+", "-").toLowerCase() + ".png",
                "settings", M.of("storeName", q.getOrDefault("shopname", ""), "storeContactNo", q.getOrDefault("shopcontact", ""),
                        "storeOpenTiming", open + " - " + close, "storeOpeningDays", "Mon - Sun",
                        "storeAddress", addr + (googleAddress.isEmpty() || googleAddress.equals(addr) ? "" : (addr.isEmpty() ? "" : ", ") + googleAddress) + (q.getOrDefault("pincode", "").isBlank() ? "" : " " + q.get("pincode").trim()),
                        "storeType", q.getOrDefault("store", ""), "packageType", q.getOrDefault("type", ""), "pincode", q.getOrDefault("pincode", ""),
                        "note", q.getOrDefault("suppliernote", ""),
                        "latitude", Optional.ofNullable(Json.num(q.get("hiddenlat"))).orElse(0.0), "longitude", Optional.ofNullable(Json.num(q.get("hiddenlng"))).orElse(0.0)));
        for (String k : new String[]{"listings", "orders", "payments", "subscriptions", "subscribers", "reviews", "feeds", "bookings", "messages"}) s.list(k);
        suppliers.add(s);
        StandInServer.lastSmsPassword = pw;
        System.out.println("SMS password for " + email + ": " + pw);
        return Reply.text("success");
    }

    @SuppressWarnings("unchecked") static List<Object> raw(M m, String k) { return m.get(k) instanceof List ? (List<Object>) m.get(k) : List.of(); }

    /** The sub-types of the named store type; all of them when the name is absent, "null" or unknown. */
    Reply storeSubTypes(String name) {
        List<M> types = seed.list("storeTypes");
        List<Object> subs = types.stream().filter(t -> t.s("categoryName").equalsIgnoreCase(name == null ? "" : name.trim()))
                .findFirst().map(t -> raw(t, "subs"))
                .orElseGet(() -> types.stream().flatMap(t -> raw(t, "subs").stream()).distinct().collect(Collectors.toList()));
        return Reply.json(M.of("storeTypeList", subs.stream().map(x -> M.of("categoryName", String.valueOf(x))).collect(Collectors.toList())));
    }

    // ---- products ----

    M product(Object productId) {
        String id = String.valueOf(productId);
        return products.stream().filter(p -> p.s("productId").equals(id)).findFirst().orElse(null);
    }

    List<M> listings(M sup, String status) {
        return sup.list("listings").stream().filter(l -> l.s("status").equals(status)).collect(Collectors.toList());
    }

    M listingJson(M l) {
        M p = Optional.ofNullable(product(l.get("productId"))).orElse(new M());
        return M.of("sellerProductId", l.get("sellerProductId"), "productId", l.get("productId"), "productName", p.s("productName"),
                "productDescription", p.s("productDescription"), "brand", p.s("brand"), "packageQty", p.s("packagedQty"), "packageUnit", p.s("packageUnit"),
                "imageUrl", p.s("image"), "sellingPrice", l.get("sellingPrice"), "productSellingPrice", l.get("sellingPrice"), "productMrp", l.get("productMrp"),
                "availableQty", l.get("availableQty"), "productQty", l.get("availableQty"), "minimumSellingQty", l.get("minimumSellingQty"),
                "tradeType", l.s("tradeType"), "status", l.s("status"), "comment", l.s("comment"));
    }

    M catalogueJson(M p) {
        return M.of("productId", p.get("productId"), "productName", p.s("productName"), "productDescription", p.s("productDescription"),
                "brand", p.s("brand"), "packagedQty", p.s("packagedQty"), "packageUnit", p.s("packageUnit"), "image", p.s("image"), "imageUrl", p.s("image"),
                "productMrp", p.get("mrp"), "sellingPrice", p.get("mrp"), "categoryId", p.get("categoryId"), "subCategoryId", p.get("subCategoryId"));
    }

    /** index = the last sellerProductId the app has ("0" or absent = from the start); the next pageSize listings by id. */
    Reply listingPage(M sup, String status, String key, Map<String, String> q) {
        return Reply.json(M.of(key, page(listings(sup, status), "sellerProductId", q.get("index"), false).stream().map(this::listingJson).collect(Collectors.toList())));
    }

    List<M> page(List<M> items, String idKey, String cursor, boolean newestFirst) {
        Double c = Json.num(cursor);
        long cur = c == null ? 0 : c.longValue();
        Comparator<M> byId = Comparator.comparingLong(m -> m.l(idKey));
        return items.stream().sorted(newestFirst ? byId.reversed() : byId)
                .filter(m -> cur <= 0 || (newestFirst ? m.l(idKey) < cur : m.l(idKey) > cur)).limit(pageSize).collect(Collectors.toList());
    }

    M listing(M sup, String id) {
        return id == null ? null : sup.list("listings").stream().filter(l -> l.s("sellerProductId").equals(id.trim())).findFirst().orElse(null);
    }

    Reply outOfStock(M sup, Map<String, String> q) {
        M l = listing(sup, q.get("productListingId"));
        if (l == null) return Reply.text("Listing not found");
        if (!l.s("status").equals("inStock")) return Reply.text("Listing is not in stock");
        l.put("status", "outOfStock");
        l.put("availableQty", 0L);
        return Reply.text("success");
    }

    /** Reads the four numbers of a listing form; null if one is missing or not a non-negative number. */
    static double[] numbers(Map<String, String> q) {
        String[] keys = {"mrp", "sellingPrice", "availableQty", "minimumSellingQty"};
        double[] v = new double[4];
        for (int i = 0; i < 4; i++) { Double d = Json.num(q.get(keys[i])); if (d == null || d < 0) return null; v[i] = d; }
        return v;
    }

    void setNumbers(M l, double[] v) {
        l.put("productMrp", Json.tidy(v[0])); l.put("sellingPrice", Json.tidy(v[1]));
        l.put("availableQty", (long) v[2]); l.put("minimumSellingQty", (long) Math.max(1, v[3]));
    }

    Reply modify(M sup, Map<String, String> q) {
        M l = listing(sup, q.get("hidSellerProductListingId"));
        if (l == null) return Reply.text("Listing not found");
        if (l.s("status").startsWith("blocked")) return Reply.text("Listing is blocked");
        double[] v = numbers(q);
        if (v == null) return Reply.text("Invalid price or quantity");
        setNumbers(l, v);
        l.put("status", v[2] > 0 ? "inStock" : "outOfStock");
        return Reply.text("success");
    }

    Reply addListing(M sup, Map<String, String> q) {
        M p = q.get("productId") == null ? null : product(q.get("productId").trim());
        double[] v = numbers(q);
        if (p == null || v == null) return Reply.text("failed");
        M l = sup.list("listings").stream().filter(x -> x.s("productId").equals(p.s("productId"))).findFirst().orElse(null);
        if (l != null && l.s("status").equals("inStock")) return Reply.text("already exists in your selling list with active status");
        if (l != null && l.s("status").startsWith("blocked")) return Reply.text("failed");
        if (l == null) {
            long next = sup.list("listings").stream().mapToLong(x -> x.l("sellerProductId")).max().orElse(0) + 1;
            l = M.of("sellerProductId", next, "productId", p.get("productId"));
            sup.list("listings").add(l);
        }
        setNumbers(l, v);
        l.put("tradeType", q.getOrDefault("tradeType", "Retail"));
        l.put("status", "active".equalsIgnoreCase(q.get("statusId")) && v[2] > 0 ? "inStock" : "outOfStock");
        return Reply.text("success");
    }

    static boolean matches(M m, String key, String want) {
        return want == null || want.isBlank() || want.equals("null") || m.s(key).equals(want.trim());
    }

    // ---- orders ----

    M user(Object id) {
        String s = String.valueOf(id);
        return users.stream().filter(u -> u.s("userId").equals(s)).findFirst().orElse(new M());
    }

    double amount(M o) { return o.list("items").stream().mapToDouble(i -> i.d("quantity") * i.d("sellingPrice")).sum(); }

    static final Map<String, List<String>> ORDER_STATES = Map.of("active", List.of("active", "outForDelivery"),
            "completed", List.of("delivered"), "cancelled", List.of("cancelled"));

    List<M> orders(M sup, String type, LocalDateTime from, LocalDateTime to) {
        List<String> states = ORDER_STATES.get(type);
        return sup.list("orders").stream().filter(o -> states.contains(o.s("status")) && inRange(o.s("orderDate"), from, to))
                .sorted(Comparator.comparing(o -> o.s("orderDate"))).collect(Collectors.toList());
    }

    /** startDate/endDate (filter/active) as the app sends them: y-M-d, the end with or without " 23:59:59". */
    Reply orderList(M sup, String type, Map<String, String> q) {
        return Reply.json(M.of("orderList", orders(sup, type, date(q.get("startDate"), false), date(q.get("endDate"), true))
                .stream().map(this::orderJson).collect(Collectors.toList())));
    }

    M orderJson(M o) {
        M u = user(o.get("userId"));
        String od = o.s("orderDate");
        return M.of("orderId", o.get("orderId"), "status", o.s("status"), "user", u.s("userName"), "userContact", u.s("contact_number"),
                "userImage", u.s("profileImage"), "userEmail", u.s("email_address"), "deliveryAddress", u.s("address"),
                "latitude", u.get("latitude"), "longitude", u.get("longitude"),
                "orderDate", od, "orderTime", od.length() > 11 ? od.substring(11) : "", "userRequiredDate", o.s("userRequiredDate"),
                "userRequiredTime", o.s("userRequiredTime"), "amount", Json.tidy(amount(o)), "itemCount", o.list("items").size(),
                "paymentStatus", o.containsKey("paymentStatus") ? o.s("paymentStatus") : "null", "paymentMode", o.containsKey("paymentMode") ? o.s("paymentMode") : "null",
                "deliveryTime", o.s("deliveryTime"), "deliveryDate", o.s("deliveryDate"), "deliveredBy", o.s("deliveredBy"), "cancelDate", o.s("cancelDate"));
    }

    M itemJson(M i) {
        M p = Optional.ofNullable(product(i.get("productId"))).orElse(new M());
        return M.of("productId", i.get("productId"), "productName", p.s("productName"), "productImage", p.s("image"), "packagedQty", p.s("packagedQty"),
                "packagedUnit", p.s("packageUnit"), "quantity", i.get("quantity"), "sellingPrice", i.get("sellingPrice"), "mrp", i.get("mrp"),
                "total", Json.tidy(i.d("quantity") * i.d("sellingPrice")));
    }

    M order(M sup, String id) {
        return id == null ? null : sup.list("orders").stream().filter(o -> o.s("orderId").equals(id.trim())).findFirst().orElse(null);
    }

    Reply orderAction(M sup, String action, Map<String, String> q) {
        M o = order(sup, q.get("orderId"));
        if (o == null) return Reply.text("Order not found");
        String st = o.s("status"), now = LocalDateTime.now().withNano(0).format(STAMP);
        if (st.equals("delivered")) return Reply.text("Order already delivered");
        if (st.equals("cancelled")) return Reply.text("Order already cancelled");
        switch (action) {
            case "accept":
                if (st.equals("outForDelivery")) return Reply.text("Order already accepted");
                o.put("status", "outForDelivery"); o.put("acceptedDate", now);
                if (q.get("deliveryTime") != null) o.put("deliveryTime", q.get("deliveryTime"));
                break;
            case "delivered":
                o.put("status", "delivered"); o.put("deliveryDate", now); o.put("deliveredBy", q.getOrDefault("deliveredBy", sup.s("supplierName")));
                break;
            default:
                o.put("status", "cancelled"); o.put("cancelDate", now);
        }
        return Reply.text("success");
    }

    // ---- payments ----

    static int monthNo(String name) {
        try { return Month.valueOf(name.trim().toUpperCase(Locale.ROOT)).getValue(); }
        catch (Exception e) { Double d = Json.num(name); return d == null ? 0 : d.intValue(); }
    }

    static LocalDate today() {
        String t = System.getProperty("today");
        return t == null ? LocalDate.now() : LocalDate.parse(t);
    }

    /** The settled payment of the calendar month before today. */
    Reply lastMonth(M sup) {
        LocalDate m = today().minusMonths(1);
        M p = sup.list("payments").stream().filter(x -> x.l("year") == m.getYear() && monthNo(x.s("month")) == m.getMonthValue()).findFirst().orElse(null);
        return Reply.json(M.of("lastMonthTransaction", M.of("transactionAmount", p == null ? 0 : Json.tidy(p.d("transactionAmount")),
                "orderNos", p == null ? 0 : p.l("orderNos"), "month", m.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH), "year", m.getYear())));
    }

    // ---- social ----

    Reply subscribers(M sup, Map<String, String> q) {
        LocalDateTime from = date(q.get("startDate"), false), to = date(q.get("endDate"), true);
        List<M> out = sup.list("subscribers").stream().filter(s -> inRange(s.s("subscribeDate"), from, to))
                .sorted(Comparator.comparing((M s) -> s.s("subscribeDate")).reversed()).map(s -> {
                    M u = user(s.get("userId"));
                    return M.of("userId", s.get("userId"), "userName", u.s("userName"), "profileImage", u.s("profileImage"), "address", u.s("address"),
                            "email_address", u.s("email_address"), "contact_number", u.s("contact_number"), "register_date", s.s("subscribeDate"),
                            "subscribeDate", s.s("subscribeDate"), "latitude", u.get("latitude"), "longitude", u.get("longitude"));
                }).collect(Collectors.toList());
        return Reply.json(M.of("usersList", out));
    }

    /** Users within the radius of the store who do not subscribe yet, nearest first; userId = the last one the app has ("0" = from the start). */
    List<M> nearest(M sup, String after) {
        M st = sup.m("settings");
        Set<String> subs = sup.list("subscribers").stream().map(s -> s.s("userId")).collect(Collectors.toSet());
        List<M> out = new ArrayList<>();
        for (M u : users) {
            if (subs.contains(u.s("userId"))) continue;
            double km = km(st.d("latitude"), st.d("longitude"), u.d("latitude"), u.d("longitude"));
            if (km <= radiusKm) out.add(M.of("userId", u.get("userId"), "userName", u.s("userName"), "profileImage", u.s("profileImage"),
                    "address", u.s("address"), "email_address", u.s("email_address"), "contact_number", u.s("contact_number"),
                    "register_date", u.s("register_date"), "latitude", u.get("latitude"), "longitude", u.get("longitude"), "distance", Math.round(km * 100) / 100.0));
        }
        out.sort(Comparator.comparingDouble(m -> m.d("distance")));
        for (int i = 0; after != null && !after.trim().equals("0") && i < out.size(); i++)
            if (out.get(i).s("userId").equals(after.trim())) return new ArrayList<>(out.subList(i + 1, out.size()));
        return out;
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    /** Reviews in the date range, newest first; commentId = the last commentid the app has ("0" = from the newest). */
    Reply reviews(M sup, Map<String, String> q) {
        LocalDateTime from = date(q.get("startDate"), false), to = date(q.get("endDate"), true);
        List<M> in = sup.list("reviews").stream().filter(r -> inRange(r.s("timestamp"), from, to)).collect(Collectors.toList());
        return Reply.json(M.of("reviewList", page(in, "commentid", q.get("commentId"), true).stream().map(r -> {
            M u = user(r.get("userId"));
            String name = u.s("userName");
            return M.of("commentid", r.get("commentid"), "firstname", name.contains(" ") ? name.substring(0, name.indexOf(' ')) : name,
                    "lastname", name.contains(" ") ? name.substring(name.indexOf(' ') + 1) : "", "imageurl", u.s("profileImage"),
                    "comment", r.s("comment"), "rating", r.get("rating"), "timestamp", r.s("timestamp"), "userId", r.get("userId"));
        }).collect(Collectors.toList())));
    }

    /** Feeds newest first; feedId = the last feedsId the app has ("0" = from the newest). */
    Reply feeds(M sup, Map<String, String> q) {
        return Reply.json(M.of("feedsList", page(sup.list("feeds"), "feedsId", q.get("feedId"), true).stream().map(f -> {
            boolean own = f.l("publishedByUserId") == 0;
            M u = own ? new M() : user(f.get("publishedByUserId"));
            return M.of("feedsId", f.get("feedsId"), "publishedByUserId", f.get("publishedByUserId"), "postType", f.s("postType"),
                    "publishedBy", own ? sup.s("supplierName") : u.s("userName"), "postedByUserImage", own ? sup.s("profileImage") : u.s("profileImage"),
                    "feedMessage", f.s("feedMessage"), "imageCaptionUrl", f.s("imageCaptionUrl").isEmpty() ? null : f.s("imageCaptionUrl"), "likesCount", f.l("likesCount"),
                    "commentCount", f.l("commentCount"), "shareCount", f.l("shareCount"), "feedPublishedTimestamp", f.s("feedPublishedTimestamp"));
        }).collect(Collectors.toList())));
    }

    Reply bookings(M sup) {
        return Reply.json(M.of("data", sup.list("bookings").stream().sorted(Comparator.comparing((M b) -> b.s("bookingDate")).thenComparing(b -> b.s("bookingId"))).map(b -> {
            M u = user(b.get("userId"));
            return M.of("bookingId", b.get("bookingId"), "userName", u.s("userName"), "userConatct", u.s("contact_number"), "userContact", u.s("contact_number"),
                    "supplierEmail", u.s("email_address"), "supplierImage", u.s("profileImage"), "bookingDate", b.s("bookingDate"), "bookingTime", b.s("bookingTime"));
        }).collect(Collectors.toList())));
    }

    // ---- dates and images ----

    /** Reads y-M-d (month as a number or an English name) with an optional H:m[:s]; null if absent or unreadable. */
    static LocalDateTime date(String t, boolean endOfDay) {
        if (t == null) return null;
        Matcher m = DATE.matcher(t.trim());
        if (!m.lookingAt()) return null;
        try {
            LocalDate d = LocalDate.of(Integer.parseInt(m.group(1)), monthNo(m.group(2)), Integer.parseInt(m.group(3)));
            if (m.group(4) != null) return d.atTime(Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5)), m.group(6) == null ? 0 : Integer.parseInt(m.group(6)));
            return endOfDay ? d.atTime(23, 59, 59) : d.atStartOfDay();
        } catch (Exception e) { return null; }
    }

    static boolean inRange(String when, LocalDateTime from, LocalDateTime to) {
        LocalDateTime t = date(when, false);
        if (t == null) return from == null && to == null;
        return (from == null || !t.isBefore(from)) && (to == null || !t.isAfter(to));
    }

    /** A small solid-colour PNG whose colour follows the name. */
    byte[] image(String path) throws IOException {
        byte[] b = images.get(path);
        if (b != null) return b;
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        images.put(path, out.toByteArray());
        return out.toByteArray();
    }
}
