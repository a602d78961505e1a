// Stand-in: part of the replacement of the auction backend, which can't be had here (README, "The replacement server").
package auctionserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static auctionserver.Json.asLong;
import static auctionserver.Json.fail;
import static auctionserver.Json.map;
import static auctionserver.Json.money;
import static auctionserver.Json.ok;
import static auctionserver.Json.str;
import static auctionserver.Model.copy;
import static auctionserver.Model.id;

/** Part 1 routes: live bidding, sign numbers, proxy bids, timed auction (api.md §4). */
final class BidRoutes {
    private BidRoutes() {
    }

    static void register(AuctionServer s) {
        s.route("GET", "/proxy/lotauctbase/getCurrentLotInfo/{specId}", r -> {
            Map<String, Object> lot = liveLot(r.state(), r.var("specId"));
            Map<String, Object> u = r.user();
            return lot == null ? ok(null, "当前没有正在拍卖的拍品") : ok(lotInfo(r.state(), lot, u == null ? 0 : id(u, "id")));
        });
        s.route("GET", "/proxy/deposit/getLimitDeposit", r -> {
            long uid = r.userId();
            long aid = Model.auctionId(r.state(), r.param("auctionId"));
            return ok(map("signNo", Model.signNo(r.state(), uid, aid), "remainAmount", r.state().remainAmount(uid),
                    "countCredit", r.state().credit(uid), "auctionId", aid));
        });
        s.route("GET", "/proxy/lotauctbase/getLotCensus/{specId}", r -> {
            if (r.state().find("specials", "specId", r.var("specId")) == null) return fail("专场不存在");
            Map<String, Object> c = Model.lotCensus(r.state(), asLong(r.var("specId"), 0));
            return ok(copy(c, "waitLot", "turnover", "turnoverRate", "allLot"));
        });
        s.route("GET", "/proxy/lotauctbase/getVariableScale/{specId}", BidRoutes::variableScale);
        s.route("POST", "/proxy/lotauctbase/pushPrice", BidRoutes::pushPrice);
        s.route("GET", "/proxy/sign/isSetSignNo", r -> {
            long uid = r.userId();
            return ok(Model.signNo(r.state(), uid, Model.auctionId(r.state(), r.param("auctionId"))) != null);
        });
        s.route("GET", "/proxy/sign/getSignNumList", r -> {
            r.requireUser();
            return ok(Model.freeSigns(r.state(), Model.auctionId(r.state(), r.param("auctionId")), 4));
        });
        s.route("POST", "/proxy/sign/saveSign", r -> {
            long uid = r.userId();
            long aid = Model.auctionId(r.state(), r.bodyStr("auctionId"));
            String no = r.bodyStr("signNo");
            if (no == null || no.trim().isEmpty()) return fail("请选择号牌");
            Map<String, Object> taken = null;
            for (Map<String, Object> x : r.state().filter("signs", "signNo", no.trim())) if (id(x, "auctionId") == aid) taken = x;
            if (taken != null && id(taken, "userId") != uid) return fail("该号牌已被占用，请重新选择");
            Model.bindSign(r.state(), uid, aid, no.trim());
            return ok(null, "号牌设置成功");
        });
        s.route("GET", "/proxy/lotproxy/getProxy", r -> {
            Map<String, Object> p = myProxy(r.state(), r.userId(), r.param("lotId"));
            return ok(p == null ? map("id", 0, "maxPrice", 0) : copy(p, "id", "maxPrice", "lotId"));
        });
        s.route("GET", "/proxy/lotproxy/getProxyScale", BidRoutes::proxyScale);
        s.route("POST", "/proxy/lotproxy/addProxy", BidRoutes::addProxy);
        s.route("GET", "/proxy/lotproxy/cancelProxy", r -> {
            long uid = r.userId();
            Map<String, Object> p = r.state().find("proxies", "id", r.param("id"));
            if (p == null || id(p, "userId") != uid) return fail("委托不存在");
            Map<String, Object> lot = r.state().find("lots", "lotId", p.get("lotId"));
            if (lot != null && id(lot, "state") != 1) return fail("拍品开拍后，不可取消网络委托");
            r.state().table("proxies").remove(p);
            return ok(null, "取消成功");
        });
        s.route("GET", "/customer/lot/mylotproxy", BidRoutes::myLotProxy);
        s.route("GET", "/limit/lotproxy/gettimeprice", r -> {
            Map<String, Object> lot = r.state().find("lots", "lotId", r.param("lotId"));
            if (lot == null) return fail("拍品不存在");
            return ok(Model.hasBid(lot) ? id(lot, "currentPrice") : id(lot, "startPrice"));
        });
        s.route("GET", "/limit/timeauct/auctseniority", r -> {
            Map<String, Object> u = r.requireUser();
            Map<String, Object> lot = r.state().find("lots", "lotId", r.param("lotId"));
            if (lot == null) return fail("拍品不存在");
            long uid = id(u, "id"), remain = r.state().remainAmount(uid);
            boolean can = id(u, "examineStatus") == 2 && remain / 1.15 >= Model.nextPrice(r.state(), lot);
            return ok(map("seniority", can, "examineStatus", id(u, "examineStatus"), "remainAmount", remain,
                    "signNo", Model.signNo(r.state(), uid, id(lot, "auctionId"))), can ? "成功" : "您的额度不足，请缴纳保证金。");
        });
        s.route("GET", "/limit/lotproxy/getProxyScale", BidRoutes::proxyScale);
        s.route("POST", "/limit/lotproxy/addProxy", BidRoutes::addProxy);
        s.route("POST", "/limit/timeauct/auct", r -> {
            Map<String, Object> u = r.requireUser();
            Map<String, Object> lot = r.state().find("lots", "lotId", r.bodyStr("lotId"));
            if (lot == null) return fail("拍品不存在");
            Object price = r.body().containsKey("price") ? r.body().get("price") : Model.nextPrice(r.state(), lot);
            return bid(r.state(), u, lot, asLong(price, -1), Boolean.TRUE.equals(r.body().get("pushPriceIsHalf")), 2);
        });
    }

    /** The lot now being auctioned in a special (state 2), or null. */
    static Map<String, Object> liveLot(State s, Object specId) {
        for (Map<String, Object> l : s.filter("lots", "specId", specId)) if (id(l, "state") == 2) return l;
        return null;
    }

    static Map<String, Object> bidView(Map<String, Object> b) {
        Map<String, Object> m = copy(b, "id", "userId", "username", "signNum", "auctBaseId", "lotId", "price", "type", "auctFrom",
                "state", "delFlag", "createTime", "updateTime", "acceptState", "specNum", "auctionId", "depositRollBack", "pushPriceIsHalf");
        m.put("auctBaseId", b.get("lotId"));
        m.put("priceStr", money(id(b, "price")));
        m.put("acceptState", 1);
        m.put("delFlag", "0");
        m.put("pushPriceIsHalf", Boolean.TRUE.equals(b.get("pushPriceIsHalf")));
        return m;
    }

    /** ZBEntity.DataBean: the current lot as BroadCatActivity polls it. */
    static Map<String, Object> lotInfo(State s, Map<String, Object> lot, long me) {
        Map<String, Object> sp = s.find("specials", "specId", lot.get("specId"));
        List<Map<String, Object>> bids = s.filter("bids", "lotId", lot.get("lotId"));
        long next = Model.nextPrice(s, lot), half = Model.nextHalfPrice(s, lot), mine = 0;
        String topSign = null;
        for (Map<String, Object> b : bids) {
            if (id(b, "userId") == me) mine = Math.max(mine, id(b, "price"));
            if (id(b, "userId") == id(lot, "tempUserId")) topSign = str(b.get("signNum"));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", lot.get("lotId"));
        m.put("userId", id(lot, "tempUserId"));
        m.put("auctSpecTitle", sp == null ? null : sp.get("specName"));
        m.put("auctNum", bids.size());
        m.putAll(copy(lot, "lotId", "lotNum", "lotName", "specId", "startPrice", "currentPrice", "dealPrice", "dealTime"));
        m.put("lotImageUrl", lot.get("mediumUrl"));
        m.put("currentPriceStr", money(id(lot, "currentPrice")));
        m.put("assessValue", id(lot, "assessEndValue") <= 0 ? "" : money(id(lot, "assessValue")));
        m.put("assessEndValue", id(lot, "assessEndValue") <= 0 ? "" : money(id(lot, "assessEndValue")));
        m.put("nextPrice", next);
        m.put("nextPriceStr", money(next));
        m.put("nextHalfPrice", half);
        m.put("nextHalfPriceStr", half > 0 ? money(half) : "");
        m.put("showHalfPrice", half > 0);
        m.put("userPrice", mine);
        m.put("tempUserId", id(lot, "tempUserId"));
        m.put("signNum", topSign);
        m.put("state", id(lot, "state"));
        m.put("lockFlag", id(lot, "lockFlag"));
        m.put("msgFrom", "网络");
        m.put("createTime", sp == null ? null : sp.get("startTime"));
        m.put("updateTime", lot.getOrDefault("updateTime", State.now()));
        List<Object> msgs = new ArrayList<>();
        for (Map<String, Object> x : s.filter("lotMsgs", "lotId", lot.get("lotId")))
            msgs.add(copy(x, "pubMsg", "priMsg", "priUserId", "msgFrom"));
        m.put("lotAuctMsgList", msgs);
        List<Object> infos = new ArrayList<>();
        for (Map<String, Object> b : CatalogRoutes.byTimeDesc(bids, "createTime")) infos.add(bidView(b));
        m.put("lotInfoList", infos);
        m.put("auctionId", lot.get("auctionId"));
        m.put("specNum", sp == null ? null : sp.get("specNum"));
        return m;
    }

    private static Object variableScale(Req r) {
        State s = r.state();
        List<Map<String, Object>> lots = s.filter("lots", "specId", r.var("specId"));
        if (lots.isEmpty()) return fail("专场暂无拍品");
        long min = Long.MAX_VALUE, max = 0;
        for (Map<String, Object> l : lots) {
            min = Math.min(min, Math.max(100, id(l, "startPrice")));
            max = Math.max(max, Math.max(id(l, "currentPrice"), id(l, "assessEndValue")));
        }
        List<Object> out = new ArrayList<>();
        for (long v = Model.onLadder(s, min) ? min : Model.ladderNext(s, min); v <= max * 3 && out.size() < 500; v = Model.ladderNext(s, v))
            out.add(map("onePrice", v));
        return ok(out);
    }

    private static Object pushPrice(Req r) {
        State s = r.state();
        Map<String, Object> u = r.requireUser();
        String specNum = r.bodyStr("specNum");
        long aid = asLong(r.body().get("auctionId"), 0);
        Map<String, Object> sp = null;
        for (Map<String, Object> x : s.filter("specials", "specNum", specNum))
            if ((aid <= 0 || id(x, "auctionId") == aid) && (sp == null || "2".equals(str(x.get("status"))))) sp = x;
        if (sp == null) return fail("专场不存在");
        if (!"2".equals(str(sp.get("status")))) return fail("专场未在拍卖中");
        Map<String, Object> lot = liveLot(s, sp.get("specId"));
        if (lot == null) return fail("当前没有正在拍卖的拍品");
        return bid(s, u, lot, asLong(r.body().get("price"), -1), Boolean.TRUE.equals(r.body().get("pushPriceIsHalf"))
                || "true".equals(r.bodyStr("pushPriceIsHalf")), 1);
    }

    /** The bidding rules of api.md §4.1; on success the lot's price and top bidder move. */
    static Map<String, Object> bid(State s, Map<String, Object> u, Map<String, Object> lot, long price, boolean half, int type) {
        long uid = id(u, "id");
        if (id(u, "examineStatus") != 2) return fail("您还未通过实名认证");
        if (id(lot, "state") != 2) return fail("拍品不在拍卖中");
        if (id(lot, "lockFlag") != 0) return fail("拍品已锁定，暂停出价");
        if (id(lot, "tempUserId") == uid) return fail("您已是当前最高出价者");
        if (price <= 0) return fail("请输入出价金额");
        long next = Model.nextPrice(s, lot), halfPrice = Model.nextHalfPrice(s, lot);
        if (half) {
            if (halfPrice <= 0) return fail("当前不可出半口价");
            if (price != halfPrice) return fail("半口价应为 RMB " + money(halfPrice));
        } else {
            if (price < next) return fail("出价不能低于下一口价 RMB " + money(next));
            if (!Model.onLadder(s, price)) return fail("出价不符合竞价阶梯");
        }
        if (s.remainAmount(uid) / 1.15 < price) return fail("您的额度不足，请缴纳保证金。");
        long aid = id(lot, "auctionId");
        String sign = Model.ensureSign(s, uid, aid);
        Map<String, Object> sp = s.find("specials", "specId", lot.get("specId"));
        for (Map<String, Object> b : s.filter("bids", "lotId", lot.get("lotId"))) b.put("state", 0);
        String now = State.now();
        s.table("bids").add(map("id", s.nextId("bids"), "userId", uid, "username", u.get("username"), "signNum", sign,
                "lotId", lot.get("lotId"), "price", price, "type", type, "auctFrom", 1, "state", 1, "createTime", now,
                "updateTime", now, "specNum", sp == null ? null : sp.get("specNum"), "auctionId", aid, "pushPriceIsHalf", half));
        s.table("lotMsgs").add(map("id", s.nextId("lotMsgs"), "lotId", lot.get("lotId"),
                "pubMsg", sign + "号 出价 RMB " + money(price), "priMsg", "您出价 RMB " + money(price), "priUserId", uid, "msgFrom", "网络"));
        lot.put("currentPrice", price);
        lot.put("tempUserId", uid);
        lot.put("lastHalf", half);
        lot.put("updateTime", now);
        return ok(map("currentPrice", price, "nextPrice", Model.nextPrice(s, lot), "signNum", sign), "出价成功");
    }

    // ---- proxy bids: table proxies {id, userId, lotId, specId, auctionId, maxPrice, signNum, createTime} ----

    static Map<String, Object> myProxy(State s, long uid, Object lotId) {
        for (Map<String, Object> p : s.filter("proxies", "lotId", lotId)) if (id(p, "userId") == uid) return p;
        return null;
    }

    private static Object proxyScale(Req r) {
        r.requireUser();
        State s = r.state();
        Map<String, Object> lot = s.find("lots", "lotId", r.param("lotId"));
        if (lot == null) return fail("拍品不存在");
        if (id(lot, "state") != 1) return fail("拍品开拍后，不可进行网络委托");
        long last = asLong(r.param("lastPrice"), 0);
        long first = last <= 0 && !Model.hasBid(lot) ? Model.nextPrice(s, lot) : Model.ladderNext(s, Math.max(id(lot, "currentPrice"), last));
        List<String> out = new ArrayList<>();
        for (long v : Model.ladder(s, Math.max(first, Model.nextPrice(s, lot)), 30)) out.add(money(v));
        return ok(out);
    }

    private static Object addProxy(Req r) {
        State s = r.state();
        Map<String, Object> u = r.requireUser();
        long uid = id(u, "id");
        if (id(u, "examineStatus") != 2) return fail("您还未通过实名认证");
        Map<String, Object> lot = s.find("lots", "lotId", r.bodyStr("lotId"));
        if (lot == null) return fail("拍品不存在");
        if (id(lot, "state") != 1) return fail("拍品开拍后，不可进行网络委托");
        long max = asLong(r.body().get("maxPrice"), -1);
        if (max <= 0) return fail("请选择委托价格");
        if (max < Model.nextPrice(s, lot) || !Model.onLadder(s, max)) return fail("委托价格不符合竞价阶梯");
        Map<String, Object> p = asLong(r.body().get("id"), 0) > 0 ? s.find("proxies", "id", r.body().get("id")) : myProxy(s, uid, lot.get("lotId"));
        if (p != null && id(p, "userId") != uid) return fail("委托不存在");
        if (p != null && id(p, "maxPrice") == max) return fail("委托价格未修改");
        if (s.credit(uid) / 1.15 < max) return fail("您的额度不足，请缴纳保证金。");
        long aid = id(lot, "auctionId");
        String sent = r.bodyStr("signNum"), sign = Model.signNo(s, uid, aid);
        boolean free = sign == null && sent != null && !sent.trim().isEmpty();
        if (free) for (Map<String, Object> x : s.filter("signs", "auctionId", aid)) free &= !sent.trim().equals(str(x.get("signNo")));
        sign = free ? Model.bindSign(s, uid, aid, sent.trim()) : Model.ensureSign(s, uid, aid);
        if (p == null) {
            p = map("id", s.nextId("proxies"), "userId", uid, "lotId", lot.get("lotId"), "specId", lot.get("specId"),
                    "auctionId", lot.get("auctionId"), "maxPrice", max, "signNum", sign, "createTime", State.now());
            s.table("proxies").add(p);
        }
        p.put("maxPrice", max);
        p.put("updateTime", State.now());
        return ok(map("id", p.get("id"), "maxPrice", max), "设置成功");
    }

    private static Object myLotProxy(Req r) {
        State s = r.state();
        long uid = r.userId();
        Map<Object, List<Object>> groups = new LinkedHashMap<>();
        for (Map<String, Object> p : s.filter("proxies", "userId", uid)) {
            Map<String, Object> lot = s.find("lots", "lotId", p.get("lotId"));
            if (lot == null) continue;
            Map<String, Object> sp = s.find("specials", "specId", lot.get("specId"));
            Map<String, Object> m = copy(lot, "lotId", "lotNum", "lotName", "lotAuthor", "createYear", "assessValue", "assessEndValue",
                    "specId", "minUrl", "dealPrice");
            m.put("specName", sp == null ? null : sp.get("specName"));
            m.put("maxPrice", p.get("maxPrice"));
            m.put("proxyId", p.get("id"));
            m.put("status", id(lot, "state"));
            groups.computeIfAbsent(str(lot.get("specId")), k -> new ArrayList<>()).add(m);
        }
        return ok(new ArrayList<>(groups.values()));
    }
}
