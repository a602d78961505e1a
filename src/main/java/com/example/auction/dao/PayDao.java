/*
 * Wraps the payment, order and deposit endpoints as static calls that each build one OkHttp
 * Request and hand it, with the caller's UIHandler, to OkhttpUtils.stringRequest. Most methods add
 * TENANT-ID and a bearer token read from LoginManager at call time, which needs a logged-in user
 * entity. The methods order, getFocusList and getPhone send no headers. Bodies are HashMaps or
 * entities that Gson turns into JSON and sends as application/json, while query-based calls
 * concatenate their arguments into the URL. No state is kept between calls, so any ordering
 * between them is left to the callers.
 */
package com.example.auction.dao;

import com.example.auction.app.LoginManager;
import com.example.auction.entity.OrderDetailsEntity;
import com.example.auction.entity.OrderEntity;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.UrlUtils;
import com.example.auction.utils.httputils.OkhttpUtils;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PayDao {
    /**
     * Posts an OrderEntity filled entirely from fixed literal values rather than parameters, and
     * sends it without authorization headers; Gson serializes the entity's fields into the JSON
     * body.
     */
    public static void order( UIHandler handler) {
        OrderEntity orderEntity=new OrderEntity();
        orderEntity.setImgUrl("123");
        orderEntity.setLotId("123");
        orderEntity.setAuctionName("拍卖会");
        orderEntity.setSpecName("专场");
        orderEntity.setLotName("拍品");
        orderEntity.setAuctionId(7);
        orderEntity.setSpecId(123);
        orderEntity.setPrdNorms("123");
        orderEntity.setPayName(28);
        orderEntity.setUserId("28");
        String gsonString = new Gson().toJson(orderEntity);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(gsonString));
        OkhttpUtils.stringRequest(new Request.Builder().url(UrlUtils.online + "/customer/order/saveOrder").post(body).build(), handler);
    }
    public static void getPostList(int current,int sendMode,int orderStatus, UIHandler handler) {
        Headers headers = new Headers.Builder().add("TENANT-ID", "2").add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token()).build();
        // Page size is fixed at 10, so current=2, sendMode=1, orderStatus=3 yields the query
        // current=2&size=10&sendMode=1&orderStatus=3.
        OkhttpUtils.stringRequest(new Request.Builder().url(UrlUtils.online + "/customer/orderresult/getPostList?current="+current
                +"&size=10&sendMode="+sendMode+"&orderStatus="+orderStatus).headers(headers).build(), handler);
    }
    public static void getHMD(int userId,UIHandler handler) {
        Headers headers = new Headers.Builder().add("TENANT-ID", "2").add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token()).build();
        // Queries a path under /manage rather than /customer, but still sends the customer's
        // bearer token.
        OkhttpUtils.stringRequest(new Request.Builder().url(UrlUtils.online + "/manage/blacklist/getBlackByUserId?userId="+userId)
                .headers(headers).build(), handler);
    }
    /**
     * Builds the payment body from payModel.getData(), which must be non-null. receiveType,
     * isSend, isPay and payMode are fixed at 1 and isInsured at 0. The body is posted to the same
     * saveOrder path that order uses, but this call adds the auth headers.
     */
    public static void aliPay(OrderDetailsEntity payModel,UIHandler handler) {
        Headers headers = new Headers.Builder().add("TENANT-ID", "2").add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token()).build();
        Map map = new HashMap();
        map.put("receiveType", 1);
        map.put("isSend",1);
        map.put("isInsured",0);
        map.put("insuredPrice", payModel.getData().getInsuredPrice());
        map.put("isPay", 1);
        map.put("payMode", 1);
        // payAount is the only value turned into a string explicitly: a total price of 150.5 is
        // sent as the JSON string "150.5", while the other values keep whatever types their
        // getters return.
        map.put("payAount", payModel.getData().getTotalPrice()+"");
        map.put("lotName", payModel.getData().getLotName());
        map.put("goodsPrice", payModel.getData().getGoodsPrice());
        map.put("addressId", payModel.getData().getAddressId());
        map.put("orderId", payModel.getData().getOrderId());

        String gsonString = new Gson().toJson(map);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(gsonString));
        OkhttpUtils.stringRequest(new Request.Builder().url(UrlUtils.online + "/customer/order/saveOrder").headers(headers).post(body).build(), handler);
    }
    /**
     * Posts orderId and lotId as a two-key JSON object to the saveOrderResult path; both are
     * Strings, so Gson writes each one quoted.
     */
    public static void getOrderDetailnew(String ordetId,String lotId,UIHandler handler) {
        Headers headers = new Headers.Builder().add("TENANT-ID", "2").add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token()).build();
        Map map = new HashMap();
        map.put("orderId", ordetId);
        map.put("lotId", lotId);
        String gsonString = new Gson().toJson(map);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(gsonString));
        OkhttpUtils.stringRequest(new Request.Builder().url(UrlUtils.online + "/customer/orderresult/saveOrderResult").post(body).headers(headers).build(), handler);
    }
    public static void mergeOrderDetails(String orderIds,UIHandler handler) {
        Headers headers = new Headers.Builder().add("TENANT-ID", "2").add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token()).build();
        // orderIds goes into the orderId query parameter unchanged, as a single string.
        OkhttpUtils.stringRequest(new Request.Builder().url(UrlUtils.online + "/customer/orderresult/mergeOrderDetails?orderId="+orderIds).headers(headers).build(), handler);
    }
    public static void PayNew(Map<String, Object> map,UIHandler handler) {
        Headers headers = new Headers.Builder().add("TENANT-ID", "2").add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token()).build();
        // Gson writes the caller-built map's Object values according to their runtime types, so an
        // Integer 1 becomes 1 and a String "1" becomes "1".
        String gsonString = new Gson().toJson(map);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(gsonString));
        OkhttpUtils.stringRequest(new Request.Builder().url(UrlUtils.online + "/customer/orderresult/payGoodsOrder").headers(headers).post(body).build(), handler);
    }
    public static void getPayKey(UIHandler handler) {
        Headers headers = new Headers.Builder().add("TENANT-ID", "2").add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token()).build();
        HashMap params = new HashMap();
        // The empty HashMap gives the body {}, so the POST carries no parameters beyond the
        // headers.
        String gsonString = new Gson().toJson(params);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(gsonString));
        OkhttpUtils.stringRequest(new Request.Builder().url(UrlUtils.online +"/customer/order/noticeOfPayment").post(body).headers(headers).build(), handler);
    }
    public static void getPDFData(String key,UIHandler handler) {
        Headers headers = new Headers.Builder().add("TENANT-ID", "2").add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token()).build();
        // key is used as the complete URL, without the UrlUtils.online prefix, so it must be an
        // absolute http or https URL; OkHttp's url(String) throws IllegalArgumentException
        // otherwise.
        OkhttpUtils.stringRequest(new Request.Builder().url(key).headers(headers).build(), handler);
    }
    public static void getOrderList(int current,int findStatus,UIHandler handler) {
        Headers headers = new Headers.Builder().add("TENANT-ID", "2").add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token()).build();
        Map paramsMap = new HashMap();
        // current and size are both sent as strings, and size is fixed at 100.
        paramsMap.put("current", current + "");
        paramsMap.put("size", "100");
        // A findStatus of 0 leaves the key out entirely. With current=2 and findStatus=0 the body
        // holds only current "2" and size "100", while findStatus=3 also adds findStatus "3".
        if (findStatus != 0) {
            paramsMap.put("findStatus", findStatus + "");
        }
        String gsonString = new Gson().toJson(paramsMap);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(gsonString));
        OkhttpUtils.stringRequest(new Request.Builder().url(UrlUtils.online + "/customer/order/findOrderInfo").post(body).headers(headers).build(), handler);
    }
    public static void getOrderDetail(String id,UIHandler handler) {
        Headers headers = new Headers.Builder().add("TENANT-ID", "2").add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token()).build();
        Map paramsMap = new HashMap();
        // The order id is the only body field and is sent under the JSON key orderId.
        paramsMap.put("orderId", id);
        String gsonString = new Gson().toJson(paramsMap);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(gsonString));
        OkhttpUtils.stringRequest(new Request.Builder().url(UrlUtils.online + "/customer/order/findOrderDetails").post(body).headers(headers).build(), handler);
    }

    //关注
    public static void getFocusList(UIHandler handler) {
        // Posts a fixed first page of 50 to /manage/speclot/page with no tenant or authorization
        // headers, and does not touch LoginManager, so it can be called with no user logged in.
        Map paramsMap = new HashMap();
        paramsMap.put("current", "1");
        paramsMap.put("size", "50");
        String gsonString = new Gson().toJson(paramsMap);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(gsonString));
        OkhttpUtils.stringRequest(new Request.Builder().url(UrlUtils.online + "/manage/speclot/page").post(body).build(), handler);
    }

    public static void getxeMOney(UIHandler handler) {
        if (LoginManager.getInstance().getUserEntity() != null) {
            if (LoginManager.getInstance().getUserEntity().getUser_info() != null) {
                LoginManager.getInstance().getUserEntity().getUser_info().getId();
            }
        }
        // The header line calls getUserEntity() without a null check, so a logged-in user is
        // required here; the body posts depositType "1".
        Headers headers = new Headers.Builder().add("TENANT-ID", "2").add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token()).build();
        Map paramsMap = new HashMap();
        paramsMap.put("depositType", "1");
        String gsonString = new Gson().toJson(paramsMap);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(gsonString));
        OkhttpUtils.stringRequest(new Request.Builder().url(UrlUtils.online + "/customer/depositorder/findDepositOrder").post(body).headers(headers).build(), handler);
    }

    public static void submitMoney(String mode, String mount, UIHandler handler) {
        Headers headers = new Headers.Builder().add("TENANT-ID", "2").add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token()).build();
        Map paramsMap = new HashMap();
        // quotaLevel "2" and depositType "1" are fixed, while mount and mode pass through as
        // strings, so submitMoney("1", "500", h) posts depositAmount "500" and payMode "1".
        paramsMap.put("quotaLevel", 2 + "");
        paramsMap.put("depositAmount", mount);
        paramsMap.put("payMode", mode);
        paramsMap.put("depositType", "1");
        String gsonString = new Gson().toJson(paramsMap);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(gsonString));
        OkhttpUtils.stringRequest(new Request.Builder().url(UrlUtils.online + "/customer/depositorder/payQuotaOrder").post(body).headers(headers).build(), handler);
    }

    public static void isSubmitMoney(UIHandler handler) {
        Headers headers = new Headers.Builder().add("TENANT-ID", "2").add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token()).build();
        // An empty form body is built because OkHttp's post() needs a non-null body.
        FormBody params = new FormBody.Builder().build();//（build form）
        RequestParams queryParams = new RequestParams();
        if (LoginManager.getInstance().getUserEntity() != null) {
            LoginManager.getInstance().getUserEntity().getUser_info();
        }
        OkhttpUtils.stringRequest(new Request.Builder().url(UrlUtils.online + "/customer/depositorder/findQuotaMin?" + queryParams.toString()).post(params).headers(headers).build(), handler);
    }
    public static void getPhone(UIHandler handler) {
        // Unauthenticated GET with no headers or parameters.
        OkhttpUtils.stringRequest(new Request.Builder().url(UrlUtils.online + "/customer/spec/getCustomerPhone").build(), handler);
    }
}
