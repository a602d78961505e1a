/*
 * Request builders for favourite, follow and like actions and for the user's lot, session and
 * catalog lists. Every call goes through get or post, which prefix UrlUtils.online, attach the
 * fixed TENANT-ID header and the current bearer token, and pass the request with the caller's
 * UIHandler to OkhttpUtils.stringRequest. Actions send a JSON body containing type and id; list
 * and status queries use query strings.
 */
package com.example.auction.dao;

import com.example.auction.app.LoginManager;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.UrlUtils;
import com.example.auction.utils.httputils.OkhttpUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 收藏、关注、点赞、我的拍品（type：1 专场，2 拍品）
 */
public class FavoriteDao {

    /**
     * The token is read each time a request is built, so requests made after a login carry the new
     * token.
     */
    private static Headers headers() {
        return new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();
    }

    /**
     * Parameters are concatenated straight into the path without URL encoding, so callers pass
     * plain ids and numbers.
     */
    private static void get(String path, UIHandler handler) {
        OkhttpUtils.stringRequest(new Request.Builder().url(UrlUtils.online + path).headers(headers()).build(), handler);
    }

    private static void post(String path, Map<String, String> map, UIHandler handler) {
        // Example: typeId("2", "15") is sent as a JSON object with type 2 and id 15, both as
        // strings.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
        OkhttpUtils.stringRequest(new Request.Builder().url(UrlUtils.online + path).headers(headers()).post(body).build(), handler);
    }

    /**
     * Returns a fresh mutable map so that addfollow can add followType before the body is sent.
     */
    private static Map<String, String> typeId(String type, String id) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("id", id);
        return map;
    }

    /**
     * 收藏、关注、点赞状态
     */
    public static void getfollowstatus(String type, String id, UIHandler handler) {
        get("/customer/like/getStatus?type=" + type + "&id=" + id, handler);
    }

    /**
     * Each add and remove pair sends the same type-and-id body and differs only in the endpoint
     * path.
     */
    public static void addfavorite(String type, String id, UIHandler handler) {
        post("/customer/like/addFavorite", typeId(type, id), handler);
    }

    public static void removefavorite(String type, String id, UIHandler handler) {
        post("/customer/like/removeFavorite", typeId(type, id), handler);
    }

    /**
     * 关注（开拍提醒）
     */
    public static void addfollow(String flag, String type, String id, UIHandler handler) {
        Map<String, String> map = typeId(type, id);
        // followType carries the flag argument alongside type and id, so this body has three keys.
        map.put("followType", flag);
        post("/customer/like/addFollow", map, handler);
    }

    public static void removefollow(String type, String id, UIHandler handler) {
        post("/customer/like/removeFollow", typeId(type, id), handler);
    }

    public static void addzan(String type, String id, UIHandler handler) {
        post("/customer/like/addLike", typeId(type, id), handler);
    }

    public static void removezan(String type, String id, UIHandler handler) {
        post("/customer/like/removeLike", typeId(type, id), handler);
    }

    /**
     * 收藏的拍品
     */
    public static void getFavoriteLot(UIHandler handler) {
        get("/customer/like/favLotList", handler);
    }

    /**
     * 收藏的专场
     */
    public static void getFavoriteSpeic(UIHandler handler) {
        get("/customer/like/favSpecList", handler);
    }

    /**
     * 收藏的图录
     */
    public static void getFavoriteLog(UIHandler handler) {
        get("/customer/like/favCatalogList", handler);
    }

    /**
     * 我的拍中
     */
    public static void getHistoryAuction(int size, int current, UIHandler handler) {
        get("/customer/lot/myWinLot?size=" + size + "&current=" + current, handler);
    }

    /**
     * 我参与的（出过价的拍品）
     */
    public static void getMyAuctLot(int size, int current, UIHandler handler) {
        get("/customer/lot/myAuctLot?size=" + size + "&current=" + current, handler);
    }

    /**
     * 付款通知书图片
     */
    public static void getPayNotice(UIHandler handler) {
        get("/customer/order/noticeOfPaymentImg", handler);
    }
}
