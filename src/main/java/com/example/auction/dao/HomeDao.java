/*
 * GET-only request builders for home content, session and auction listings, articles and a text
 * check. Every path goes through get, which prefixes UrlUtils.online, adds the fixed tenant header
 * and the current bearer token, and passes the request to OkhttpUtils.stringRequest.
 */
package com.example.auction.dao;

import com.example.auction.app.LoginManager;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.UrlUtils;
import com.example.auction.utils.httputils.OkhttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Headers;
import okhttp3.Request;

public class HomeDao {

    /**
     * Headers are rebuilt on every call, so the token sent is whichever one is current at that
     * moment.
     */
    private static void get(String path, UIHandler handler) {
        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();
        OkhttpUtils.stringRequest(new Request.Builder().url(UrlUtils.online + path).headers(headers).build(), handler);
    }

    /**
     * 首页数据（轮播、直播、热门专场、热门拍品、资讯）
     */
    public static void getHomeData(UIHandler handler) {
        get("/customer/index/getHomeData", handler);
    }

    /**
     * 首页公告
     */
    public static void getNotice(UIHandler handler) {
        get("/customer/index/getNotice", handler);
    }

    /**
     * 专场列表
     */
    public static void getauctionList(int pageNo, UIHandler handler) {
        get("/customer/spec/getIndexSpecList?current=" + pageNo + "&size=10", handler);
    }

    /**
     * 拍卖会年份
     */
    public static void getYearList(UIHandler handler) {
        get("/customer/auction/getYearList", handler);
    }

    /**
     * 往期拍卖会
     */
    public static void getHistoryList(String year, UIHandler handler) {
        get("/customer/auction/getHistoryList?year=" + year, handler);
    }

    /**
     * 拍卖会的专场
     */
    public static void getPaiMaiZhuanChangList(String auctionId, UIHandler handler) {
        get("/customer/auction/getSpecList?auctionId=" + auctionId, handler);
    }

    /**
     * 繁体字校验
     */
    public static void getfantizi(String text, UIHandler handler) {
        // Within this class, only this parameter is URL-encoded because it can hold arbitrary
        // text. UTF-8 is always supported, so the checked exception is rethrown unchecked rather
        // than handled.
        try {
            get("/customer/common/checkText?text=" + URLEncoder.encode(text, "UTF-8"), handler);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 资讯列表
     */
    public static void getArticleList(int pageNo, UIHandler handler) {
        get("/customer/info/page?current=" + pageNo + "&size=10", handler);
    }
}
