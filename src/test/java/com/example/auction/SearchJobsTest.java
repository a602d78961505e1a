/*
 * Exercises the lot search screen and the hand-hosted special-search fragment against the test
 * server state held by JobTestBase. The first test enters a keyword, searches, narrows the results
 * by choosing an auction in a popup picker, then opens a lot and checks the intent it starts. The
 * second attaches SearchFragment2 to a SearchActivity, searches and opens a special. It then seeds
 * ten more matching specials into the server state to check paging: page 1 holds ten rows, a pull
 * from the end appends the rest, and a new keyword replaces the list.
 */
package com.example.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pulltorefresh.library.PullToRefreshListView;

import com.example.auction.act.AuctionDetailActivity;
import com.example.auction.act.SearchActivity;
import com.example.auction.act.SpecDetailActivity;
import com.example.auction.fragment.SearchFragment2;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Jobs S1 (lot search with filters) and S2 (the older special search tab, hosted by hand). */
public class SearchJobsTest extends JobTestBase {

    @Test
    public void searchLotsByKeywordAndAuction() {
        SearchActivity a = open(SearchActivity.class, null);
        View root = a.getWindow().getDecorView();
        // The search button must be disabled before any keyword has been typed.
        assertFalse(a.findViewById(R.id.sousuo).isEnabled());
        ((TextView) a.findViewById(R.id.search_edit)).setText("山水");
        a.findViewById(R.id.sousuo).performClick();
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.search_pulltorefresh)).getListView();
        // The adapter is read only once, and the wait below polls its count, so the results have
        // to arrive through this same adapter instance.
        ListAdapter rows = list.getAdapter();
        waitFor("results", () -> rows.getCount() > 0);
        String found = rowTexts(list);
        // Passing found as the message prints every row's text when one of the expected titles is
        // missing.
        assertTrue(found, found.contains("张大千 山水") && found.contains("黄宾虹 山水册页") && found.contains("李可染 漓江山水"));

        a.findViewById(R.id.paimaihui).performClick();
        // The auction picker opens as a popup window, so its views come from Robolectric's latest
        // popup rather than from the activity's views.
        View auctions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitFor("auction picker", () -> texts(auctions).contains("春季艺术品拍卖会"));
        BrowseJobsTest.click(auctions, "春季艺术品拍卖会");
        auctions.findViewById(R.id.queding).performClick();
        assertEquals("春季艺术品拍卖会", ((TextView) a.findViewById(R.id.paimaihui)).getText().toString());
        a.findViewById(R.id.sousuo).performClick();
        // Waits until no row mentions the other auction, then checks that a matching lot survived
        // the filter.
        waitFor("filtered", () -> !rowTexts(list).contains("秋季艺术品拍卖会"));
        assertTrue(rowTexts(list).contains("李可染 漓江山水"));

        BrowseJobsTest.click(root, "李可染");
        Intent lot = next(a);
        assertEquals(AuctionDetailActivity.class.getName(), lot.getComponent().getClassName());
        // getIntExtra's default of 0 would show up here if the lotid extra were missing.
        assertEquals(14, lot.getIntExtra("lotid", 0));
    }

    /**
     * Builds the view for every adapter position, with no recycled view, so off-screen rows are
     * included as well as any header or footer views the adapter counts.
     */
    private static String rowTexts(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            sb.append(texts(list.getAdapter().getView(i, null, list)));
        }
        return sb.toString();
    }

    @Test
    public void specialSearchTabListsMatchingSpecials() {
        SearchActivity host = open(SearchActivity.class, null);
        SearchFragment2 tab = new SearchFragment2();
        // commitNow attaches the fragment synchronously, so tab.getView() is not null when the
        // first wait runs.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        waitFor("the opening list", () -> texts(tab.getView()).contains("瓷器杂项专场"));
        tab.setData("书画", true, true, true, new ArrayList<>(), 1);
        waitFor("specials", () -> texts(tab.getView()).contains("近现代书画专场") && !texts(tab.getView()).contains("瓷器杂项专场"));
        BrowseJobsTest.click(tab.getView(), "中国书画专场");
        Intent spec = next(host);
        assertEquals(SpecDetailActivity.class.getName(), spec.getComponent().getClassName());
        assertEquals(1, spec.getIntExtra("specId", 0));

        // a pull-up appends page 2; a new search starts again from page 1
        for (int i = 0; i < 10; i++) {
            // Each copy clones special 1's row, so it keeps whatever made that row match, and gets
            // a fresh id and a name containing the keyword.
            java.util.Map<String, Object> copy = new java.util.HashMap<>(server.state().find("specials", "specId", 1));
            copy.put("specId", 100 + i);
            copy.put("specName", "书画小品 " + i);
            server.state().table("specials").add(copy);
        }
        // all is the total expected after paging, including the ten copies. For example, with 3
        // matches before seeding, all is 13: page 1 shows 10 rows and the pull adds 3.
        long all = server.state().table("specials").stream().filter(m -> String.valueOf(m.get("specName")).contains("书画")).count();
        PullToRefreshListView pull = tab.getView().findViewById(R.id.search_pulltorefresh);
        ListView list = pull.getListView();
        // The adapter counts header and footer views, so every expected count adds extra.
        int extra = list.getHeaderViewsCount() + list.getFooterViewsCount();
        tab.setData("书画", true, true, true, new ArrayList<>(), 1);
        waitFor("page 1", () -> list.getAdapter().getCount() == 10 + extra);
        // The refresh is triggered from the end, which the fragment must treat as loading the next
        // page instead of reloading page 1.
        pull.setCurrentMode(com.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_END);
        pull.setRefreshing(false);
        waitFor("page 2 appended", () -> list.getAdapter().getCount() == all + extra);
        // A new keyword has to start again from page 1, leaving none of the earlier keyword's
        // rows.
        tab.setData("瓷器", true, true, true, new ArrayList<>(), 1);
        waitFor("the new search alone", () -> rowTexts(list).contains("瓷器杂项专场") && !rowTexts(list).contains("书画"));
    }
}
