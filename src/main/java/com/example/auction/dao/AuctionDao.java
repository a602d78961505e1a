/*
 * Builds the HTTP requests for live auction bidding: price submission, 号牌 lookup and saving, lot
 * lists, proxy bids, live addresses, lot details and the deposit lookup. Most methods attach a
 * tenant id of "2" and a Bearer token read from LoginManager at call time; getRightList sends an
 * empty header set and getliveaddress none. Methods that send a body serialize a map with Gson and
 * POST it, and the rest send GET requests with parameters concatenated into the URL. Each request
 * and the caller's UIHandler go to OkhttpUtils.stringRequest, and no method returns a value.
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

public class AuctionDao {
    /**
     * 提交价格
     * @param map
     * @param handler
     */
    public static void submitprice(Map<String ,Object> map, UIHandler handler) {

        // Headers are rebuilt on every call, so each request carries the token LoginManager holds
        // at that moment.
        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();
        String jsonBody=new Gson().toJson(map);
        //创建一个RequestBody(参数1：数据类型 参数2传递的json串)
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , String.valueOf(jsonBody));
        // headers() comes before post() here and after it in other methods; the order makes no
        // difference, since the builder keeps the method and the headers apart.
        Request request = new Request.Builder()
                .url(UrlUtils.online + "/proxy/lotauctbase/pushPrice")
                .headers(headers)
                .post(requestBody)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }

    /**
     * 用户当前专场是否设置过号牌
     * @param auctionId
     * @param handler
     */
    public static void setSignNo(String auctionId, UIHandler handler){

        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();

        // With no body and no method call, Request.Builder sends a GET; auctionId is appended to
        // the query string as given.
        Request request = new Request.Builder()
                .url(UrlUtils.online + "/proxy/sign/isSetSignNo?auctionId=" + auctionId)
                .headers(headers)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }

    /**
     * 获取标的列表信息
     * @param pageNum
     * @param pageSize
     * @param auctId
     * @param orderName
     * @param orderType
     * @param handler
     */
    public static void getRightList(String pageNum, String pageSize, String auctId, String orderName,String orderType,UIHandler handler){
        // An empty header set: this list request carries neither the tenant id nor the token,
        // unlike getBroadCatRightList for the same endpoint.
        Headers headers = new Headers.Builder()
                .build();
        // Parameters map to query names as pageNum→small, pageSize→big, auctId→specId,
        // orderName→tag and orderType→lotNum. For example, ("1","20","9","a","b") gives
        // ?small=1&big=20&specId=9&tag=a&lotNum=b.
        Request request = new Request.Builder()
                .url(UrlUtils.online + "/customer/spec/getLotNowList?small=" + pageNum + "&big=" + pageSize + "&specId=" + auctId +"&tag=" + orderName +"&lotNum="+orderType)
                .headers(headers)
                .build();
        OkhttpUtils.stringRequest(request, handler);
        new Gson();
    }

    /**
     * 获取联播标的列表信息
     * @param pageNum
     * @param pageSize
     * @param auctId
     * @param orderName
     * @param handler
     */
    public static void getBroadCatRightList(String pageNum, String pageSize, String auctId, String orderName,UIHandler handler){
        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();
        // Same endpoint as getRightList, but without the lotNum parameter and with the tenant and
        // token headers.
        Request request = new Request.Builder()
                .url(UrlUtils.online + "/customer/spec/getLotNowList?small=" + pageNum + "&big=" + pageSize + "&specId=" + auctId +"&tag=" + orderName)
                .headers(headers)
                .build();
        OkhttpUtils.stringRequest(request, handler);
        new Gson();
    }
    /**
     * 查询该专场下的号牌
     * @param auctionId
     * @param handler
     */
    public static void getSignNumList(String auctionId, UIHandler handler){

        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();
        // GET under the same /proxy/sign path that setSignNo and saveSignNum use, keyed by
        // auctionId in the query.
        Request request = new Request.Builder()
                .url(UrlUtils.online + "/proxy/sign/getSignNumList?auctionId=" + auctionId)
                .headers(headers)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }


    /**
     * 用户保存选择的号牌信息
     * @param map
     * @param handler
     */
    public static void saveSignNum(Map<String, String> map, UIHandler handler) {
        // The map is Map<String, String>, so every value reaches the JSON body as a JSON string.
        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();
        String jsonBody = new Gson().toJson(map);
        //创建一个RequestBody(参数1：数据类型 参数2传递的json串)
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , String.valueOf(jsonBody));
        Request request = new Request.Builder()
                .url(UrlUtils.online + "/proxy/sign/saveSign")
                .headers(headers)
                .post(requestBody)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }
    /**
     * 获取标的代理信息
     * @param lotId
     * @param handler
     */
    public static void getProxy(int lotId, UIHandler handler){
        //手动代理委托价弹层信息
        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();

        // GET with the int lotId concatenated into the query, e.g. 42 gives ?lotId=42.
        Request request = new Request.Builder()
                .url(UrlUtils.online + "/proxy/lotproxy/getProxy?lotId=" + lotId)
                .headers(headers)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }
    /**
     * 获取手动代理加价幅度
     * @param lastPrice
     * @param id
     * @param handler
     */
    public static void getProxyScale(int lastPrice,int id, UIHandler handler) {
        //手动代理委托价弹层信息
        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();
        // Declared without a value and assigned in exactly one of the two branches below, so it is
        // always built before stringRequest.
        Request request;
        // A lastPrice of 0 leaves the parameter out: id 7 gives ?lotId=7, while id 7 with
        // lastPrice 5000 gives ?lotId=7&lastPrice=5000. Any non-zero value, including a negative
        // one, is sent.
        if(lastPrice!=0){
             request = new Request.Builder()
                    .url(UrlUtils.online + "/proxy/lotproxy/getProxyScale?lotId=" + id+"&lastPrice="+lastPrice)
                    .headers(headers)
                    .build();
        }else {
             request = new Request.Builder()
                    .url(UrlUtils.online + "/proxy/lotproxy/getProxyScale?lotId=" + id)
                    .headers(headers)
                    .build();
        }

        OkhttpUtils.stringRequest(request, handler);
    }
    /**
     * 取消代理委托
     * @param id
     * @param handler
     */
    public static void cancelProxy(int id, UIHandler handler) {
        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();
        // Cancellation is a plain GET with the id in the query, not a DELETE or POST.
        Request request = new Request.Builder()
                .url(UrlUtils.online + "/proxy/lotproxy/cancelProxy?id=" + id)
                .headers(headers)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }


    /**
     * 手动代理委托价提交
     * @param map
     * @param handler
     */
    public static void addProxy(Map<String ,Object> map, UIHandler handler) {
        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();

        String jsonBody=new Gson().toJson(map);
        //创建一个RequestBody(参数1：数据类型 参数2传递的json串)
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , String.valueOf(jsonBody));
        // Posts the map as JSON under /proxy/lotproxy; AuctionTimeDao.addProxy posts to the
        // /limit/lotproxy counterpart.
        Request request = new Request.Builder()
                .url(UrlUtils.online + "/proxy/lotproxy/addProxy")
                .post(requestBody)
                .headers(headers)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }
    /**
     * 获取直播地址
     * @param lotId
     * @param handler
     */
    public static void getliveaddress(String lotId, UIHandler handler) {

        // Built without any headers, so neither the tenant id nor the token is sent; lotId becomes
        // the last path segment.
        Request request = new Request.Builder()
                .url(UrlUtils.online + "/manage/liveaddress/" + lotId)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }


    /**
     * 获取我的代理委托
     * @param handler
     */
    public static void getMyLotProxy(UIHandler handler) {
        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();
        // GET with no id in the URL; the only user-specific data sent is the Bearer token header.
        Request request = new Request.Builder()
                .url(UrlUtils.online + "/customer/lot/mylotproxy")
                .headers(headers)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }

    /**
     * 获取标的详细信息
     * @param lotId
     * @param handler
     */
    public static void getlotDetail(int lotId, UIHandler handler) {
        // Besides the tenant and token headers, this is the only request in the class that also
        // sends DEVICE_TYPE: ANDROID.
        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("DEVICE_TYPE","ANDROID")
                .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();
        Request request = new Request.Builder()
                .url(UrlUtils.online + "/customer/lot/lotDetail?lotId=" + lotId)
                .headers(headers)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }
    /**
     * 查询保证金
     * @param handler
     */
    public static void getxeMOney(UIHandler handler){
        if(LoginManager.getInstance().getUserEntity()!=null&&LoginManager.getInstance().getUserEntity().getUser_info()!=null){
          LoginManager.getInstance().getUserEntity().getUser_info().getId();
        }
        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();
        // The body is always {"depositType":"1"}, with the 1 sent as a JSON string rather than a
        // number.
        Map<String ,Object> map = new HashMap<>();
        map.put("depositType","1");
        String jsonBody=new Gson().toJson(map);
        //创建一个RequestBody(参数1：数据类型 参数2传递的json串)
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , String.valueOf(jsonBody));
        // Posted with the tenant and token headers; the body holds no user id, only the deposit
        // type.
        Request request = new Request.Builder()
                .url(UrlUtils.online + "/customer/depositorder/findDepositOrder")
                .post(requestBody)
                .headers(headers)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }

}
