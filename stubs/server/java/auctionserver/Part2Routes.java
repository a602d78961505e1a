// Stand-in: part of the replacement of the auction backend, which can't be had here (README, "The replacement server").
package auctionserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static auctionserver.Json.asLong;
import static auctionserver.Json.fail;
import static auctionserver.Json.map;
import static auctionserver.Json.ok;
import static auctionserver.Json.str;

/**
 * Replaces part 2 of the auction backend (api.md §7-12): delivery addresses, orders and their payment, deposits,
 * favourites / follows / likes and "my lots", messages, logistics. Registered by {@link AuctionServer#start}.
 * Tables (seed-orders.json): addresses, orders, orderResults (payment records), deposits, favorites, follows, likes,
 * catalogFavorites, messages, payNotices. Payment can't be completed here: a payment order stays unpaid until test
 * code calls {@link #markPaid(AuctionServer, String)}, as the payment service would. orderResults.payStatus:
 * "0" open, "1" paid, "2" cancelled (removeOrderId).
 */
public final class Part2Routes {
    private Part2Routes() {
    }

    public static void register(AuctionServer s) {
        // §7 addresses
        s.route("POST", "/customer/deliveryaddress/save", r -> saveAddress(r, false));
        s.route("PUT", "/customer/deliveryaddress/update", r -> saveAddress(r, true));
        s.route("POST", "/customer/deliveryaddress/findAddressList", r -> ok(addresses(r.state(), r.userId())));
        s.route("DELETE", "/customer/deliveryaddress/{addressId}", Part2Routes::deleteAddress);
        s.route("GET", "/customer/deliveryaddress/getCurDefaultAddress",
                r -> ok(addressView(defaultAddress(r.state(), r.userId()))));
        // §8 orders and payment
        s.route("POST", "/customer/order/findOrderInfo", Part2Routes::findOrderInfo);
        s.route("POST", "/customer/orderresult/saveOrderResult", Part2Routes::saveOrderResult);
        s.route("GET", "/customer/orderresult/mergeOrderDetails", Part2Routes::mergeOrderDetails);
        s.route("POST", "/customer/orderresult/payGoodsOrder", Part2Routes::payGoodsOrder);
        s.route("DELETE", "/customer/orderresult/removeOrderId", Part2Routes::removeOrderId);
        s.route("POST", "/customer/order/updateOrderState", Part2Routes::confirmReceipt);
        s.route("POST", "/customer/order/updateOrderListInfo", Part2Routes::updateDelivery);
        s.route("GET", "/customer/orderresult/getPostList", Part2Routes::postList);
        s.route("POST", "/customer/order/noticeOfPayment", Part2Routes::noticeKey);
        s.route("GET", "/jrs/jspYD", Part2Routes::noticePdf);
        s.route("GET", "/customer/order/noticeOfPaymentImg", Part2Routes::noticeImg);
        // §9 deposits
        s.route("POST", "/customer/depositorder/findDepositOrder", Part2Routes::depositBalance);
        s.route("POST", "/customer/depositorder/payQuotaOrder", Part2Routes::payQuotaOrder);
        // §10 favourites, follows, likes, my lots
        s.route("GET", "/customer/like/getStatus", Part2Routes::likeStatus);
        s.route("POST", "/customer/like/addFavorite", r -> mark(r, "favorites", true));
        s.route("POST", "/customer/like/removeFavorite", r -> mark(r, "favorites", false));
        s.route("POST", "/customer/like/addFollow", r -> mark(r, "follows", true));
        s.route("POST", "/customer/like/removeFollow", r -> mark(r, "follows", false));
        s.route("POST", "/customer/like/addLike", r -> mark(r, "likes", true));
        s.route("POST", "/customer/like/removeLike", r -> mark(r, "likes", false));
        s.route("GET", "/customer/like/favLotList", Part2Routes::favLots);
        s.route("GET", "/customer/like/favSpecList", Part2Routes::favSpecs);
        s.route("GET", "/customer/like/favCatalogList", Part2Routes::favCatalogs);
        s.route("GET", "/customer/lot/myWinLot", Part2Routes::myWinLots);
        s.route("GET", "/customer/lot/myAuctLot", Part2Routes::myBidLots);
        // §11 messages, §12 logistics
        s.route("GET", "/customer/message/page", Part2Routes::messages);
        s.route("GET", "/customer/logistics/information", Part2Routes::logistics);
    }

    // ------------------------------------------------------------------ test hook

    /**
     * Test code only (the payment service's notice): marks the payment order payNo paid — a goods payment
     * (table orderResults: its orders become "2" paid, a deposit deduction is booked) or a deposit order
     * (table deposits: payStatus "1", which raises the quota). False when no unpaid payment has that number.
     */
    public static boolean markPaid(AuctionServer s, String payNo) {
        synchronized (s.state()) {
            return markPaid(s.state(), payNo);
        }
    }

    static boolean markPaid(State st, String payNo) {
        Map<String, Object> rec = st.find("orderResults", "payNo", payNo);
        boolean open = rec != null && !"1".equals(str(rec.get("payStatus")));
        if (open) for (Map<String, Object> o : ordersOf(st, str(rec.get("orderIds")))) open &= unpaid(o);
        if (open) {
            rec.put("payStatus", "1");
            rec.put("payTime", State.now());
            for (Map<String, Object> o : ordersOf(st, str(rec.get("orderIds")))) {
                o.put("orderStatus", "2");
                o.put("isPay", 1);
                o.put("payMode", rec.get("payMode"));
                o.put("payNo", payNo);
                o.put("payTime", rec.get("payTime"));
            }
            long deduct = asLong(rec.get("deductAmount"), 0);
            if (deduct > 0)
                st.table("deposits").add(map("depositId", st.nextId("deposits"), "userId", asLong(rec.get("userId"), 0),
                        "depositAmount", -deduct, "payStatus", "1", "payMode", rec.get("payMode"), "depositType", "1",
                        "remark", "货款抵扣 " + payNo, "createTime", State.now()));
            return true;
        }
        Map<String, Object> dep = st.find("deposits", "depositNo", payNo);
        if (dep != null && "0".equals(str(dep.get("payStatus")))) {
            dep.put("payStatus", "1");
            dep.put("payTime", State.now());
            return true;
        }
        return false;
    }

    /** Test code only: the newest payment number (goods payment or deposit order) made for the user, or null. */
    public static String lastPayNo(AuctionServer s, long userId) {
        synchronized (s.state()) {
            String best = null, bestTime = "";
            for (String t : new String[]{"orderResults", "deposits"})
                for (Map<String, Object> m : s.state().filter(t, "userId", userId)) {
                    Object no = m.get(t.equals("deposits") ? "depositNo" : "payNo");
                    String time = String.valueOf(m.get("payCreateTime") != null ? m.get("payCreateTime") : m.get("createTime"));
                    if (no != null && time.compareTo(bestTime) >= 0) {
                        best = str(no);
                        bestTime = time;
                    }
                }
            return best;
        }
    }

    // ------------------------------------------------------------------ §7 addresses

    static Object saveAddress(Req r, boolean update) {
        State st = r.state();
        long uid = r.userId();
        Map<String, Object> b = r.body();
        String receiver = r.bodyStr("receiver"), phone = r.bodyStr("phone"), detail = r.bodyStr("receiveAddress");
        if (blank(receiver) || blank(phone) || blank(detail)) return fail("请填写完整的收货信息");
        Map<String, Object> a;
        if (update) {
            a = st.find("addresses", "addressId", b.get("addressId"));
            if (a == null || asLong(a.get("userId"), 0) != uid) return fail("地址不存在");
        } else {
            a = map("addressId", st.nextId("addresses"), "userId", uid, "isDefault", "0", "ifRegisterAddress", 0,
                    "createTime", State.now());
            st.table("addresses").add(a);
        }
        a.put("receiver", receiver);
        a.put("phone", phone);
        a.put("receiveAddress", detail);
        if (b.containsKey("regionName")) a.put("regionName", r.bodyStr("regionName"));
        if (b.containsKey("provinceName")) a.put("provinceName", r.bodyStr("provinceName"));
        if (b.containsKey("countryType") || !update) a.put("countryType", asLong(b.get("countryType"), 0));
        List<Map<String, Object>> mine = st.filter("addresses", "userId", uid);
        if ("1".equals(r.bodyStr("isDefault")))
            for (Map<String, Object> o : mine) o.put("isDefault", o == a ? "1" : "0");
        if (asLong(b.get("ifRegisterAddress"), 0) == 1)
            for (Map<String, Object> o : mine) o.put("ifRegisterAddress", o == a ? 1 : 0);
        keepOneDefault(mine, a);
        return ok(null, update ? "修改成功" : "保存成功");
    }

    /** Each user with addresses has exactly one default: the preferred row when none is left. */
    private static void keepOneDefault(List<Map<String, Object>> mine, Map<String, Object> preferred) {
        for (Map<String, Object> o : mine) if ("1".equals(str(o.get("isDefault")))) return;
        if (preferred == null && !mine.isEmpty()) preferred = mine.get(0);
        if (preferred != null) preferred.put("isDefault", "1");
    }

    /** DELETE without headers (as AddressDao sends it): the address id alone names the row. */
    static Object deleteAddress(Req r) {
        State st = r.state();
        long uid = r.userId();
        Map<String, Object> a = st.find("addresses", "addressId", r.var("addressId"));
        if (a == null || asLong(a.get("userId"), 0) != uid) return fail("地址不存在");
        st.table("addresses").remove(a);
        keepOneDefault(st.filter("addresses", "userId", a.get("userId")), null);
        return ok(null, "删除成功");
    }

    static List<Map<String, Object>> addresses(State st, long uid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : st.filter("addresses", "userId", uid)) out.add(addressView(a));
        out.sort(Comparator.comparing(a -> "1".equals(a.get("isDefault")) ? 0 : 1));
        return out;
    }

    static Map<String, Object> defaultAddress(State st, long uid) {
        for (Map<String, Object> a : st.filter("addresses", "userId", uid))
            if ("1".equals(str(a.get("isDefault")))) return a;
        return null;
    }

    static Map<String, Object> addressView(Map<String, Object> a) {
        if (a == null) return null;
        Map<String, Object> m = map("addressId", asLong(a.get("addressId"), 0), "receiver", a.get("receiver"),
                "phone", a.get("phone"), "receiveAddress", a.get("receiveAddress"), "regionName", a.get("regionName"),
                "provinceName", a.get("provinceName"), "countryType", asLong(a.get("countryType"), 0),
                "isDefault", str(a.get("isDefault")), "ifRegisterAddress", asLong(a.get("ifRegisterAddress"), 0));
        m.put("fullAddress", addressText(a));
        return m;
    }

    static String addressText(Map<String, Object> a) {
        if (a == null) return null;
        String region = a.get("regionName") == null ? "" : str(a.get("regionName")) + " ";
        return a.get("receiver") + " " + a.get("phone") + " " + region + a.get("receiveAddress");
    }

    // ------------------------------------------------------------------ §8 orders

    /** Order rows of the given comma list of ids (unknown ids skipped). */
    static List<Map<String, Object>> ordersOf(State st, String ids) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : split(ids)) {
            Map<String, Object> o = st.find("orders", "orderId", id);
            if (o != null) out.add(o);
        }
        return out;
    }

    /** The user's orders of the comma list, or null when one is unknown or someone else's. */
    static List<Map<String, Object>> myOrders(State st, long uid, String ids) {
        List<String> list = split(ids);
        List<Map<String, Object>> out = ordersOf(st, ids);
        if (list.isEmpty() || out.size() != list.size()) return null;
        for (Map<String, Object> o : out) if (asLong(o.get("userId"), 0) != uid) return null;
        return out;
    }

    static boolean unpaid(Map<String, Object> o) {
        String s = str(o.get("orderStatus"));
        return "1".equals(s) || "5".equals(s);
    }

    /** Status the list shows: a defaulted order (5) is still to be paid (1). */
    static String vailStatus(Map<String, Object> o) {
        String s = str(o.get("orderStatus"));
        return "5".equals(s) ? "1" : s;
    }

    static double commission(Map<String, Object> o) {
        return Math.round(asLong(o.get("goodsPrice"), 0) * Json.asDouble(o.get("scaleRatio"), 15) / 100.0);
    }

    static double totalPrice(Map<String, Object> o) {
        return asLong(o.get("goodsPrice"), 0) + commission(o);
    }

    /** An order as the app reads it (OrderListEntity / OrderDetailEntity / MailEntity item). */
    static Map<String, Object> orderItem(State st, Map<String, Object> o) {
        Map<String, Object> lot = st.find("lots", "lotId", o.get("lotId"));
        if (lot == null) lot = new LinkedHashMap<>();
        Map<String, Object> spec = st.find("specials", "specId", lot.get("specId"));
        double ratio = Json.asDouble(o.get("scaleRatio"), 15);
        Map<String, Object> addr = st.find("addresses", "addressId", o.get("addressId"));
        if (addr == null) addr = defaultAddress(st, asLong(o.get("userId"), 0));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderId", str(o.get("orderId")));
        m.put("lotId", asLong(o.get("lotId"), 0));
        m.put("lotNum", str(lot.get("lotNum")));
        m.put("lotName", lot.get("lotName"));
        m.put("lotAuthor", lot.get("lotAuthor"));
        m.put("createYear", lot.get("createYear"));
        m.put("specName", spec == null ? null : spec.get("specName"));
        m.put("minUrl", abs(st, lot.get("minUrl")));
        m.put("goodsPrice", asLong(o.get("goodsPrice"), 0));
        m.put("commission", commission(o));
        m.put("commRatio", ratio);
        m.put("scaleRatio", ratio);
        m.put("defaultCommRatio", Math.round(ratio));
        m.put("commDays", spec == null ? 7 : asLong(spec.get("commDays"), 7));
        m.put("totalPrice", totalPrice(o));
        m.put("orderStatus", str(o.get("orderStatus")));
        m.put("vailOrderStatus", vailStatus(o));
        m.put("endTime", o.get("payEndTime"));
        m.put("secondInfo", unpaid(o) ? secondsTo(o.get("payEndTime")) : 0);
        m.put("sendMode", str(o.get("sendMode")));
        m.put("logisticsLimit", str(o.get("logisticsLimit")));
        m.put("addressId", o.get("addressId"));
        m.put("address", o.get("address"));
        m.put("defaultAddress", o.get("address") instanceof Map ? addressText(cast(o.get("address"))) : addressText(addr));
        m.put("isPay", unpaid(o) ? 0 : 1);
        m.put("insuredPrice", asLong(o.get("insuredPrice"), 0));
        m.put("isInsured", asLong(o.get("isInsured"), 0));
        m.put("receiveType", "1".equals(str(o.get("sendMode"))) ? 1 : 0);
        m.put("payMode", o.get("payMode"));
        m.put("tradeNo", o.get("payNo"));
        m.put("courierNo", o.get("courierNo"));
        m.put("pickupNo", o.get("pickupNo"));
        m.put("userId", asLong(o.get("userId"), 0));
        m.put("auctionType", spec == null ? 1 : spec.get("auctionType"));
        m.put("createTime", o.get("createTime"));
        return m;
    }

    private static final Comparator<Map<String, Object>> NEWEST =
            Comparator.comparing((Map<String, Object> o) -> String.valueOf(o.get("createTime"))).reversed();

    static List<Map<String, Object>> ordersOfUser(State st, long uid) {
        List<Map<String, Object>> mine = st.filter("orders", "userId", uid);
        mine.sort(NEWEST);
        return mine;
    }

    /** §8.1: groups of lots settled together (one payment); an unpaid order is a group of its own. */
    static Object findOrderInfo(Req r) {
        State st = r.state();
        long uid = r.userId();
        String find = r.bodyStr("findStatus");
        Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
        for (Map<String, Object> o : ordersOfUser(st, uid)) {
            String v = vailStatus(o);
            boolean in = find == null || find.isEmpty() || "0".equals(find) || find.equals(v)
                    || ("2".equals(find) && "3".equals(v));
            if (!in) continue;
            String key = !unpaid(o) && o.get("payNo") != null ? "p" + o.get("payNo") : "o" + o.get("orderId");
            groups.computeIfAbsent(key, k -> new ArrayList<>()).add(orderItem(st, o));
        }
        Map<String, Object> page = Json.page(new ArrayList<>(groups.values()), (int) asLong(r.bodyStr("current"), 1),
                (int) asLong(r.bodyStr("size"), 10));
        page.put("orders", new ArrayList<>());
        page.put("hitCount", false);
        page.put("searchCount", true);
        return ok(page);
    }

    /** Deposit (RMB) held by the live lots the user leads and by won lots not yet paid (except the given orders). */
    static long heldDeposit(State st, long uid, Set<Object> exceptOrders) {
        double quota = 0;
        for (Map<String, Object> l : st.table("lots"))
            if (asLong(l.get("state"), 0) == 2 && asLong(l.get("tempUserId"), 0) == uid)
                quota += Math.round(asLong(l.get("currentPrice"), 0) * 1.15);
        for (Map<String, Object> o : st.filter("orders", "userId", uid))
            if (unpaid(o) && !exceptOrders.contains(str(o.get("orderId")))) quota += totalPrice(o);
        return (long) Math.ceil(quota / State.QUOTA_RATIO);
    }

    /** Deposit that can be deducted from paying these orders. */
    static long bondFor(State st, long uid, List<Map<String, Object>> orders) {
        Set<Object> ids = new HashSet<>();
        for (Map<String, Object> o : orders) ids.add(str(o.get("orderId")));
        return Math.max(0, st.paidDeposit(uid) - heldDeposit(st, uid, ids));
    }

    static Map<String, Object> detail(State st, long uid, List<Map<String, Object>> orders, Map<String, Object> rec) {
        double total = 0;
        boolean open = true;
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> o : orders) {
            total += totalPrice(o);
            open &= unpaid(o);
            items.add(orderItem(st, o));
        }
        long bond = open ? bondFor(st, uid, orders) : asLong(rec == null ? null : rec.get("deductAmount"), 0);
        Map<String, Object> info = rec == null ? null : map("payNo", rec.get("payNo"), "payStatus", rec.get("payStatus"),
                "payMode", rec.get("payMode"), "totalAmount", rec.get("totalAmount"), "deductAmount", rec.get("deductAmount"),
                "payAmount", rec.get("payAmount"), "payTime", rec.get("payTime"));
        return map("totalAmount", total, "bondTotalAmount", bond, "isShow", open && bond > 0 ? 1 : 0,
                "resultInfo", info, "orderVoList", items);
    }

    /** The user's open payment record for exactly these orders, made anew when none; overlapping ones cancelled. */
    static Map<String, Object> openRecord(State st, long uid, List<Map<String, Object>> orders) {
        String ids = joinIds(orders, "orderId");
        Map<String, Object> keep = null;
        for (Map<String, Object> rec : st.table("orderResults")) {
            if (asLong(rec.get("userId"), 0) != uid || !"0".equals(str(rec.get("payStatus")))) continue;
            if (ids.equals(rec.get("orderIds")) && keep == null) keep = rec;
            else if (overlaps(str(rec.get("orderIds")), ids)) rec.put("payStatus", "2");
        }
        if (keep == null) {
            keep = map("resultId", st.nextId("orderResults"), "payNo", null, "userId", uid, "orderIds", ids,
                    "lotIds", joinIds(orders, "lotId"), "payStatus", "0", "createTime", State.now());
            st.table("orderResults").add(keep);
        }
        double total = 0;
        for (Map<String, Object> o : orders) total += totalPrice(o);
        keep.put("totalAmount", total);
        return keep;
    }

    /** §8.2 */
    static Object saveOrderResult(Req r) {
        State st = r.state();
        long uid = r.userId();
        List<Map<String, Object>> orders = myOrders(st, uid, r.bodyStr("orderId"));
        if (orders == null) return fail("订单不存在");
        for (Map<String, Object> o : orders) if (!unpaid(o)) return fail("订单已支付，请刷新");
        return ok(detail(st, uid, orders, openRecord(st, uid, orders)));
    }

    /** §8.3 */
    static Object mergeOrderDetails(Req r) {
        State st = r.state();
        long uid = r.userId();
        List<Map<String, Object>> orders = myOrders(st, uid, r.param("orderId"));
        if (orders == null) return fail("订单不存在");
        Object payNo = orders.get(0).get("payNo");
        return ok(detail(st, uid, orders, payNo == null ? null : st.find("orderResults", "payNo", payNo)));
    }

    /** §8.4: creates the payment order and answers the SDK payload; the orders stay unpaid until paid. */
    static Object payGoodsOrder(Req r) {
        State st = r.state();
        long uid = r.userId();
        String mode = r.bodyStr("payMode");
        if (!Arrays.asList("1", "2", "3").contains(mode)) return fail("请选择支付方式");
        List<Map<String, Object>> orders = myOrders(st, uid, r.bodyStr("orderId"));
        if (orders == null) return fail("订单不存在");
        for (Map<String, Object> o : orders) if (!unpaid(o)) return fail("订单已支付，请刷新");
        long bond = bondFor(st, uid, orders);
        Map<String, Object> rec = openRecord(st, uid, orders);
        double total = Json.asDouble(rec.get("totalAmount"), 0);
        long deduct = "yes".equals(r.bodyStr("isDeduction")) && bond > 0 && total >= bond ? bond : 0;
        double amount = total - deduct;
        String payNo = "GO" + State.now().replaceAll("[^0-9]", "") + asLong(rec.get("resultId"), 0);
        rec.put("payNo", payNo);
        rec.put("payCreateTime", State.now());
        rec.put("payMode", mode);
        rec.put("isDeduction", deduct > 0 ? "yes" : "no");
        rec.put("deductAmount", deduct);
        rec.put("payAmount", amount);
        if (amount <= 0) {
            markPaid(st, payNo);
            return ok(payNo, "保证金已全额抵扣，支付成功");
        }
        return payment(st, mode, payNo, amount, "拍品货款");
    }

    /** §8.5: drops the user's unfinished payment of these orders (payStatus "2" cancelled); the orders stay unpaid. */
    static Object removeOrderId(Req r) {
        State st = r.state();
        long uid = r.userId();
        String ids = r.bodyStr("orderId");
        int n = 0;
        for (Map<String, Object> rec : st.table("orderResults")) {
            if (asLong(rec.get("userId"), 0) == uid && "0".equals(str(rec.get("payStatus")))
                    && overlaps(str(rec.get("orderIds")), ids)) {
                rec.put("payStatus", "2");
                n++;
            }
        }
        return n > 0 ? ok(null, "已取消支付") : fail("没有未完成的支付");
    }

    /** §8.6 confirm receipt. */
    static Object confirmReceipt(Req r) {
        State st = r.state();
        List<Map<String, Object>> orders = myOrders(st, r.userId(), r.param("orderId"));
        if (orders == null) return fail("订单不存在");
        for (Map<String, Object> o : orders) {
            String s = str(o.get("orderStatus"));
            if (!"2".equals(s) && !"3".equals(s)) return fail("订单当前不可确认收货");
        }
        for (Map<String, Object> o : orders) {
            o.put("orderStatus", "4");
            o.put("finishTime", State.now());
        }
        return ok(null, "确认收货成功");
    }

    /** §8.7: delivery of paid orders: mail (sendMode "1", address, insured value) or pick-up ("0"). */
    static Object updateDelivery(Req r) {
        State st = r.state();
        long uid = r.userId();
        List<Map<String, Object>> orders = myOrders(st, uid, r.bodyStr("orderId"));
        if (orders == null) return fail("订单不存在");
        String mode = r.bodyStr("sendMode") == null ? "1" : r.bodyStr("sendMode");
        Map<String, Object> addr = null;
        if ("1".equals(mode)) {
            addr = st.find("addresses", "addressId", r.bodyStr("addressId"));
            if (addr == null || asLong(addr.get("userId"), 0) != uid) return fail("请选择收货地址");
        }
        for (Map<String, Object> o : orders) {
            if (!"2".equals(str(o.get("orderStatus")))) return fail("订单状态已变更，不能修改收货方式");
            if ("1".equals(mode) && "0".equals(str(o.get("logisticsLimit")))) return fail("该拍品仅支持自提");
        }
        long insured = asLong(r.bodyStr("insuredPrice"), 0);
        for (Map<String, Object> o : orders) {
            o.put("sendMode", mode);
            if (addr != null) {
                o.put("addressId", asLong(addr.get("addressId"), 0));
                o.put("address", addressView(addr));
                o.put("insuredPrice", insured);
                o.put("isInsured", insured > 0 ? 1 : 0);
                o.put("orderStatus", "3");
                o.put("mailApplyTime", State.now());
            }
        }
        return ok(null, "提交成功");
    }

    /** §8.8 goods hand-over: tab (sendMode 0, status 2) paid, not mailed; (1, 3) mailed, completed ones too. */
    static Object postList(Req r) {
        State st = r.state();
        String mode = r.param("sendMode"), status = r.param("orderStatus");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : ordersOfUser(st, r.userId())) {
            String s = str(o.get("orderStatus"));
            if (!Json.same(mode, str(o.get("sendMode")))) continue;
            if (s.equals(status) || ("3".equals(status) && "4".equals(s)))
                out.add(orderItem(st, o));
        }
        return ok(Json.page(out, r.intParam("current", 1), r.intParam("size", 10)));
    }

    static List<Map<String, Object>> pendingOrders(State st, long uid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : ordersOfUser(st, uid)) if (unpaid(o)) out.add(o);
        return out;
    }

    /** §8.11 a key for the payment notice of the user's unpaid orders. */
    static Object noticeKey(Req r) {
        State st = r.state();
        long uid = r.userId();
        List<Map<String, Object>> pending = pendingOrders(st, uid);
        if (pending.isEmpty()) return fail("暂无待付款订单");
        String key = UUID.randomUUID().toString().replace("-", "");
        st.table("payNotices").add(map("noticeId", st.nextId("payNotices"), "key", key, "userId", uid,
                "orderIds", joinIds(pending, "orderId"), "createTime", State.now()));
        return ok(key);
    }

    /** §8.12 the notice as a PDF (served on online2, no headers). */
    static Object noticePdf(Req r) {
        State st = r.state();
        Map<String, Object> n = st.find("payNotices", "key", r.param("key"));
        if (n == null) return new Json.Raw(404, "application/json;charset=UTF-8",
                Json.GSON.toJson(fail("付款通知书不存在")).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return Json.raw("application/pdf", Part2Util.pdf(noticeLines(st, asLong(n.get("userId"), 0),
                ordersOf(st, str(n.get("orderIds"))))));
    }

    /** §8.13 the notice as a base64 PNG. */
    static Object noticeImg(Req r) throws java.io.IOException {
        State st = r.state();
        long uid = r.userId();
        List<Map<String, Object>> pending = pendingOrders(st, uid);
        if (pending.isEmpty()) return fail("暂无待付款订单");
        return ok(java.util.Base64.getEncoder().encodeToString(Part2Util.png(noticeLines(st, uid, pending))));
    }

    static List<String> noticeLines(State st, long uid, List<Map<String, Object>> orders) {
        Map<String, Object> u = st.user(uid);
        List<String> lines = new ArrayList<>();
        lines.add("付款通知书");
        lines.add("买受人：" + (u == null ? "" : str(u.get("realname") != null ? u.get("realname") : u.get("nickname"))));
        lines.add("日期：" + State.now().substring(0, 10));
        double total = 0;
        String deadline = null;
        for (Map<String, Object> o : orders) {
            Map<String, Object> it = orderItem(st, o);
            total += totalPrice(o);
            if (deadline == null && o.get("payEndTime") != null) deadline = str(o.get("payEndTime"));
            lines.add("Lot " + it.get("lotNum") + " " + it.get("lotName") + "  落槌价 RMB " + Json.money(asLong(o.get("goodsPrice"), 0))
                    + "  佣金 RMB " + Json.money(Math.round(commission(o))) + "  合计 RMB " + Json.money(Math.round(totalPrice(o))));
        }
        lines.add("应付总额：RMB " + Json.money(Math.round(total)));
        if (deadline != null) lines.add("请于 " + deadline + " 前付款");
        return lines;
    }

    // ------------------------------------------------------------------ §9 deposits

    /** §9.1: total paid (countPrice), held by live lots led and unpaid wins (finalPrice), the rest, the credit. */
    static Object depositBalance(Req r) {
        State st = r.state();
        Map<String, Object> u = r.user();
        if (u == null) return fail("请先登录");
        long uid = asLong(u.get("id"), 0);
        long total = st.paidDeposit(uid);
        long used = Math.min(Math.max(0, total), heldDeposit(st, uid, new HashSet<>()));
        return ok(map("available", Math.max(0, total - used), "finalPrice", used, "countPrice", total,
                "countCredit", st.credit(uid)));
    }

    /** §9.2: creates an unpaid deposit order and answers the SDK payload. */
    static Object payQuotaOrder(Req r) {
        State st = r.state();
        long uid = r.userId();
        long amount = asLong(r.bodyStr("depositAmount"), 0);
        if (amount <= 0) return fail("请选择保证金金额");
        String mode = r.bodyStr("payMode");
        if (!Arrays.asList("1", "2", "3").contains(mode)) return fail("请选择支付方式");
        long id = st.nextId("deposits");
        String payNo = "DP" + State.now().replaceAll("[^0-9]", "") + id;
        st.table("deposits").add(map("depositId", id, "depositNo", payNo, "userId", uid, "depositAmount", amount,
                "payStatus", "0", "payMode", mode, "depositType", r.bodyStr("depositType") == null ? "1" : r.bodyStr("depositType"),
                "quotaLevel", r.bodyStr("quotaLevel"), "auctionId", r.body().get("auctionId"), "createTime", State.now()));
        return payment(st, mode, payNo, amount, "竞买保证金");
    }

    /** The payload the app hands to the payment SDK (payMode 1 Alipay, 2 WeChat); 3 = offline transfer. */
    static Object payment(State st, String mode, String payNo, double amount, String subject) {
        if ("1".equals(mode)) return ok(Part2Util.alipayOrderInfo(st, payNo, amount, subject));
        if ("2".equals(mode)) return ok(Part2Util.wechatPayload(st, payNo));
        return ok(payNo, "请按付款通知书线下转账，备注 " + payNo);
    }

    // ------------------------------------------------------------------ §10 favourites, follows, likes

    static Map<String, Object> target(State st, String type, Object id) {
        if ("1".equals(type)) return st.find("specials", "specId", id);
        if ("2".equals(type)) return st.find("lots", "lotId", id);
        return null;
    }

    static Map<String, Object> markRow(State st, String table, long uid, String type, Object id) {
        for (Map<String, Object> m : st.filter(table, "userId", uid))
            if (type.equals(str(m.get("type"))) && Json.same(m.get("targetId"), id)) return m;
        return null;
    }

    static Object likeStatus(Req r) {
        State st = r.state();
        Map<String, Object> u = r.user();
        String type = r.param("type"), id = r.param("id");
        long uid = u == null ? -1 : asLong(u.get("id"), 0);
        boolean ok = type != null && id != null;
        return ok(map("fav", ok && markRow(st, "favorites", uid, type, id) != null,
                "follow", ok && markRow(st, "follows", uid, type, id) != null,
                "like", ok && markRow(st, "likes", uid, type, id) != null));
    }

    private static final Map<String, String[]> MARK_TEXTS = Map.of(
            "favorites", new String[]{"收藏成功", "您已收藏", "已取消收藏", "您尚未收藏"},
            "follows", new String[]{"关注成功，我们将在开拍提醒您", "您已关注", "已取消关注", "您尚未关注"},
            "likes", new String[]{"点赞成功", "您已点赞", "已取消点赞", "您尚未点赞"});

    /** Adds or removes a favourite / follow / like of a special (type "1") or lot ("2"); likes count on the target. */
    static Object mark(Req r, String table, boolean add) {
        State st = r.state();
        long uid = r.userId();
        String type = r.bodyStr("type");
        String id = r.bodyStr("id");
        Map<String, Object> t = target(st, type, id);
        if (t == null) return fail("1".equals(type) ? "专场不存在" : "拍品不存在");
        String[] texts = MARK_TEXTS.get(table);
        Map<String, Object> row = markRow(st, table, uid, type, id);
        String counter = "1".equals(type) ? "favNum" : "likeNum";
        if (add) {
            if (row != null) return fail(texts[1]);
            st.table(table).add(map("markId", st.nextId(table), "userId", uid, "type", type, "targetId", asLong(id, 0),
                    "followType", r.bodyStr("followType"), "createTime", State.now()));
            if (table.equals("likes")) t.put(counter, asLong(t.get(counter), 0) + 1);
            return ok(null, texts[0]);
        }
        if (row == null) return fail(texts[3]);
        st.table(table).remove(row);
        if (table.equals("likes")) t.put(counter, Math.max(0, asLong(t.get(counter), 0) - 1));
        return ok(null, texts[2]);
    }

    static List<Map<String, Object>> favTargets(State st, long uid, String type) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> m : st.filter("favorites", "userId", uid)) if (type.equals(str(m.get("type")))) rows.add(m);
        rows.sort(NEWEST);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : rows) {
            Map<String, Object> t = target(st, type, m.get("targetId"));
            if (t != null) out.add(t);
        }
        return out;
    }

    static Object favLots(Req r) {
        State st = r.state();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> l : favTargets(st, r.userId(), "2")) {
            Map<String, Object> m = map("lotId", asLong(l.get("lotId"), 0), "lotNum", asLong(l.get("lotNum"), 0),
                    "lotName", l.get("lotName"), "lotAuthor", l.get("lotAuthor"), "createYear", l.get("createYear"),
                    "featuresExit", asLong(l.get("featuresExit"), 0), "assessValue", asLong(l.get("assessValue"), 0),
                    "assessEndValue", asLong(l.get("assessEndValue"), 0), "startPrice", Json.asDouble(l.get("startPrice"), 0),
                    "hpicUrls", abs(st, l.get("hpicUrls")), "minUrl", abs(st, l.get("minUrl")), "state", asLong(l.get("state"), 0));
            out.add(m);
        }
        return ok(out);
    }

    static final Map<String, String> SPEC_LABELS = Map.of("1", "预展中", "2", "拍卖中", "3", "已结束");

    static Object favSpecs(Req r) {
        State st = r.state();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : favTargets(st, r.userId(), "1"))
            out.add(map("specId", asLong(s.get("specId"), 0), "specName", s.get("specName"), "startTime", s.get("startTime"),
                    "status", SPEC_LABELS.getOrDefault(str(s.get("status")), str(s.get("status"))),
                    "hfileIds", abs(st, s.get("hfileIds")), "auctionId", asLong(s.get("auctionId"), 0)));
        return ok(out);
    }

    static Object favCatalogs(Req r) {
        State st = r.state();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : st.filter("catalogFavorites", "userId", r.userId())) {
            Map<String, Object> c = st.find("catalogues", "catalogId", f.get("catalogId"));
            if (c != null) out.add(map("catalogId", asLong(c.get("catalogId"), 0), "catalogName", c.get("catalogName"),
                    "catalogCover", abs(st, c.get("catalogCover")), "fileUrl", abs(st, c.get("fileUrl"))));
        }
        return ok(out);
    }

    static Map<String, Object> lotRecord(State st, Map<String, Object> l, long dealPrice, int confirmed) {
        return map("lotId", asLong(l.get("lotId"), 0), "lotNum", str(l.get("lotNum")), "lotName", l.get("lotName"),
                "lotAuthor", l.get("lotAuthor"), "minUrl", abs(st, l.get("minUrl")),
                "assessValue", asLong(l.get("assessValue"), 0), "assessEndValue", asLong(l.get("assessEndValue"), 0),
                "dealPrice", dealPrice, "orderConfirm", confirmed, "state", asLong(l.get("state"), 0),
                "specId", asLong(l.get("specId"), 0));
    }

    static Map<String, Object> orderOfLot(State st, long uid, Object lotId) {
        for (Map<String, Object> o : st.filter("orders", "lotId", lotId))
            if (asLong(o.get("userId"), 0) == uid) return o;
        return null;
    }

    /** Lots I won: my orders (orderConfirm 0 while unpaid) and sold lots I hold without an order yet. */
    static Object myWinLots(Req r) {
        State st = r.state();
        long uid = r.userId();
        List<Map<String, Object>> out = new ArrayList<>();
        Set<Long> seen = new HashSet<>();
        for (Map<String, Object> o : ordersOfUser(st, uid)) {
            Map<String, Object> l = st.find("lots", "lotId", o.get("lotId"));
            if (l == null || !seen.add(asLong(l.get("lotId"), 0))) continue;
            Map<String, Object> rec = lotRecord(st, l, asLong(o.get("goodsPrice"), 0), unpaid(o) ? 0 : 1);
            rec.put("orderId", str(o.get("orderId")));
            rec.put("orderStatus", str(o.get("orderStatus")));
            out.add(rec);
        }
        for (Map<String, Object> l : st.table("lots"))
            if (asLong(l.get("state"), 0) == 3 && asLong(l.get("tempUserId"), 0) == uid && seen.add(asLong(l.get("lotId"), 0)))
                out.add(lotRecord(st, l, asLong(l.get("dealPrice"), 0), 0));
        return ok(Json.page(out, r.intParam("current", 1), r.intParam("size", 10)));
    }

    /** Lots I bid on (newest bid first): dealPrice once sold (0 otherwise), myPrice = my highest bid. */
    static Object myBidLots(Req r) {
        State st = r.state();
        long uid = r.userId();
        List<Map<String, Object>> bids = st.filter("bids", "userId", uid);
        bids.sort(NEWEST);
        Map<Long, Map<String, Object>> byLot = new LinkedHashMap<>();
        for (Map<String, Object> b : bids) {
            long lotId = asLong(b.get("lotId"), 0);
            Map<String, Object> l = st.find("lots", "lotId", lotId);
            if (l == null) continue;
            Map<String, Object> rec = byLot.get(lotId);
            if (rec == null) {
                boolean sold = asLong(l.get("state"), 0) == 3;
                Map<String, Object> o = orderOfLot(st, uid, lotId);
                rec = lotRecord(st, l, sold ? asLong(l.get("dealPrice"), 0) : 0, o != null && unpaid(o) ? 0 : 1);
                rec.put("myPrice", 0L);
                rec.put("isWin", sold && asLong(l.get("tempUserId"), 0) == uid ? 1 : 0);
                rec.put("bidTime", b.get("createTime"));
                byLot.put(lotId, rec);
            }
            rec.put("myPrice", Math.max(asLong(rec.get("myPrice"), 0), asLong(b.get("price"), 0)));
        }
        return ok(Json.page(new ArrayList<>(byLot.values()), r.intParam("current", 1), r.intParam("size", 10)));
    }

    // ------------------------------------------------------------------ §11 messages, §12 logistics

    /** §11.1 my messages and those to everyone (userId 0), newest first. */
    static Object messages(Req r) {
        State st = r.state();
        long uid = r.userId();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : st.table("messages")) {
            long to = asLong(m.get("userId"), 0);
            if (to == 0 || to == uid)
                out.add(map("messageId", asLong(m.get("messageId"), 0), "title", m.get("title"), "content", m.get("content"),
                        "createTime", m.get("createTime")));
        }
        out.sort(NEWEST);
        return ok(Json.page(out, r.intParam("current", 1), r.intParam("size", 10)));
    }

    /** §12.1 tracking of a mailed order, newest first; data null ("未发货") before the courier has it. */
    @SuppressWarnings("unchecked")
    static Object logistics(Req r) {
        State st = r.state();
        Map<String, Object> o = st.find("orders", "orderId", r.param("orderId"));
        if (o == null || asLong(o.get("userId"), 0) != r.userId()) return fail("订单不存在");
        List<Map<String, Object>> list = new ArrayList<>();
        if ("1".equals(str(o.get("sendMode"))) && o.get("logistics") instanceof List)
            for (Object e : (List<Object>) o.get("logistics"))
                if (e instanceof Map) list.add(map("time", ((Map<String, Object>) e).get("time"), "status", ((Map<String, Object>) e).get("status")));
        if (list.isEmpty()) return ok(null, "未发货");
        list.sort(Comparator.comparing((Map<String, Object> e) -> String.valueOf(e.get("time"))).reversed());
        return ok(map("courierNo", o.get("courierNo"), "courierCompany", o.get("courierCompany"), "list", list));
    }

    // ------------------------------------------------------------------ small helpers

    static List<String> split(String ids) {
        List<String> out = new ArrayList<>();
        if (ids != null) for (String s : ids.split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    static boolean overlaps(String a, String b) {
        List<String> x = split(a);
        for (String s : split(b)) if (x.contains(s)) return true;
        return false;
    }

    static String joinIds(List<Map<String, Object>> rows, String key) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> m : rows) out.add(str(m.get(key)));
        return String.join(",", out);
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static long secondsTo(Object time) {
        long t = State.parseTime(time);
        return t == 0 ? 0 : Math.max(0, (t - System.currentTimeMillis()) / 1000);
    }

    /** Seed image paths ("/img/x.png") as absolute URLs of this server. */
    static String abs(State st, Object url) {
        String u = str(url);
        return u != null && u.startsWith("/") ? st.baseUrl + u : u;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> cast(Object o) {
        return (Map<String, Object>) o;
    }
}
