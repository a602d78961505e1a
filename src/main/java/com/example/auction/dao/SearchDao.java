/*
 * Sends search and browsing requests to the backend with no TENANT-ID or authorization headers, so
 * none of its methods read LoginManager. The map-based methods serialize the caller's map with
 * Gson into a JSON POST body. The other methods issue GETs with fixed or integer query values.
 * Each request goes with the caller's UIHandler to OkhttpUtils.stringRequest.
 */
package com.example.auction.dao;

import com.example.auction.utils.UIHandler;
import com.example.auction.utils.UrlUtils;
import com.example.auction.utils.httputils.OkhttpUtils;
import com.google.gson.Gson;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class SearchDao {
    public static void getTagType(int id,UIHandler handler) {
        // The int id becomes the tagType query value, so 2 gives tagType=2.
        OkhttpUtils.stringRequest(new Request.Builder().url(UrlUtils.online + "/customer/search/getTagByType?tagType="+id).build(), handler);
    }

    public static void getAuctionList(Map<String, Object> map,UIHandler handler) {
        String gsonString = new Gson().toJson(map);
        // The caller's map is the whole search filter; Gson writes it as one JSON object, so an
        // empty map sends {}.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);
        OkhttpUtils.stringRequest(new Request.Builder().url(UrlUtils.online + "/customer/search/getAuctionList").post(body).build(), handler);
    }

    public static void getSpeicList(Map<String, Object> map,UIHandler handler) {
        String gsonString = new Gson().toJson(map);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);
        OkhttpUtils.stringRequest(new Request.Builder().url(UrlUtils.online + "/customer/search/getSpecList").post(body).build(), handler);
    }

    public static void getPaiMaiList(String name,UIHandler handler) {
        // Fixed GET to /manage/lot/auctiondown with the query type=1.
        OkhttpUtils.stringRequest(new Request.Builder().url(UrlUtils.online + "/manage/lot/auctiondown?type=1").build(), handler);
    }

    public static void getTypeList(Map<String, Object> map,UIHandler handler) {
        // Fixed GET for tagType=1 on the /manage tag path, sent with no body.
        OkhttpUtils.stringRequest(new Request.Builder().url(UrlUtils.online + "/manage/tag/selectbytagtype?tagType=1").build(), handler);
    }

    public static void getLotList(Map<String, Object> map, UIHandler handler) {
        String gsonString = new Gson().toJson(map);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);
        OkhttpUtils.stringRequest(new Request.Builder().url(UrlUtils.online + "/customer/search/getLotList").post(body).build(), handler);
    }
    public static void getNewsist(Map<String, Object> map, UIHandler handler) {
        String gsonString = new Gson().toJson(map);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);
        OkhttpUtils.stringRequest(new Request.Builder().url(UrlUtils.online + "/customer/search/getNewsList").post(body).build(), handler);
    }
    public static void addbrowse(Map<String, Object> map, UIHandler handler) {
        String gsonString = new Gson().toJson(map);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);
        // Records a browse through a JSON POST built the same way as the search calls.
        OkhttpUtils.stringRequest(new Request.Builder().url(UrlUtils.online + "/customer/like/addBrowse").post(body).build(), handler);
    }
}
