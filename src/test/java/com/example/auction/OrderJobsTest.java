/*
 * Robolectric tests for the order screens. They cover the pending and paid lists, order details
 * and payment by WeChat, Alipay or bank transfer, and the pay-success page. They also cover the
 * payment-notice PDF, goods hand-over with address binding and insured value, shipment tracking,
 * and the consignment web entry. The tests read and change server tables directly: orders,
 * orderResults for payment records, and payNotices. Robolectric only records started activities,
 * so each test opens the next activity itself from the intent the previous screen started, and
 * passes results back with receiveResult.
 */
package com.example.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.auction.act.LogisticsActivity;
import com.example.auction.act.MyOrderListActivity;
import com.example.auction.act.OrderBoundAddressActivity;
import com.example.auction.act.OrderDetailsActivityNew;
import com.example.auction.act.OrderMailActivity;
import com.example.auction.act.PayNoticeWebViewActivity;
import com.example.auction.act.PaySucessActivity;
import com.example.auction.act.ValuationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import auctionserver.Part2Routes;

public class OrderJobsTest extends JobTestBase {

    /**
     * Each row of the outer pull-to-refresh list is a group holding its own home_list_view list,
     * and the group index is shifted by the header count. getChildAt only returns rows that have
     * been laid out, so a group that is not on screen gives null.
     */
    private static ListView innerList(Activity a, int id, int group) {
        ListView outer = ((com.pulltorefresh.library.PullToRefreshListView) a.findViewById(id)).getListView();
        return (ListView) outer.getChildAt(group + outer.getHeaderViewsCount()).findViewById(R.id.home_list_view);
    }

    /**
     * Scans orderResults for the row whose orderIds string equals the given ids exactly, as "4,5"
     * for a combined payment. Returns null until that payment record exists.
     */
    private Map<String, Object> payRecord(String orderIds) {
        for (Map<String, Object> r : server.state().table("orderResults")) {
            if (orderIds.equals(String.valueOf(r.get("orderIds")))) {
                return r;
            }
        }
        return null;
    }

    /** Opens the pay dialog of a pending-order details screen, picks a method and confirms. */
    private static void pay(OrderDetailsActivityNew detail, int method) {
        // go_pay opens the pay dialog; method is the id of the checkbox to tick, and these tests
        // use checkbox1 for WeChat, checkbox2 for Alipay and checkbox3 for bank transfer.
        detail.findViewById(R.id.go_pay).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(method).performClick();
        d.findViewById(R.id.go_btn_ok).performClick();
    }

    /** O1 + O2: the pending tab lists the unpaid orders with their total; paying with Alipay (unpaid) cancels the payment. */
    @Test
    public void listPendingOrdersAndPayWithAlipay() {
        login(1);
        // state 1 opens the pending tab. The wait needs both the visible pay bar and a known lot
        // name, since the list fills only after the server answers.
        MyOrderListActivity list = open(MyOrderListActivity.class, new Intent().putExtra("state", 1));
        waitFor("pending orders", () -> list.findViewById(R.id.app_pay).getVisibility() == View.VISIBLE
                && screen(list).contains("齐白石"));
        String s = screen(list);
        assertTrue(s, s.contains("待付款"));
        // The total shown sums user 1's unpaid orders as the server reports them.
        assertTrue(s, s.contains("合计：RMB 265,650"));
        list.findViewById(R.id.bt_go_pay).performClick();
        Intent go = next(list);
        assertEquals(OrderDetailsActivityNew.class.getName(), go.getComponent().getClassName());

        // Alipay counts as installed once a package with its package name is added to the shadow
        // PackageManager; without it, choosing Alipay gives a toast asking the user to install it,
        // as the WeChat test shows.
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        settle(3500);
        // The details screen is opened from the very intent the list started, so it carries the
        // ids of the pending orders.
        OrderDetailsActivityNew detail = open(OrderDetailsActivityNew.class, go);
        waitFor("details", () -> ((TextView) detail.findViewById(R.id.needmoney)).getText().length() > 0);
        assertTrue(screen(detail), screen(detail).contains("RMB 265,650"));
        String ids = go.getStringExtra("ids");
        pay(detail, R.id.checkbox2);
        waitFor("payment order", () -> payRecord(ids) != null && payRecord(ids).get("payNo") != null);
        // In payment records payMode 1 is Alipay, and the WeChat test expects 2.
        assertEquals("1", payRecord(ids).get("payMode"));
        // the offline Alipay answers unpaid: the app drops the payment, the orders stay unpaid
        waitFor("payment cancelled", () -> "2".equals(payRecord(ids).get("payStatus")));
        // Order 1 must keep orderStatus 1, unpaid, after the payment record moves to payStatus 2.
        assertEquals("1", server.state().find("orders", "orderId", "1").get("orderStatus"));

        // paid meanwhile: a pull-down empties the pending tab and takes its pay bar away
        server.state().filter("orders", "userId", 1L).forEach(o -> o.put("orderStatus", "2"));
        // The refresh runs on the outer order_refresh list; afterwards the no_order view must show
        // and the app_pay bar must be gone.
        com.pulltorefresh.library.PullToRefreshListView pull = list.findViewById(R.id.order_refresh);
        pull.setRefreshing(false);
        waitFor("no pending orders", () -> list.findViewById(R.id.no_order).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.app_pay).getVisibility());
    }

    /** O2: a WeChat payment completes nothing (the order stays unpaid); no Alipay app installed. */
    @Test
    public void weChatPayStaysOpenAndMissingAlipayIsTold() {
        login(1);
        // Order 2 is opened directly with string extras; here state is a string, while the list
        // screen takes an int state.
        OrderDetailsActivityNew detail = open(OrderDetailsActivityNew.class,
                new Intent().putExtra("ids", "2").putExtra("lotId", "11").putExtra("state", "1"));
        waitFor("details", () -> ((TextView) detail.findViewById(R.id.needmoney)).getText().length() > 0);
        // WeChat creates a payment record with payMode 2, but after settling its payStatus is
        // still 0 and order 2 stays unpaid.
        pay(detail, R.id.checkbox1);
        waitFor("payment order", () -> payRecord("2") != null && payRecord("2").get("payNo") != null);
        assertEquals("2", payRecord("2").get("payMode"));
        settle(500);
        assertEquals("0", payRecord("2").get("payStatus"));
        assertEquals("1", server.state().find("orders", "orderId", "2").get("orderStatus"));
        // This test installs no Alipay package, so choosing Alipay on the same screen must end in
        // the toast and not in a payment.
        pay(detail, R.id.checkbox2);
        waitFor("alipay toast", () -> "请先安装支付宝".equals(toast()));
        pay(detail, R.id.checkbox3);
        // Bank transfer only toasts a notice that starts with the offline-transfer text.
        waitFor("bank transfer notice", () -> toast().startsWith("请按付款通知书线下转账"));
    }

    /** O3 + O4: once the payment service marks it paid, the pay-success page makes the details redraw as paid; goback shows the orders. */
    @Test
    public void paySuccessRedrawsOrderAsPaid() {
        login(1);
        OrderDetailsActivityNew detail = open(OrderDetailsActivityNew.class,
                new Intent().putExtra("ids", "1").putExtra("lotId", "1").putExtra("state", "1"));
        waitFor("details", () -> ((TextView) detail.findViewById(R.id.needmoney)).getText().length() > 0);
        detail.findViewById(R.id.go_pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.go_btn_ok).performClick();   // WeChat: payment order made
        waitFor("payment order", () -> payRecord("1").get("payNo") != null);
        // The record's payNo must be user 1's newest pay number, so markPaid below marks this
        // payment and no other.
        assertEquals(payRecord("1").get("payNo"), Part2Routes.lastPayNo(server, 1));
        assertTrue(Part2Routes.markPaid(server, Part2Routes.lastPayNo(server, 1)));

        // The start for a result with request code 1 is done by hand; next(detail) returns that
        // intent so PaySucessActivity can be opened from it.
        detail.startActivityForResult(new Intent(detail, PaySucessActivity.class), 1);   // as Alipay's 9000 answer does
        PaySucessActivity ok = open(PaySucessActivity.class, next(detail));
        // godetail takes a null view and must set result code 1. Its result intent is then passed
        // back to the details screen under request code 1, which must redraw it as paid.
        ok.godetail(null);
        assertEquals(1, shadowOf(ok).getResultCode());
        shadowOf(detail).receiveResult(new Intent(detail, PaySucessActivity.class), 1, shadowOf(ok).getResultIntent());
        waitFor("paid details", () -> screen(detail).contains("已付款：") && screen(detail).contains("齐白石"));
        // Once the order is paid, the pay button must be hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.go_pay).getVisibility());

        // A second PaySucessActivity, opened with no intent, checks goback: the details screen
        // must be finishing and MyOrderListActivity must be started.
        PaySucessActivity back = open(PaySucessActivity.class, null);
        back.goback(null);
        assertTrue(detail.isFinishing());
        assertEquals(MyOrderListActivity.class.getName(), next(back).getComponent().getClassName());
    }

    /** O3: a paid row opens the paid details; a mailable lot leads on to the goods hand-over screen. */
    @Test
    public void paidOrderOpensDetailsAndHandOver() {
        login(1);
        // state 2 opens the paid tab, which must not contain the pending lot.
        MyOrderListActivity list = open(MyOrderListActivity.class, new Intent().putExtra("state", 2));
        waitFor("paid orders", () -> screen(list).contains("吴冠中"));
        String s = screen(list);
        assertTrue(s, s.contains("已付款") && !s.contains("齐白石"));
        ListView inner = null;
        // The loop has no upper bound; it ends only when a group's inner list mentions the lot.
        for (int g = 0; inner == null; g++) {
            ListView l = innerList(list, R.id.order_refresh, g);
            if (texts(l).contains("吴冠中")) inner = l;
        }
        inner.getChildAt(0).performClick();
        Intent go = next(list);
        // The first row of that group opens details for ids "4,5", so a single paid entry covers
        // orders 4 and 5.
        assertEquals("4,5", go.getStringExtra("ids"));
        OrderDetailsActivityNew detail = open(OrderDetailsActivityNew.class, go);
        waitFor("paid details", () -> screen(detail).contains("黄胄"));
        assertTrue(screen(detail).contains("已付款："));
        ListView lots = detail.findViewById(R.id.order_list_view);
        // The hand-over link on the first lot row leads to OrderMailActivity.
        lots.getChildAt(0).findViewById(R.id.rl_get_goods).performClick();
        assertEquals(OrderMailActivity.class.getName(), next(detail).getComponent().getClassName());
    }

    /** O5: the pending orders' payment notice is fetched as a PDF and saved as a picture (the gallery entry fails on API 29+). */
    @Test
    public void paymentNoticeDownloadsAndSaves() {
        login(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // state 0 opens the tab whose pay_notice entry is expected to show.
        MyOrderListActivity list = open(MyOrderListActivity.class, new Intent().putExtra("state", 0));
        waitFor("notice entry", () -> list.findViewById(R.id.pay_notice).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.pay_notice).performClick();
        // peekNextStartedActivity looks without consuming, so next(list) can still take the same
        // intent.
        waitFor("notice page", () -> shadowOf(list).peekNextStartedActivity() != null);
        Intent go = next(list);
        assertEquals(PayNoticeWebViewActivity.class.getName(), go.getComponent().getClassName());
        // Opening the notice entry must have created exactly one payNotices row on the server.
        assertEquals(1, server.state().table("payNotices").size());
        PayNoticeWebViewActivity notice = open(PayNoticeWebViewActivity.class, go);
        waitFor("pdf shown", () -> screen(notice).contains("付款通知书（"));
        notice.findViewById(R.id.save).performClick();
        // Pictures are saved into a chengxuan folder under external storage, and the wait needs
        // exactly one non-empty file there.
        java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "chengxuan");
        waitFor("notice picture saved", () -> dir.list() != null && dir.list().length == 1 && dir.listFiles()[0].length() > 0);
        waitFor("saved toast", () -> "图片已保存在手机相册".equals(toast()));
        settle(5);
        // A second save must add a second file, not overwrite the first.
        notice.findViewById(R.id.save).performClick();
        waitFor("saved again", () -> dir.list().length == 2);

        // nothing left to pay: the save fails and the loading dialog goes away
        server.state().filter("orders", "userId", 1L).forEach(o -> o.put("orderStatus", "2"));
        // With every order marked paid, the save must fail, and the wait also needs the latest
        // dialog to be hidden.
        notice.findViewById(R.id.save).performClick();
        waitFor("failure shown", () -> "保存失败".equals(toast()) && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** O6 + E2 + O8: ticking a paid lot leads to binding the address and insured value (mailing requested); a mailed lot shows its tracking. */
    @Test
    public void handOverGoodsAndTrackShipment() {
        login(1);
        OrderMailActivity mail = open(OrderMailActivity.class, null);
        waitFor("mailable lots", () -> screen(mail).contains("吴冠中"));
        ListView lv = ((com.pulltorefresh.library.PullToRefreshListView) mail.findViewById(R.id.listview)).getListView();
        View row = null;
        // The row is found by scanning the laid-out children for the lot name; row stays null if
        // that lot is not on screen.
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (texts(lv.getChildAt(i)).contains("吴冠中")) row = lv.getChildAt(i);
        }
        // With no box ticked, submit only toasts and starts nothing.
        mail.findViewById(R.id.bt_go_pay).performClick();
        assertEquals("请选择要邮寄的拍品", toast());
        ((android.widget.CheckBox) row.findViewById(R.id.check)).setChecked(true);
        mail.findViewById(R.id.bt_go_pay).performClick();
        // Ticking order 4's row makes submit start OrderBoundAddressActivity with orderId "4".
        Intent bind = next(mail);
        assertEquals(OrderBoundAddressActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("4", bind.getStringExtra("orderId"));
        OrderBoundAddressActivity bound = open(OrderBoundAddressActivity.class, bind);
        waitFor("default address", () -> screen(bound).contains("王府井大街1号") && screen(bound).contains("吴冠中"));
        bound.findViewById(R.id.ll_valuation).performClick();
        Intent toValuation = next(bound);
        ValuationActivity v = open(ValuationActivity.class, toValuation);
        ((EditText) v.findViewById(R.id.money_edit)).setText("100000");
        // The fee updates as soon as the text changes. Both asserted fees fit 0.8 percent: 100,000
        // gives 800, and the capped 500,000 in the next test gives 4,000.
        assertEquals("费用：800元", ((TextView) v.findViewById(R.id.txt_money)).getText().toString());
        v.findViewById(R.id.bt_ok).performClick();
        // The valuation result is passed back into the address screen by hand, with the code and
        // intent that ValuationActivity set.
        shadowOf(bound).receiveResult(toValuation, shadowOf(v).getResultCode(), shadowOf(v).getResultIntent());
        bound.findViewById(R.id.bt_submit).performClick();
        waitFor("mailing requested", bound::isFinishing);
        // After submit, order 4 must be status 3 with sendMode 1, and insuredPrice must hold the
        // fee, 800, not the declared value.
        Map<String, Object> o4 = server.state().find("orders", "orderId", "4");
        assertEquals("3", o4.get("orderStatus"));
        assertEquals("1", o4.get("sendMode"));
        assertEquals(800L, ((Number) o4.get("insuredPrice")).longValue());

        // txt2 switches the mail screen to the page of mailed lots.
        mail.findViewById(R.id.txt2).performClick();
        waitFor("mailed lots", () -> screen(mail).contains("李可染"));
        // ... tracking of the mailed order
        ViewGroup page = (ViewGroup) mail.getSupportFragmentManager().getFragments().get(1).getView();
        ListView mailed = ((com.pulltorefresh.library.PullToRefreshListView) page.findViewById(R.id.listview)).getListView();
        for (int i = 0; i < mailed.getChildCount(); i++) {
            // The tracking link of the row showing that lot is clicked, and that starts
            // LogisticsActivity.
            if (texts(mailed.getChildAt(i)).contains("李可染")) mailed.getChildAt(i).findViewById(R.id.show_orderNo).performClick();
        }
        Intent track = next(mail);
        assertEquals(LogisticsActivity.class.getName(), track.getComponent().getClassName());
        LogisticsActivity logistics = open(LogisticsActivity.class, track);
        waitFor("tracking", () -> ((ListView) logistics.findViewById(R.id.home_list_view)).getChildCount() > 0);
        assertTrue(screen(logistics), screen(logistics).contains("快递员正在派送"));

        // turning the screen keeps both pages with their own lists
        ActivityController<OrderMailActivity> turned = Robolectric.buildActivity(OrderMailActivity.class).setup().recreate();
        waitFor("both lists after turning", () -> screen(turned.get()).contains("申请邮寄") && screen(turned.get()).contains("查看物流"));
    }

    /** E2: a declared value over 500 000 is capped (fee 4 000) with a warning. */
    @Test
    public void valuationCapsDeclaredValue() {
        ValuationActivity v = open(ValuationActivity.class, null);
        ((EditText) v.findViewById(R.id.money_edit)).setText("900000");
        // Typing 900000 shows the cap warning toast at once, and the fee is worked out on 500,000.
        assertEquals("提醒：声明价值超过五十万请咨询客服", toast());
        assertEquals("费用：4000元", ((TextView) v.findViewById(R.id.txt_money)).getText().toString());
        v.findViewById(R.id.bt_ok).performClick();
        // Confirming returns result code 2 and a long extra price of 4000.
        assertEquals(2, shadowOf(v).getResultCode());
        assertEquals(4000L, shadowOf(v).getResultIntent().getLongExtra("price", 0));
    }

    /** E1: the 我的 tab's 征集信息 entry opens the consignment web page of the server. */
    @Test
    public void consignmentOpensSolicitingPage() {
        login(1);
        com.example.auction.act.MainActivity m = open(com.example.auction.act.MainActivity.class, null);
        // rlT4 is the fourth tab; feed_back is the id of its consignment entry.
        m.findViewById(R.id.rlT4).performClick();
        m.findViewById(R.id.feed_back).performClick();
        Intent web = next(m);
        assertEquals(com.example.auction.act.WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The entry opens WebViewActivity on the server's Soliciting route, with the entry's label
        // passed as the title.
        assertEquals(server.url() + "/#/Soliciting", web.getStringExtra("url"));
        assertEquals("征集信息", web.getStringExtra("title"));
    }
}
