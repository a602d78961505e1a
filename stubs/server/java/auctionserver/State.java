// Stand-in: part of the replacement of the auction backend, which can't be had here (README, "The replacement server").
package auctionserver;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * In-memory state of the replacement server, loaded fresh at each start from every class-path resource
 * auctionserver/seed*.json (seed.json first). A seed file is a JSON object: each key holding an array of
 * objects is a table (tables of several files are merged), the key "config" holds settings.
 * The first key of a row is its id (see {@link #nextId}). A text value "@+2d", "@-3h", "@+90m", "@now"
 * is a time relative to the start, written "yyyy-MM-dd HH:mm:ss".
 * Tables of seed.json: users, auctions, specials, lots, bids, signs, proxies, articles, catalogues, tags,
 * notices, banners, appVersions, deposits (depositId, userId, depositAmount, payStatus "1" paid / "0" unpaid),
 * browses. All access happens under the server's lock (one request at a time).
 */
public class State {
    public static final String TIME = "yyyy-MM-dd HH:mm:ss";
    /** Bidding quota per RMB of paid deposit. */
    public static final long QUOTA_RATIO = 10;

    public final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    public final Map<String, Object> config = new LinkedHashMap<>();
    /** access token → user id. */
    public final Map<String, Long> tokens = new HashMap<>();
    /** "type:phone" → last SMS code sent (type 1 login/bind, 2 reset password). */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Every SMS "sent" (the gateway can't be had): {phone, type, code, time}. */
    public final List<Map<String, Object>> smsLog = new ArrayList<>();
    /** Uploaded files: name → {contentType, bytes}. */
    public final Map<String, Json.Raw> files = new HashMap<>();
    private final Map<String, Long> counters = new HashMap<>();
    private boolean newVersion = Boolean.getBoolean("auction.newVersion");
    /** The server's own address, e.g. http://127.0.0.1:8080 (set by AuctionServer at start). */
    public String baseUrl = "http://127.0.0.1:8080";

    public static State load() throws IOException {
        State s = new State();
        for (String name : seedNames()) {
            try (InputStream in = State.class.getClassLoader().getResourceAsStream("auctionserver/" + name)) {
                if (in != null) s.merge(new String(Req.readAll(in), StandardCharsets.UTF_8));
            }
        }
        for (Map<String, Object> v : s.table("appVersions")) {
            String url = String.valueOf(v.get("downloadUrl"));
            if (url.startsWith("/files/"))
                s.files.put(url.substring(7), new Json.Raw(200, "application/vnd.android.package-archive", Routes.apk(v)));
        }
        return s;
    }

    private static List<String> seedNames() throws IOException {
        TreeSet<String> names = new TreeSet<>();
        Enumeration<URL> dirs = State.class.getClassLoader().getResources("auctionserver");
        while (dirs.hasMoreElements()) {
            URL u = dirs.nextElement();
            if ("file".equals(u.getProtocol())) {
                String[] list = new File(u.getPath().replace("%20", " ")).list();
                if (list != null) Collections.addAll(names, list);
            } else if ("jar".equals(u.getProtocol())) {
                Enumeration<JarEntry> en = ((JarURLConnection) u.openConnection()).getJarFile().entries();
                while (en.hasMoreElements()) {
                    String n = en.nextElement().getName();
                    if (n.startsWith("auctionserver/")) names.add(n.substring(14));
                }
            }
        }
        List<String> out = new ArrayList<>();
        if (names.remove("seed.json")) out.add("seed.json");
        for (String n : names) if (n.startsWith("seed") && n.endsWith(".json")) out.add(n);
        return out;
    }

    /** Merges one seed file's tables and config into the state. */
    @SuppressWarnings("unchecked")
    public void merge(String json) {
        Map<String, Object> seed = Json.GSON.fromJson(json, new TypeToken<Map<String, Object>>() {}.getType());
        for (Map.Entry<String, Object> e : seed.entrySet()) {
            Object v = resolveTimes(e.getValue());
            if (e.getKey().equals("config") && v instanceof Map) config.putAll((Map<String, Object>) v);
            else if (v instanceof List)
                for (Object row : (List<Object>) v) if (row instanceof Map) table(e.getKey()).add((Map<String, Object>) row);
        }
    }

    private static final Pattern REL = Pattern.compile("([+-]\\d+)([dhms])");

    @SuppressWarnings("unchecked")
    private static Object resolveTimes(Object v) {
        if (v instanceof Map) {
            Map<String, Object> m = (Map<String, Object>) v;
            m.replaceAll((k, x) -> resolveTimes(x));
        } else if (v instanceof List) {
            ((List<Object>) v).replaceAll(State::resolveTimes);
        } else if (v instanceof String && ((String) v).startsWith("@") && ((String) v).matches("@(now|([+-]\\d+[dhms])+)")) {
            long t = System.currentTimeMillis();
            Matcher m = REL.matcher((String) v);
            while (m.find()) {
                long n = Long.parseLong(m.group(1));
                t += n * switch (m.group(2)) {
                    case "d" -> 86400000L;
                    case "h" -> 3600000L;
                    case "m" -> 60000L;
                    default -> 1000L;
                };
            }
            return format(t);
        }
        return v;
    }

    public static String format(long millis) {
        return new SimpleDateFormat(TIME).format(new Date(millis));
    }

    public static String now() {
        return format(System.currentTimeMillis());
    }

    /** "yyyy-MM-dd HH:mm:ss" → millis, or 0. */
    public static long parseTime(Object text) {
        try {
            return new SimpleDateFormat(TIME).parse(String.valueOf(text)).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** The rows of a table (created empty when unknown); the list itself, so add/remove change the state. */
    public List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** First row whose key equals value (numbers and numeric texts compare by value), or null. */
    public Map<String, Object> find(String table, String key, Object value) {
        for (Map<String, Object> r : table(table)) if (Json.same(r.get(key), value)) return r;
        return null;
    }

    /** All rows whose key equals value, in table order. */
    public List<Map<String, Object>> filter(String table, String key, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : table(table)) if (Json.same(r.get(key), value)) out.add(r);
        return out;
    }

    /** A new id for a table: above every id (the first key of each row) ever seen there. */
    public long nextId(String table) {
        long max = counters.getOrDefault(table, 0L);
        for (Map<String, Object> r : table(table))
            if (!r.isEmpty()) max = Math.max(max, Json.asLong(r.values().iterator().next(), 0));
        counters.put(table, max + 1);
        return max + 1;
    }

    public Map<String, Object> user(long id) {
        return find("users", "id", id);
    }

    public Map<String, Object> userByToken(String token) {
        Long id = token == null ? null : tokens.get(token);
        return id == null ? null : user(id);
    }

    /** Logs the user in: a new access token. */
    public String newToken(long userId) {
        String t = java.util.UUID.randomUUID().toString();
        tokens.put(t, userId);
        return t;
    }

    /** Sum of the user's paid deposits (table deposits, payStatus "1"). */
    public long paidDeposit(long userId) {
        long sum = 0;
        for (Map<String, Object> d : filter("deposits", "userId", userId))
            if ("1".equals(Json.str(d.get("payStatus")))) sum += Json.asLong(d.get("depositAmount"), 0);
        return sum;
    }

    /** Bidding credit: paid deposits × QUOTA_RATIO. */
    public long credit(long userId) {
        return paidDeposit(userId) * QUOTA_RATIO;
    }

    /** Quota left: credit minus the prices (×1.15) the user leads on lots now being auctioned. */
    public long remainAmount(long userId) {
        long used = 0;
        for (Map<String, Object> l : table("lots"))
            if (Json.asLong(l.get("state"), 0) == 2 && Json.asLong(l.get("tempUserId"), 0) == userId)
                used += Math.round(Json.asLong(l.get("currentPrice"), 0) * 1.15);
        return Math.max(0, credit(userId) - used);
    }

    /** Whether /customer/appversion/latestversion offers the seeded version newer than the app's 1.1.6. */
    public boolean isNewVersion() {
        return newVersion;
    }

    public void setNewVersion(boolean on) {
        newVersion = on;
    }

    /** Records an SMS code as sent (log and state). */
    public String sendSms(String phone, String type) {
        String code = String.format("%06d", new java.security.SecureRandom().nextInt(1000000));
        smsCodes.put(type + ":" + phone, code);
        smsLog.add(Json.map("phone", phone, "type", type, "code", code, "time", now()));
        System.out.println("[auction-server] SMS to " + phone + " (type " + type + "): " + code);
        return code;
    }

    /** Checks and consumes an SMS code. */
    public boolean checkSms(String phone, String type, String code) {
        String k = type + ":" + phone;
        if (code == null || !code.equals(smsCodes.get(k))) return false;
        smsCodes.remove(k);
        return true;
    }
}
