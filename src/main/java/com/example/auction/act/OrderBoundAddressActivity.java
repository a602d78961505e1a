/*
 * Collects shipping details for one or more paid lots and submits a mail-delivery request. init
 * starts two independent loads: getOrders fills the lot list from PayDao.mergeOrderDetails, and
 * getAddress fetches a default address. The address can also come from AddressManagementAactivity
 * and the insured amount from ValuationActivity, and both reach the address and price fields
 * through onActivityResult. submit requires an address, sends the order, address and insurance
 * values through OrderDao.updateOrderState, and closes the screen when the server answers code 0.
 */
package com.example.auction.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.auction.R;
import com.example.auction.dao.OrderDao;
import com.example.auction.dao.PayDao;
import com.example.auction.entity.AddressListEntity;
import com.example.auction.entity.OrderDetailEntity;
import com.example.auction.utils.ImageUtil;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 货物移交：给已付款的拍品（extra orderId，逗号分隔）选收货地址和保价，提交邮寄
 */
public class OrderBoundAddressActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Sent unchanged both to the details request and in the submit map.
     */
    private String orderId;
    private ListView order_list;
    private LinearLayout ll_address, ll_valuation;
    private TextView txt_name, txt_phone, txt_address, txt_price;
    private Button bt_submit;
    /**
     * Null until the default address arrives or the user picks one, and submit refuses to proceed
     * while it is null.
     */
    private AddressListEntity.DataBean address;
    /**
     * Insured amount returned by ValuationActivity, where 0 means no insurance.
     */
    private long price = 0;//保价费用
    /**
     * getOrders replaces this list instead of editing it. The adapter reads the field on every
     * call, so calling notifyDataSetChanged after the reassignment is enough.
     */
    private List<OrderDetailEntity.DataBean.OrderVoListBean> list = new ArrayList<>();
    private ListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_bound_address_layout);
        init();
    }

    private void init() {
        setTitle(this, "邮寄信息");
        orderId = getIntent().getStringExtra("orderId");
        order_list = findViewById(R.id.order_list);
        ll_address = findViewById(R.id.ll_address);
        ll_valuation = findViewById(R.id.ll_valuation);
        txt_name = findViewById(R.id.txt_name);
        txt_phone = findViewById(R.id.txt_phone);
        txt_address = findViewById(R.id.txt_address);
        txt_price = findViewById(R.id.txt_price);
        bt_submit = findViewById(R.id.bt_submit);
        ll_address.setOnClickListener(this);
        ll_valuation.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
        adapter = new ListAdapter();
        order_list.setAdapter(adapter);
        // Both requests start here, and each one's result is handled on its own, in whatever order
        // they return.
        getOrders();
        getAddress();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_address://选择地址
                startActivityForResult(new Intent(this, AddressManagementAactivity.class), 1);
                break;
            case R.id.ll_valuation://保价
                startActivityForResult(new Intent(this, ValuationActivity.class), 2);
                break;
            case R.id.bt_submit:
                submit();
                break;
        }
    }

    //要邮寄的拍品
    private void getOrders() {
        PayDao.mergeOrderDetails(orderId, new UIHandler() {
            @Override
            public void onSuccess(final Result rs) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            OrderDetailEntity entity = new Gson().fromJson(rs.getData().toString(), OrderDetailEntity.class);
                            // A reply without an order list shows the server msg and keeps the
                            // list's current contents.
                            if (entity.getCode() == 0 && entity.getData() != null && entity.getData().getOrderVoList() != null) {
                                list = entity.getData().getOrderVoList();
                                adapter.notifyDataSetChanged();
                            } else {
                                showToast(entity.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // On failure the list stays as it was and no message is shown.
            @Override
            public void onError(Result result) {
            }
        });
    }

    //默认地址
    private void getAddress() {
        OrderDao.getAddress(new UIHandler() {
            @Override
            public void onSuccess(final Result rs) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(rs.getData().toString());
                            JSONObject data = object.optJSONObject("data");
                            // The address == null check keeps the user's choice. If the picker
                            // returned before this reply, the fetched default does not overwrite
                            // it.
                            if (object.optInt("code", -1) == 0 && data != null && address == null) {
                                setAddress(new Gson().fromJson(data.toString(), AddressListEntity.DataBean.class));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(Result result) {
            }
        });
    }

    /**
     * Keeps the bean for submit and shows its receiver, phone and address in the header.
     */
    private void setAddress(AddressListEntity.DataBean bean) {
        address = bean;
        txt_name.setText(bean.getReceiver());
        txt_phone.setText(bean.getPhone());
        txt_address.setText(bean.getReceiveAddress());
    }

    private void submit() {
        if (address == null) {
            showToast("请选择收货地址");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("addressId", address.getAddressId() + "");
        map.put("sendMode", "1");
        // Both insurance fields follow price. For example, price 500 sends isInsured "1" and
        // insuredPrice "500", and price 0 sends "0" and "0".
        map.put("isInsured", price > 0 ? "1" : "0");
        map.put("insuredPrice", price + "");
        // The button stays disabled while the request is pending and is re-enabled in both
        // callbacks, so repeated taps cannot send a second request meanwhile.
        bt_submit.setEnabled(false);
        OrderDao.updateOrderState(map, new UIHandler() {
            @Override
            public void onSuccess(final Result rs) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bt_submit.setEnabled(true);
                        try {
                            JSONObject object = new JSONObject(rs.getData().toString());
                            showToast(object.optString("msg"));
                            // The server msg is shown whatever the outcome. A missing code reads
                            // as -1, and only code 0 closes the screen.
                            if (object.optInt("code", -1) == 0) {
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(Result result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bt_submit.setEnabled(true);
                        showToast("网络不给力");
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without result data changes nothing.
        if (data == null) {
            return;
        }
        // Branches on resultCode, not requestCode. The address screen is expected to answer with
        // result code 1 and a Serializable "data" bean, and the valuation screen with result code
        // 2 and a long "price".
        if (resultCode == 1 && data.getSerializableExtra("data") != null) {
            setAddress((AddressListEntity.DataBean) data.getSerializableExtra("data"));
        } else if (resultCode == 2) {
            // A missing price extra reads as 0, which turns insurance off at submit. For example,
            // price 300 shows 保价费用：300元.
            price = data.getLongExtra("price", 0);
            txt_price.setText("保价费用：" + price + "元");
        }
    }

    class ListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            viewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.order_bound_address_item, null);
                holder = new viewHolder();
                holder.img = convertView.findViewById(R.id.img);
                holder.title = convertView.findViewById(R.id.title);
                holder.content = convertView.findViewById(R.id.content);
                convertView.setTag(holder);
            } else {
                holder = (viewHolder) convertView.getTag();
            }
            // Any exception while binding a row is logged, and the row view is still returned.
            try {
                OrderDetailEntity.DataBean.OrderVoListBean bean = list.get(position);
                // Html.fromHtml tints only the "Lot n" prefix. For example, lot 12 named X renders
                // a tinted "Lot 12" followed by " X" in the default colour.
                holder.title.setText(Html.fromHtml("<font color='#A57A43'>Lot " + bean.getLotNum() + "</font> " + bean.getLotName()));
                holder.content.setText(bean.getSpecName());
                // Loads the thumbnail through the universal-image-loader singleton, which relies
                // on that loader having been configured, for example by ImageCacheManager.init.
                ImageLoader.getInstance().displayImage(bean.getMinUrl(), holder.img, ImageUtil.getDisplayImageOptions(R.drawable.bg_common_gray));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        class viewHolder {
            private ImageView img;
            private TextView title, content;
        }
    }
}
