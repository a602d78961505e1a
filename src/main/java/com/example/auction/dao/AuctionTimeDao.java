/*
 * Builds the HTTP requests for time-limited (限时拍) auctions: bidding eligibility, minimum
 * increment, proxy price submission, immediate bids, the user's proxy price and a lot's deposit
 * display. Every method except isLotBond attaches the tenant id "2" and a Bearer token from
 * LoginManager. The two map methods post Gson JSON bodies, and the rest send GET requests with
 * lotId in the query. Each request and the caller's UIHandler are passed to
 * OkhttpUtils.stringRequest.
 */
package com.example.auction.dao;

import com.example.auction.app.LoginManager;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.UrlUtils;
import com.example.auction.utils.httputils.OkhttpUtils;
import com.google.gson.Gson;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class AuctionTimeDao {
    /**
     * 限时拍够买权限/获取用户保证金信息接口
     * @param lotId
     * @param handler
     */
    public static void getauctionpower(int lotId, UIHandler handler) {

        // Headers are built from LoginManager at call time, so each request uses the token current
        // at that moment.
        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();

        // GET under /limit/timeauct, the same prefix that auct posts bids to.
        Request request = new Request.Builder()
                .url(UrlUtils.online + "/limit/timeauct/auctseniority?lotId=" + lotId)
                .headers(headers)
                .build();
        OkhttpUtils.stringRequest(request, handler);

    }

    /**
     * 限时拍获取取最小加价幅度
     * @param lotId
     * @param handler
     */
    public static void getProxyScale(int lotId,UIHandler handler){

        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();
        // Unlike AuctionDao.getProxyScale, there is no lastPrice parameter; only lotId is sent,
        // under /limit instead of /proxy.
        Request request = new Request.Builder()
                .url(UrlUtils.online + "/limit/lotproxy/getProxyScale?lotId="+lotId)
                .headers(headers)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }

    /**
     * 限时拍提交委托价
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
        // Proxy prices go to /limit/lotproxy/addProxy, while immediate bids in auct go to
        // /limit/timeauct/auct; both send the caller's map as JSON.
        Request request = new Request.Builder()
                .url(UrlUtils.online + "/limit/lotproxy/addProxy")
                .post(requestBody)
                .headers(headers)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }

    /**
     * 限时拍 立即出价
     * @param map
     * @param handler
     */
    public static void auct(Map<String ,Object> map, UIHandler handler) {
        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();

        String jsonBody=new Gson().toJson(map);
        //创建一个RequestBody(参数1：数据类型 参数2传递的json串)
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , String.valueOf(jsonBody));
        Request request = new Request.Builder()
                .url(UrlUtils.online + "/limit/timeauct/auct")
                .post(requestBody)
                .headers(headers)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }

    /**
     * 限时拍获取该用户的委托价格
     * @param lotId
     * @param handler
     */
    public static void getTimePrice(int lotId,UIHandler handler){

        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();
        // GET keyed only by lotId; the user is identified by the token header, not by a URL
        // parameter.
        Request request = new Request.Builder()
                .url(UrlUtils.online + "/limit/lotproxy/gettimeprice?lotId="+lotId)
                .headers(headers)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }

    /**
     * 查询标的保证金显示信息
     * @param lotId
     * @param handler
     */
    public static void isLotBond(int lotId,UIHandler handler){
        // Sent with no headers at all, so this call never reads the token from LoginManager and
        // carries no tenant id.
        Request request = new Request.Builder()
                .url(UrlUtils.online + "/customer/lot/lotBondShow?lotId="+lotId)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }
}
