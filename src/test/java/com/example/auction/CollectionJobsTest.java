/*
 * Drives the favourites, won-lots, auction-history and proxy-bid screens against the per-test
 * server, logged in as user 1 in each test. Each test opens a screen, waits until the expected
 * text appears, taps a list row with tapRow, and checks the intent started next by its target
 * class and extras. Rows are found by a depth-first walk of the view tree. List refresh is
 * exercised by sending a synthetic finger drag to the pull-to-refresh view.
 */
package com.example.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.example.auction.act.AuctionDetailActivity;
import com.example.auction.act.AuctionRecordActivity;
import com.example.auction.act.MyBiddingActivity;
import com.example.auction.act.MyCollectionActivity;
import com.example.auction.act.MyEntrustActivity;
import com.example.auction.act.MypaizhongActivity;
import com.example.auction.act.SpecDetailActivity;
import com.example.auction.act.SubmitMarginActivity;
import com.example.auction.app.LoginManager;
import com.example.auction.fragment.CollectionPpFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollectionJobsTest extends JobTestBase {

    /** Clicks the first row of any list on the screen that shows the text. */
    private static void tapRow(Activity a, String text) {
        // The search starts at the window's decor view, so rows in any list on screen, including
        // lists inside fragments, are candidates; on failure the whole screen text goes into the
        // message.
        View row = find(a.getWindow().getDecorView(), text);
        if (row == null) throw new AssertionError("no row shows " + text + " in\n" + screen(a));
        row.performClick();
    }

    private static View find(View v, String text) {
        // A match must be a visible direct child of a ListView whose joined texts contain the text
        // as a substring; the walk is depth-first in child order, so the first such row found
        // wins.
        if (v.getParent() instanceof ListView && v.getVisibility() == View.VISIBLE && texts(v).contains(text)) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View r = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** Drags a pull-to-refresh view down, as a finger does. */
    private static void pull(View v) {
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The finger goes down at y 10, moves to 40, then to 1000, and lifts there: a downward
        // drag of 990 pixels at half the view's width.
        float[] ys = {10, 40, 1000, 1000};
        for (int i = 0; i < actions.length; i++) {
            // Every event gets down time and event time 0; each one is recycled after dispatch
            // because obtain hands out pooled instances.
            MotionEvent e = MotionEvent.obtain(0, 0, actions[i], v.getWidth() / 2f, ys[i], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** F1 (+ F3, which shows the same lists): favourite specials and lots open their detail screens. */
    @Test
    public void favouriteSpecialsAndLots() {
        login(1);
        MyCollectionActivity a = open(MyCollectionActivity.class, null);
        waitFor("favourite specials", () -> screen(a).contains("瓷器杂项专场"));
        assertTrue(screen(a), screen(a).contains("中国书画专场") && !screen(a).contains("古籍善本专场"));
        tapRow(a, "瓷器杂项专场");
        Intent spec = next(a);
        assertEquals(SpecDetailActivity.class.getName(), spec.getComponent().getClassName());
        // The tapped special is expected to carry specId 2; its page's OK button then opens the
        // margin screen with type zc and auctionId 1.
        assertEquals(2, spec.getIntExtra("specId", 0));
        bindVideoService();
        SpecDetailActivity page = org.robolectric.Robolectric.buildActivity(SpecDetailActivity.class, spec).setup().get();
        page.findViewById(R.id.btn_ok).performClick();
        Intent margin = next(page);
        assertEquals(SubmitMarginActivity.class.getName(), margin.getComponent().getClassName());
        assertEquals("zc", margin.getStringExtra("type"));
        assertEquals(1, margin.getIntExtra("auctionId", 0));

        // Switches the same activity to its second tab, the favourite lots; the third tab is
        // opened the same way further down.
        a.findViewById(R.id.txt2).performClick();
        waitFor("favourite lots", () -> screen(a).contains("明成化 斗彩鸡缸杯"));
        tapRow(a, "徐悲鸿 奔马图");
        Intent lot = next(a);
        assertEquals(AuctionDetailActivity.class.getName(), lot.getComponent().getClassName());
        assertEquals(3, lot.getIntExtra("lotid", 0));
        View lots = BrowseJobsTest.fragment(a, CollectionPpFragment.class).getView();
        // Rows whose type is the string "2" are the lot favourites; they are copied into lotFavs
        // so the same rows can be added back after the empty-list check.
        List<Map<String, Object>> favs = server.state().table("favorites"), lotFavs = new ArrayList<>();
        favs.stream().filter(f -> "2".equals(f.get("type"))).forEach(lotFavs::add);
        favs.removeAll(lotFavs);
        pull(lots);
        // With no lot favourites left, the fragment's own view is expected to show the empty-data
        // text after the refresh.
        waitFor("no favourite lots", () -> texts(lots).contains("暂无数据"));
        favs.addAll(lotFavs);
        pull(lots);   // the empty list still takes a pull
        waitFor("favourite lots again", () -> texts(lots).contains("明成化 斗彩鸡缸杯"));

        a.findViewById(R.id.txt3).performClick();
        waitFor("favourite catalogues", () -> screen(a).contains("秋拍 瓷器杂项图录"));

        // The bidding page is opened within the same test, under the session stored at its start.
        MyBiddingActivity b = open(MyBiddingActivity.class, null);
        waitFor("bidding page", () -> screen(b).contains("清乾隆 青花缠枝莲纹瓶"));
    }

    /** F4: lots I won (with the hammer price) and the auction history's won / bid-on tabs. */
    @Test
    public void wonLotsAndAuctionHistory() {
        login(1);
        MypaizhongActivity won = open(MypaizhongActivity.class, null);
        waitFor("won lots", () -> screen(won).contains("齐白石 虾趣图"));
        // The hammer price is expected with thousands separators after RMB.
        assertTrue(screen(won), screen(won).contains("RMB 45,000"));
        tapRow(won, "齐白石 虾趣图");
        assertEquals(1, next(won).getIntExtra("lotid", 0));
        tapRow(won, "陆俨少 山水");
        // This row's intent is checked by its specNum extra, which here carries the lot's title
        // text.
        assertEquals("陆俨少 山水", next(won).getStringExtra("specNum"));

        AuctionRecordActivity rec = open(AuctionRecordActivity.class, null);
        waitFor("history", () -> screen(rec).contains("齐白石 虾趣图"));
        rec.findViewById(R.id.txt2).performClick();
        // The bid-on tab's fragment is found by type among those added after the tab click; get()
        // throws if none was added, which fails the test.
        View bidOn = rec.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.example.auction.fragment.MyCanpaiFragment).findFirst().get().getView();
        waitFor("bid-on lots", () -> texts(bidOn).contains("宋版 论语集注"));
    }

    /** F5: my proxy bids list the ceiling price and open the lot; the home toggle is saved with the session. */
    @Test
    public void myProxyBids() {
        login(1);
        MyEntrustActivity a = open(MyEntrustActivity.class, null);
        waitFor("proxy bids", () -> screen(a).contains("青花缠枝莲纹瓶"));
        assertTrue(screen(a), screen(a).contains("RMB 220,000") && screen(a).contains("瓷器杂项专场"));
        tapRow(a, "青花缠枝莲纹瓶");
        assertEquals(7, next(a).getIntExtra("lotid", 0));
        // The toggle flips the flag on the user entity held by LoginManager, so the check compares
        // against the value read just before the click.
        boolean before = LoginManager.getInstance().getUserEntity().isHomeShow();
        a.findViewById(R.id.bt_img).performClick();
        assertEquals(!before, LoginManager.getInstance().getUserEntity().isHomeShow());
    }
}
