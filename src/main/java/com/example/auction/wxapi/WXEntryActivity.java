/*
 * Receives the WeChat SDK's callback intent and turns an authorization response into an app login.
 * onCreate hands the intent to the SDK, which calls onResp. onResp logs in with the returned
 * openid. If the server response has user_info, login completes through LoginActivity's handler;
 * otherwise the screen opens phone binding for that openid and closes.
 */
package com.example.auction.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.auction.act.BaseActivity;
import com.example.auction.act.BundPhoneActivity;
import com.example.auction.act.LoginActivity;
import com.example.auction.bean.WxBean;
import com.example.auction.dao.LoginDao;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 微信回调页：微信登录后由微信打开，用 openid 登录；openid 尚未绑定手机号时去绑定手机号
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty view is enough, because this activity only routes the callback and shows
        // loading while the login runs.
        setContentView(new View(this));
        // If the SDK cannot handle the intent, nothing will call onResp, so the activity closes at
        // once.
        if (!WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onResp(final SendAuth.Resp resp) {
        showLoading();
        // Reusing LoginActivity's handler makes errors and completed logins here behave like a
        // normal login.
        final UIHandler handler = LoginActivity.loginHandler(this);
        LoginDao.login(resp.openId, "WX", new UIHandler() {
            @Override
            public void onError(Result result) {
                handler.onError(result);
            }

            @Override
            public void onSuccess(Result rs) throws Exception {
                // Presence of user_info means the openid already maps to an account; if it is
                // absent, the user goes to phone binding instead.
                if (new JSONObject(rs.getData().toString()).has("user_info")) {
                    handler.onSuccess(rs);
                    return;
                }
                // Navigation is posted with runOnUiThread, so it runs on the main thread whichever
                // thread delivers onSuccess.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WxBean bean = new WxBean();
                        bean.setWxOpenid(resp.openId);
                        startActivity(new Intent(WXEntryActivity.this, BundPhoneActivity.class)
                                .putExtra("bean", bean).putExtra("type", "WX"));
                        finish();
                    }
                });
            }
        });
    }
}
