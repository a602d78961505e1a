/*
 * Runs a form screen that creates a new shipping address or edits one passed in as the "data"
 * extra. Picking a region type in a popup sets `type` ("0", "1" or "2") and shows one of three
 * region inputs: a province/city picker, a second popup or a free text field. Each region choice
 * stores its text in `cityName` and seeds the detailed-address field with it, and a watcher then
 * keeps at least that much text in the field. On submit the form is checked in a fixed order, then
 * the name, region and detail go to `HomeDao.getfantizi`. Only a reply with code 0 leads to the
 * `AddressDao` add or update call, whose success closes the screen.
 */
package com.example.auction.act;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.auction.R;
import com.example.auction.dao.AddressDao;
import com.example.auction.dao.HomeDao;
import com.example.auction.dialog.CityPopWindow;
import com.example.auction.dialog.CountryPopWindow;
import com.example.auction.entity.AddressListEntity;
import com.example.auction.entity.RenZhenEntry;
import com.example.auction.utils.ToastUtils;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import me.leefeng.citypicker.CityPicker;
import me.leefeng.citypicker.CityPickerListener;

/**
 * Gets callbacks from three pickers: `getCity` from `CityPicker` for mainland regions,
 * `onSureButtonClick` from the region-type popup, and `onSureButtonClick2` from the Hong
 * Kong/Macau/Taiwan popup.
 */
public class EditorAddressActivity2 extends BaseActivity implements CityPickerListener,CountryPopWindow.SureButtionListener, CityPopWindow.SureButtionListener2 {
    private EditText edit_name;
    private TextView text_address;
    private EditText edit_phone;
    private EditText edit_address_detail;
    private Button submit_bt;
    private CityPicker cityPicker;
    private CheckBox checkbox;
    private AddressListEntity.DataBean bean;
    private TextView text_address2,text_address1,txt_city;
    private CountryPopWindow countryPD;
    private CityPopWindow cityPD;
    private LinearLayout linearLayout1;
    /**
     * "0" means mainland, "1" means Hong Kong/Macau/Taiwan and "2" means overseas. It starts as
     * "0", so a new address is validated as mainland until another type is picked.
     */
    private String type="0";
    /**
     * Short place name sent as both `provinceName` and `regionName` when `type` is "1". It keeps
     * this default if that type is chosen but no city is picked.
     */
    private String address_city="香港";
    private EditText edit_address;
    /**
     * `onSureButtonClick` compares the chosen entry exactly against the first two strings, and any
     * other entry is treated as overseas.
     */
    private ArrayList<String> listdates=new ArrayList<String>();
    private ArrayList<String> citydates=new ArrayList<String>();
    /**
     * `countryName` is the chosen region-type label and `cityName` is the chosen region text.
     * Validation removes both from the detailed address before measuring what is left.
     */
    String countryName="";
    String cityName="";
    /**
     * `init` runs before `addstr`, but both lists are filled before any click can open a popup
     * that reads them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_address_layout2);
        init();
        addstr();
    }

    private void addstr() {
        listdates.add("中国（大陆）");
        listdates.add("中国（港澳台）");
        listdates.add("海外");

        citydates.add("中国香港");
        citydates.add("中国澳门");
        citydates.add("中国台湾");
    }

    /**
     * Binds the views, fills the form from the bean when editing, and attaches every click and
     * text listener.
     */
    private void init() {
        setTitle2(this,"添加新地址");
        text_address=findViewById(R.id.text_address);
        text_address1=findViewById(R.id.text_address1);
        text_address2=findViewById(R.id.text_address2);
        linearLayout1=findViewById(R.id.linearlayout1);
        txt_city=findViewById(R.id.txt_city);
        edit_name=findViewById(R.id.edit_name);
        text_address=findViewById(R.id.text_address);
        edit_phone=findViewById(R.id.edit_phone);
        edit_address_detail=findViewById(R.id.edit_address_detail);
        submit_bt=findViewById(R.id.submit_bt);
        checkbox=findViewById(R.id.checkbox);
        edit_address=findViewById(R.id.edit_address);
        cityPicker=new CityPicker(this,this);

        // A non-null bean means edit mode, and the submit button then calls `updateAddress`
        // instead of `addAddress`.
        bean= (AddressListEntity.DataBean) getIntent().getSerializableExtra("data");
        if (bean!=null){
            edit_name.setText(bean.getReceiver());
            // Hides all three region inputs first, so only the one matching `countryType` is made
            // visible below.
            setView();
            // Converts the integer type to the string form the rest of the class compares, for
            // example 1 becomes "1".
            type=bean.getCountryType()+"";
            edit_address_detail.setText(bean.getReceiveAddress());
            edit_phone.setText(bean.getPhone());
            if (bean.getCountryType()==0){
                text_address1.setText("中国（大陆）");
                text_address.setVisibility(View.VISIBLE);
                String str=bean.getRegionName();
                cityName=bean.getRegionName();
                text_address.setText(str);
                countryName="中国（大陆）";
            }
            if (bean.getCountryType()==1){
                text_address1.setText("中国（港澳台）");
                text_address2.setVisibility(View.VISIBLE);
                bean.getRegionName();
                // The Hong Kong/Macau/Taiwan city is not read from a field of its own; it is
                // recovered by searching `receiveAddress` for the place name. The checks run in
                // order, so if several names appear the last match (Macau) wins.
                if (bean.getReceiveAddress().contains("台湾")){
                    text_address2.setText("中国台湾");
                    cityName="中国台湾";
                    address_city="台湾";
                }
                if (bean.getReceiveAddress().contains("香港")){
                    text_address2.setText("中国香港");
                    cityName="中国香港";
                    address_city="香港";
                }
                if (bean.getReceiveAddress().contains("澳门")){
                    text_address2.setText("中国澳门");
                    cityName="中国澳门";
                    address_city="澳门";
                }
                countryName="中国（港澳台）";

            }

            if (bean.getCountryType()==2){
                txt_city.setText("国家");
                text_address1.setText("海外");
                edit_address.setVisibility(View.VISIBLE);
                 cityName=bean.getRegionName();
                edit_address.setText(cityName);
                countryName="海外";
            }



            // The default flag is compared as the string "1"; any other value leaves the box
            // unchecked.
            if (bean.getIsDefault().equals("1")){
                checkbox.setChecked(true);
            }else {
                checkbox.setChecked(false);
            }
        }
        submit_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (bean!=null){
                   updateAddress();
               }else {
                   addAddress();
               }

            }
        });

        text_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden when the picker opens so it does not cover the picker.
                cityPicker.show();
                hideSoftKeyboard(EditorAddressActivity2.this);
            }
        });
        text_address1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on each click. Its dismiss listener resets the window
                // background alpha to 1f.
                countryPD = new CountryPopWindow(EditorAddressActivity2.this, listdates);
                countryPD.setSureButtionListener(EditorAddressActivity2.this);
                countryPD.showAtLocation(linearLayout1, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                countryPD.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        countryPD.backgroundAlpha(EditorAddressActivity2.this, 1f);
                    }
                });
            }
        });

        text_address2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityPD = new CityPopWindow(EditorAddressActivity2.this, citydates);
                cityPD.setSureButtionListener(EditorAddressActivity2.this);
                cityPD.showAtLocation(linearLayout1, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                cityPD.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        cityPD.backgroundAlpha(EditorAddressActivity2.this, 1f);
                    }
                });
            }
        });

        edit_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removes every character that is not a Latin letter or a CJK ideograph, for
                // example "Wang 2" becomes "Wang". It calls `setText` only when the text changed,
                // because `setText` fires this watcher again and the second pass then finds
                // nothing to remove. The cursor is moved to the end.
                String str = edit_name.getText().toString();
                String filtered = stringFilter(str.toString());
                if (!str.equals(filtered)) {
                    edit_name.setText(filtered);
                    // 设置新的光标所在位置
                    edit_name.setSelection(filtered.length());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edit_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit of the overseas country text becomes `cityName` and overwrites the
                // detailed-address field, replacing any detail already typed there.
                cityName=edit_address.getText().toString();
                edit_address_detail.setText(cityName);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edit_address_detail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stops the user from deleting into the region prefix. For example, if `cityName`
                // is "中国香港" (4 characters) and the user shortens the field to 3 characters, it is
                // reset to "中国香港" with the cursor at the end. An empty field is left alone, and
                // the reset fires the watcher again but the length check then fails, so it does
                // not loop.
                if (edit_address_detail.getText().toString().length()>0&&edit_address_detail.getText().toString().length()<cityName.length()){
                    edit_address_detail.setText(cityName);
                    // 设置新的光标所在位置
                    edit_address_detail.setSelection(cityName.length());
                }
            }
        });

    }

    /**
     * 判断是否是数字
     */
    public boolean isNumeric(String str) {
        // `*` also matches the empty string, so an empty remainder counts as numeric. A detail
        // made only of digits, or of nothing beyond the region names, is therefore rejected.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (isNum.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Callers make exactly one of these inputs visible again after this call.
     */
    private void setView() {
        edit_address.setVisibility(View.GONE);
        text_address.setVisibility(View.GONE);
        text_address2.setVisibility(View.GONE);
    }

    /**
     * 收起软键盘
     */
    public void hideSoftKeyboard(Activity activity ) {
        // Does nothing when no view has focus, since there is no window token to hide the keyboard
        // from.
        if ( activity.getCurrentFocus() != null ) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService( Context.INPUT_METHOD_SERVICE );
            manager.hideSoftInputFromWindow( activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS );
        }
    }

    /**
     * Runs the checks in order; the first failure shows its toast and returns without sending
     * anything.
     */
    private void updateAddress() {
        if (TextUtils.isEmpty(edit_name.getText().toString())){
            showToast("请填写收货人姓名");
            return;
        }

        if (TextUtils.isEmpty(edit_phone.getText().toString())){
            showToast("请填写收货人电话");
            return;
        }

        // The region is checked only for types "0" and "2"; type "1" passes even if no city was
        // picked in the popup.
        if (type.equals("0")){
            if (TextUtils.isEmpty(text_address.getText().toString())){
                showToast("请选择所在地区");
                return;
            }
        }else {
            if (type.equals("2")){
                if (TextUtils.isEmpty(edit_address.getText().toString())){
                    showToast("请填写所在地区");
                    return;
                }
            }
        }



        if (TextUtils.isEmpty(edit_address_detail.getText().toString())){
            showToast("请填写详细地址");
            return;
        }

        // Requires at least one letter or CJK ideograph somewhere in the detailed address.
        if (!isEnglishorChinese(edit_address_detail.getText().toString())){
            showToast("请填写正确的详细地址");
            return;
        }

        // If the detail contains the region-type label, both that label and `cityName` are removed
        // before the digits-only test. Example: with `countryName` "海外" and `cityName` "Japan",
        // the detail "海外Japan123" leaves "123", which is rejected.
        if (edit_address_detail.getText().toString().contains(countryName)){
            String detail=edit_address_detail.getText().toString();
            String str=detail.replace(countryName,"");
            String text=str.replace(cityName,"");//剩余的详细地址

            if (isNumeric(text)){
                showToast("详细地址必须包含字母或汉字");
                return;
            }
            // The length rule subtracts the label and region lengths from the full length, so at
            // least five more characters must follow them.
            if ((detail.length()-countryName.length()-cityName.length())<5){
                showToast("详细地址至少为5个字符");
                return;
            }

        }else {
            // Common case: the detail was seeded with `cityName` only. Example: `cityName` "中国香港"
            // and detail "中国香港Main St" (11 characters) leave "Main St", which is not numeric, and
            // 11 - 4 = 7 passes the minimum of 5.
            String detail=edit_address_detail.getText().toString();
            String str=detail.replace(cityName,"");//剩余的详细地址

            if (isNumeric(str)){
                showToast("详细地址必须包含字母或汉字");
                return;
            }
            if ((detail.length()-cityName.length())<5){
                showToast("详细地址至少为5个字符");
                return;
            }
        }



        Map<String,Object> params=new HashMap<>();
        params.put("receiver",edit_name.getText().toString());
        params.put("phone",edit_phone.getText().toString());
        params.put("receiveAddress",edit_address_detail.getText().toString());
        // For mainland addresses the province is the text before the first space of the picker
        // result, for example "广东省 广州市 天河区" gives "广东省", while the region is the whole string.
        String regionName=null;
        String provinceName=null;
        if (type.equals("0")){
            regionName=text_address.getText().toString();
            provinceName=text_address.getText().toString().substring(0,text_address.getText().toString().indexOf(" "));
        }else if(type.equals("1")){//港澳台
            provinceName=address_city;
            regionName=provinceName;
        }else if(type.equals("2")){//海外
            regionName=edit_address.getText().toString();
            provinceName=edit_address.getText().toString();
        }

        params.put("regionName",regionName);
        params.put("provinceName",provinceName);
        if (checkbox.isChecked()){
            params.put("isDefault","1");
        }else {
            params.put("isDefault","0");
        }
        // Only the update request carries the address id taken from the bean being edited.
        params.put("addressId",bean.getAddressId()+"");
        params.put("countryType",type+"");
        // Name, region and detail are joined into one string for the text check, and the update is
        // sent only if that check returns code 0.
        getfantizi2(edit_name.getText().toString()+cityName+edit_address_detail.getText().toString(),params);




    }


    /**
     * Applies the same checks and builds the same parameters as `updateAddress`, but with no
     * address id; the request goes through `getfantizi` and then `AddAddress`.
     */
    private void addAddress() {

        if (TextUtils.isEmpty(edit_name.getText().toString())){
            showToast("请填写收货人姓名");
            return;
        }

        if (TextUtils.isEmpty(edit_phone.getText().toString())){
            showToast("请填写收货人电话");
            return;
        }

        // As in `updateAddress`, the region input is checked only for types "0" and "2".
        if (type.equals("0")){//大陆
            if (TextUtils.isEmpty(text_address.getText().toString())){
                showToast("请选择所在地区");
                return;
            }
        }else {
            if (type.equals("2")){//海外
                if (TextUtils.isEmpty(edit_address.getText().toString())){
                    showToast("请填写所在地区");
                    return;
                }
            }
        }



        if (TextUtils.isEmpty(edit_address_detail.getText().toString())){
            showToast("请填写详细地址");
            return;
        }

        if (!isEnglishorChinese(edit_address_detail.getText().toString())){
            showToast("请填写正确的详细地址");
            return;
        }

        // Same remainder and five-character rules as in `updateAddress`, using the current
        // `countryName` and `cityName`.
        if (edit_address_detail.getText().toString().contains(countryName)){
            String detail=edit_address_detail.getText().toString();
            String str=detail.replace(countryName,"");
            String text=str.replace(cityName,"");//剩余的详细地址

            if (isNumeric(text)){
                showToast("详细地址必须包含字母或汉字");
                return;
            }
            if ((detail.length()-countryName.length()-cityName.length())<5){
                showToast("详细地址至少为5个字符");
                return;
            }

        }else {
            String detail=edit_address_detail.getText().toString();
            String str=detail.replace(cityName,"");//剩余的详细地址

            if (isNumeric(str)){
                showToast("详细地址必须包含字母或汉字");
                return;
            }
            if ((detail.length()-cityName.length())<5){
                showToast("详细地址至少为5个字符");
                return;
            }
        }

        Map<String,Object> params=new HashMap<>();
        params.put("receiver",edit_name.getText().toString());
        params.put("phone",edit_phone.getText().toString());
        params.put("receiveAddress",edit_address_detail.getText().toString());

        String regionName=null;
        String provinceName=null;
        if (type.equals("0")){
            regionName=text_address.getText().toString();
            provinceName=text_address.getText().toString().substring(0,text_address.getText().toString().indexOf(" "));
        }else if(type.equals("1")){//港澳台
            provinceName=address_city;
            regionName=provinceName;
        }else if(type.equals("2")){//海外
            regionName=edit_address.getText().toString();
            provinceName=edit_address.getText().toString();
        }
        params.put("regionName",regionName);
        params.put("provinceName",provinceName);
        if (checkbox.isChecked()){
            params.put("isDefault","1");
        }else {
            params.put("isDefault","0");
        }
        params.put("countryType",type+"");
        // The new address is saved only after the text check below succeeds.
        getfantizi(edit_name.getText().toString()+cityName+edit_address_detail.getText().toString(),params);
    }
    /**
     * Sends the text to `HomeDao.getfantizi`. A reply whose JSON parses to a `RenZhenEntry` with
     * code 0 leads to `AddAddress`, and that call's success finishes the Activity. A non-zero code
     * shows the returned message. Both `onError` handlers do nothing, so the screen stays open
     * with no message.
     */
    private void getfantizi(String text, Map<String,Object> params) {
        HomeDao.getfantizi(text, new UIHandler<String>() {
            @Override
            public void onError(Result<String> rs) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onSuccess(Result<String> rs) throws Exception {
                runOnUiThread (new Runnable(){
                    public void run() {
                        final Gson gson = new Gson();
                        // `rs.getData()` is parsed as JSON on the UI thread. Only `code` and `msg`
                        // are read from the result.
                        RenZhenEntry entry = gson.fromJson(rs.getData().toString(), RenZhenEntry.class);
                        if (entry != null && entry.getCode()==0){
                            AddressDao.AddAddress(params, new UIHandler() {
                                @Override
                                public void onSuccess(Result rs) throws Exception {
                                    runOnUiThread (new Runnable(){
                                        public void run() {
                                            finish();
                                        }
                                    });
                                }

                                @Override
                                public void onError(Result rs) {

                                }
                            });
                        }else if (entry != null) {
                            ToastUtils.getToast(EditorAddressActivity2.this, entry.getMsg());
                        }
                    }
                });
            }
        });


    }

    /**
     * Same flow as `getfantizi`, except that a code of 0 leads to `AddressDao.updateAddress` for
     * the edited address.
     */
    private void getfantizi2(String text, Map<String,Object> params) {
        HomeDao.getfantizi(text, new UIHandler<String>() {
            @Override
            public void onError(Result<String> rs) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onSuccess(Result<String> rs) throws Exception {
                runOnUiThread (new Runnable(){
                    public void run() {
                        final Gson gson = new Gson();
                        // The reply is parsed the same way as for adding: code 0 continues, and
                        // any other code shows `msg`.
                        RenZhenEntry entry = gson.fromJson(rs.getData().toString(), RenZhenEntry.class);
                        if (entry != null && entry.getCode()==0){
                            AddressDao.updateAddress(params, new UIHandler() {
                                @Override
                                public void onSuccess(Result rs) throws Exception {
                                    runOnUiThread (new Runnable(){
                                        public void run() {
                                            finish();
                                        }
                                    });
                                }

                                @Override
                                public void onError(Result rs) {

                                }
                            });
                        }else if (entry != null) {
                            ToastUtils.getToast(EditorAddressActivity2.this, entry.getMsg());
                        }
                    }
                });
            }
        });


    }
    /**
     * Removes the repeated municipality name for the four listed cities, replacing " 北京市 " with "
     * ". For example, "北京市 北京市 东城区" becomes "北京市 东城区", and the later province split then yields
     * "北京市". The result is shown, stored in `cityName` and placed in the detail field as the
     * prefix the watcher keeps.
     */
    @Override
    public void getCity(String city) {
        if (city.contains("北京市")){
            city=city.replace(" 北京市 "," ");
        }
        if (city.contains("天津市")){
            city=city.replace(" 天津市 "," ");
        }
        if (city.contains("上海市")){
            city=city.replace(" 上海市 "," ");
        }
        if (city.contains("重庆市")){
            city=city.replace(" 重庆市 "," ");
        }
        text_address.setText(city);
        text_address.setTextColor(getResources().getColor(R.color.black));
        cityName=city;
        edit_address_detail.setText(city);
    }

    public static String stringFilter(String str) throws PatternSyntaxException {
        String regEx = "[^a-zA-Z\u4E00-\u9FA5]"; // 只允许字母和中文
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * 判断string是包含仅英文，仅汉语，汉语+英文
     */
    public static boolean isEnglishorChinese(String string){
        // Matches when at least one Latin letter or CJK ideograph appears anywhere. For example,
        // "123" returns false and "12a" returns true.
        String regex=".*([\\u4E00-\\u9FA5]|[a-zA-Z])+.*";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(string);
        return  m.matches();
    }

    @Override
    public void onQuXiaoButtonClick2() {

    }

    /**
     * Sets `address_city` to the short name found in the chosen label, which is what type "1"
     * sends as province and region. The full label becomes `cityName` and is placed in the detail
     * field.
     */
    @Override
    public void onSureButtonClick2(String city) {
        if (city.contains("台湾")){
            address_city="台湾";
        }
        if (city.contains("香港")){
            address_city="香港";
        }
        if (city.contains("澳门")){
            address_city="澳门";
        }
        text_address2.setText(city);
        text_address2.setTextColor(getResources().getColor(R.color.black));
        cityName=city;
        edit_address_detail.setText(city);
    }

    @Override
    public void onQuXiaoButtonClick() {

    }

    /**
     * Clears `cityName` before clearing the detail field, so the watcher on that field has no
     * prefix to restore. Only the input for the chosen type is shown again, and its label is
     * changed to "国家" for overseas.
     */
    @Override
    public void onSureButtonClick(String city) {
        if (city.equals("中国（大陆）")){
            type="0";
            setView();
            cityName="";
            text_address.setVisibility(View.VISIBLE);
            text_address.setText("");
            txt_city.setText("省/市/区");

        }else if (city.equals("中国（港澳台）")){
            type="1";
            cityName="";
            setView();
            text_address2.setVisibility(View.VISIBLE);
            text_address2.setText("");
            txt_city.setText("省/市/区");
        }else {
            type="2";
            cityName="";
            setView();
            edit_address.setVisibility(View.VISIBLE);
            edit_address.setText("");
            txt_city.setText("国家");
        }
        // The chosen label becomes `countryName`, which the submit checks remove from the detailed
        // address.
        countryName=city;
        text_address1.setText(city);
        edit_address_detail.setText("");
    }
}
