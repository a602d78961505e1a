/*
 * Shows a titled page, either by loading a URL or by wrapping an HTML fragment in a minimal
 * document, using the WebView setup shared from WebViewActivity.
 */
package com.example.auction.act;

import android.os.Bundle;
import android.webkit.WebView;

import com.example.auction.R;
import com.example.auction.utils.UrlUtils;

/**
 * 图文详情：资讯、规则、品相报告（extras：title、info_Text 为 HTML，isurl 为 true 时是网址）
 */
public class TextWebViewActivity extends BaseActivity {
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);
        String title = getIntent().getStringExtra("title");
        setTitle(this, title == null ? "" : title);
        webview = WebViewActivity.initWebView((WebView) findViewById(R.id.webview));
        String info = getIntent().getStringExtra("info_Text");
        // When isurl is true, info_Text is treated as an address and fullUrl completes relative
        // paths; a null value becomes an empty URL.
        if (getIntent().getBooleanExtra("isurl", false)) {
            webview.loadUrl(WebViewActivity.fullUrl(info));
        } else {
            String html = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                    + "<style>img{max-width:100%;height:auto;}</style></head><body>"
                    + (info == null ? "" : info) + "</body></html>";
            // Using UrlUtils.online as the base URL lets relative links and image paths inside the
            // fragment resolve against the site.
            webview.loadDataWithBaseURL(UrlUtils.online, html, "text/html", "utf-8", null);
        }
    }

    @Override
    protected void onDestroy() {
        webview.destroy();
        super.onDestroy();
    }
}
