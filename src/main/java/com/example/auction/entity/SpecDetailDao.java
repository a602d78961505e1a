/*
 * Issues two GET requests for a spec: one for its details and one for a paged, sorted and
 * keyword-filtered list of its lots. Both methods build the same TENANT-ID and bearer
 * Authorization headers, but attach them only when the current user is logged in; signed-out users
 * get a bare request to the same URL. Each request goes to OkhttpUtils.stringRequest together with
 * the caller's UIHandler, and neither method returns a result.
 */
package com.example.auction.entity;

import com.example.auction.app.LoginManager;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.UrlUtils;
import com.example.auction.utils.httputils.OkhttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Headers;
import okhttp3.Request;

public class SpecDetailDao {
    /**
     * 拍品专场
     * @param specId 专场id
     */
    public static void getSpecDetail(int specId, UIHandler handler){
        // Headers are built before the login check, so the access token is read even for
        // signed-out users, but it is sent only when isLogin() is true.
        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization","Bearer "+ LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();
        OkhttpUtils.stringRequest(LoginManager.getInstance().getUserEntity().isLogin() ? new Request.Builder()
                .url(UrlUtils.online + "/customer/spec/specdetails?specId="+specId)
                .headers(headers)
                .build() : new Request.Builder()
                .url(UrlUtils.online + "/customer/spec/specdetails?specId="+specId)
                .build(), handler
        );
    }

    /**
     * 拍品列表
     * @param specId 专场id
     * @param lotName 搜索关键字
     * @param current 当前页
     */
    public static void getLotlist(int specId, int orderColumn, String direction, String lotName, int current, UIHandler handler){
        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization","Bearer "+ LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();
        // the search keyword is user input and must not alter the query string
        String encodedLotName;
        try {
            // String.valueOf turns a null lotName into the text null. Encoding turns a space into
            // + and & into %26, so a b&c becomes a+b%26c and cannot start a new query parameter.
            encodedLotName = URLEncoder.encode(String.valueOf(lotName), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every JVM must support, so in practice this fallback to the raw
            // keyword is not reached.
            encodedLotName = lotName;
        }
        OkhttpUtils.stringRequest(LoginManager.getInstance().getUserEntity().isLogin() ? new Request.Builder()
                .url(UrlUtils.online + "/customer/spec/lotlist?specId="+specId+"&orderColumn="+orderColumn+"&direction="+direction+"&lotName="+encodedLotName+"&size=10&current="+current)
                .headers(headers)
                .build() : new Request.Builder()
                .url(UrlUtils.online + "/customer/spec/lotlist?specId="+specId+"&orderColumn="+orderColumn+"&direction="+direction+"&lotName="+encodedLotName+"&size=10&current="+current)
                .build(), handler
        );
    }
}
