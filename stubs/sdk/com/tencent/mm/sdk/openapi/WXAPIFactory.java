/*
 * Stand-in for com.tencent.mm.sdk.openapi.WXAPIFactory of the old WeChat SDK jar, which no registry serves.
 * The API it makes reports WeChat installed and supported. A sign-in request is answered as WeChat does:
 * it starts the app's <package>.wxapi.WXEntryActivity with the answer, whose handleIntent hands it on.
 * The openid is this install's own: made at random once and kept in this stand-in's preferences.
 * WeChat payment can't be had here: a pay sendReq hands nothing on and returns false, so no payment is
 * ever made through it.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.UUID;

public class WXAPIFactory {

    private static final String OPENID = "wechat_standin_openid";

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(PayReq req) {
                return false;
            }

            @Override
            public boolean sendReq(SendAuth.Req req) {
                SharedPreferences prefs = context.getSharedPreferences("wechat_standin", Context.MODE_PRIVATE);
                String openId = prefs.getString("openid", null);
                if (openId == null) {
                    openId = UUID.randomUUID().toString().replace("-", "");
                    prefs.edit().putString("openid", openId).commit();
                }
                Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                        .putExtra(OPENID, openId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                String openId = intent.getStringExtra(OPENID);
                if (openId == null) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.openId = openId;
                handler.onResp(resp);
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return true;
            }
        };
    }
}
