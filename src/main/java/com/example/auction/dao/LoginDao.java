/*
 * Builds the authentication and account requests. Logins go through token, which posts an empty
 * JSON body to a token path, with all credentials in the query string and a Basic client header
 * from Credentials.basic instead of a user token. The password, SMS and social logins differ only
 * in grant type and parameters. Every other call uses headers, which attaches the fixed tenant
 * header and the current bearer token, and all requests go with the caller's UIHandler to
 * OkhttpUtils.stringRequest.
 */
package com.example.auction.dao;

import com.example.auction.app.LoginManager;
import com.example.auction.bean.WxBean;
import com.example.auction.utils.AesUtils;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.UrlUtils;
import com.example.auction.utils.httputils.OkhttpUtils;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Credentials;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class LoginDao {

    /**
     * Reads the token at build time, so the request carries whatever login is current when the
     * method is called, even if the stored user is cleared right afterwards.
     */
    private static Headers headers() {
        return new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();
    }

    /**
     * Takes a raw Map so that callers can pass Map<String, String>, which Gson writes as a flat
     * JSON object.
     */
    private static RequestBody json(Map map) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
    }

    /**
     * Encodes a query value as UTF-8 form data and turns null into an empty string; for example, a
     * space becomes + and @ becomes %40.
     */
    private static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 获取token（登录接口，返回 access_token 与 user_info）
     */
    private static void token(String query, UIHandler handler) {
        // Uses a Basic client credential built by Credentials.basic in place of the user's bearer
        // token.
        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", Credentials.basic("app", "app"))
                .build();
        Request request = new Request.Builder()
                .url(UrlUtils.online + query)
                .headers(headers)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), ""))
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }

    /**
     * 账号密码登录（密码 AES 加密）
     */
    public static void passwordLogin(String phone, String password, UIHandler handler) {
        String pwd;
        try {
            // The password is encrypted with AesUtils before it is URL-encoded. Any encryption
            // exception is rethrown unchecked, so a failure reaches the caller and no request is
            // sent.
            pwd = AesUtils.Encrypt(password, "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        token("/auth/oauth/token?grant_type=password&scope=server&username=" + enc(phone) + "&password=" + enc(pwd), handler);
    }

    /**
     * 验证码登录
     */
    public static void smsLogin(String phone, String code, UIHandler handler) {
        // The mobile value is prefixed with SMS@, so phone 12345 is sent as mobile=SMS%4012345.
        token("/auth/mobile/token/sms?grant_type=mobile&mobile=" + enc("SMS@" + phone) + "&code=" + enc(code), handler);
    }

    /**
     * 第三方登录（type：WX 微信，其他为支付宝）
     */
    public static void login(String openid, String type, UIHandler handler) {
        // type and openid are joined with @; for example, type WX and openid abc are sent as
        // mobile=WX%40abc.
        token("/auth/mobile/token/social?grant_type=mobile&mobile=" + enc(type + "@" + openid), handler);
    }

    /**
     * 退出登录
     */
    public static void logout(UIHandler handler) {
        OkhttpUtils.stringRequest(new Request.Builder().url(UrlUtils.online + "/auth/token/logout").headers(headers()).delete().build(), handler);
    }

    /**
     * 获取用户信息
     */
    public static void getuserinfo(UIHandler handler) {
        OkhttpUtils.stringRequest(new Request.Builder().url(UrlUtils.online + "/customer/user/info").headers(headers()).build(), handler);
    }

    /**
     * 修改昵称、头像
     */
    public static void submituserinfo(Map<String, String> map, UIHandler handler) {
        // Profile edits and password reset use PUT, while real-name submission and phone binding
        // use POST, each with the map serialized as JSON.
        OkhttpUtils.stringRequest(new Request.Builder().url(UrlUtils.online + "/customer/user/edit").headers(headers()).put(json(map)).build(), handler);
    }

    /**
     * 提交实名认证信息
     */
    public static void submitauthinfo(Map<String, String> map, UIHandler handler) {
        OkhttpUtils.stringRequest(new Request.Builder().url(UrlUtils.online + "/customer/user/realName").headers(headers()).post(json(map)).build(), handler);
    }

    /**
     * 获取实人认证token
     */
    public static void getToken(UIHandler handler) {
        OkhttpUtils.stringRequest(new Request.Builder().url(UrlUtils.online + "/customer/user/getVerifyToken").headers(headers()).build(), handler);
    }

    /**
     * 实人认证结果
     */
    public static void verifyResult(UIHandler handler) {
        OkhttpUtils.stringRequest(new Request.Builder().url(UrlUtils.online + "/customer/user/verifyResult").headers(headers()).build(), handler);
    }

    /**
     * 获取验证码（登录、绑定手机）
     */
    public static void getValidation(UIHandler handler, String phone, String countryCode) {
        // phone and countryCode go into the query without encoding; type=1 marks this code
        // request, while getValidation2 sends type=2 for password reset.
        OkhttpUtils.stringRequest(new Request.Builder().url(UrlUtils.online + "/customer/user/sendSmsCode?mobile=" + phone
                + "&countryCode=" + countryCode + "&type=1").headers(headers()).build(), handler);
    }

    /**
     * 获取验证码（找回密码）
     */
    public static void getValidation2(UIHandler handler, String phone, String countryCode) {
        OkhttpUtils.stringRequest(new Request.Builder().url(UrlUtils.online + "/customer/user/sendSmsCode?mobile=" + phone
                + "&countryCode=" + countryCode + "&type=2").headers(headers()).build(), handler);
    }

    /**
     * 找回密码
     */
    public static void changePassword(Map<String, String> map, UIHandler handler) {
        OkhttpUtils.stringRequest(new Request.Builder().url(UrlUtils.online + "/customer/user/resetPassword").headers(headers()).put(json(map)).build(), handler);
    }

    /**
     * 第三方账号绑定手机号
     */
    public static void bundPhone(String countryCode, String code, WxBean bean, UIHandler handler) {
        // All five values go into the JSON body exactly as given; bean must not be null because
        // its getters are called directly.
        Map<String, String> map = new HashMap<>();
        map.put("countryCode", countryCode);
        map.put("code", code);
        map.put("phone", bean.getPhone());
        map.put("wxOpenid", bean.getWxOpenid());
        map.put("aliOpenid", bean.getAliOpenid());
        OkhttpUtils.stringRequest(new Request.Builder().url(UrlUtils.online + "/customer/user/bindPhone").headers(headers()).post(json(map)).build(), handler);
    }

    /**
     * 获取融云token
     */
    public static void getrongToken(UIHandler handler) {
        OkhttpUtils.stringRequest(new Request.Builder().url(UrlUtils.online + "/customer/user/getRongToken").headers(headers()).build(), handler);
    }
}
