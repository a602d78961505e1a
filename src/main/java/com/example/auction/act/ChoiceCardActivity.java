/*
 * Collects a contact name, phone, region, detailed address and ID-card type for real-name
 * verification, then sends the user on to verification. Picking a region kind in a popup sets type
 * to "0", "1" or "2" and shows one of three region inputs. The chosen region text is kept in
 * cityName and copied into the detail field as a prefix that a watcher stops from being partly
 * deleted. On submit the form is validated; for type "0" the server first checks the text. Then
 * the first card type starts RPVerify with a server token, and any other type opens
 * RealNameActivity with the form as extras. After a passed audit, the result is confirmed with the
 * server and the address is posted before the screen closes.
 */
package com.example.auction.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.example.auction.R;
import com.example.auction.dao.AddressDao;
import com.example.auction.dao.HomeDao;
import com.example.auction.dao.LoginDao;
import com.example.auction.dialog.CityPopWindow;
import com.example.auction.dialog.CountryPopWindow;
import com.example.auction.entity.RenZhenEntry;
import com.example.auction.utils.ToastUtils;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import me.leefeng.citypicker.CityPicker;
import me.leefeng.citypicker.CityPickerListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceCardActivity extends BaseActivity implements CityPickerListener, View.OnClickListener, CountryPopWindow.SureButtionListener, CityPopWindow.SureButtionListener2 {
    private LinearLayout linearLayout1;
    private ImageButton fanhui_img;
    private TextView tiaoguo;
    private TextView auction_title;
    private EditText edit_name, edit_phone, edit_address_detail, edit_address;
    private TextView text_address, text_address1, text_address2, submit_bt, card_type, txt_city;
    private ListView listview;
    private CityPicker cityPicker;
    private CountryPopWindow countryPD;
    private CityPopWindow cityPD;
    /**
     * Set to the newest instance in onCreate so other screens can reach it.
     */
    public static ChoiceCardActivity instance;
    /**
     * Region kind that drives validation and address building: "0" uses the text_address picker,
     * "1" the text_address2 popup and "2" the free-text edit_address. It starts at "0" until the
     * region popup changes it.
     */
    private String type = "0";
    /**
     * Region sent as both region and province for type "1". onSureButtonClick2 overwrites it with
     * the popup choice minus the leading country word.
     */
    private String address_city = "香港";
    private List<String> strlist = new ArrayList<>();
    private listAdapter adapter;
    private String cardtype = "中华人民共和国居民身份证";
    /**
     * Index of the chosen row in strlist. 0 (the first card type, also the default) means in-app
     * RPVerify; any other index sends the form to RealNameActivity.
     */
    private int card = 0;
    /**
     * Region text for the current type, filled by addAddress just before it is passed on as an
     * extra.
     */
    String address = null;
    String OAaddress = null;
    private ArrayList<String> listdates = new ArrayList<>();
    private ArrayList<String> citydates = new ArrayList<>();
    /**
     * Last region-kind choice from the country popup. It is stripped from the detail text before
     * the digits-only check.
     */
    String countryName="";
    /**
     * Region text that prefixes the detail address. It is set by the picker, the city popup or the
     * free-text region, and cleared when the region kind changes.
     */
    String cityName="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance=this;
        setContentView(R.layout.choice_card_layout);
        initView();

    }

    /**
     * Fills the card-type list in the order the adapter shows it, so a row's position becomes
     * card. Also fills the entries for the two popups; onSureButtonClick compares against the
     * first two region entries.
     */
    private void addstr() {
        strlist.add("中华人民共和国居民身份证");
        strlist.add("香港永久性居民身份证");
        strlist.add("台湾居民来往大陆通行证");
        strlist.add("外国(地区)护照");
        strlist.add("其他有效身份证件");
        strlist.add("港澳永久性居民身份证");
        strlist.add("澳门居民身份证");
        strlist.add("中华人民共和国警官证");

        listdates.add("中国（大陆）");
        listdates.add("中国（港澳台）");
        listdates.add("海外");
        citydates.add("中国香港");
        citydates.add("中国澳门");
        citydates.add("中国台湾");


    }

    /**
     * Hides all three region inputs so the caller can show only the one that matches the new type.
     */
    private void setView() {
        edit_address.setVisibility(View.GONE);
        text_address.setVisibility(View.GONE);
        text_address2.setVisibility(View.GONE);
    }

    /**
     * 收起键盘
     *
     * @param activity
     */
    public void hideSoftKeyboard(Activity activity) {
        //关闭软键盘
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to close the keyboard against, so nothing
        // is done.
        if (view != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) activity.getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //添加地址
    private void addAddress() {
        // Checks run in order and stop at the first failure, so the user sees one toast at a time.
        if (TextUtils.isEmpty(edit_name.getText().toString())) {
            showToast("请填写联系人姓名");
            return;
        }
        if (TextUtils.isEmpty(edit_phone.getText().toString())) {
            showToast("请填写手机号码");
            return;
        }
        // The required region input depends on type, because only that input is visible.
        if (type.equals("0")) {
            if (TextUtils.isEmpty(text_address.getText().toString())) {
                showToast("请选择所在地区");
                return;
            }
        } else if (type.equals("2")) {
            if (TextUtils.isEmpty(edit_address.getText().toString())) {
                showToast("请填写所在地区");
                return;
            }
        } else {
            if (TextUtils.isEmpty(text_address2.getText().toString())) {
                showToast("请选择所在地区");
                return;
            }
        }
        if (TextUtils.isEmpty(edit_address_detail.getText().toString())) {
            showToast("请填写详细地址");
            return;
        }
        // Passes when the text holds at least one ASCII letter or one character in the CJK range.
        if (!isEnglishorChinese(edit_address_detail.getText().toString())) {
            showToast("请填写正确的详细地址");
            return;
        }
        // Removes the region words first, so a detail made only of the region plus digits counts
        // as numeric. For example, cityName "中国香港" with detail "中国香港123" leaves "123" and is
        // rejected. A detail equal to cityName leaves "", which also matches and is rejected.
        if (isNumeric(edit_address_detail.getText().toString().replace(countryName,"").replace(cityName,""))) {
            showToast("详细地址必须包含字母或汉字");
            return;
        }
        if (TextUtils.isEmpty(card_type.getText().toString())) {
            showToast("请选择证件类型");
            return;
        }
        // Works out the region value passed on as extras.
        if (type.equals("0")) {
            address = text_address.getText().toString();
            // Expects the picker text to contain a space; the part before the first space is taken
            // as the province.
            OAaddress = text_address.getText().toString().substring(0, text_address.getText().toString().indexOf(" "));
        } else if (type.equals("1")) {
            address = text_address2.getText().toString();
            OAaddress = text_address2.getText().toString();
        } else if (type.equals("2")) {
            address = edit_address.getText().toString();
            OAaddress = edit_address.getText().toString();
        }
        // Only type "0" goes through the server text check. getfantizi then repeats the same
        // card-based branching on success.
        if(type.equals("0")){
            getfantizi(edit_name.getText().toString()+cityName+edit_address_detail.getText().toString());
        }else {
            // card 0 starts in-app verification; other card types hand all entered values to
            // RealNameActivity.
            if (card == 0) {
                getToken();
            } else {
                Intent intent = new Intent(ChoiceCardActivity.this, RealNameActivity.class);
                intent.putExtra("name", edit_name.getText().toString());
                intent.putExtra("phone", edit_phone.getText().toString());
                intent.putExtra("address_detail", edit_address_detail.getText().toString());
                intent.putExtra("address", address);
                intent.putExtra("cardtype", cardtype);
                intent.putExtra("OAaddress", OAaddress);
                intent.putExtra("countryType", type);
                intent.putExtra("card", card+ "");
                intent.putExtra("iscard", true);
                startActivity(intent);
            }
        }
    }

    /**
     * 判断是否是数字
     *
     * @param str
     * @return
     */
    public boolean isNumeric(String str) {
        // The pattern uses *, so an empty string also counts as numeric.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sends the text to HomeDao.getfantizi. A code of 0 in the reply continues verification the
     * same way addAddress does for other types. A non-zero code shows the server message, and a
     * network error does nothing.
     */
    private  void  getfantizi(String text){
        HomeDao.getfantizi(text, new UIHandler<String>() {
            @Override
            public void onError(Result<String> result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });

            }

            @Override
            public void onSuccess(final Result<String> rs) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The reply body is parsed as RenZhenEntry on the UI thread, because the
                        // branches below touch views and start activities.
                        RenZhenEntry entry = new Gson().fromJson(rs.getData().toString(), RenZhenEntry.class);
                        if (entry != null && entry.getCode() == 0) {
                            if (card == 0) {
                                getToken();
                            } else {
                                Intent intent = new Intent(ChoiceCardActivity.this, RealNameActivity.class);
                                intent.putExtra("name", edit_name.getText().toString());
                                intent.putExtra("phone", edit_phone.getText().toString());
                                intent.putExtra("address_detail", edit_address_detail.getText().toString());
                                intent.putExtra("address", address);
                                intent.putExtra("cardtype", cardtype);
                                intent.putExtra("OAaddress", OAaddress);
                                intent.putExtra("countryType", type);
                                intent.putExtra("card", card + "");
                                intent.putExtra("iscard", true);
                                startActivity(intent);
                            }
                        } else {
                            if (entry != null) {
                                ToastUtils.getToast(ChoiceCardActivity.this, entry.getMsg());
                            }
                        }
                    }
                });

            }
        });


    }


    /**
     * Removes every character that is not an ASCII letter or in the CJK range 4E00–9FA5, including
     * spaces and digits. For example, "Li Wei 3" becomes "LiWei".
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        String regEx = "[^a-zA-Z\u4E00-\u9FA5]";//只允许字母和汉字
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    public static boolean isEnglishorChinese(String str) {
        // matches() needs the whole string to fit, but the leading and trailing .* let one
        // qualifying character anywhere be enough. "123a" passes and "123" fails.
        String regex = ".*([\\u4E00-\\u9FA5]|[a-zA-Z])+.*";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    private void initView() {
        linearLayout1 = (LinearLayout) findViewById(R.id.linearlayout1);
        fanhui_img = (ImageButton) findViewById(R.id.fanhui_img);
        fanhui_img.setOnClickListener(this);
        tiaoguo = (TextView) findViewById(R.id.tiaoguo);
        tiaoguo.setOnClickListener(this);
        auction_title = (TextView) findViewById(R.id.auction_title);
        edit_name = (EditText) findViewById(R.id.edit_name);
        // Filters the name as it is typed.
        edit_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String strName = edit_name.getText().toString();
                String strFilter = stringFilter(strName.toString());
                // Text is rewritten only when filtering changed it, so the setText call below
                // triggers this watcher once more and then stops. The cursor goes to the end
                // because setText resets it.
                if (!strName.equals(strFilter)) {
                    edit_name.setText(strFilter);
                    edit_name.setSelection(strFilter.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        text_address = (TextView) findViewById(R.id.text_address);
        text_address1 = (TextView) findViewById(R.id.text_address1);
        text_address2 = (TextView) findViewById(R.id.text_address2);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_address_detail = (EditText) findViewById(R.id.edit_address_detail);
        submit_bt = (TextView) findViewById(R.id.submit_bt);
        edit_address = (EditText) findViewById(R.id.edit_address);
        card_type = (TextView) findViewById(R.id.card_type);
        listview = (ListView) findViewById(R.id.listview);
        txt_city = (TextView) findViewById(R.id.txt_city);

        auction_title.setText("实名认证");
        // The picker reports back through getCity, which this activity implements.
        cityPicker = new CityPicker(this, this);
        addstr();
        adapter = new listAdapter(ChoiceCardActivity.this, strlist);
        listview.setAdapter(adapter);
        /**
         * 当城市 （所在地区）输入框有改变时 将值同步到 详细地址输入框中
         */
        edit_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each non-empty change to the free-text region becomes the new cityName and
                // replaces the whole detail text. Clearing the field leaves both untouched.
                if(!TextUtils.isEmpty(edit_address.getText().toString())){
                    cityName = edit_address.getText().toString();
                    edit_address_detail.setText(cityName);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edit_address_detail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the region prefix from being partly deleted. With cityName "中国香港" (4
                // characters), cutting the detail to 3 characters restores "中国香港" with the cursor
                // after it. Clearing to length 0 is allowed. The restored text equals cityName's
                // length, so re-entering this watcher does not loop.
                if(edit_address_detail.getText().toString().length()>0&&edit_address_detail.getText().toString().length()<cityName.length()){
                    edit_address_detail.setText(cityName);
                    edit_address_detail.setSelection(cityName.length());
                }
            }
        });

        submit_bt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addAddress();
            }
        });
        text_address.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice comes back through getCity.
                cityPicker.show();
                hideSoftKeyboard(ChoiceCardActivity.this);//收起键盘

            }
        });
        card_type.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listview.setVisibility(View.VISIBLE);
                // Shows the inline card-type list; a row click in listAdapter records the choice
                // and hides it again.
                hideKeyboard();
            }
        });
        text_address1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard(ChoiceCardActivity.this);//收起键盘
                // A new popup is built on each click; its choice returns through
                // onSureButtonClick.
                countryPD = new CountryPopWindow(ChoiceCardActivity.this,listdates);
                countryPD.setSureButtionListener(ChoiceCardActivity.this);
                countryPD.showAtLocation(linearLayout1, Gravity.CENTER_HORIZONTAL| Gravity.BOTTOM, 0, 0);
                // On dismiss the window alpha is reset to 1 so the screen behind is no longer
                // dimmed.
                countryPD.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        //popWindow消失屏幕变为不透明
                        countryPD.backgroundAlpha(ChoiceCardActivity.this, 1f);
                    }
                });
            }
        });
        text_address2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers the city choices for type "1"; the pick returns through
                // onSureButtonClick2.
                cityPD = new CityPopWindow(ChoiceCardActivity.this,citydates);
                cityPD.setSureButtionListener(ChoiceCardActivity.this);
                cityPD.showAtLocation(linearLayout1, Gravity.CENTER_HORIZONTAL| Gravity.BOTTOM, 0, 0);
                cityPD.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        //popWindow消失屏幕变为不透明
                        countryPD.backgroundAlpha(ChoiceCardActivity.this, 1f);
                    }
                });
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Sees every touch before child views do, so the keyboard and the card-type list react to
        // taps anywhere on the screen.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                View v = getCurrentFocus();
                // On finger-down outside the focused EditText, the keyboard is closed and the
                // three form fields lose focus.
                if (isShouldHideInput(v, ev)) {

                    InputMethodManager imm = (InputMethodManager) this.getSystemService(
                            INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        edit_name.clearFocus();
                        edit_phone.clearFocus();
                        edit_address_detail.clearFocus();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Any finger-up anywhere closes the card-type list if it is open.
                if (listview.getVisibility() == View.VISIBLE) {
                    listview.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
        // The event still goes on to normal dispatch, so taps reach their views as usual.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时没必要隐藏
     *
     * @param v
     * @param event
     * @return
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Compares the touch with the EditText's bounds in window coordinates; anything other than
        // an EditText never hides the keyboard. For example, a field at left 100, top 200, 300
        // wide and 50 high: a tap at (150, 220) returns false and a tap at (50, 220) returns true.
        // Edges count as outside because the checks are strict.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 隐藏软键盘如果键盘显示隐藏键盘 如果键盘隐藏,显示键盘
     */
    public void hideShowKeyboard() {
        // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown, and only
        // when the input manager is active.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘，软键盘必须处于显示状态，具体软键盘是否显示未知。第二个参数可选
        if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void hideKeyboard() {
        // Uses the decor view's token, so it works whatever view has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘，软键盘必须处于显示状态，第二个参数可选
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        // The back button and the skip text both just close the screen.
        switch (v.getId()) {
            case R.id.fanhui_img:
                finish();
                break;
            case R.id.tiaoguo:
                finish();
                break;
        }
    }

    @Override
    public void onSureButtonClick(String content) {
        if (content.equals("中国（大陆）")) {
            setView();
            cityName="";
            text_address.setVisibility(View.VISIBLE);
            text_address.setText("");
            type = "0";
            txt_city.setText("省/市/区");
        } else if (content.equals("中国（港澳台）")) {
            setView();
            cityName="";
            type = "1";
            text_address2.setVisibility(View.VISIBLE);
            text_address2.setText("");
            txt_city.setText("省/市/区");
        } else {
            cityName="";
            setView();
            edit_address.setVisibility(View.VISIBLE);
            edit_address.setText("");
            type = "2";
            txt_city.setText("国家");
        }
        // The detail is cleared because its old prefix belonged to the previous region.
        countryName = content;
        text_address1.setText(content);
        edit_address_detail.setText("");
    }

    @Override
    public void onQuXiaoButtonClick() {

    }
    @Override
    public void onSureButtonClick2(String content) {
            // Shows the chosen city, keeps it as cityName and prefills the detail. address_city
            // gets the text without the country word, for addAddress2.
            text_address2.setText(content);
            text_address2.setTextColor(getResources().getColor(R.color.black));
            address_city = content.replace("中国", "");
            cityName = content;
            edit_address_detail.setText(content);
    }

    @Override
    public void onQuXiaoButtonClick2() {

    }

    @Override
    public void getCity(String cityInfo) {
        if (cityInfo.contains("北京市")) {
            cityInfo = cityInfo.replace(" 北京市 ", " ");
        }
        if (cityInfo.contains("天津市")) {
            cityInfo = cityInfo.replace(" 天津市 ", " ");
        }
        if (cityInfo.contains("上海市")) {
            cityInfo = cityInfo.replace(" 上海市 ", " ");
        }
        if (cityInfo.contains("重庆市")) {
            cityInfo = cityInfo.replace(" 重庆市 ", " ");
        }
        text_address.setText(cityInfo);
        text_address.setTextColor(getResources().getColor(R.color.black));
        // The shown text also becomes cityName and the detail prefix, so the prefix watcher
        // protects it.
        cityName = cityInfo;
        edit_address_detail.setText(cityInfo);
    }

    /**
     * Asks the server for a verify token and starts RPVerify with it. Only a pass continues, to
     * result(); a fail or not-audited outcome shows the SDK message. A reply code other than 0 or
     * a JSON error just ends the loading indicator.
     */
    public void getToken() {
        showLoading();
        LoginDao.getToken(new UIHandler() {
            @Override
            public void onError(Result Result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                    }
                });

            }

            @Override
            public void onSuccess(final Result rs) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                        try {
                            // The reply data is a JSON string whose "data" field is itself JSON
                            // holding verifyToken.
                            JSONObject js = new JSONObject(rs.getData().toString());
                            if (js.getInt("code") == 0) {
                                String data = js.optString("data");
                                JSONObject dataJson = new JSONObject(data.toString());
                                String verifyToken = dataJson.optString("verifyToken");
                                RPVerify.start(ChoiceCardActivity.this, verifyToken, new RPEventListener() {
                                    @Override
                                    public void onFinish(RPResult audit, String code, String message) {
                                        if (audit == RPResult.AUDIT_PASS) {
                                            result();
                                            Log.e("sdasdasda", "成功");
                                        } else if (audit == RPResult.AUDIT_FAIL) {
                                            Log.e("sdasdasda", "失败1");
                                            showToast(message);
                                        } else if (audit == RPResult.AUDIT_NOT) {
                                            Log.e("sdasdasda", "失败2");
                                            showToast(message);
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
     * Confirms the passed audit with the server. On code 0 it closes UserInfoActivity if one is
     * registered, posts the entered address and closes this screen. Any other code shows a failure
     * toast.
     */
    private void result() {
        showLoading();
        LoginDao.verifyResult(new UIHandler() {
            @Override
            public void onError(Result Result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                    }
                });

            }

            @Override
            public void onSuccess(final Result rs) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            cancelLoading();
                            JSONObject js = new JSONObject(rs.getData().toString());
                            if (js.getInt("code") == 0) {
                                if (UserInfoActivity.instance != null) {
                                    UserInfoActivity.instance.finish();
                                }
                                // addAddress2 reads the form views, so it runs before finish().
                                addAddress2();
                                finish();
                            }else {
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


    /**
     * Builds the address request from the current form state and posts it marked as the
     * registration address, not the default. The activity closes when the post succeeds; an error
     * is ignored.
     */
    public void addAddress2() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("receiver", edit_name.getText().toString());
        paramsMap.put("phone", edit_phone.getText().toString());
        paramsMap.put("receiveAddress", edit_address_detail.getText().toString());
        String regionName = null;
        String provinceName = null;
        // For type "0", region is the full picker text and province is the part before the first
        // space. Type "1" uses address_city for both, and type "2" the free-text region for both.
        if (type.equals("0")) {
            regionName = text_address.getText().toString();
            provinceName = text_address.getText().toString().substring(0, text_address.getText().toString().indexOf(" "));
        } else if (type.equals("1")) {
            regionName = address_city;
            provinceName = address_city;
        } else if (type.equals("2")) {
            regionName = edit_address.getText().toString();
            provinceName = edit_address.getText().toString();
        }
        paramsMap.put("regionName", regionName);
        paramsMap.put("provinceName", provinceName);
        paramsMap.put("isDefault", "0");
        paramsMap.put("countryType", type);
        paramsMap.put("ifRegisterAddress", 1);
        AddressDao.AddAddress(paramsMap, new UIHandler() {
            @Override
            public void onSuccess(Result rs) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });

            }

            @Override
            public void onError(Result e) {

            }
        });
    }


    /**
     * Shows the card-type strings as rows. Clicking a row stores its text and position as the
     * chosen card and hides the list.
     */
    public class listAdapter extends BaseAdapter {
        private Context context;
        /**
         * Replaced by the list passed to the constructor; the adapter shares that list and does
         * not copy it.
         */
        List<String> list = new ArrayList<>();

        public listAdapter(Context context, List<String> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Recycled rows reuse the TextView cached in their tag instead of looking it up again.
            if (convertView == null) {
                convertView = View.inflate((BaseActivity) context, R.layout.item_moeny_layout, null);
                viewHolder = new ViewHolder();
                viewHolder.money = (TextView) convertView.findViewById(R.id.money);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            try {
                viewHolder.money.setText(list.get(position));
                // The listener captures this row's position and is replaced on every bind, so a
                // recycled row reports its current item.
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        card_type.setText(list.get(position));
                        cardtype = list.get(position);
                        // The position is the index in strlist, which addAddress reads to choose
                        // the verification path.
                        card = position;
                        listview.setVisibility(View.GONE);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }

        /**
         * Caches the row's text view so findViewById runs once per inflated row.
         */
        private class ViewHolder {
            private TextView money;
        }
    }
}
