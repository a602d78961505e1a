/*
 * Tests the article tab (news and catalogues), the article list screen and two plain info screens
 * against the server. sixteenArticles makes the article table hold 16 rows, so the list pages at
 * 10 and a single pull-up must fetch the other 6. firstPullUpLoadsPage2 drives that pull-up on any
 * view holding the pull-to-refresh list.
 */
package com.example.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.example.auction.act.AboutUsActivity;
import com.example.auction.act.ArticleListActivity;
import com.example.auction.act.CustomerServiceActivity;
import com.example.auction.act.MainActivity;
import com.example.auction.act.TextWebViewActivity;
import com.example.auction.act.WebViewActivity;
import com.example.auction.fragment.FocusFragment;
import com.example.auction.iInterface.JavaScriptinterface;
import com.example.auction.fragment.NewsFragment;

import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

/** Jobs N1-N2 (news and catalogues) and X5 (about us / customer service shells). */
public class ArticleJobsTest extends JobTestBase {

    /** Puts 16 articles on the server (page size 10). */
    private void sixteenArticles() {
        // Ids 7 to 16 add ten rows to the six already there, 16 in all. Map.of is immutable, so
        // each row is copied into a HashMap the server can change.
        for (int i = 7; i <= 16; i++) {
            server.state().table("articles").add(new java.util.HashMap<>(java.util.Map.of("infoId", i, "infoTitle", "旧闻 " + i,
                    "infoTime", "2020-01-01 00:00:00", "infoShowType", 0, "infoText", "<p>旧闻</p>")));
        }
    }

    /** The list shows page 1, and the first pull-up brings page 2. */
    private static void firstPullUpLoadsPage2(View root) {
        PullToRefreshListView p = root.findViewById(R.id.pulltorefresh);
        ListView list = p.getRefreshableView();
        // The adapter count includes header and footer views, so they are added to the expected
        // counts: page 1 is 10 plus extra, both pages 16 plus extra.
        int extra = list.getHeaderViewsCount() + list.getFooterViewsCount();
        waitFor("page 1", () -> list.getAdapter().getCount() == 10 + extra);
        // Switching to PULL_FROM_END and setting refreshing starts the load a pull-up would,
        // without touch events; false asks for no scroll animation.
        p.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_END);
        p.setRefreshing(false);
        waitFor("page 2 on the first pull-up", () -> list.getAdapter().getCount() == 16 + extra);
    }

    @Test
    public void articleTabShowsNewsAndCatalogues() throws Exception {
        sixteenArticles();
        MainActivity main = open(MainActivity.class, null);
        // rlT3 opens the article tab, whose news fragment is then found by type.
        main.findViewById(R.id.rlT3).performClick();
        View news = BrowseJobsTest.fragment(main, NewsFragment.class).getView();
        waitFor("news", () -> texts(news).contains("瓷器收藏入门：如何辨别官窑"));
        firstPullUpLoadsPage2(news);
        BrowseJobsTest.click(news, "齐白石作品市场行情分析");
        Intent read = next(main);
        assertEquals(TextWebViewActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("齐白石作品市场行情分析", read.getStringExtra("title"));
        assertTrue(read.getStringExtra("info_Text").contains("齐白石作品市场行情分析的详细内容"));

        // txt2 switches to the catalogue list inside the same tab.
        main.findViewById(R.id.txt2).performClick();
        View focus = BrowseJobsTest.fragment(main, FocusFragment.class).getView();
        waitFor("catalogues", () -> texts(focus).contains("春拍 近现代书画图录"));
        BrowseJobsTest.click(focus, "秋拍 瓷器杂项图录");
        Intent book = next(main);
        assertEquals(WebViewActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("秋拍 瓷器杂项图录", book.getStringExtra("title"));
        // The catalogue row passes its id as an int extra and the PDF address as url.
        assertEquals(2, book.getIntExtra("id", 0));
        assertTrue(book.getStringExtra("url"), book.getStringExtra("url").endsWith("/pdf/catalog2.pdf"));

        // a page on the app's own server opens another of its pages by its full address
        WebViewActivity catalogue = open(WebViewActivity.class, book);
        WebView web = catalogue.findViewById(R.id.webview);
        // The page's JavaScript bridge is registered under the name app. goWebView with a JSON url
        // and title must start another WebView screen with that url.
        JavaScriptinterface app = (JavaScriptinterface) shadowOf(web).getJavascriptInterface("app");
        app.goWebView("{\"url\":\"" + server.url() + "/pdf/catalog1.pdf\",\"title\":\"图录\"}");
        assertEquals(server.url() + "/pdf/catalog1.pdf", next(catalogue).getStringExtra("url"));
    }

    @Test
    public void articleListOpensAnArticle() {
        sixteenArticles();
        ArticleListActivity a = open(ArticleListActivity.class, null);
        waitFor("articles", () -> screen(a).contains("古籍善本的保存与修复"));
        // The article list screen has no fragment, so its whole decor view is searched.
        firstPullUpLoadsPage2(a.getWindow().getDecorView());
        BrowseJobsTest.click(a.getWindow().getDecorView(), "古籍善本的保存与修复");
        Intent read = next(a);
        assertEquals(TextWebViewActivity.class.getName(), read.getComponent().getClassName());
        TextWebViewActivity page = open(TextWebViewActivity.class, read);
        assertTrue(screen(page), screen(page).contains("古籍善本的保存与修复"));
    }

    @Test
    public void aboutUsAndCustomerServiceOpen() {
        // Each info screen must show its own heading text.
        assertTrue(screen(open(AboutUsActivity.class, null)).contains("关于我们"));
        assertTrue(screen(open(CustomerServiceActivity.class, null)).contains("客服"));
    }
}
