/*
 * Password reset screen: the user enters a phone number, requests an SMS code, then submits that
 * code with a new password. The phone field can be prefilled from the "login" preferences and
 * locked when the launching intent carries a nonzero "index" extra. The dialling prefix is chosen
 * in CountryActivity and returned through onActivityResult into countryNum. Server replies for the
 * code request and for the reset arrive in UIHandler callbacks, and each callback switches to the
 * UI thread before touching views.
 */
package com.example.auction.act;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.auction.R;
import com.example.auction.dao.LoginDao;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.example.auction.view.layout.TitleLyout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码
 *
 */
public class FindPasswordActivity extends BaseActivity {
    private TitleLyout title_layout;
    private Button send_code;
    private TextView get_validation;
    private EditText edit_phone;
    private EditText edit_num;
    private EditText edit_pass;
    private TextView country_num;
    // 验证码倒计时
    private int number = 60;
    /**
     * Holds the countdown started after a successful code request; a new timer is assigned on each
     * success.
     */
    CountDownTimer countDownTimer;
    /**
     * Dialling prefix without a plus sign, "86" until a country is picked; it is sent only with
     * the code request, not with the reset.
     */
    private String countryNum = "86";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_password_layout);
        init();

    }

    private void init() {
        title_layout = (TitleLyout) findViewById(R.id.title_layout);
        title_layout.setData(FindPasswordActivity.this, "密码重置");
        send_code = (Button) findViewById(R.id.send_code);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        // A nonzero "index" extra means the phone number comes from saved login data;
        // setKeyListener(null) leaves it visible but not editable.
        if (getIntent().getIntExtra("index", 0) != 0) {
            SharedPreferences shared = getSharedPreferences("login",
                    Context.MODE_PRIVATE);
            String mobile = shared.getString("phoneNumber", "");
            edit_phone.setKeyListener(null);
            edit_phone.setText(mobile);

        }
        get_validation = (TextView) findViewById(R.id.get_validation);
        edit_num = (EditText) findViewById(R.id.edit_num);
        edit_pass = (EditText) findViewById(R.id.edit_pass);
        country_num = (TextView) findViewById(R.id.country_num);
        country_num.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(FindPasswordActivity.this, CountryActivity.class);
                // Request code 12 must match the check in onActivityResult, or the chosen country
                // is ignored.
                startActivityForResult(intent, 12);
            }
        });
        get_validation.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty phone stops here, before any network call.
                if (edit_phone.getText().toString().length() == 0) {
                    showToast("请输入手机号");
                    return;
                }
                LoginDao.getValidation2(new UIHandler() {

                    @Override
                    public void onSuccess(Result rs) throws Exception {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                JSONObject json = null;
                                try {
                                    // If the reply is not valid JSON, the stack trace is printed
                                    // and the user sees no message.
                                    json = new JSONObject(rs.getData().toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    return;
                                }
                                String msg = json.optString("msg");
                                // The boolean "data" field decides success; "msg" is shown only
                                // when it is false.
                                boolean success = json.optBoolean("data");
                                if (success) {
                                    // Reset before each timer, since the previous countdown left
                                    // it decremented.
                                    number = 60;
                                    countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            // Each tick shows the current value, then lowers it,
                                            // so the label reads (60), (59) and so on.
                                            get_validation.setText("(" + number + ")");
                                            number--;
                                        }

                                        @Override
                                        public void onFinish() {
                                            // When the minute ends, the label returns to its
                                            // prompt text.
                                            get_validation.setText("获取验证码");
                                        }
                                    }.start();
                                    Toast.makeText(FindPasswordActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(FindPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Result result) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // Shows the message carried by the failed Result.
                                Toast.makeText(FindPasswordActivity.this, result.getM(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }, edit_phone.getText().toString(), countryNum);
            }
        });

        send_code.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the phone and the new password are checked for emptiness; the code field is
                // sent as typed.
                if (edit_phone.getText().toString().length() == 0) {
                    showToast("请输入手机号");
                    return;
                } else if (edit_pass.getText().toString().length() == 0) {
                    showToast("请输入新密码");
                    return;
                }
                // The keys mobile, code and newPassword form the request body for changePassword.
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobile", edit_phone.getText().toString());
                map.put("code", edit_num.getText().toString());
                map.put("newPassword", edit_pass.getText().toString());
                LoginDao.changePassword(map, new UIHandler() {

                    @Override
                    public void onError(Result result) {

                    }

                    @Override
                    public void onSuccess(Result rs) throws Exception {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                JSONObject json = null;
                                try {
                                    json = new JSONObject(rs.getData().toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    return;
                                }
                                // optInt returns 0 when "code" is missing, which also counts as
                                // success here.
                                int code = json.optInt("code");

                                if (code == 0) {
                                    Toast.makeText(FindPasswordActivity.this,
                                            json.optString("msg"), Toast.LENGTH_SHORT).show();
                                    // On success the server message is shown and the screen
                                    // closes.
                                    finish();
                                } else {
                                    Toast.makeText(FindPasswordActivity.this,
                                            json.optString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    }
                });
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed result from the country picker (request 12) changes the prefix.
        if (requestCode == 12 && resultCode == RESULT_OK) {
            try {
                // The try block also covers null data, extras or number, so a bad result leaves
                // the old prefix.
                Bundle bundle = data.getExtras();
                String countryName = bundle.getString("countryName");
                String countryNumber = bundle.getString("countryNumber");
                // For example "+44" becomes countryNum "44" while the label shows "+44 | ".
                countryNum = countryNumber.replace("+", "");
                country_num.setText(countryNumber+" | ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Always forwarded to the base class, whatever the request code.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
