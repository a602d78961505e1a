// Stand-in: part of the replacement of the auction backend, which can't be had here (README, "The replacement server").
package auctionserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static auctionserver.Json.asLong;
import static auctionserver.Json.str;

/** Shared views and rules of part 1: specials, lots, the bid ladder, sign numbers. */
final class Model {
    private Model() {
    }

    static long id(Map<String, Object> row, String key) {
        return row == null ? 0 : asLong(row.get(key), 0);
    }

    static Map<String, Object> copy(Map<String, Object> row, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, row.get(k));
        return m;
    }

    /** Seconds from now to a "yyyy-MM-dd HH:mm:ss" time, never below 0. */
    static long secondsTo(Object time) {
        long t = State.parseTime(time);
        return t == 0 ? 0 : Math.max(0, (t - System.currentTimeMillis()) / 1000);
    }

    static Map<String, Object> auction(State s, Object auctionId) {
        return s.find("auctions", "auctionId", auctionId);
    }

    /** auctionId 0/absent/unknown → the auction of a live special, else of an upcoming one, else the latest. */
    static long auctionId(State s, String given) {
        long id = asLong(given, 0);
        if (id > 0 && auction(s, id) != null) return id;
        for (String st : new String[]{"2", "1"})
            for (Map<String, Object> sp : s.table("specials")) if (st.equals(str(sp.get("status")))) return id(sp, "auctionId");
        long best = 0;
        for (Map<String, Object> a : s.table("auctions")) best = Math.max(best, id(a, "auctionId"));
        return best;
    }

    static Map<String, Object> lotCensus(State s, long specId) {
        long all = 0, wait = 0, sold = 0, turnover = 0;
        for (Map<String, Object> l : s.filter("lots", "specId", specId)) {
            all++;
            long st = id(l, "state");
            if (st <= 2) wait++;
            if (st == 3) {
                sold++;
                turnover += id(l, "dealPrice");
            }
        }
        long done = all - wait;
        double rate = done == 0 ? 0 : Math.round(sold * 10000.0 / done) / 100.0;
        return Json.map("allLot", all, "allTurnover", sold, "waitLot", wait, "turnover", turnover, "turnoverRate", rate);
    }

    /** A lot as the lists show it (SpecLotListEntity / search / drawer rows). */
    static Map<String, Object> lotItem(State s, Map<String, Object> l) {
        Map<String, Object> m = copy(l, "lotId", "lotNum", "lotName", "lotAuthor", "createYear", "minUrl", "mediumUrl",
                "hpicUrls", "vpicUrls", "minHigh", "minWidth", "featuresExit", "assessValue", "assessEndValue", "startPrice",
                "currentPrice", "dealPrice", "specId", "auctionId");
        m.put("status", id(l, "state"));
        m.put("state", id(l, "state"));
        Map<String, Object> a = auction(s, l.get("auctionId"));
        m.put("auctionName", a == null ? null : a.get("auctionName"));
        Map<String, Object> sp = s.find("specials", "specId", l.get("specId"));
        m.put("specName", sp == null ? null : sp.get("specName"));
        long av = id(l, "assessValue"), aev = id(l, "assessEndValue");
        m.put("evaluateStr", aev <= 0 ? "无底价" : "RMB " + Json.money(av) + "-" + Json.money(aev));
        m.put("startPriceStr", "RMB " + Json.money(id(l, "startPrice")));
        return m;
    }

    // ---- bid ladder (table scaleRules: minPrice <= p < maxPrice steps by addPriceVal) ----

    static Map<String, Object> rule(State s, long p) {
        for (Map<String, Object> r : s.table("scaleRules"))
            if (p >= id(r, "minPrice") && p < id(r, "maxPrice")) return r;
        return null;
    }

    /** The smallest ladder price above p. */
    static long ladderNext(State s, long p) {
        Map<String, Object> r = rule(s, Math.max(0, p));
        if (r == null) return p + 100000;
        long min = id(r, "minPrice"), step = id(r, "addPriceVal");
        long v = min + ((Math.max(0, p) - min) / step + 1) * step;
        return Math.min(v, id(r, "maxPrice"));
    }

    static boolean onLadder(State s, long p) {
        Map<String, Object> r = rule(s, p);
        return r != null && (p - id(r, "minPrice")) % id(r, "addPriceVal") == 0;
    }

    /** `count` ladder prices from `first` (taken to the ladder) upwards. */
    static List<Long> ladder(State s, long first, int count) {
        List<Long> out = new ArrayList<>();
        long v = onLadder(s, first) ? first : ladderNext(s, first);
        while (out.size() < count) {
            out.add(v);
            v = ladderNext(s, v);
        }
        return out;
    }

    static boolean hasBid(Map<String, Object> lot) {
        return id(lot, "tempUserId") > 0;
    }

    /** Next full bid: the start price before any bid, else the next ladder price. */
    static long nextPrice(State s, Map<String, Object> lot) {
        long start = id(lot, "startPrice");
        if (!hasBid(lot)) return start > 0 && onLadder(s, start) ? start : ladderNext(s, start);
        return ladderNext(s, id(lot, "currentPrice"));
    }

    /** Half bid (半口价): half an increment above the current price, once in a row; 0 when not allowed. */
    static long nextHalfPrice(State s, Map<String, Object> lot) {
        if (!hasBid(lot) || Boolean.TRUE.equals(lot.get("lastHalf"))) return 0;
        long cur = id(lot, "currentPrice"), step = nextPrice(s, lot) - cur;
        return step % 2 == 0 ? cur + step / 2 : 0;
    }

    // ---- sign (paddle) numbers: table signs {signId, userId, auctionId, signNo} ----

    static String signNo(State s, long userId, long auctionId) {
        for (Map<String, Object> r : s.filter("signs", "userId", userId))
            if (id(r, "auctionId") == auctionId) return str(r.get("signNo"));
        return null;
    }

    static List<String> freeSigns(State s, long auctionId, int count) {
        Object starts = s.config.get("signNoStart");
        long start = starts instanceof Map ? asLong(((Map<?, ?>) starts).get(String.valueOf(auctionId)), 0) : 0;
        if (start <= 0) start = 1000 * auctionId + 1;
        List<String> out = new ArrayList<>();
        for (long n = start; out.size() < count && n < start + 100000; n++) {
            boolean taken = false;
            for (Map<String, Object> r : s.filter("signs", "auctionId", auctionId)) taken |= String.valueOf(n).equals(str(r.get("signNo")));
            if (!taken) out.add(String.valueOf(n));
        }
        return out;
    }

    static String bindSign(State s, long userId, long auctionId, String signNo) {
        Map<String, Object> row = null;
        for (Map<String, Object> r : s.filter("signs", "userId", userId)) if (id(r, "auctionId") == auctionId) row = r;
        if (row == null) {
            row = Json.map("signId", s.nextId("signs"), "userId", userId, "auctionId", auctionId, "signNo", signNo);
            s.table("signs").add(row);
        }
        row.put("signNo", signNo);
        return signNo;
    }

    /** The user's sign number for the auction, binding the first free one when none is set. */
    static String ensureSign(State s, long userId, long auctionId) {
        String n = signNo(s, userId, auctionId);
        return n != null ? n : bindSign(s, userId, auctionId, freeSigns(s, auctionId, 1).get(0));
    }
}
