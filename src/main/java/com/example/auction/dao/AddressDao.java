/*
 * Sends the logged-in user's delivery-address requests to the server: save, update, list and
 * delete. Each method builds the same two headers, a tenant id of "2" and a Bearer token read from
 * LoginManager's current user entity at call time. Map arguments are serialized to a JSON body
 * with Gson. Every request is handed, with the caller's UIHandler, to OkhttpUtils.stringRequest,
 * and none of the methods returns a value.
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

public class AddressDao {


    /**
     * 添加收货地址
     * @param map
     * @param handler
     */
    public static void AddAddress(Map<String ,Object> map, UIHandler handler) {

        // Request.Builder.headers below replaces the builder's whole header set, so both headers
        // must be in this Headers object.
        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();

        // Gson turns the map into a JSON object; with default Gson settings, entries whose value
        // is null are left out.
        String jsonBody=new Gson().toJson(map);
        //创建一个RequestBody(参数1：数据类型 参数2传递的json串)
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , String.valueOf(jsonBody));
        Request request = new Request.Builder()
                .url(UrlUtils.online + "/customer/deliveryaddress/save")
                .post(requestBody)
                .headers(headers)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }


    /**
     * 修改收货地址
     * @param map
     * @param handler
     */
    public static void updateAddress(Map<String ,Object> map, UIHandler handler){

        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();
        String jsonBody=new Gson().toJson(map);
        //创建一个RequestBody(参数1：数据类型 参数2传递的json串)
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , String.valueOf(jsonBody));
        // Same body and headers as AddAddress, but sent with PUT to the update path.
        Request request = new Request.Builder()
                .url(UrlUtils.online + "/customer/deliveryaddress/update")
                .headers(headers)
                .put(requestBody)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }

    /**
     * 查询所有收货地址
     * @param handler
     */
    public static void getAddressList(UIHandler handler){

        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();
        // An empty map serializes to {}, which is posted as the body of the list request.
        Map<String , Object> mapInfo = new HashMap<>();
        String jsonBody=new Gson().toJson(mapInfo);
        //创建一个RequestBody(参数1：数据类型 参数2传递的json串)
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , String.valueOf(jsonBody));
        Request request = new Request.Builder()
                .url(UrlUtils.online + "/customer/deliveryaddress/findAddressList")
                .post(requestBody)
                .headers(headers)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }

    /**
     * 根据id删除地址
     * @param deliveryAddressId
     * @param handler
     */
    public static void deleateAddress(String deliveryAddressId,UIHandler handler){

        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();
        // The id is appended as the last path segment as given, e.g. "15" gives
        // .../deliveryaddress/15, and DELETE is sent without a body.
        Request request = new Request.Builder()
                .url(UrlUtils.online + "/customer/deliveryaddress/" + deliveryAddressId)
                .headers(headers)
                .delete()
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }


}
