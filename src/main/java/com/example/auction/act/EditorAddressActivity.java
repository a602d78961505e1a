/*
 * Lets the user add a new shipping address or edit an existing one, then submits it through
 * AddressDao. If the launching intent carries a serializable "data" entry, the form is prefilled
 * from it and submitting sends an update with its address id. Otherwise submitting adds a new
 * address. The region field is filled by a CityPicker, which passes the chosen text back through
 * getCity. Both requests build the same field map from the form, and the screen closes on the UI
 * thread once the DAO reports success.
 */
package com.example.auction.act;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.auction.R;
import com.example.auction.dao.AddressDao;
import com.example.auction.entity.AddressListEntity;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;

import java.util.HashMap;
import java.util.Map;

import me.leefeng.citypicker.CityPicker;
import me.leefeng.citypicker.CityPickerListener;

public class EditorAddressActivity extends BaseActivity implements CityPickerListener{
    private CityPicker cityPicker;
    private EditText edit_name,edit_phone,edit_address_detail;
    private TextView edit_address;
    /**
     * Null means add mode and non-null means edit mode; the submit handler checks it on each click
     * to pick the request.
     */
    private AddressListEntity.DataBean bean ;
    private CheckBox checkbox;
    private Button submit_bt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_address_layout);
        init();
    }
    private void init(){
        setTitle(this,"添加新地址");
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_address = (TextView) findViewById(R.id.edit_address);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_address_detail = (EditText) findViewById(R.id.edit_address_detail);
        submit_bt = (Button) findViewById(R.id.submit_bt);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        cityPicker = new CityPicker(this,this);
        // The "data" extra is read once here, and its presence decides the title, the prefill and
        // the submit branch.
        bean = (AddressListEntity.DataBean) getIntent().getSerializableExtra("data");
        if (bean != null){
            setTitle(this,"编辑地址");
            edit_name.setText(bean.getReceiver());
            edit_address.setText(bean.getRegionName());
            edit_address_detail.setText(bean.getReceiveAddress());
            edit_phone.setText(bean.getPhone());
            // The default flag is a string where "1" means default; the getter must not return
            // null here, since equals is called on its result.
            if (bean.getIsDefault().equals("1")){
                checkbox.setChecked(true);
            }else{
                checkbox.setChecked(false);
            }

        }
        submit_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean != null){
                    // Edit mode keeps the bean's addressId, so the server record is changed in
                    // place rather than duplicated.
                    updateAddress();
                }else{
                    addAddress();
                }



            }
        });
        edit_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //先将键盘隐藏
                hideSoftKeyboard(EditorAddressActivity.this);
                // The picker's selection comes back through getCity, not through a return value
                // here.
                cityPicker.show();
            }
        });
    }

    /**
     * 主动隐藏键盘
     */
    public void hideSoftKeyboard(Activity activity) {
        // With no focused view there is no window token, so nothing is hidden; HIDE_NOT_ALWAYS
        // leaves the keyboard up if the user opened it explicitly.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void updateAddress(){
        Map<String,Object> map = new HashMap<>();
        map.put("receiver",edit_name.getText().toString());
        map.put("phone",edit_phone.getText().toString());
        map.put("receiveAddress",edit_address_detail.getText().toString());
        map.put("regionName",edit_address.getText().toString());
        // Uses the same "1"/"0" encoding that init reads back from the bean.
        map.put("isDefault",checkbox.isChecked() ? "1" : "0");
        // Appending an empty string turns the id into text whatever its type.
        map.put("addressId",bean.getAddressId()+"");
        AddressDao.updateAddress(map, new UIHandler() {
            @Override
            public void onError(Result result) {

            }

            @Override
            public void onSuccess(Result result) throws Exception {
                // finish is posted to the UI thread whichever thread the callback runs on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });

            }
        });
    }
    private void addAddress(){
        Map<String,Object> map = new HashMap<>();
        map.put("receiver",edit_name.getText().toString());
        map.put("phone",edit_phone.getText().toString());
        map.put("receiveAddress",edit_address_detail.getText().toString());
        map.put("regionName",edit_address.getText().toString());
        if (checkbox.isChecked()){
            map.put("isDefault","1");
        }else {
            map.put("isDefault","0");
        }

        // Sends the same fields as updateAddress but without an addressId.
        AddressDao.AddAddress(map, new UIHandler() {
            @Override
            public void onError(Result result) {

            }

            @Override
            public void onSuccess(Result result) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void getCity(String city) {
        edit_address.setText(city);
    }
}
