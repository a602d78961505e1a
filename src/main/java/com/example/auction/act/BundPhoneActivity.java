/*
 * Binds a phone number to a third-party account whose details arrive as a WxBean extra, then logs
 * the user in with that account. The user enters a number and requests a code, and the code button
 * then shows a countdown; CountryActivity can replace the default dial code 86. Tapping bind sends
 * the dial code, the code and the bean to LoginDao.bundPhone. Only if that succeeds is
 * LoginDao.login called, with the openid chosen by the type extra. A successful login stores the
 * user, closes this screen and any open login screens, and opens the main screen.
 */
package com.example.auction.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.auction.R;
import com.example.auction.app.CustomApplication;
import com.example.auction.app.LocalKeeperNew;
import com.example.auction.bean.WxBean;
import com.example.auction.dao.LoginDao;
import com.example.auction.entity.LoginUserInfo;
import com.example.auction.utils.IntentUtils;
import com.example.auction.utils.MessageUtils;
import com.example.auction.utils.RongLoginUtils;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

//绑定手机号界面
public class BundPhoneActivity extends BaseActivity implements View.OnClickListener{

    private EditText phone_edit, edit_yz;
    private TextView get_validation, password_login, phone_number;
    private Button bt_login;
    /**
     * Seconds shown on the code button during a countdown; reset to 60 on each successful code
     * request and decremented once per tick.
     */
    private int number = 60;
    /**
     * countryNum is the dial code without a plus sign, sent with both the code request and the
     * bind request; msg holds the server's msg text, shown when the code request is refused.
     */
    private String countryNum = "86", msg;
    CountDownTimer countDownTimer;
    private WxBean bean;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bund_phone_layout);
        init();
    }

    private void init() {
        setTitle(this, "绑定手机号");
        phone_edit = findViewById(R.id.phone_edit);
        edit_yz = findViewById(R.id.edit_yz);
        bt_login = findViewById(R.id.bt_login);
        password_login = findViewById(R.id.password_login);
        get_validation = findViewById(R.id.get_validation);
        phone_number = findViewById(R.id.phone_number);

        password_login.setOnClickListener(this);
        bt_login.setOnClickListener(this);
        get_validation.setOnClickListener(this);

        // bean and type come from the launching screen; bundPhone writes the phone into bean and
        // uses type to pick which openid to log in with, so both must be present before bind is
        // tapped.
        bean = (WxBean) getIntent().getSerializableExtra("bean");
        type = getIntent().getStringExtra("type");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.password_login://密码登录
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.get_validation://获取验证码
                getValidation();
                break;
            case R.id.bt_login://绑定
                bundPhone();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getValidation() {
        // Only emptiness is checked; any non-empty text is sent as the phone number together with
        // countryNum.
        if (phone_edit.getText().toString().length() == 0){
            showToast("请输入手机号");
        }
        else{
            LoginDao.getValidation(new UIHandler() {
                @Override
                public void onError(Result result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }

                @Override
                public void onSuccess(Result rs) throws Exception {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(rs.getData().toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return;
                            }
                            msg = jsonObject.optString("msg");
                            // A true data field means the code was sent; the server's msg is used
                            // only for the refusal toast.
                            if (jsonObject.optBoolean("data")){
                                number = 60;
                                // Example: the first tick shows (60), the next (59), and so on;
                                // onFinish puts the original label back after the 60 s run.
                                countDownTimer = new CountDownTimer(60*1000,1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        get_validation.setText("("+number+")");
                                        number--;
                                    }
                                    @Override
                                    public void onFinish() {
                                        get_validation.setText("获取验证码");
                                    }
                                }.start();

                                Toast.makeText(BundPhoneActivity.this,"验证码已发送",Toast.LENGTH_SHORT).show();
                            }
                            else{
                                Toast.makeText(BundPhoneActivity.this,msg,Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            },phone_edit.getText().toString(),countryNum);
        }
    }

    /**
     * 绑定
     */
    private void bundPhone() {
        if (phone_edit.getText().toString().length() == 0 ){
            showToast("请输入手机号");
        }
        else if (edit_yz.getText().toString().length() == 0){
            showToast("请输入验证码");
        }
        else{
            // The phone is stored into bean before the request so it travels with the account data
            // to LoginDao.bundPhone.
            bean.setPhone(phone_edit.getText().toString());
            LoginDao.bundPhone(countryNum, edit_yz.getText().toString(), bean, new UIHandler() {
                @Override
                public void onSuccess(Result result) throws Exception {
                    Log.e("asdfg", result.toString());
                    final JSONObject jsonObject = new JSONObject(result.getData().toString());
                    if (jsonObject.optInt("code") != 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(jsonObject.optString("msg"));
                            }
                        });
                        return;
                    }

                    String openid;
                    // Only the exact string WX selects the WeChat openid; any other type value
                    // falls back to the Ali openid, and the same type is passed on to login.
                    if (type.equals("WX")){
                        openid = bean.getWxOpenid();
                    }
                    else{

                        openid = bean.getAliOpenid();
                    }

                    LoginDao.login(openid, type, new UIHandler() {
                        @Override
                        public void onSuccess(Result result) throws Exception {
                            // The login data is parsed into LoginUserInfo and flagged as logged in
                            // before it is written to local storage, so the stored copy carries
                            // those flags.
                            LoginUserInfo userInfo = new Gson().fromJson(result.getData().toString(), LoginUserInfo.class);
                            userInfo.setLogin(true);
                            userInfo.setOneOpen(true);
                            userInfo.setHomeShow(true);
                            MessageUtils.addAlias(userInfo.getUser_info().getId());
                            LocalKeeperNew.writeUserInfo(CustomApplication.getAppContext(), userInfo);
                            //登录融云
                            RongLoginUtils.initrong();
                            BundPhoneActivity.this.finish();

                            // Earlier login screens are kept in static fields; finishing them here
                            // keeps them from staying in the back stack once the main screen
                            // opens.
                            if (LoginActivity.login != null){
                                LoginActivity.login.finish();
                            }
                            if (NoPasswordLoginActivity.login != null){
                                NoPasswordLoginActivity.login.finish();
                            }
                            IntentUtils.tomain(BundPhoneActivity.this);
                        }

                        @Override
                        public void onError(Result result) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast("网络不给力");
                                }
                            });
                        }
                    });
                }

                @Override
                public void onError(Result result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("网络不给力");
                        }
                    });
                }
            });
        }
    }

    /**
     * Opens the country picker with request code 12, which onActivityResult matches to apply the
     * chosen dial code.
     */
    public void countryclick(View v){
        Intent intent = new Intent();
        intent.setClass(this, CountryActivity.class);
        startActivityForResult(intent, 12);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 12 && resultCode == RESULT_OK){
            try {
                Bundle extras = data.getExtras();
                String countryName = extras.getString("countryName");
                String countryNumber = extras.getString("countryNumber");
                // Example: a picked number of +852 becomes countryNum 852, while the label shows
                // the country name followed by (+852).
                countryNum = countryNumber.replace("+","");
                phone_number.setText(countryName+"("+countryNumber+")");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
