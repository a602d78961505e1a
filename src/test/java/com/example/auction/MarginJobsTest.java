/*
 * Robolectric tests for the deposit (margin) screens: showing the balance, topping up through the
 * pay dialog, the gates that block a top-up, the remittance and rule web pages, and paying a lot's
 * deposit from SubmitMarginActivity. Each test logs in as a fixture user and clicks view ids on
 * the real activities and dialogs. It then checks the server's deposits table, where
 * Part2Routes.lastPayNo gives a user's newest pay number and markPaid marks a pay number as paid.
 */
package com.example.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.auction.act.ChoiceCardActivity;
import com.example.auction.act.MyMarginActivity;
import com.example.auction.act.SubmitMarginActivity;
import com.example.auction.act.WebViewActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import auctionserver.Json;
import auctionserver.Part2Routes;

public class MarginJobsTest extends JobTestBase {

    /**
     * Returns the text of the TextView with this id; amounts come back formatted with thousands
     * separators, as 50,000.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Gets the deposit row whose depositNo equals the user's newest pay number, or null if there
     * is no such row.
     */
    private Map<String, Object> lastDeposit(long userId) {
        return server.state().find("deposits", "depositNo", Part2Routes.lastPayNo(server, userId));
    }

    /** In the open pay dialog: picks the amount at the list position, then the method, then confirms. */
    private static void payDeposit(Dialog pay, int amountIndex, int method) {
        // Clicking the amount field opens a second dialog with the amount list, so the list is
        // taken from the latest dialog, while the method and OK buttons are still looked up in the
        // pay dialog that was passed in.
        pay.findViewById(R.id.edittext).performClick();
        ListView amounts = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // The row at amountIndex is built by the adapter and clicked itself, not picked through
        // the ListView's item-click path.
        amounts.getAdapter().getView(amountIndex, null, amounts).performClick();
        pay.findViewById(method).performClick();
        pay.findViewById(R.id.go_btn_ok).performClick();
    }

    /** M1 + M2: the balance shows; a top-up makes an unpaid deposit order; once paid, the balance grows. */
    @Test
    public void viewBalanceAndTopUpWithAlipay() {
        login(1);
        settle(3500);
        // The controller is kept, and not just the activity, so the test can later pause and
        // resume the same activity to reload the balance.
        ActivityController<MyMarginActivity> c = Robolectric.buildActivity(MyMarginActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MyMarginActivity.class)).setup();
        MyMarginActivity a = c.get();
        waitFor("balance", () -> text(a, R.id.zong_money).length() > 0);
        // User 1's fixture balance shows as 50,000.
        assertEquals("50,000", text(a, R.id.zong_money));
        a.findViewById(R.id.bt_chongzhi).performClick();
        waitFor("pay dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog pay = ShadowDialog.getLatestDialog();
        // Amount position 4 with checkbox2 must give a 50000 deposit with payMode 1, as the
        // asserts on the new row check.
        payDeposit(pay, 4, R.id.checkbox2);
        // Deposit pay numbers are told apart from the user's other pay records by their DP prefix.
        waitFor("deposit order", () -> Part2Routes.lastPayNo(server, 1).startsWith("DP"));
        Map<String, Object> dep = lastDeposit(1);
        assertEquals(50000L, Json.asLong(dep.get("depositAmount"), 0));
        assertEquals("1", dep.get("payMode"));
        settle(2500);   // the offline Alipay answers unpaid: nothing changes
        assertEquals("0", dep.get("payStatus"));

        // markPaid must return true for this deposit's own number; pausing and resuming then shows
        // 50,000 plus the 50,000 top-up, that is 100,000.
        assertTrue(Part2Routes.markPaid(server, String.valueOf(dep.get("depositNo"))));
        c.pause().resume();
        waitFor("new balance", () -> "100,000".equals(text(a, R.id.zong_money)));
    }

    /** M2 gates: not-submitted users go to real-name, pending ones are told, blacklisted ones get no dialog; M4 remittance page. */
    @Test
    public void topUpGatesAndRemittance() {
        // User 2 has not submitted real-name details, so the top-up click starts
        // ChoiceCardActivity instead of showing a dialog.
        login(2);
        MyMarginActivity a = open(MyMarginActivity.class, null);
        a.findViewById(R.id.bt_chongzhi).performClick();
        assertEquals(ChoiceCardActivity.class.getName(), next(a).getComponent().getClassName());

        // The same activity is reused, and each login changes which user the next click is judged
        // for; user 3 only gets a toast.
        login(3);
        a.findViewById(R.id.bt_chongzhi).performClick();
        assertEquals("您还未通过实名认证", toast());

        login(5);
        // A blacklist row for user 5 is written straight into the server table; the app must show
        // the network-error toast and no dialog.
        server.state().table("blacklist").add(Json.map("id", 2, "userId", 5, "reason", "违约"));
        a.findViewById(R.id.bt_chongzhi).performClick();
        waitFor("blacklist answer", () -> "网络异常".equals(toast()));
        // The latest dialog must be null, so no dialog was shown at any point in this test.
        assertNull(ShadowDialog.getLatestDialog());

        a.findViewById(R.id.tx_remittance).performClick();
        Intent web = next(a);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The remittance link opens WebViewActivity on the server's base url plus the Remittance
        // hash route.
        assertEquals(server.url() + "/#/Remittance", web.getStringExtra("url"));
    }

    /** M3: paying a lot's deposit (as AuctionDetailActivity opens it) with WeChat makes a deposit order for that amount. */
    @Test
    public void payLotDepositFromSubmitMargin() {
        login(5);
        SubmitMarginActivity a = open(SubmitMarginActivity.class,
                new Intent().putExtra("issync", true).putExtra("type", "pp").putExtra("auctionId", 1));
        a.findViewById(R.id.edit_text).performClick();
        ListView amounts = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // Position 9 of the amount list must put 100,000 in the field, and the same figure must
        // then appear in the pay dialog.
        amounts.getAdapter().getView(9, null, amounts).performClick();
        assertEquals("100,000", text(a, R.id.edit_text));
        a.findViewById(R.id.btn_ok).performClick();
        // The wait looks for go_btn_ok because the latest dialog is still the amount list, which
        // has no such button, until the pay dialog replaces it.
        waitFor("pay dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.go_btn_ok) != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("100,000", ((TextView) pay.findViewById(R.id.monye)).getText().toString());
        // checkbox1 is recorded as payMode 2, while checkbox2 in the top-up test was recorded as
        // 1.
        pay.findViewById(R.id.checkbox1).performClick();
        pay.findViewById(R.id.go_btn_ok).performClick();
        // lastPayNo is checked for null first, because user 5 may have no pay number before the
        // order exists.
        waitFor("deposit order", () -> Part2Routes.lastPayNo(server, 5) != null
                && Part2Routes.lastPayNo(server, 5).startsWith("DP"));
        assertEquals(100000L, Json.asLong(lastDeposit(5).get("depositAmount"), 0));
        assertEquals("2", lastDeposit(5).get("payMode"));
        a.findViewById(R.id.txt_rule).performClick();
        // The rule link opens the server's bond page, read from the url extra of the next started
        // intent.
        assertEquals(server.url() + "/#/bond", next(a).getStringExtra("url"));
    }
}
