/*
 * Asks the backend for the latest app version with a headerless GET using appType=1, passing the
 * caller's UIHandler to OkhttpUtils.stringRequest.
 */
package com.example.auction.dao;

import com.example.auction.utils.UIHandler;
import com.example.auction.utils.UrlUtils;
import com.example.auction.utils.httputils.OkhttpUtils;

import okhttp3.Request;

public class UpdateDao {
    public static void UpdateApp(UIHandler handler) {
        OkhttpUtils.stringRequest(new Request.Builder().url(UrlUtils.online + "/customer/appversion/latestversion?appType=1").build(), handler);
    }

}
