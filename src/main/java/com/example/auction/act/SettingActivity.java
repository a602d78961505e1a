/*
 * Settings screen with three rows that open information pages and a logout button that is visible
 * only while LoginManager reports a logged-in user. A single onClick switch on the view id routes
 * every tap. Logout sends the server request, overwrites the locally stored user with an empty
 * LoginUserInfo, shows a toast and closes the screen without waiting for the reply.
 */
package com.example.auction.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.example.auction.R;
import com.example.auction.app.CustomApplication;
import com.example.auction.app.LocalKeeperNew;
import com.example.auction.app.LoginManager;
import com.example.auction.dao.LoginDao;
import com.example.auction.entity.LoginUserInfo;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_about_us, ll_user_know, ll_customer_service;
    private Button bt_logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);
        init();
    }

    private void init() {
        setTitle(this, "设置");
        ll_about_us = findViewById(R.id.ll_about_us);
        ll_user_know = findViewById(R.id.ll_user_know);
        ll_customer_service = findViewById(R.id.ll_customer_service);
        bt_logout = findViewById(R.id.bt_logout);
        ll_about_us.setOnClickListener(this);
        ll_user_know.setOnClickListener(this);
        ll_customer_service.setOnClickListener(this);
        bt_logout.setOnClickListener(this);
        // Visibility is decided only once, in onCreate, so the button does not follow a
        // login-state change that happens while this screen stays open.
        bt_logout.setVisibility(LoginManager.getInstance().getUserEntity().isLogin() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_about_us://关于我们
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.ll_user_know://客户须知
                startActivity(new Intent(this, UserKnowActivity.class));
                break;
            case R.id.ll_customer_service://联系客服
                startActivity(new Intent(this, CustomerServiceActivity.class));
                break;
            case R.id.bt_logout://退出登录
                logout();
                break;
        }
    }

    /**
     * Both callbacks are empty, so the server's answer is ignored and the local logout happens
     * whether or not the request succeeds. LoginDao.logout reads the bearer token while it builds
     * the request, so it must run before the stored user is replaced.
     */
    private void logout() {
        //先用当前的 token 通知服务端，再清掉本地保存的用户
        LoginDao.logout(new UIHandler() {
            @Override
            public void onSuccess(Result result) throws Exception {
            }

            @Override
            public void onError(Result result) {
            }
        });
        LocalKeeperNew.writeUserInfo(CustomApplication.getAppContext(), new LoginUserInfo());
        showToast("已退出登录");
        finish();
    }
}
