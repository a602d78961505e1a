/*
 * Tests the home page, auction tab, past-auction and special pages. Each test opens a screen,
 * waits for server data to show, clicks rows by visible text through click, and checks the intent
 * that is started. fragment finds a tab's fragment by type, and click and find walk the view tree
 * for a text. openSpecial builds the same intent the auction rows use.
 */
package com.example.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.example.auction.act.ArticleListActivity;
import com.example.auction.act.AuctionDetailActivity;
import com.example.auction.act.BroadCatActivity;
import com.example.auction.act.CJJBWebViewActivity;
import com.example.auction.act.ChoiceCardActivity;
import com.example.auction.act.MainActivity;
import com.example.auction.act.PaiMaiHuiZhuanChangActivity;
import com.example.auction.act.SpecDetailActivity;
import com.example.auction.act.SubmitMarginActivity;
import com.example.auction.act.TextWebViewActivity;
import com.example.auction.fragment.AuctionFragment;
import com.example.auction.fragment.HomeFragment;
import com.example.auction.fragment.SpecDetailfragment1;
import com.example.auction.fragment.SpecDetailfragment2;
import com.example.auction.utils.UrlUtils;
import com.example.auction.view.MyViewPager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** Jobs H1-H3 (home page), A1-A8 (auctions and specials), X3 (customer-service phones). */
public class BrowseJobsTest extends JobTestBase {

    @Before
    public void bindService() {
        bindVideoService();
    }

    @Test
    public void homePageShowsServerDataAndOpensItsTargets() {
        login(1);
        MainActivity main = open(MainActivity.class, null);
        View home = fragment(main, HomeFragment.class).getView();
        // Home data comes from several requests, so both a heading and the welcome text are
        // awaited before the rest is read.
        waitFor("home data", () -> texts(home).contains("热门资讯") && texts(home).contains("欢迎参与竞投"));
        String shown = texts(home);
        assertTrue(shown, shown.contains("中国书画专场") && shown.contains("潘天寿 鹰石图") && shown.contains("秋拍预展开幕，精品云集"));

        click(home, "潘天寿 鹰石图");
        Intent lot = next(main);
        assertEquals(AuctionDetailActivity.class.getName(), lot.getComponent().getClassName());
        // The lot row passes its lot id as lotid; the special row below passes specId and title.
        assertEquals(6, lot.getIntExtra("lotid", 0));

        click(home, "瓷器杂项专场");
        Intent spec = next(main);
        assertEquals(SpecDetailActivity.class.getName(), spec.getComponent().getClassName());
        assertEquals(2, spec.getIntExtra("specId", 0));
        assertEquals("瓷器杂项专场", spec.getStringExtra("title"));

        click(home, "秋拍预展开幕，精品云集");
        Intent news = next(main);
        assertEquals(TextWebViewActivity.class.getName(), news.getComponent().getClassName());
        assertTrue(news.getStringExtra("info_Text").contains("秋拍预展开幕，精品云集的详细内容"));

        home.findViewById(R.id.rl_more).performClick();
        assertEquals(ArticleListActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void homeMoreSpecialsOpensAuctionTabAndLiveBannerOpensLiveRoom() {
        // No login here, so the live banner and the specials link are tested as a guest.
        MainActivity main = open(MainActivity.class, null);
        View home = fragment(main, HomeFragment.class).getView();
        waitFor("home data", () -> home.findViewById(R.id.rl_zc) != null && home.findViewById(R.id.rl_live).getVisibility() == View.VISIBLE);

        home.findViewById(R.id.live_img).performClick();
        Intent live = next(main);
        assertEquals(BroadCatActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(1, live.getIntExtra("specId", 0));
        assertEquals(1, live.getIntExtra("auctionId", 0));
        assertTrue(live.getBooleanExtra("islive", false));

        home.findViewById(R.id.rl_zc).performClick();
        Intent again = next(main);
        // The more-specials link restarts MainActivity. The new instance opens on pager page 1 and
        // stores Hotzcl_over under index in the login preferences.
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        MainActivity second = Robolectric.buildActivity(MainActivity.class, again).setup().get();
        assertEquals(1, ((MyViewPager) second.findViewById(R.id.vp)).getCurrentItem());
        assertEquals("Hotzcl_over", second.getSharedPreferences("login", 0).getString("index", ""));
    }

    @Test
    public void auctionTabListsSpecialsAndPastAuctionsByYear() {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.rlT2).performClick();
        View tab = fragment(main, AuctionFragment.class).getView();
        waitFor("specials and history", () -> texts(tab).contains("拍卖中") && texts(tab).contains("春季艺术品拍卖会"));
        String shown = texts(tab);
        assertTrue(shown, shown.contains("中国书画专场") && shown.contains("距拍卖开始") && shown.contains("RMB 1,374,000"));

        click(tab, "中国书画专场");
        Intent spec = next(main);
        assertEquals(SpecDetailActivity.class.getName(), spec.getComponent().getClassName());
        assertEquals(1, spec.getIntExtra("specId", 0));
        // auctionId travels as a String extra, while specId is an int.
        assertEquals("1", spec.getStringExtra("auctionId"));

        // The year comes from the clock, so the checks follow the current date: the past auction
        // must fall in last year.
        String lastYear = String.valueOf(java.time.LocalDate.now().getYear() - 1);
        tab.findViewById(R.id.year_text).performClick();
        View years = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitFor("year list", () -> texts(years).contains(lastYear));
        click(years, lastYear);
        years.findViewById(R.id.queding).performClick();
        // Choosing last year replaces the current history, so the current auction's name
        // disappears.
        waitFor("history of " + lastYear, () -> !texts(tab).contains("秋季艺术品拍卖会"));
        click(tab, "春季艺术品拍卖会");
        Intent past = next(main);
        assertEquals(PaiMaiHuiZhuanChangActivity.class.getName(), past.getComponent().getClassName());
        assertEquals("2", past.getStringExtra("auctionId"));
    }

    @Test
    public void pastAuctionListsItsSpecialsAndPriceTable() {
        PaiMaiHuiZhuanChangActivity a = open(PaiMaiHuiZhuanChangActivity.class,
                new Intent().putExtra("auctionId", "2").putExtra("auctionName", "春季艺术品拍卖会"));
        waitFor("specials of auction 2", () -> screen(a).contains("近现代书画专场"));
        assertTrue(screen(a), screen(a).contains("春季艺术品拍卖会") && screen(a).contains("RMB 1,374,000"));

        click(a.getWindow().getDecorView(), "成交价表");
        Intent table = next(a);
        assertEquals(CJJBWebViewActivity.class.getName(), table.getComponent().getClassName());
        // The price-table screen downloads the table and shows its size in 字节; storage is granted
        // before it is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CJJBWebViewActivity pdf = Robolectric.buildActivity(CJJBWebViewActivity.class, table).setup().get();
        waitFor("price table downloaded", () -> screen(pdf).contains("字节"));

        click(a.getWindow().getDecorView(), "近现代书画专场");
        Intent spec = next(a);
        assertEquals(4, spec.getIntExtra("specId", 0));

        PaiMaiHuiZhuanChangActivity current = open(PaiMaiHuiZhuanChangActivity.class,
                new Intent().putExtra("auctionId", "1").putExtra("auctionName", "秋季艺术品拍卖会"));
        waitFor("specials of auction 1", () -> screen(current).contains("中国书画专场"));
        click(current.getWindow().getDecorView(), "成交价表");
        // Auction 1 has no price table, so the same link only shows a toast.
        assertEquals("暂无成交价", toast());
    }

    @Test
    public void specialPageListsLotsAndOpensItsDocuments() {
        login(1);
        SpecDetailActivity a = openSpecial(1);
        waitFor("lots", () -> screen(a).contains("潘天寿 鹰石图"));
        assertTrue(screen(a), screen(a).contains("中国书画专场") && screen(a).contains("齐白石 虾趣图"));
        android.webkit.WebView intro = fragment(a, SpecDetailfragment2.class).getView().findViewById(R.id.webview);
        // The introduction is loaded as HTML through loadDataWithBaseURL, so the test reads the
        // last data passed to it.
        assertTrue(shadowOf(intro).getLastLoadDataWithBaseURL().data.contains("中国书画专场，精选拍品"));

        click(a.getWindow().getDecorView(), "齐白石 虾趣图");
        Intent lot = next(a);
        assertEquals(AuctionDetailActivity.class.getName(), lot.getComponent().getClassName());
        assertEquals(1, lot.getIntExtra("lotid", 0));

        View lots = fragment(a, SpecDetailfragment1.class).getView();
        ((TextView) lots.findViewById(R.id.search_edit)).setText("鹰石");
        // A keyword filters the lots; an empty keyword below brings them all back.
        lots.findViewById(R.id.search).performClick();
        waitFor("keyword filter", () -> !screen(a).contains("齐白石 虾趣图"));
        assertTrue(screen(a).contains("潘天寿 鹰石图"));
        // all lots again: a row reused from a lot not yet sold shows the sold lot's price
        ((TextView) lots.findViewById(R.id.search_edit)).setText("");
        lots.findViewById(R.id.search).performClick();
        waitFor("all lots", () -> screen(a).contains("齐白石 虾趣图"));
        assertTrue(screen(a), screen(a).contains("成交价(RMB)"));

        a.findViewById(R.id.rule3).performClick();
        Intent rule = next(a);
        assertEquals(TextWebViewActivity.class.getName(), rule.getComponent().getClassName());
        assertEquals("保证金规则", rule.getStringExtra("title"));
        assertTrue(rule.getStringExtra("info_Text").contains("保证金的十倍为竞买额度"));

        // the page made again (screen turned) restores its lot list
        SpecDetailActivity turned = Robolectric.buildActivity(SpecDetailActivity.class, a.getIntent()).setup().recreate().get();
        waitFor("lots after recreate", () -> screen(turned).contains("潘天寿 鹰石图"));
    }

    @Test
    public void specialFavouriteLikeAndServicePhones() {
        // User 5 starts with neither a favourite nor a follow on this special.
        login(5);
        SpecDetailActivity a = openSpecial(1);
        waitFor("status", () -> "收藏".equals(text(a, R.id.txt_favorite)));

        a.findViewById(R.id.ll_favorite).performClick();
        waitFor("favourite stored", () -> "已收藏".equals(text(a, R.id.txt_favorite)));
        // Exactly one favourite must exist with type 1 and target 1; String.valueOf makes stored
        // numbers and strings compare alike.
        assertEquals(1, server.state().filter("favorites", "userId", 5L).stream()
                .filter(r -> "1".equals(String.valueOf(r.get("type"))) && "1".equals(String.valueOf(r.get("targetId")))).count());
        a.findViewById(R.id.ll_focus).performClick();
        waitFor("follow stored", () -> "已关注".equals(text(a, R.id.txt_focus)));
        assertEquals(1, server.state().filter("follows", "userId", 5L).size());
        String likes = text(a, R.id.tv_zan);
        a.findViewById(R.id.iv_zan).performClick();
        waitFor("like stored", () -> !likes.equals(text(a, R.id.tv_zan)));
        // A like raises the counter by exactly one, e.g. 12 to 13.
        assertEquals(Integer.parseInt(likes) + 1, Integer.parseInt(text(a, R.id.tv_zan)));

        // A second tap removes the stored favourite.
        a.findViewById(R.id.ll_favorite).performClick();
        waitFor("favourite removed", () -> "收藏".equals(text(a, R.id.txt_favorite)));
        assertTrue(server.state().filter("favorites", "userId", 5L).stream().noneMatch(r -> "1".equals(String.valueOf(r.get("type")))));

        a.findViewById(R.id.ll_service).performClick();
        Dialog phones = ShadowDialog.getLatestDialog();
        waitFor("phones", () -> texts(phones.getWindow().getDecorView()).contains("010-88886666"));
        // CALL_PHONE is granted before a number is tapped, so the dialog starts ACTION_CALL with a
        // tel: URI.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(phones.getWindow().getDecorView(), "400-800-1234");
        Intent call = next(a);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-1234", call.getDataString());
    }

    @Test
    public void specialDepositButtonChecksRealName() {
        login(2);
        SpecDetailActivity a = openSpecial(1);
        // User 2 is not verified, so the deposit button leads to the real-name screen. User 1 goes
        // to the deposit screen with the auction id and type zc.
        a.findViewById(R.id.btn_ok).performClick();
        assertEquals(ChoiceCardActivity.class.getName(), next(a).getComponent().getClassName());

        login(1);
        SpecDetailActivity b = openSpecial(1);
        b.findViewById(R.id.btn_ok).performClick();
        Intent margin = next(b);
        assertEquals(SubmitMarginActivity.class.getName(), margin.getComponent().getClassName());
        assertEquals(1, margin.getIntExtra("auctionId", 0));
        assertEquals("zc", margin.getStringExtra("type"));

        b.findViewById(R.id.share).performClick();
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The share text carries the special's page path with its specId.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .contains("/#/cxSpecial?specId=1&type=1"));

        // no network: the detail never arrives, and share and the rule links wait for it
        UrlUtils.online = "http://127.0.0.1:1";
        SpecDetailActivity down = openSpecial(1);
        // settle lets the failed request finish, so share and rule3 are tried with no detail
        // loaded.
        settle(300);
        down.findViewById(R.id.share).performClick();
        down.findViewById(R.id.rule3).performClick();
        // next returns null here, as neither click started a screen.
        assertNull(next(down));
    }

    /**
     * For specId 1 the intent carries id 1, specId 1, specNum "101", auctionId "1" and a fixed
     * title.
     */
    private SpecDetailActivity openSpecial(int specId) {
        // as AuctionFragment's rows open it
        return open(SpecDetailActivity.class, new Intent().putExtra("id", specId).putExtra("specId", specId)
                .putExtra("specNum", "10" + specId).putExtra("auctionId", "1").putExtra("title", "中国书画专场"));
    }

    /**
     * Returns the first fragment of the given type held by the support fragment manager; if none
     * matches, throws an AssertionError naming the class.
     */
    static Fragment fragment(FragmentActivity a, Class<? extends Fragment> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static String text(Activity a, int id) {
        // Casts to TextView, so the id must name a TextView or a subclass.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the nearest clickable parent of the first visible text that contains s. */
    static void click(View root, String s) {
        View v = find(root, s);
        // Fails with the searched text in the message when no visible view contains it.
        assertNotNull("no text " + s, v);
        // Climbs from the text view to the nearest ancestor with a click listener; a text view
        // with its own listener is clicked directly.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View find(View v, String s) {
        // A view that is not VISIBLE is skipped with its whole subtree, so text under a hidden or
        // gone parent is never matched.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Subclasses such as Button or EditText also match. The search is depth-first, so the
        // first hit in child order wins.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(s)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), s);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
