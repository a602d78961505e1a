/*
 * Logs in with a phone number and an SMS code. getValidation requests a code for the phone and
 * dialing code, then runs a 60-second countdown in the get_validation label. login() sends the
 * phone and code through LoginDao.smsLogin with LoginActivity.loginHandler, so success follows the
 * same save-and-close path as password login. The country picker answers through onActivityResult
 * under request code 12 and updates countryNum.
 */
package com.example.auction.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.auction.R;
import com.example.auction.dao.LoginDao;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;

import org.json.JSONObject;

/**
 * 验证码登录
 */
public class NoPasswordLoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tracked the same way as LoginActivity.login, so that loginHandler's back() and onDestroy can
     * find the live instance.
     */
    public static NoPasswordLoginActivity login;
    private EditText phone_edit, edit_yz;
    private TextView get_validation, password_login, phone_number;
    private Button bt_login;
    /**
     * Seconds shown in the countdown, reset to 60 each time a code is sent and decreased on every
     * tick.
     */
    private int number = 60;
    /**
     * Dialing code without the "+", 86 by default, and replaced by the picker result.
     */
    private String countryNum = "86";
    CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_password_login_layout);
        login = this;
        init();
    }

    private void init() {
        setTitle(this, "验证码登录");
        phone_edit = findViewById(R.id.phone_edit);
        edit_yz = findViewById(R.id.edit_yz);
        bt_login = findViewById(R.id.bt_login);
        password_login = findViewById(R.id.password_login);
        get_validation = findViewById(R.id.get_validation);
        phone_number = findViewById(R.id.phone_number);
        password_login.setOnClickListener(this);
        bt_login.setOnClickListener(this);
        get_validation.setOnClickListener(this);
        phone_number.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.password_login://密码登录
                // If a LoginActivity is still alive underneath, finishing this screen reveals it.
                // Otherwise a new one is started first.
                if (LoginActivity.login == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                finish();
                break;
            case R.id.get_validation://获取验证码
                getValidation();
                break;
            case R.id.bt_login://登录
                login();
                break;
            case R.id.phone_number://选择国家或地区
                startActivityForResult(new Intent(this, CountryActivity.class), 12);
                break;
        }
    }

    private void getValidation() {
        if (phone_edit.getText().toString().trim().length() == 0) {
            showToast("请输入手机号");
            return;
        }
        // The label text doubles as the countdown state. Any text other than the idle prompt means
        // a countdown is running, so taps are ignored until onFinish restores the prompt.
        if (!"获取验证码".equals(get_validation.getText().toString())) {
            return;//倒计时中
        }
        LoginDao.getValidation(new UIHandler() {
            @Override
            public void onError(Result result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("网络不给力");
                    }
                });
            }

            @Override
            public void onSuccess(final Result rs) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(rs.getData().toString());
                            // The reply's data field must be boolean true for the code to count as
                            // sent. Otherwise its msg is shown and no countdown starts.
                            if (jsonObject.optBoolean("data")) {
                                number = 60;
                                // Ticks every 1000 ms over 60000 ms, and the first tick shows
                                // "(60)". After three ticks the label reads "(58)" and number is
                                // 57. onFinish puts the prompt back, which re-enables requests.
                                countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        get_validation.setText("(" + number + ")");
                                        number--;
                                    }

                                    @Override
                                    public void onFinish() {
                                        get_validation.setText("获取验证码");
                                    }
                                }.start();
                                showToast("验证码已发送");
                            } else {
                                showToast(jsonObject.optString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, phone_edit.getText().toString().trim(), countryNum);
    }

    private void login() {
        String phone = phone_edit.getText().toString().trim();
        String code = edit_yz.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }
        showLoading();
        // Reuses LoginActivity's handler, so its callbacks cancel this screen's spinner and close
        // the login screens through back().
        LoginDao.smsLogin(phone, code, LoginActivity.loginHandler(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 12 matches the request code used when opening CountryActivity. A result without
        // countryNumber leaves both the code and the label unchanged.
        if (requestCode == 12 && resultCode == RESULT_OK && data != null) {
            String countryName = data.getStringExtra("countryName");
            String countryNumber = data.getStringExtra("countryNumber");
            if (countryNumber != null) {
                // For example, "+852" becomes "852" in countryNum, while the label shows
                // 中国香港(+852).
                countryNum = countryNumber.replace("+", "");
                phone_number.setText(countryName + "(" + countryNumber + ")");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so its ticks no longer update the label after the screen is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (login == this) {
            login = null;
        }
    }
}
