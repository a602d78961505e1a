/*
 * Fetches one page of the user's messages, ten per page, as a GET with the fixed tenant header and
 * the current bearer token.
 */
package com.example.auction.dao;

import com.example.auction.app.LoginManager;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.UrlUtils;
import com.example.auction.utils.httputils.OkhttpUtils;

import okhttp3.Headers;
import okhttp3.Request;

public class MessageDao {

    /**
     * 我的消息
     */
    public static void getMessageList(int pageNo, UIHandler handler) {
        // Headers are built on every call, so the latest stored token is sent.
        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();
        Request request = new Request.Builder()
                .url(UrlUtils.online + "/customer/message/page?current=" + pageNo + "&size=10")
                .headers(headers)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }
}
