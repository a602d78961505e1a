/*
 * Shows the customer-notice web page and falls back to a default title and a default site-relative
 * path when those extras are absent.
 */
package com.example.auction.act;

import android.os.Bundle;
import android.webkit.WebView;

import com.example.auction.R;

/**
 * 客户须知（extras：title、url，都可不传）
 */
public class UserKnowActivity extends BaseActivity {
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);
        String title = getIntent().getStringExtra("title");
        setTitle(this, title == null ? "客户须知" : title);
        String url = getIntent().getStringExtra("url");
        webview = WebViewActivity.initWebView((WebView) findViewById(R.id.webview));
        // With no url extra, the path /#/userKnow starts with a slash, so fullUrl turns it into
        // UrlUtils.online followed directly by /#/userKnow.
        webview.loadUrl(WebViewActivity.fullUrl(url == null ? "/#/userKnow" : url));
    }

    @Override
    protected void onDestroy() {
        webview.destroy();
        super.onDestroy();
    }
}
