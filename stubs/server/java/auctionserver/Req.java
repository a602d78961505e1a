// Stand-in: part of the replacement of the auction backend, which can't be had here (README, "The replacement server").
package auctionserver;

import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** One request as the handlers see it. */
public class Req {
    /** A part of a multipart/form-data body. */
    public static final class Part {
        public final String name, filename, contentType;
        public final byte[] bytes;

        Part(String name, String filename, String contentType, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final HttpExchange ex;
    private final State state;
    private final String path;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> vars;
    private final byte[] raw;
    private Map<String, Object> body;
    private Map<String, Part> parts;

    Req(HttpExchange ex, State state, Map<String, String> vars) throws IOException {
        this.ex = ex;
        this.state = state;
        this.vars = vars;
        this.path = ex.getRequestURI().getRawPath();
        parseQuery(ex.getRequestURI().getRawQuery(), params);
        try (InputStream in = ex.getRequestBody()) {
            raw = readAll(in);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(decode(k), decode(v));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s; // query strings are not encoded by the app: keep a stray '%' as it is
        }
    }

    public String method() {
        return ex.getRequestMethod();
    }

    public String path() {
        return path;
    }

    public State state() {
        return state;
    }

    /** Query parameter (URL-decoded), or a form field of an urlencoded body; null when absent. */
    public String param(String name) {
        if (params.containsKey(name)) return params.get(name);
        Object b = body().get(name);
        return b instanceof Map || b == null ? null : Json.str(b);
    }

    /** The undecoded text of a query parameter (e.g. Base64 with '+'), or null. */
    public String rawParam(String name) {
        String q = ex.getRequestURI().getRawQuery();
        if (q == null) return null;
        for (String pair : q.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0 && pair.substring(0, i).equals(name)) return pair.substring(i + 1);
        }
        return null;
    }

    public int intParam(String name, int dflt) {
        return (int) Json.asLong(param(name), dflt);
    }

    /** Path variable of the route pattern, e.g. {specId}. */
    public String var(String name) {
        return vars.get(name);
    }

    public String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    public byte[] rawBody() {
        return raw;
    }

    /** The JSON (or urlencoded) body as a map; empty map if none. */
    public Map<String, Object> body() {
        if (body == null) {
            body = new LinkedHashMap<>();
            String ct = String.valueOf(header("Content-Type")).toLowerCase();
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            if (ct.startsWith("application/x-www-form-urlencoded")) {
                Map<String, String> f = new LinkedHashMap<>();
                parseQuery(text, f);
                body.putAll(f);
            } else if (text.startsWith("{")) {
                try {
                    Map<String, Object> m = Json.GSON.fromJson(text, new TypeToken<Map<String, Object>>() {}.getType());
                    if (m != null) body.putAll(m);
                } catch (RuntimeException ignored) {
                    // not JSON: empty body
                }
            }
        }
        return body;
    }

    /** Body field as text (numbers without ".0"), null when absent. */
    public String bodyStr(String key) {
        return Json.str(body().get(key));
    }

    /** The access token of "Authorization: Bearer <token>", or null ("Bearer null" → null). */
    public String token() {
        String h = header("Authorization");
        if (h == null || !h.regionMatches(true, 0, "Bearer ", 0, 7)) return null;
        String t = h.substring(7).trim();
        return t.isEmpty() || t.equals("null") ? null : t;
    }

    /** The logged-in user's row of table "users", or null. */
    public Map<String, Object> user() {
        return state.userByToken(token());
    }

    public Map<String, Object> requireUser() {
        Map<String, Object> u = user();
        if (u == null) throw new Unauthorized();
        return u;
    }

    /** The logged-in user's id; throws {@link Unauthorized} when none. */
    public long userId() {
        return Json.asLong(requireUser().get("id"), 0);
    }

    /** A part of a multipart/form-data body by field name, or null. */
    public Part part(String name) {
        if (parts == null) {
            parts = new LinkedHashMap<>();
            String ct = header("Content-Type");
            int b = ct == null ? -1 : ct.indexOf("boundary=");
            if (b >= 0) parseMultipart(ct.substring(b + 9).replace("\"", "").split(";")[0].trim());
        }
        return parts.get(name);
    }

    private void parseMultipart(String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 2 <= raw.length && raw[start] == '-' && raw[start + 1] == '-') break;
            start += 2; // CRLF
            int next = indexOf(raw, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the delimiter
            byte[] data = java.util.Arrays.copyOfRange(raw, headEnd + 4, Math.max(headEnd + 4, dataEnd));
            String name = headerAttr(head, "name"), filename = headerAttr(head, "filename"), type = null;
            for (String line : head.split("\r\n"))
                if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
            if (name != null) parts.put(name, new Part(name, filename, type, data));
            pos = next;
        }
    }

    private static String headerAttr(String head, String attr) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + attr + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
