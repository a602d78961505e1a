// Stand-in: part of the replacement of the auction backend, which can't be had here (README, "The replacement server").
package auctionserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Answer envelopes of api.md §0 and small value helpers. */
public final class Json {
    /** Writes bodies (nulls kept, so "data":null is present) and reads JSON (integers as Long). */
    public static final Gson GSON = new GsonBuilder().serializeNulls()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).disableHtmlEscaping().create();

    private Json() {
    }

    public static Map<String, Object> ok(Object data) {
        return ok(data, "成功");
    }

    public static Map<String, Object> ok(Object data, String msg) {
        return envelope(0, msg, data);
    }

    public static Map<String, Object> fail(String msg) {
        return envelope(1, msg, null);
    }

    public static Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    /** MyBatis-Plus like page: records/total/size/current/pages; current<=0 is page 1, size<=0 is 10. */
    public static Map<String, Object> page(List<?> all, int current, int size) {
        if (current <= 0) current = 1;
        if (size <= 0) size = 10;
        int from = Math.min(all.size(), (current - 1) * size);
        int to = Math.min(all.size(), from + size);
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("records", new ArrayList<>(all.subList(from, to)));
        p.put("total", all.size());
        p.put("size", size);
        p.put("current", current);
        p.put("pages", (all.size() + size - 1) / size);
        return p;
    }

    /** A map from key/value pairs: map("a", 1, "b", "x"). */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        return m;
    }

    /** A value as text: whole numbers without ".0", null stays null. */
    public static String str(Object o) {
        if (o == null) return null;
        if (o instanceof Number) {
            double d = ((Number) o).doubleValue();
            if (d == Math.rint(d) && !Double.isInfinite(d)) return String.valueOf((long) d);
        }
        return String.valueOf(o);
    }

    /** A number or numeric text ("12,000" allowed) as long; dflt when absent or not a number. */
    public static long asLong(Object o, long dflt) {
        if (o instanceof Number) return Math.round(((Number) o).doubleValue());
        if (o == null) return dflt;
        String s = String.valueOf(o).replace(",", "").trim();
        try {
            return Math.round(Double.parseDouble(s));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    public static double asDouble(Object o, double dflt) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        if (o == null) return dflt;
        try {
            return Double.parseDouble(String.valueOf(o).replace(",", "").trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** Same value for the app: numbers compared by value, otherwise by text ("3" equals 3). */
    public static boolean same(Object a, Object b) {
        if (a == null || b == null) return a == b;
        if (a instanceof Number || b instanceof Number) {
            String sa = str(a), sb = str(b);
            if (sa.equals(sb)) return true;
            double da = asDouble(a, Double.NaN), db = asDouble(b, Double.NaN);
            return da == db;
        }
        return a.equals(b);
    }

    /** "12000" → "12,000". */
    public static String money(long v) {
        return String.format("%,d", v);
    }

    /** A body that is not JSON (images, PDFs) or a JSON body with another HTTP status. */
    public static final class Raw {
        public final int status;
        public final String contentType;
        public final byte[] bytes;

        public Raw(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public static Raw raw(String contentType, byte[] bytes) {
        return new Raw(200, contentType, bytes);
    }
}
