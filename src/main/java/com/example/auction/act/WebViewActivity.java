/*
 * General web page screen that also supplies two static helpers reused by the other web screens:
 * fullUrl completes relative paths, and initWebView applies the common settings. A page whose host
 * equals the host of UrlUtils.online gets a JavaScript bridge named app that carries the id extra.
 * Back moves through the WebView's history before it leaves the screen.
 */
package com.example.auction.act;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.auction.R;
import com.example.auction.iInterface.JavaScriptinterface;
import com.example.auction.utils.UrlUtils;

/**
 * 网页：图录、规则、协议等（extras：url、title、isrule、id）
 */
public class WebViewActivity extends BaseActivity {
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);
        String title = getIntent().getStringExtra("title");
        setTitle(this, title == null ? "" : title);
        webview = initWebView((WebView) findViewById(R.id.webview));
        String url = fullUrl(getIntent().getStringExtra("url"));
        //本站页面可以通过 app 对象调用 finish、goLogin、goWebView 等
        if (Uri.parse(UrlUtils.online).getHost().equals(Uri.parse(url).getHost())) {
            JavaScriptinterface javaScriptinterface = new JavaScriptinterface(this);
            javaScriptinterface.setId(getIntent().getIntExtra("id", 0));
            webview.addJavascriptInterface(javaScriptinterface, "app");
        }
        webview.loadUrl(url);
    }

    /**
     * 相对路径按 UrlUtils.online 补全
     */
    public static String fullUrl(String url) {
        if (url == null) {
            return "";
        }
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file:")) {
            return url;
        }
        return UrlUtils.online + (url.startsWith("/") ? "" : "/") + url;
    }

    /**
     * Enables JavaScript and DOM storage, fits wide pages to the screen, and sets plain clients so
     * links open inside the view rather than in an external browser. It returns the same WebView
     * so callers can assign it in one step.
     */
    public static WebView initWebView(WebView webview) {
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient());
        return webview;
    }

    @Override
    public void onBackPressed() {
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
