/*
 * Exercises the lot detail page and the proxy-bid screen against the per-test server, checking
 * both what they show and the rows they leave in its tables. Pages are opened through lot, which
 * waits until the lot's heading appears. Side effects are read back with rows and proxies, which
 * filter a server table by user or by lot. The drawer checks call drawFrames because the drawer
 * only moves while frames are drawn. The gate test switches sessions with login on one open page
 * to walk through the real-name states in turn.
 */
package com.example.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.TextView;

import com.example.auction.act.AuctionDetailActivity;
import com.example.auction.act.BroadCatActivity;
import com.example.auction.act.ChoiceCardActivity;
import com.example.auction.act.LoginActivity;
import com.example.auction.act.SetAgentMoneyActivity;
import com.example.auction.utils.UrlUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import auctionserver.Json;

/** Jobs L1-L4, L6: the lot page, its drawer, favourite/follow, proxy bids and the gates before bidding. */
public class LotJobsTest extends JobTestBase {

    private AuctionDetailActivity lot(int lotId) {
        AuctionDetailActivity a = open(AuctionDetailActivity.class, new Intent().putExtra("lotid", lotId));
        // The trailing space keeps lot 3 from matching a heading such as Lot 30.
        waitFor("lot detail", () -> screen(a).contains("Lot " + lotId + " "));
        return a;
    }

    /** Lets the display draw frames for a second (DrawerLayout slides on draw). */
    static void drawFrames(Activity a) {
        // A 1x1 bitmap is enough, since only the drawing passes matter, not the pixels.
        Canvas c = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // t runs 0, 16, … 992, so 63 steps advance the fake clock by 1008 ms, with a full draw
        // after each step.
        for (int t = 0; t < 1000; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            a.getWindow().getDecorView().draw(c);
        }
    }

    private List<Map<String, Object>> rows(String table, long userId) {
        return server.state().filter(table, "userId", userId);
    }

    @Test
    public void lotPageShowsSeededLotAndItsSpecialsLots() {
        login(1);
        // Clearing the lot's pictures sets up the share-without-image case checked further down.
        server.state().find("lots", "lotId", 3).put("pics", List.of());
        AuctionDetailActivity a = lot(3);
        String s = screen(a);
        assertTrue(s, s.contains("中国书画专场"));
        assertTrue(s, s.contains("Lot 3 徐悲鸿 1941年 徐悲鸿 奔马图"));
        assertTrue(s, s.contains("100,000 - 150,000"));
        assertTrue(s, s.contains("拍卖中"));
        assertTrue(s, s.contains("徐悲鸿 奔马图，徐悲鸿作，1941年。"));

        // L2: the side drawer lists the special's lots; a tap opens that lot
        a.findViewById(R.id.cehua).performClick();
        drawFrames(a);
        waitFor("drawer list", () -> screen(a).contains("Lot 4 吴昌硕 吴昌硕 墨梅"));
        android.widget.ListView list = ((com.pulltorefresh.library.PullToRefreshListView) a.findViewById(R.id.search_pulltorefresh)).getListView();
        // The loop keeps the last child whose text matches; row stays -1 when none does.
        int row = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("吴昌硕 墨梅")) row = i;
        }
        list.getChildAt(row).performClick();
        Intent next = next(a);
        assertEquals(AuctionDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("lotid", 0));

        // a lot without pictures is shared without an image
        a.findViewById(R.id.share).performClick();
        // The share goes out as a chooser, so the text is read from the intent wrapped in
        // EXTRA_INTENT and must name the lot's id.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("lotId=3"));

        // no network: the detail never arrives, and share and the rule links wait for it
        UrlUtils.online = "http://127.0.0.1:1";
        AuctionDetailActivity down = open(AuctionDetailActivity.class, new Intent().putExtra("lotid", 3));
        settle(300);
        down.findViewById(R.id.share).performClick();
        down.findViewById(R.id.tv_bzjgz).performClick();
        // A null next intent shows that neither click started an activity.
        assertNull(next(down));
    }

    @Test
    public void favouriteAndFollowAreStoredOnTheServer() {
        login(1);
        AuctionDetailActivity a = lot(4);
        a.findViewById(R.id.ll_favorite).performClick();
        // Waits until user 1 has a favourites row whose targetId is 4.
        waitFor("favourite stored", () -> rows("favorites", 1).stream().anyMatch(r -> Json.asLong(r.get("targetId"), 0) == 4));
        a.findViewById(R.id.ll_focus).performClick();
        // The label change signals that the server answered, so the follows table is checked only
        // after it.
        waitFor("follow shown", () -> "已关注".contentEquals(((TextView) a.findViewById(R.id.txt_focus)).getText()));
        assertTrue(rows("follows", 1).stream().anyMatch(r -> Json.asLong(r.get("targetId"), 0) == 4));
        // A second click on the same control undoes the follow, and the row is expected to be gone
        // from the table.
        a.findViewById(R.id.ll_focus).performClick();
        waitFor("follow removed", () -> "关注".contentEquals(((TextView) a.findViewById(R.id.txt_focus)).getText()));
        assertFalse(rows("follows", 1).stream().anyMatch(r -> Json.asLong(r.get("targetId"), 0) == 4));
    }

    @Test
    public void proxyBidIsSetThenCancelled() {
        login(1);
        // Removing user 1's sign numbers makes the page offer free numbers in a dialog when it
        // opens.
        server.state().table("signs").removeIf(r -> Json.asLong(r.get("userId"), 0) == 1);
        AuctionDetailActivity a = lot(4);
        // with a deposit and no sign number yet, the page offers free numbers and saves the one picked
        waitFor("sign number dialog", () -> ShadowDialog.getLatestDialog() != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.bt3)).getText().length() > 0);
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // The picked number is kept as the button shows it, so its saved row can be found
        // afterwards.
        String chosen = ((TextView) d.findViewById(R.id.bt3)).getText().toString();
        d.findViewById(R.id.bt3).performClick();
        d.findViewById(R.id.confirm).performClick();
        waitFor("sign saved", () -> rows("signs", 1).stream().anyMatch(r -> chosen.equals(r.get("signNo"))));
        a.findViewById(R.id.bt_dlcj).performClick();
        // peekNextStartedActivity leaves the intent queued, so next below still returns it.
        waitFor("proxy screen opened", () -> shadowOf(a).peekNextStartedActivity() != null);
        // By the time the proxy screen opens, the sign dialog is expected to be dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent to = next(a);
        assertEquals(SetAgentMoneyActivity.class.getName(), to.getComponent().getClassName());

        // a number picked on the proxy screen is the one bound when none is held yet
        server.state().table("signs").removeIf(r -> Json.asLong(r.get("userId"), 0) == 1);
        // Built from the intent the lot page started, so it receives the same extras.
        SetAgentMoneyActivity s = Robolectric.buildActivity(SetAgentMoneyActivity.class, to).setup().get();
        // Waits for both the starting price 20,000 and a free sign number on bt2 before clicking.
        waitFor("price ladder", () -> "20,000".contentEquals(((TextView) s.findViewById(R.id.edittext)).getText())
                && ((TextView) s.findViewById(R.id.bt2)).getText().length() > 0);
        s.findViewById(R.id.bt2).performClick();
        s.findViewById(R.id.btn_ok).performClick();
        clickDialog(s, R.id.bt_confirm);
        waitFor("proxy set", () -> "设置成功".equals(toast()));
        // The first proxy row for lot 4 must hold the price as set and the sign number shown on
        // the screen.
        assertEquals(20000L, Json.asLong(proxies(4).get(0).get("maxPrice"), 0));
        assertEquals(((TextView) s.findViewById(R.id.bt2)).getText().toString(), proxies(4).get(0).get("signNum"));

        // A second screen built from the same intent finds the stored proxy and offers to change
        // it; its cancel button then removes the row.
        SetAgentMoneyActivity again = Robolectric.buildActivity(SetAgentMoneyActivity.class, to).setup().get();
        waitFor("existing proxy shown", () -> "修改委托价格".contentEquals(((TextView) again.findViewById(R.id.btn_ok)).getText()));
        again.findViewById(R.id.btn_ok2).performClick();
        clickDialog(again, R.id.bt_confirm);
        waitFor("proxy cancelled", () -> "取消成功".equals(toast()));
        assertTrue(proxies(4).isEmpty());
    }

    private List<Map<String, Object>> proxies(long lotId) {
        return server.state().filter("proxies", "lotId", lotId);
    }

    /** Clicks a button of the dialog the activity shows (AlertDialog content set by setContentView). */
    private static void clickDialog(Activity a, int id) {
        // Only the latest dialog is used, so this must follow the click that showed it.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(id).performClick();
    }

    @Test
    public void gatesBeforeProxyBidAndLiveRoom() {
        // not logged in → LoginActivity
        AuctionDetailActivity a = lot(3);
        // Half a second lets the page's first requests answer.
        settle(500);
        // Each next call removes one intent, so this empties the queue and the later checks see
        // only what their own click started.
        while (next(a) != null) {
            // the requests that need a session (deposit, user info) have sent the guest to LoginActivity
        }
        a.findViewById(R.id.bt_dlcj).performClick();
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.go_live).performClick();
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());

        // real-name state 0 → ChoiceCardActivity
        login(2);
        // The session is replaced while the page stays open; the click is expected to follow user
        // 2's real-name state 0.
        a.findViewById(R.id.bt_dlcj).performClick();
        assertEquals(ChoiceCardActivity.class.getName(), next(a).getComponent().getClassName());

        // state 1 (under review) → toast, nothing opens
        login(3);
        a.findViewById(R.id.go_live).performClick();
        assertEquals("您还未通过实名认证", toast());
        // State 1 only shows a toast, so no intent is queued.
        assertNull(next(a));

        // state 2 → the live room of the lot's special
        login(1);
        a.findViewById(R.id.go_live).performClick();
        Intent live = next(a);
        assertEquals(BroadCatActivity.class.getName(), live.getComponent().getClassName());
        // The live room gets the lot's special as int extras specId and auctionId, with specNum as
        // the string 101.
        assertEquals(1, live.getIntExtra("specId", 0));
        assertEquals(1, live.getIntExtra("auctionId", 0));
        assertEquals("101", live.getStringExtra("specNum"));
    }
}
