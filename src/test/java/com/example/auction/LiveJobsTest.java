package com.example.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.auction.act.AuctionDetailActivity;
import com.example.auction.act.BroadCatActivity;
import com.example.auction.act.ChoiceCardActivity;
import com.example.auction.act.SubmitMarginActivity;
import com.example.auction.utils.ClickHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import auctionserver.Json;
import cn.app.VideoService;

/** Jobs L6-L11: the live room (current lot, quota, census, bids, half bids, sign number, video window, drawer, go_pay). */
@Config(qualifiers = "w360dp-h740dp") // a phone-sized screen leaves room for the bid feed
public class LiveJobsTest extends JobTestBase {
    private VideoService video;

    @Before
    public void systemSide() throws Exception {
        // Android itself creates the bound VideoService and hands its binder to the room.
        video = Robolectric.setupService(VideoService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), VideoService.class), video.onBind(null));
        // The fake clock restarts for every test; a real one never goes back, so the double-click guard starts fresh.
        Field last = ClickHelper.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    /** Opens the room as AuctionDetailActivity.go_live does for special 1 (lot 3 is being auctioned). */
    private BroadCatActivity room() {
        return room(new Intent().putExtra("specId", 1).putExtra("specNum", "101").putExtra("islive", true)
                .putExtra("auctionId", 1).putExtra("title", "中国书画专场"));
    }

    private BroadCatActivity room(Intent i) {
        BroadCatActivity a = open(BroadCatActivity.class, i);
        waitFor("current lot", () -> screen(a).contains("徐悲鸿 奔马图") && screen(a).contains("剩余额度"));
        return a;
    }

    /** Lets the room's one-second poll run once more. */
    private static void poll() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        settle(400);
    }

    private static String text(BroadCatActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private Map<String, Object> lot3() {
        return server.state().find("lots", "lotId", 3);
    }

    @Test
    public void bidThenHalfBidMoveTheLotOnTheServer() {
        login(1);
        BroadCatActivity a = room();
        assertEquals("Lot 3 ", text(a, R.id.title_action));
        assertEquals("85,000", text(a, R.id.now_money));
        assertEquals("100,000-150,000", text(a, R.id.about_money));
        assertEquals("8001", text(a, R.id.tv_number));
        assertEquals("剩余额度 500,000", text(a, R.id.tv_now_money));
        assertTrue(screen(a), screen(a).contains("本场待拍:4件"));

        a.findViewById(R.id.lock).performClick();
        assertEquals("出价：90,000", text(a, R.id.bt_cj));
        a.findViewById(R.id.bt_cj).performClick();
        waitFor("bid accepted", () -> "出价：成功".equals(toast()));
        assertEquals(90000L, Json.asLong(lot3().get("currentPrice"), 0));
        assertEquals(1L, Json.asLong(lot3().get("tempUserId"), 0));
        poll();
        assertEquals("90,000", text(a, R.id.now_money));
        RecyclerView feed = a.findViewById(R.id.price_rcl);
        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(texts(feed), texts(feed).contains("您出价 RMB 90,000"));
        assertFalse("the top bidder can't bid again", a.findViewById(R.id.bt_cj).isEnabled());

        // 钱七 outbids at 95,000; the room offers the half step 97,500
        lot3().put("currentPrice", 95000);
        lot3().put("tempUserId", 5);
        poll();
        assertTrue(a.findViewById(R.id.bt_bkj).isEnabled());
        a.findViewById(R.id.bt_bkj).performClick();
        waitFor("half bid accepted", () -> Json.asLong(lot3().get("currentPrice"), 0) == 97500);
        assertEquals(1L, Json.asLong(lot3().get("tempUserId"), 0));
        assertEquals(Boolean.TRUE, lot3().get("lastHalf"));
    }

    @Test
    public void refusedBidsAndGates() {
        login(1);
        BroadCatActivity a = room();
        a.findViewById(R.id.lock).performClick();
        assertEquals("出价：90,000", text(a, R.id.bt_cj));

        // someone else bid 90,000 before the next poll: the server refuses and its message is shown
        lot3().put("currentPrice", 90000);
        lot3().put("tempUserId", 5);
        a.findViewById(R.id.bt_cj).performClick();
        waitFor("refusal shown", () -> "出价不能低于下一口价 RMB 95,000".equals(toast()));
        assertEquals(5L, Json.asLong(lot3().get("tempUserId"), 0));

        // quota: 5,000 paid deposit gives 50,000, below 95,000 × 1.15; the room refuses before asking
        server.state().filter("deposits", "userId", 1L).get(0).put("depositAmount", 5000);
        poll();
        assertEquals("剩余额度 50,000", text(a, R.id.tv_now_money));
        int bids = server.state().table("bids").size();
        a.findViewById(R.id.bt_cj).performClick();
        assertEquals("您的额度不足，请缴纳保证金。", toast());
        settle(300);
        assertEquals(bids, server.state().table("bids").size());

        // real-name state other than 2 → ChoiceCardActivity, for bids and for go_pay
        login(3);
        poll();
        a.findViewById(R.id.bt_cj).performClick();
        assertEquals(ChoiceCardActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.go_pay).performClick();
        assertEquals(ChoiceCardActivity.class.getName(), next(a).getComponent().getClassName());
        assertEquals(bids, server.state().table("bids").size());
    }

    @Test
    public void chosenSignNumberIsSaved() {
        login(1);
        server.state().table("signs").removeIf(r -> Json.asLong(r.get("userId"), 0) == 1 && Json.asLong(r.get("auctionId"), 0) == 1);
        // opened as push 1008 and SpecDetailActivity do: specId and auctionId as Strings
        BroadCatActivity a = room(new Intent().putExtra("specId", "1").putExtra("specNum", "101").putExtra("islive", true)
                .putExtra("auctionId", "1").putExtra("title", "中国书画专场"));
        waitFor("sign number dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.bt2) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.bt2)).getText().length() > 0);
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        String chosen = ((TextView) d.findViewById(R.id.bt2)).getText().toString();
        d.findViewById(R.id.bt2).performClick();
        poll();   // the room's next poll leaves the open dialog and the pick as they are
        d.findViewById(R.id.confirm).performClick();
        waitFor("sign saved", () -> server.state().filter("signs", "signNo", chosen).stream()
                .anyMatch(r -> Json.asLong(r.get("userId"), 0) == 1));
        poll();
        assertEquals(chosen, text(a, R.id.tv_number));
    }

    @Test
    public void videoWindowDrawerAndGoPay() {
        login(1);
        BroadCatActivity a = room();
        settle(300);

        // L10: without the overlay permission the room asks for it; with it the video window opens
        ShadowSettings.setCanDrawOverlays(false);
        a.findViewById(R.id.start_live).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, next(a).getAction());
        assertFalse(video.isOpen());
        ShadowSettings.setCanDrawOverlays(true);
        a.findViewById(R.id.start_live).performClick();
        settle(100);
        assertTrue(video.isOpen());
        assertFalse(a.findViewById(R.id.start_live).isEnabled());

        // L11: the drawer lists the special's lots (and closes the video); a tap opens the lot page
        a.findViewById(R.id.cehua).performClick();
        LotJobsTest.drawFrames(a);
        waitFor("drawer list", () -> screen(a).contains("Lot 4 吴昌硕"));
        assertFalse(video.isOpen());
        android.widget.ListView list = ((com.pulltorefresh.library.PullToRefreshListView) a.findViewById(R.id.search_pulltorefresh)).getListView();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("吴昌硕")) list.getChildAt(i).performClick();
        }
        Intent lot = next(a);
        assertEquals(AuctionDetailActivity.class.getName(), lot.getComponent().getClassName());
        assertEquals(4, lot.getIntExtra("lotid", 0));

        // go_pay (state 2) opens the deposit screen
        a.findViewById(R.id.go_pay).performClick();
        assertEquals(SubmitMarginActivity.class.getName(), next(a).getComponent().getClassName());
        assertNull(next(a));
    }
}
