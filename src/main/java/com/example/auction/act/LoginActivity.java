/*
 * Handles phone-and-password login and holds the success path that the SMS-code login screen also
 * uses. login() validates the input, shows a spinner and calls LoginDao.passwordLogin with
 * loginHandler. On success, loginHandler parses LoginUserInfo, saves it, sets the push alias,
 * calls RongLoginUtils.initrong, then fetches the review status through getUserState before back()
 * closes the login screens. The static field login tracks the live instance so that back() and
 * NoPasswordLoginActivity can finish or reuse it.
 */
package com.example.auction.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.auction.R;
import com.example.auction.app.CustomApplication;
import com.example.auction.app.LocalKeeperNew;
import com.example.auction.dao.LoginDao;
import com.example.auction.entity.LoginUserInfo;
import com.example.auction.entity.UserInfoEntity;
import com.example.auction.utils.IntentUtils;
import com.example.auction.utils.MessageUtils;
import com.example.auction.utils.RongLoginUtils;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 密码登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Points at the most recently created LoginActivity until that instance is destroyed.
     */
    public static LoginActivity login;
    private EditText phone_edit, password_edit;
    private Button bt_login;
    private TextView forget_password, registered, no_password_login, wx_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        login = this;
        init();
    }

    private void init() {
        setTitle(this, "登录");
        phone_edit = findViewById(R.id.phone_edit);
        password_edit = findViewById(R.id.password_edit);
        bt_login = findViewById(R.id.bt_login);
        forget_password = findViewById(R.id.forget_password);
        registered = findViewById(R.id.registered);
        no_password_login = findViewById(R.id.no_password_login);
        wx_login = findViewById(R.id.wx_login);
        bt_login.setOnClickListener(this);
        forget_password.setOnClickListener(this);
        registered.setOnClickListener(this);
        no_password_login.setOnClickListener(this);
        wx_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_login:
                login();
                break;
            case R.id.forget_password://忘记密码
                startActivity(new Intent(this, FindPasswordActivity.class));
                break;
            case R.id.registered://注册
                startActivity(new Intent(this, RegisteredActivity.class));
                break;
            case R.id.no_password_login://验证码登录
                startActivity(new Intent(this, NoPasswordLoginActivity.class));
                break;
            case R.id.wx_login://微信登录
                // The auth request with scope snsapi_userinfo is sent only when
                // isWXAppInstalledAndSupported passes, and otherwise the tap does nothing here.
                if (CustomApplication.getInstance().isWXAppInstalledAndSupported(this)) {
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).sendReq(req);
                }
                break;
        }
    }

    private void login() {
        String phone = phone_edit.getText().toString().trim();
        // Unlike the phone, the password is not trimmed, so spaces count as part of it and a
        // password of only spaces passes the empty check.
        String password = password_edit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }
        // Both callbacks of loginHandler call cancelLoading first, so the spinner shown here is
        // dismissed on either outcome.
        showLoading();
        LoginDao.passwordLogin(phone, password, loginHandler(this));
    }

    /**
     * 登录返回（不带外层 code 的 LoginUserInfo）：保存用户、设推送别名、连融云，再取实名状态后回首页
     */
    public static UIHandler loginHandler(final BaseActivity activity) {
        // Takes a BaseActivity instead of this class so that NoPasswordLoginActivity can reuse it.
        // Each callback body is posted with runOnUiThread before it touches the activity's spinner
        // or toasts.
        return new UIHandler() {
            @Override
            public void onError(final Result result) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.cancelLoading();
                        activity.showToast("网络不给力");
                    }
                });
            }

            @Override
            public void onSuccess(final Result rs) throws Exception {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.cancelLoading();
                        try {
                            // A reply that Gson maps to null, or one without user_info, counts as
                            // failure. The server's msg is shown when present, and the generic
                            // text otherwise. For example, data {"msg":"wrong password"} shows
                            // "wrong password", and {} shows 登录失败.
                            LoginUserInfo userInfo = new Gson().fromJson(rs.getData().toString(), LoginUserInfo.class);
                            if (userInfo == null || userInfo.getUser_info() == null) {
                                String msg = new JSONObject(rs.getData().toString()).optString("msg");
                                activity.showToast(TextUtils.isEmpty(msg) ? "登录失败" : msg);
                                return;
                            }
                            // These flags are set before the first write so the saved record
                            // already marks the user as logged in. The same object is written
                            // again once the review status arrives.
                            userInfo.setLogin(true);
                            userInfo.setOneOpen(true);
                            userInfo.setHomeShow(true);
                            LocalKeeperNew.writeUserInfo(CustomApplication.getAppContext(), userInfo);
                            MessageUtils.addAlias(userInfo.getUser_info().getId());
                            //登录融云
                            RongLoginUtils.initrong();
                            // getUserState ends in back() on error and on success alike, so the
                            // login screens close even when the status lookup fails.
                            getUserState(activity, userInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                            activity.showToast("登录失败");
                        }
                    }
                });
            }
        };
    }

    /**
     * Fetches the user's examine status and, when the code is 0 and data is present, stores it on
     * the saved LoginUserInfo. A parse failure is only logged, and back() runs in every case.
     */
    private static void getUserState(final BaseActivity activity, final LoginUserInfo userInfo) {
        LoginDao.getuserinfo(new UIHandler() {
            @Override
            public void onError(Result result) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        back(activity);
                    }
                });
            }

            @Override
            public void onSuccess(final Result rs) throws Exception {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            UserInfoEntity entity = new Gson().fromJson(rs.getData().toString(), UserInfoEntity.class);
                            // Any other reply leaves the record saved in loginHandler as it was.
                            if (entity.getCode() == 0 && entity.getData() != null) {
                                userInfo.setUserState(entity.getData().getExamineStatus());
                                LocalKeeperNew.writeUserInfo(CustomApplication.getAppContext(), userInfo);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        back(activity);
                    }
                });
            }
        });
    }

    /**
     * 关掉登录页面；登录页是任务里唯一的页面时（如登录过期后被打开）回到首页
     */
    private static void back(Activity activity) {
        // Example: the password screen is opened over another screen, and the SMS screen is opened
        // on top of it. Here activity is the SMS screen and login is the password screen, and
        // neither is the task root. The password screen is finished, root stays false, and the SMS
        // screen finishes, which returns the user to the first screen. If either screen was the
        // task root, tomain opens the home screen instead.
        boolean root = activity.isTaskRoot();
        if (login != null && login != activity) {
            root = root || login.isTaskRoot();
            login.finish();
        }
        if (root) {
            IntentUtils.tomain(activity);
        } else {
            activity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared only when it still refers to this instance, so destroying an older
        // LoginActivity does not wipe a newer one's reference.
        if (login == this) {
            login = null;
        }
    }
}
