/*
 * Lazily created singleton holding one OkHttpClient with a 15 s connect timeout and a 60 s read
 * timeout. download starts asynchronous GET requests on that client.
 */
package com.example.auction.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 文件下载（okhttp，异步，回调在 okhttp 的后台线程）
 */
public class HttpOkhUtils {
    private static HttpOkhUtils instance;
    private final OkHttpClient client;

    private HttpOkhUtils() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    /**
     * synchronized, so concurrent first calls still create only one instance and one client.
     */
    public static synchronized HttpOkhUtils getInstance() {
        if (instance == null) {
            instance = new HttpOkhUtils();
        }
        return instance;
    }

    public void download(String url, Callback callback) {
        Request request = new Request.Builder().url(url).get().build();
        // enqueue returns at once. The callback runs on an OkHttp worker thread, so UI updates
        // there must be posted to the main thread, and the response body must be closed.
        client.newCall(request).enqueue(callback);
    }
}
