/*
 * Lets the user pick an identity document type and routes the choice to a verification flow. A
 * radio group maps its eight buttons to type values 0 to 7. Type 0 fetches a verification token
 * from LoginDao.getToken and hands it to RPVerify. A passing result is then confirmed through
 * LoginDao.verifyResult, and success closes this screen and UserInfoActivity. Any other type opens
 * RealNameActivity with the type as the cardType extra, while the back and skip controls just
 * close the screen.
 */
package com.example.auction.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.example.auction.R;
import com.example.auction.dao.LoginDao;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡证类型
 */
public class ChoiceCradTypeActivity extends BaseActivity {

    /**
     * Set to the current instance when the screen is created, so other screens can reach and close
     * it.
     */
    public static ChoiceCradTypeActivity instance;
    private Button btn_ok;
    private ImageButton img_back;
    private RadioGroup radioGroup;
    /**
     * Defaults to 0, the same value radio1 gives, so tapping OK without changing the selection
     * starts the RPVerify path.
     */
    private int type = 0;
    private TextView txt_jump;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        instance= this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_type_layout);
        init();
    }

    private void init() {
        btn_ok = (Button) findViewById(R.id.btn_ok);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        img_back = (ImageButton) findViewById(R.id.fanhui);
        txt_jump = (TextView) findViewById(R.id.txt_jump);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        txt_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Each radio id maps to its position minus one; an id not listed leaves type unchanged.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.radio1:
                        type = 0;
                        break;
                    case R.id.radio2:
                        type = 1;
                        break;
                    case R.id.radio3:
                        type = 2;
                        break;
                    case R.id.radio4:
                        type = 3;
                        break;
                    case R.id.radio5:
                        type = 4;
                        break;
                    case R.id.radio6:
                        type = 5;
                        break;
                    case R.id.radio7:
                        type = 6;
                        break;
                    case R.id.radio8:
                        type = 7;
                        break;
                }
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 0){
                    getToken();
                }
                else{
                    // Types 1 to 7 are handed over as an int extra without further checks here.
                    Intent intent = new Intent(ChoiceCradTypeActivity.this,RealNameActivity.class);
                    intent.putExtra("cardType",type);
                    startActivity(intent);
                }
            }
        });
    }

    private void getToken(){
        // The loading indicator is dismissed in both callbacks before any parsing, so a JSON error
        // does not leave it showing.
        showLoading();
        LoginDao.getToken(new UIHandler() {
            @Override
            public void onError(Result result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                    }
                });
            }

            @Override
            public void onSuccess(Result rs) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                        try {
                            JSONObject jsonObj = new JSONObject(rs.getData().toString());
                            // getInt throws JSONException when code is missing, which lands in the
                            // catch below; a non-zero code starts no verification.
                            if(jsonObj.getInt("code") == 0) {
                                String data = jsonObj.optString("data");
                                // data holds a nested JSON object as a string, hence the second
                                // parse to read verifyToken.
                                JSONObject dataJson = new JSONObject(data.toString());
                                String verifyToken = dataJson.optString("verifyToken");
                                RPVerify.start(ChoiceCradTypeActivity.this, verifyToken, new RPEventListener() {
                                    @Override
                                    public void onFinish(RPResult auditResult, String code, String message) {
                                        // Only AUDIT_PASS leads anywhere: it calls result to
                                        // confirm the outcome with the server.
                                        if (auditResult ==  RPResult.AUDIT_PASS) {
                                            // 认证通过
                                            result();
                                        } else if (auditResult == RPResult.AUDIT_FAIL) {
                                            //认证不通过
                                        } else if (auditResult == RPResult.AUDIT_NOT) {
                                            // 未认证，用户放弃了认证
                                        }
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs only after RPVerify reports AUDIT_PASS, asking the server for the verification outcome
     * behind the loading indicator.
     */
    private void result(){
        showLoading();
        LoginDao.verifyResult(new UIHandler() {
            @Override
            public void onError(Result result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                    }
                });
            }

            @Override
            public void onSuccess(Result rs) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            cancelLoading();
                            JSONObject jsonObj = new JSONObject(rs.getData().toString());
                            // Code 0 means the server accepted the verification; UserInfoActivity
                            // is closed through its static instance if it is still open, then this
                            // screen.
                            if(jsonObj.getInt("code") == 0){
                                if(UserInfoActivity.instance != null){
                                    UserInfoActivity.instance.finish();
                                }
                                finish();
                            }
                            else{
                                // Any other code shows a verification-failed toast and leaves the
                                // screen open so the user can try again.
                                showToast("认证失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}
