/*
 * Opens the "url" extra in a WebView prepared by WebViewActivity.initWebView, passing the url
 * through WebViewActivity.fullUrl first. The screen is retitled with each page's title. Back steps
 * through web history before leaving, and the WebView is destroyed with the activity.
 */
package com.example.auction.act;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.example.auction.R;

/**
 * 打开给定网址的网页（在线客服等，extra：url），标题取网页标题
 */
public class FileWebViewActivity extends BaseActivity {
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);
        // The title starts empty until onReceivedTitle supplies the page title.
        setTitle(this, "");
        webview = WebViewActivity.initWebView((WebView) findViewById(R.id.webview));
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(FileWebViewActivity.this, title);
            }
        });
        webview.loadUrl(WebViewActivity.fullUrl(getIntent().getStringExtra("url")));
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and leaves the screen only when there is nothing
        // left to go back to.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webview.destroy();
        super.onDestroy();
    }
}
