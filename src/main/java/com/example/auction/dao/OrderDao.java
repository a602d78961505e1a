/*
 * Builds authenticated HTTP requests for a customer's default delivery address, order state
 * updates, order-result removal and logistics details, and passes each one with the caller's
 * UIHandler to OkhttpUtils.stringRequest. Every method repeats the same header block and reads the
 * access token from the LoginManager singleton at call time. Each call therefore needs a logged-in
 * user entity, or the chained getter throws NullPointerException. The class keeps no state, so its
 * methods can be called in any order.
 */
package com.example.auction.dao;

import com.example.auction.app.LoginManager;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.UrlUtils;
import com.example.auction.utils.httputils.OkhttpUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OrderDao {
    public static void getAddress(UIHandler handler) {
        // Plain GET: the request carries no user id, only the TENANT-ID and bearer-token headers.
        Headers headers = new Headers.Builder().add("TENANT-ID", "2").add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token()).build();
        OkhttpUtils.stringRequest(new Request.Builder().url(UrlUtils.online + "/customer/deliveryaddress/getCurDefaultAddress").headers(headers)

            .build(), handler);
    }
    public static void updateOrder(String id,UIHandler handler) {
        Headers headers = new Headers.Builder().add("TENANT-ID", "2").add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token()).build();
        // The empty map serializes to the JSON text {} so the POST has a body, and the order is
        // identified only by the orderId query parameter.
        HashMap map = new HashMap();
        String gsonString = new Gson().toJson(map);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(gsonString));
        OkhttpUtils.stringRequest(new Request.Builder().url(UrlUtils.online + "/customer/order/updateOrderState?orderId="+id).post(body).headers(headers).build(), handler);
    }

    public static void updateOrderState(Map<String, String> map, UIHandler handler) {
        Headers headers = new Headers.Builder().add("TENANT-ID", "2").add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token()).build();
        // The caller's map becomes the JSON body as is, and Gson writes each String entry as a
        // quoted JSON string.
        String gsonString = new Gson().toJson(map);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(gsonString));
        OkhttpUtils.stringRequest(new Request.Builder().url(UrlUtils.online + "/customer/order/updateOrderListInfo").headers(headers).post(body).build(), handler);
    }

    public static void removeOrderId(Map<String, Object> map, UIHandler handler) {
        Headers headers = new Headers.Builder().add("TENANT-ID", "2").add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token()).build();
        String gsonString = new Gson().toJson(map);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(gsonString));
        // The JSON map is sent as the body of a DELETE request, which OkHttp's delete(RequestBody)
        // allows.
        OkhttpUtils.stringRequest(new Request.Builder().url(UrlUtils.online + "/customer/orderresult/removeOrderId").headers(headers).delete(body).build(), handler);
    }

    public static void getLogisticsDetail(String id, UIHandler handler) {
        Headers headers = new Headers.Builder().add("TENANT-ID", "2").add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token()).build();
        // The id is appended to the query exactly as given, with no escaping.
        OkhttpUtils.stringRequest(new Request.Builder().url(UrlUtils.online + "/customer/logistics/information?orderId="+id).headers(headers).build(), handler);
    }
}
