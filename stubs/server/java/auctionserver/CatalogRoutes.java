// Stand-in: part of the replacement of the auction backend, which can't be had here (README, "The replacement server").
package auctionserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import static auctionserver.Json.asLong;
import static auctionserver.Json.fail;
import static auctionserver.Json.map;
import static auctionserver.Json.ok;
import static auctionserver.Json.str;
import static auctionserver.Model.copy;
import static auctionserver.Model.id;

/** Part 1 routes: home (api.md §2), specials and lots (§3), search (§5), news and catalogues (§6). */
final class CatalogRoutes {
    private CatalogRoutes() {
    }

    /** Common traditional characters whose simplified form differs (for checkText). */
    private static final String TRADITIONAL = "國華書畫藝術東區門開關長張陳號義樂溝廣廠廳歷壓厲縣會傳體內兩點時間現電話車貝見"
            + "說語讀誰請對們來個這過還進遠運達邊連與專業樣機條東無為發雙聖寶實將尋導層屬嶺島鳳飛馬魚鳥龍龜齊齒"
            + "買賣貨質費資賓銀錢鐵鐘錄鎮陽陰隊際隨險難雲靜頁頭題顏風館饒驗體髮鬥黨黃麥豐鄉郵鄭鄰醫釋里"
            + "蘇藥蘭處號術衛裝製見規視親覺覽觀計訂記訪設許論證識護讓貴買費賀蘆閩臺灣臉興舊艦莊萬葉蒼蓋";

    static void register(AuctionServer s) {
        s.route("GET", "/customer/index/getHomeData", CatalogRoutes::homeData);
        s.route("GET", "/customer/index/getNotice", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> n : r.state().table("notices")) out.add(n.get("text"));
            return ok(out);
        });
        s.route("GET", "/customer/spec/getIndexSpecList", CatalogRoutes::indexSpecList);
        s.route("GET", "/customer/auction/getYearList", r -> {
            TreeSet<Long> years = new TreeSet<>(Collections.reverseOrder());
            for (Map<String, Object> a : r.state().table("auctions")) years.add(asLong(txt(a.get("startTime")).substring(0, 4), 0));
            return ok(new ArrayList<>(years));
        });
        s.route("GET", "/customer/auction/getHistoryList", CatalogRoutes::historyList);
        s.route("GET", "/customer/auction/getSpecList", CatalogRoutes::specsOfAuction);
        s.route("GET", "/customer/common/checkText", r -> {
            String t = r.param("text");
            if (t == null || t.trim().isEmpty()) return fail("内容不能为空");
            for (char c : t.toCharArray()) if (TRADITIONAL.indexOf(c) >= 0) return fail("内容中含有繁体字“" + c + "”，请使用简体中文");
            return ok(null, "校验通过");
        });
        s.route("GET", "/customer/spec/specdetails", CatalogRoutes::specDetail);
        s.route("GET", "/customer/spec/lotlist", CatalogRoutes::lotList);
        s.route("GET", "/customer/lot/lotDetail", CatalogRoutes::lotDetail);
        s.route("GET", "/customer/spec/getLotNowList", CatalogRoutes::lotNowList);
        s.route("GET", "/manage/liveaddress/{specId}", r -> {
            Map<String, Object> sp = r.state().find("specials", "specId", r.var("specId"));
            if (sp == null) return fail("专场不存在");
            boolean live = id(sp, "liveStatus") == 1 && "2".equals(str(sp.get("status")));
            return ok(live ? sp.get("liveAddress") : "", live ? "成功" : "暂无直播");
        });
        s.route("GET", "/customer/spec/getCustomerPhone", r -> ok(r.state().config.get("customerPhone")));
        s.route("POST", "/customer/search/getAuctionList", CatalogRoutes::searchAuctions);
        s.route("POST", "/customer/search/getSpecList", CatalogRoutes::searchSpecs);
        s.route("POST", "/customer/search/getLotList", CatalogRoutes::searchLots);
        s.route("POST", "/customer/search/getNewsList", CatalogRoutes::searchNews);
        s.route("GET", "/manage/lot/auctiondown", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : byTimeDesc(r.state().table("auctions"), "startTime"))
                out.add(map("id", a.get("auctionId"), "name", a.get("auctionName")));
            return ok(out);
        });
        s.route("GET", "/manage/tag/selectbytagtype", CatalogRoutes::tags);
        s.route("GET", "/customer/search/getTagByType", CatalogRoutes::tags);
        s.route("POST", "/customer/like/addBrowse", r -> {
            String type = r.bodyStr("type"), id = r.bodyStr("id");
            Map<String, Object> u = r.user();
            Map<String, Object> row = "1".equals(type) ? r.state().find("specials", "specId", id)
                    : "2".equals(type) ? r.state().find("lots", "lotId", id) : null;
            if (row == null) return fail("浏览对象不存在");
            String counter = "1".equals(type) ? "browseNum" : "viewNum";
            row.put(counter, id(row, counter) + 1);
            r.state().table("browses").add(map("browseId", r.state().nextId("browses"), "userId", u == null ? null : u.get("id"),
                    "type", type, "id", id, "time", State.now()));
            return ok(null);
        });
        s.route("GET", "/customer/info/page", r -> ok(Json.page(articles(r.state()), r.intParam("current", 1), r.intParam("size", 10))));
        s.route("POST", "/manage/speclot/page", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : r.state().table("catalogues"))
                out.add(copy(c, "catalogId", "catalogName", "specId", "specName", "hpicUrls", "catalogCover", "fileUrl"));
            return ok(Json.page(out, (int) asLong(r.body().get("current"), 1), (int) asLong(r.body().get("size"), 10)));
        });
    }

    static String txt(Object o) {
        return o == null ? "" : str(o);
    }

    static List<Map<String, Object>> byTimeDesc(List<Map<String, Object>> rows, String key) {
        List<Map<String, Object>> out = new ArrayList<>(rows);
        out.sort(Comparator.comparing((Map<String, Object> m) -> txt(m.get(key))).reversed());
        return out;
    }

    // ---- home ----

    private static Object homeData(Req r) {
        State s = r.state();
        List<Object> banners = new ArrayList<>(s.table("banners"));
        List<Object> live = new ArrayList<>(), specs = new ArrayList<>(), lots = new ArrayList<>(), infos = new ArrayList<>();
        List<Map<String, Object>> hot = new ArrayList<>();
        for (Map<String, Object> sp : s.table("specials")) {
            String st = str(sp.get("status"));
            if ("2".equals(st)) live.add(copy(sp, "hfileIds", "specId", "auctionId", "specNum", "specName"));
            if (!"3".equals(st)) hot.add(sp);
        }
        hot.sort(Comparator.comparingLong((Map<String, Object> m) -> id(m, "browseNum")).reversed());
        for (Map<String, Object> sp : hot) {
            Map<String, Object> m = copy(sp, "hfileIds", "specName", "startTime", "specId", "specNum");
            m.put("auctionId", str(sp.get("auctionId")));
            specs.add(m);
        }
        List<Map<String, Object>> hotLots = new ArrayList<>();
        for (Map<String, Object> l : s.table("lots")) if (id(l, "state") <= 2) hotLots.add(l);
        hotLots.sort(Comparator.comparingLong((Map<String, Object> m) -> id(m, "viewNum")).reversed());
        for (Map<String, Object> l : hotLots.subList(0, Math.min(6, hotLots.size())))
            lots.add(copy(l, "vpicUrls", "lotNum", "lotAuthor", "createYear", "lotName", "lotId"));
        for (Map<String, Object> a : articles(s).subList(0, Math.min(3, s.table("articles").size()))) infos.add(a);
        return ok(map("bannerList", banners, "liveList", live, "specList", specs, "lotList", lots, "infoList", infos));
    }

    private static Map<String, Object> specRow(Map<String, Object> sp) {
        Map<String, Object> m = copy(sp, "specId", "specNum", "specName", "hfileIds", "minUrl", "startTime", "endTime", "status");
        m.put("auctionId", str(sp.get("auctionId")));
        m.put("status", str(sp.get("status")));
        m.put("countDown", Model.secondsTo(sp.get("startTime")));
        return m;
    }

    private static Object indexSpecList(Req r) {
        State s = r.state();
        String auctionId = r.param("auctionId");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> sp : s.table("specials"))
            if (auctionId == null || auctionId.isEmpty() || asLong(auctionId, -1) <= 0 || Json.same(sp.get("auctionId"), auctionId))
                rows.add(sp);
        // live first, then upcoming (soonest first), then ended (latest first)
        rows.sort(Comparator.comparingInt((Map<String, Object> m) -> "2".equals(str(m.get("status"))) ? 0 : "1".equals(str(m.get("status"))) ? 1 : 2)
                .thenComparing((a, b) -> "3".equals(str(a.get("status"))) ? txt(b.get("startTime")).compareTo(txt(a.get("startTime")))
                        : txt(a.get("startTime")).compareTo(txt(b.get("startTime")))));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> sp : rows) out.add(specRow(sp));
        Map<String, Object> page = Json.page(out, r.intParam("current", 1), r.intParam("size", 10));
        return ok(map("indexSpecList", page.get("records"), "total", page.get("total"), "current", page.get("current"),
                "pages", page.get("pages")));
    }

    private static Object historyList(Req r) {
        State s = r.state();
        String year = r.param("year");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : byTimeDesc(s.table("auctions"), "startTime")) {
            if (year != null && !year.isEmpty() && !txt(a.get("startTime")).startsWith(year)) continue;
            long count = 0, amount = 0;
            for (Map<String, Object> l : s.filter("lots", "auctionId", a.get("auctionId"))) {
                count++;
                if (id(l, "state") == 3) amount += id(l, "dealPrice");
            }
            out.add(map("auctionId", a.get("auctionId"), "auctionName", a.get("auctionName"), "startTime", a.get("startTime"),
                    "endTime", a.get("endTime"), "totalCount", count, "totalAmount", amount, "minUrl", a.get("minUrl")));
        }
        return ok(out);
    }

    private static Object specsOfAuction(Req r) {
        State s = r.state();
        if (Model.auction(s, r.param("auctionId")) == null) return fail("拍卖会不存在");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> sp : s.filter("specials", "auctionId", r.param("auctionId"))) {
            Map<String, Object> c = Model.lotCensus(s, id(sp, "specId"));
            Map<String, Object> m = copy(sp, "specId", "specNum", "specName", "mediumUrl", "startTime", "endTime", "dealTb", "status");
            m.put("turnover", c.get("turnover"));
            m.put("turnoverRate", c.get("turnoverRate"));
            out.add(m);
        }
        return ok(out);
    }

    // ---- specials and lots ----

    private static Object specDetail(Req r) {
        State s = r.state();
        Map<String, Object> sp = s.find("specials", "specId", r.param("specId"));
        if (sp == null) return fail("专场不存在");
        sp.put("browseNum", id(sp, "browseNum") + 1);
        Map<String, Object> m = copy(sp, "specId", "specNum", "specName", "startTime", "endTime", "auctionType", "browseNum",
                "favNum", "buyRecommision", "defaultCommRatio", "commRatio", "commDays", "singleItemDeposit", "sepecDepositVal",
                "bondRule", "specDetails", "auctionNotice", "lotPdfUrl", "liveStatus", "dealTb", "hfileIds", "qualityReport",
                "qualityReportUrl");
        m.put("auctionId", str(sp.get("auctionId")));
        m.put("status", str(sp.get("status")));
        long min = Long.MAX_VALUE, max = 0;
        for (Map<String, Object> l : s.filter("lots", "specId", sp.get("specId"))) {
            min = Math.min(min, id(l, "lotNum"));
            max = Math.max(max, id(l, "lotNum"));
        }
        m.put("lotNumStart", max == 0 ? 0 : min);
        m.put("lotNumEnd", max);
        m.put("stratCountDown", Model.secondsTo(sp.get("startTime")));
        m.put("countDown", "2".equals(str(sp.get("status"))) ? Model.secondsTo(sp.get("endTime")) : Model.secondsTo(sp.get("startTime")));
        m.put("lotCensusVo", Model.lotCensus(s, id(sp, "specId")));
        return ok(m);
    }

    private static Object lotList(Req r) {
        State s = r.state();
        if (s.find("specials", "specId", r.param("specId")) == null) return fail("专场不存在");
        String key = r.param("lotName") == null ? "" : r.param("lotName").trim();
        List<Map<String, Object>> lots = new ArrayList<>();
        for (Map<String, Object> l : s.filter("lots", "specId", r.param("specId")))
            if (key.isEmpty() || txt(l.get("lotName")).contains(key) || txt(l.get("lotAuthor")).contains(key)
                    || key.equals(str(l.get("lotNum")))) lots.add(l);
        String col = r.intParam("orderColumn", 1) == 2 ? "assessValue" : "lotNum";
        Comparator<Map<String, Object>> cmp = Comparator.comparingLong((Map<String, Object> m) -> id(m, col))
                .thenComparingLong(m -> id(m, "lotNum"));
        lots.sort("desc".equalsIgnoreCase(r.param("direction")) ? cmp.reversed() : cmp);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> l : lots) out.add(Model.lotItem(s, l));
        return ok(Json.page(out, r.intParam("current", 1), r.intParam("size", 10)));
    }

    private static Object lotDetail(Req r) {
        State s = r.state();
        Map<String, Object> l = s.find("lots", "lotId", r.param("lotId"));
        if (l == null) return fail("拍品不存在");
        Map<String, Object> sp = s.find("specials", "specId", l.get("specId"));
        l.put("viewNum", id(l, "viewNum") + 1);
        Map<String, Object> m = copy(l, "lotId", "lotNum", "lotName", "lotAuthor", "specId", "auctionId", "createYear", "lotSize",
                "lineUnit", "assessValue", "assessEndValue", "tranPrice", "startPrice", "currentPrice", "lotMaterialQuality",
                "lotTechnology", "featuresExit", "featuresBonded", "viewNum", "likeNum", "lotUnit", "lotLenght", "lotWide", "lotHigh",
                "lotDiam", "scaleId", "lotDetail", "lotPhase", "vpicUrls", "dealPrice", "minUrl", "mediumUrl");
        m.put("status", str(id(l, "state")));
        m.put("specNum", sp.get("specNum"));
        m.put("specName", sp.get("specName"));
        m.put("auctionType", sp.get("auctionType"));
        m.put("bondRule", sp.get("bondRule"));
        m.put("auctionNotice", sp.get("auctionNotice"));
        m.put("buyCommission", sp.get("defaultCommRatio"));
        m.put("defaultCommRatio", sp.get("defaultCommRatio"));
        m.put("commRatio", sp.get("commRatio"));
        m.put("commDays", sp.get("commDays"));
        m.put("lotDeposit", sp.get("singleItemDeposit"));
        m.put("liveStatus", sp.get("liveStatus"));
        m.put("stratCountDown", Model.secondsTo(sp.get("startTime")));
        m.put("countDown", "2".equals(str(sp.get("status"))) ? Model.secondsTo(sp.get("endTime")) : Model.secondsTo(sp.get("startTime")));
        List<Object> rules = new ArrayList<>();
        for (Map<String, Object> sr : s.table("scaleRules")) rules.add(copy(sr, "minPrice", "maxPrice", "addPriceType", "addPriceVal"));
        m.put("scaleRuleList", rules);
        List<Object> pics = new ArrayList<>();
        Object list = l.get("pics");
        if (list instanceof List) for (Object u : (List<?>) list) pics.add(map("url", u));
        else pics.add(map("url", l.get("vpicUrls")));
        m.put("vpicUrlsList", pics);
        List<Object> bids = new ArrayList<>();
        for (Map<String, Object> b : byTimeDesc(s.filter("bids", "lotId", l.get("lotId")), "createTime"))
            bids.add(BidRoutes.bidView(b));
        m.put("lotAuctList", bids);
        return ok(m);
    }

    /** The lot drawer: a window [small, big] of lot numbers, widened by tag 1 (earlier) or 2 (later). */
    private static Object lotNowList(Req r) {
        State s = r.state();
        List<Map<String, Object>> lots = new ArrayList<>(s.filter("lots", "specId", r.param("specId")));
        if (lots.isEmpty()) return fail("专场暂无拍品");
        lots.sort(Comparator.comparingLong(m -> id(m, "lotNum")));
        long first = id(lots.get(0), "lotNum"), last = id(lots.get(lots.size() - 1), "lotNum");
        long small = asLong(r.param("small"), -1), big = asLong(r.param("big"), -1);
        String tag = r.param("tag") == null ? "" : r.param("tag");
        if (small < 0 || big < 0) {
            long center = asLong(r.param("lotNum"), -1);
            if (center < 0) {
                center = first;
                for (Map<String, Object> l : lots) if (id(l, "state") == 2) center = id(l, "lotNum");
            }
            small = Math.max(first, center - 2);
            big = Math.min(last, small + 9);
        } else if ("1".equals(tag)) {
            small = Math.max(first, small - 10);
        } else if ("2".equals(tag)) {
            big = Math.min(last, big + 10);
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> l : lots) {
            long n = id(l, "lotNum");
            if (n < small || n > big) continue;
            Map<String, Object> m = copy(l, "lotId", "lotNum", "lotName", "lotAuthor", "featuresExit", "assessValue",
                    "assessEndValue", "currentPrice", "startPrice", "dealPrice", "mediumUrl", "minUrl");
            m.put("status", id(l, "state"));
            out.add(m);
        }
        return ok(map("small", small, "big", big, "lotListVos", out));
    }

    // ---- search ----

    private static String searchStr(Req r) {
        String q = r.bodyStr("searchStr");
        return q == null ? "" : q.trim();
    }

    private static boolean hasTags(Req r, Map<String, Object> row) {
        Object want = r.body().get("tagList");
        if (!(want instanceof List) || ((List<?>) want).isEmpty()) return true;
        Object have = row.get("tags");
        if (!(have instanceof List)) return false;
        for (Object w : (List<?>) want) for (Object h : (List<?>) have) if (Json.same(w, h)) return true;
        return false;
    }

    private static boolean flag(Req r, String key) {
        Object v = r.body().get(key);
        return Boolean.TRUE.equals(v) || "true".equals(str(v));
    }

    private static Object pageOf(Req r, List<Object> rows) {
        return ok(Json.page(rows, (int) asLong(r.body().get("current"), 1), (int) asLong(r.body().get("size"), 10)));
    }

    private static Object searchAuctions(Req r) {
        State s = r.state();
        String q = searchStr(r);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> a : s.table("auctions")) {
            boolean tagged = false;
            for (Map<String, Object> sp : s.filter("specials", "auctionId", a.get("auctionId"))) tagged |= hasTags(r, sp);
            if (txt(a.get("auctionName")).contains(q) && tagged) rows.add(a);
        }
        if (flag(r, "hotspotIsHight")) rows.sort(Comparator.comparingLong((Map<String, Object> a) -> {
            long n = 0;
            for (Map<String, Object> sp : s.filter("specials", "auctionId", a.get("auctionId"))) n += id(sp, "browseNum");
            return n;
        }).reversed());
        else if (flag(r, "timeIsLate")) rows = byTimeDesc(rows, "startTime");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : rows) out.add(copy(a, "auctionId", "auctionName", "startTime", "endTime", "minUrl"));
        return pageOf(r, out);
    }

    private static Object searchSpecs(Req r) {
        State s = r.state();
        String q = searchStr(r);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> sp : s.table("specials")) if (txt(sp.get("specName")).contains(q) && hasTags(r, sp)) rows.add(sp);
        if (flag(r, "hotspotIsHight")) rows.sort(Comparator.comparingLong((Map<String, Object> m) -> id(m, "browseNum")).reversed());
        else if (flag(r, "timeIsLate")) rows = byTimeDesc(rows, "startTime");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> sp : rows) out.add(specRow(sp));
        return pageOf(r, out);
    }

    private static Object searchLots(Req r) {
        State s = r.state();
        String q = searchStr(r);
        long auctionId = asLong(r.body().get("auctionId"), -1);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> l : s.table("lots"))
            if ((txt(l.get("lotName")).contains(q) || txt(l.get("lotAuthor")).contains(q)) && hasTags(r, l)
                    && (auctionId <= 0 || id(l, "auctionId") == auctionId)) rows.add(l);
        long indexType = asLong(r.body().get("indexType"), 0);
        Comparator<Map<String, Object>> cmp = null;
        if (flag(r, "hotspotIsHight") || indexType == 1) cmp = Comparator.comparingLong(m -> id(m, "viewNum"));
        else if (flag(r, "timeIsLate") || indexType == 2) cmp = Comparator.comparing(m -> {
            Map<String, Object> sp = s.find("specials", "specId", m.get("specId"));
            return txt(sp == null ? null : sp.get("startTime"));
        });
        if (cmp != null) {
            // SearchActivity: orderBy1 true = descending; the search tabs want most popular / latest first
            boolean desc = r.body().containsKey("orderBy1") ? flag(r, "orderBy1") : true;
            rows.sort(desc ? cmp.reversed() : cmp);
        } else if (flag(r, "orderBy1")) {
            Collections.reverse(rows);
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> l : rows) out.add(Model.lotItem(s, l));
        return pageOf(r, out);
    }

    static List<Map<String, Object>> articles(State s) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : byTimeDesc(s.table("articles"), "infoTime"))
            out.add(copy(a, "infoId", "infoTitle", "infoTime", "infoPicUrl", "minUrl", "infoShowType", "infoLinkUrl", "infoText"));
        return out;
    }

    private static Object searchNews(Req r) {
        State s = r.state();
        String q = searchStr(r);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> a : s.table("articles"))
            if ((txt(a.get("infoTitle")).contains(q) || txt(a.get("infoText")).contains(q)) && hasTags(r, a)) rows.add(a);
        if (flag(r, "timeIsLate") || flag(r, "hotspotIsHight") || flag(r, "synthesize")) rows = byTimeDesc(rows, "infoTime");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : rows)
            out.add(copy(a, "infoId", "infoTitle", "infoTime", "infoPicUrl", "minUrl", "infoShowType", "infoLinkUrl", "infoText"));
        return pageOf(r, out);
    }

    private static Object tags(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> t : r.state().filter("tags", "tagType", r.param("tagType") == null ? "1" : r.param("tagType")))
            out.add(copy(t, "tagId", "tagVal"));
        return ok(out);
    }
}
