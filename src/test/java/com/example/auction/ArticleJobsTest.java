package com.example.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.example.auction.act.AboutUsActivity;
import com.example.auction.act.ArticleListActivity;
import com.example.auction.act.CustomerServiceActivity;
import com.example.auction.act.MainActivity;
import com.example.auction.act.TextWebViewActivity;
import com.example.auction.act.WebViewActivity;
import com.example.auction.fragment.FocusFragment;
import com.example.auction.fragment.NewsFragment;

import org.junit.Test;

/** Jobs N1-N2 (news and catalogues) and X5 (about us / customer service shells). */
public class ArticleJobsTest extends JobTestBase {

    @Test
    public void articleTabShowsNewsAndCatalogues() {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.rlT3).performClick();
        View news = BrowseJobsTest.fragment(main, NewsFragment.class).getView();
        waitFor("news", () -> texts(news).contains("瓷器收藏入门：如何辨别官窑"));
        BrowseJobsTest.click(news, "齐白石作品市场行情分析");
        Intent read = next(main);
        assertEquals(TextWebViewActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("齐白石作品市场行情分析", read.getStringExtra("title"));
        assertTrue(read.getStringExtra("info_Text").contains("齐白石作品市场行情分析的详细内容"));

        main.findViewById(R.id.txt2).performClick();
        View focus = BrowseJobsTest.fragment(main, FocusFragment.class).getView();
        waitFor("catalogues", () -> texts(focus).contains("春拍 近现代书画图录"));
        BrowseJobsTest.click(focus, "秋拍 瓷器杂项图录");
        Intent book = next(main);
        assertEquals(WebViewActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("秋拍 瓷器杂项图录", book.getStringExtra("title"));
        assertEquals(2, book.getIntExtra("id", 0));
        assertTrue(book.getStringExtra("url"), book.getStringExtra("url").endsWith("/pdf/catalog2.pdf"));
    }

    @Test
    public void articleListOpensAnArticle() {
        ArticleListActivity a = open(ArticleListActivity.class, null);
        waitFor("articles", () -> screen(a).contains("古籍善本的保存与修复"));
        BrowseJobsTest.click(a.getWindow().getDecorView(), "古籍善本的保存与修复");
        Intent read = next(a);
        assertEquals(TextWebViewActivity.class.getName(), read.getComponent().getClassName());
        TextWebViewActivity page = open(TextWebViewActivity.class, read);
        assertTrue(screen(page), screen(page).contains("古籍善本的保存与修复"));
    }

    @Test
    public void aboutUsAndCustomerServiceOpen() {
        assertTrue(screen(open(AboutUsActivity.class, null)).contains("关于我们"));
        assertTrue(screen(open(CustomerServiceActivity.class, null)).contains("客服"));
    }
}
