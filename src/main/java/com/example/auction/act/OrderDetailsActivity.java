/*
 * Shows one auction order's details (receiver, prices, insured amount, a one-row lot summary and a
 * countdown to auction end) and lets an unpaid order be paid through Alipay. onCreate calls init,
 * which binds views and listeners, picks the layout from the "state" extra and then calls
 * getDetail. getDetail loads the order by the "ids" extra, fills the views, keeps the parsed
 * entity in data and starts a one-second Timer that drives the countdown through a main-thread
 * Handler. Confirming the payment dialog calls pay, which needs data from getDetail; pay fetches
 * an order string and alipay runs the SDK on a worker thread. The SDK result comes back through
 * mHandler2.
 */
package com.example.auction.act;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.auction.R;
import com.example.auction.dao.PayDao;
import com.example.auction.entity.OrderDetailsEntity;
import com.example.auction.entity.PayResult;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.example.auction.view.HomeListView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView fanhui, go_addresslist;
    private HomeListView orderlistview;
    private TextView name, address, phone, needmoney, txt_go_home, txt_mail, baojiao_need_money;
    private Button go_pay;
    private AlertDialog dialog;
    private View dialog_view;
    private CheckBox checkbox1, checkbox2, checkbox3;
    private OrderDetailsEntity data;
    private LinearLayout ll_payment, ll_no_payment, ll_baojiao, ll_address, ll_default;
    private TextView cancel;
    private Button btn_ok2;
    private TextView default_address, txt_time;
    /**
     * Order state, overwritten in init from the "state" extra; only "1" counts as awaiting
     * payment, and any other value, including a missing extra (null), shows the customer-service
     * layout.
     */
    private String state = "1";
    /**
     * Countdown parts, seeded from the server's remaining seconds in getDetail and decremented on
     * each timer tick.
     */
    private long mDay = 0, mHour = 0, mMin = 0, mSecond = 0;
    /**
     * Drives the countdown; replaced on each successful detail load and cancelled when the
     * countdown reaches zero or in onDestroy.
     */
    private Timer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_layout);
        init();
    }

    private void init() {
        fanhui = findViewById(R.id.fanhui);
        orderlistview = findViewById(R.id.order_list_view);
        name = findViewById(R.id.name);
        address = findViewById(R.id.address);
        phone = findViewById(R.id.phone);
        needmoney = findViewById(R.id.needmoney);
        txt_go_home = findViewById(R.id.txt_go_home);
        txt_mail = findViewById(R.id.txt_mail);
        baojiao_need_money = findViewById(R.id.baojiao_need_money);
        go_pay = findViewById(R.id.go_pay);
        go_addresslist = findViewById(R.id.go_addresslist);
        ll_baojiao = findViewById(R.id.ll_baojiao);
        ll_payment = findViewById(R.id.ll_payment);
        ll_no_payment = findViewById(R.id.ll_no_payment);
        ll_address = findViewById(R.id.ll_address);
        ll_default = findViewById(R.id.ll_default);
        default_address = findViewById(R.id.default_address);
        txt_time = findViewById(R.id.txt_time);
        // One dialog is built here and reused; its content view and window settings are applied
        // each time the pay button shows it.
        dialog = new AlertDialog.Builder(this).create();
        dialog_view = getLayoutInflater().inflate(R.layout.pay_type_layout, null);
        cancel = dialog_view.findViewById(R.id.cancel);
        btn_ok2 = dialog_view.findViewById(R.id.go_btn_ok);
        checkbox1 = dialog_view.findViewById(R.id.checkbox1);
        checkbox2 = dialog_view.findViewById(R.id.checkbox2);
        checkbox3 = dialog_view.findViewById(R.id.checkbox3);
        state = getIntent().getStringExtra("state");
        // The three checkbox listeners make the boxes act like a radio group: checking one clears
        // the other two, while unchecking one changes nothing, so all three can end up unchecked.
        checkbox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkbox2.setChecked(false);
                    checkbox3.setChecked(false);
                }
            }
        });
        checkbox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkbox1.setChecked(false);
                    checkbox3.setChecked(false);
                }
            }
        });
        checkbox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkbox2.setChecked(false);
                    checkbox1.setChecked(false);
                }
            }
        });
        cancel.setOnClickListener(this);
        btn_ok2.setOnClickListener(this);
        // Mail delivery is highlighted in red, the address picker is shown and the default address
        // is hidden; the pickup listener below does the reverse.
        txt_mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_go_home.setTextColor(Color.parseColor("#000000"));
                txt_go_home.setBackgroundResource(R.drawable.bt_bg_black);
                txt_mail.setTextColor(Color.parseColor("#ffffff"));
                txt_mail.setBackgroundResource(R.drawable.bt_bg_red);
                ll_address.setVisibility(View.VISIBLE);
                ll_default.setVisibility(View.GONE);
            }
        });
        txt_go_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_mail.setTextColor(Color.parseColor("#000000"));
                txt_mail.setBackgroundResource(R.drawable.bt_bg_black);
                txt_go_home.setTextColor(Color.parseColor("#ffffff"));
                txt_go_home.setBackgroundResource(R.drawable.bt_bg_red);
                ll_address.setVisibility(View.GONE);
                ll_default.setVisibility(View.VISIBLE);
            }
        });
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        go_addresslist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OrderDetailsActivity.this, AddressManagementAactivity.class));
            }
        });
        // Paid or other orders show the payment section and a contact-service label, with no click
        // listener on the button; only state "1" gets the insured-amount row and the pay dialog.
        if (!"1".equals(state)) {
            go_pay.setText("联系客服");
            ll_payment.setVisibility(View.VISIBLE);
            ll_no_payment.setVisibility(View.GONE);
            ll_baojiao.setVisibility(View.GONE);
        } else {
            ll_baojiao.setVisibility(View.VISIBLE);
            go_pay.setText("去支付");
            go_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.show();
                    ll_payment.setVisibility(View.GONE);
                    ll_no_payment.setVisibility(View.VISIBLE);
                    // The content view and window settings follow show(), because an AlertDialog
                    // installs its own layout when it is first shown and would replace a view set
                    // earlier.
                    dialog.setContentView(dialog_view);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setGravity(Gravity.BOTTOM);
                }
            });
        }
        // Called last, so the listeners and the state-based layout exist before any server data
        // arrives.
        getDetail();
    }

    /**
     * Handles only the two dialog buttons; every other view has its own anonymous listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dialog.dismiss();
                break;
            case R.id.go_btn_ok:
                // The dialog is dismissed before the network call, so a failed or slow request
                // leaves no dialog on screen.
                dialog.dismiss();
                pay();
                break;
        }
    }

    private void getDetail() {
        // Errors are ignored, so on failure the views keep their layout defaults and data stays
        // null, which makes pay do nothing.
        PayDao.getOrderDetail(getIntent().getStringExtra("ids"), new UIHandler() {
            @Override
            public void onError(Result result) {

            }

            @Override
            public void onSuccess(Result rs) throws Exception {
                // View updates are posted to the UI thread because this callback may run
                // elsewhere.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        // Stored in the field so that pay can send the same entity to PayDao.
                        data = gson.fromJson(rs.getData().toString(), OrderDetailsEntity.class);
                        // Code 0 means success; any other code shows the server's msg as a toast.
                        if (data.getCode() == 0) {
                            if (data != null && data.getData().getAddress() != null) {
                                phone.setText(data.getData().getAddress().getPhone());
                                name.setText(data.getData().getAddress().getReceiver());
                                address.setText(data.getData().getAddress().getReceiveAddress());
                                needmoney.setText("RMB " + data.getData().getTotalPrice());
                                baojiao_need_money.setText("需要支付RMB " + data.getData().getInsuredPrice() + "元");
                                default_address.setText(data.getData().getDefaultAddress());
                                // remaining time in seconds, split into days/hours/minutes/seconds
                                long tiem = data.getData().getSecondInfo();
                                // Worked example: 90061 seconds gives 90061 / 86400 = 1 day, 3661
                                // / 3600 = 1 hour, 90061 % 3600 = 61 and 61 / 60 = 1 minute, and
                                // 61 % 60 = 1 second, which is 1 day 01:01:01.
                                mDay = tiem / (60 * 60 * 24);
                                mHour = tiem % (60 * 60 * 24) / (60 * 60);
                                mMin = tiem % ((60 * 60)) / 60;
                                mSecond = tiem % 60;
                                // Built inside the UI-thread runnable, so it is bound to the main
                                // looper and handleMessage may update txt_time.
                                final Handler handler = new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        if (msg.what == 1) {
                                            // Borrowing chain: 1 day 00:00:00 becomes 0 days
                                            // 23:59:59. Once days would go below zero, all four
                                            // parts are set to zero.
                                            mSecond--;
                                            if (mSecond < 0) {
                                                mMin--;
                                                mSecond = 59;
                                                if (mMin < 0) {
                                                    mMin = 59;
                                                    mHour--;
                                                    if (mHour < 0) {
                                                        mHour = 23;
                                                        mDay--;
                                                        if (mDay < 0) {
                                                            mDay = 0;
                                                            mHour = 0;
                                                            mMin = 0;
                                                            mSecond = 0;
                                                        }
                                                    }
                                                }

                                            }
                                            // Numbers are red through HTML font tags; hours,
                                            // minutes and seconds are padded by getTv, but days
                                            // are not.
                                            txt_time.setText(Html.fromHtml("距拍卖结束:<font color= '#BE0D23'>" + mDay + "</font>天<font color= '#BE0D23'>" + getTv(mHour) + "</font>时" +
                                                    "<font color= '#BE0D23'>" + getTv(mMin) + "</font>分<font color= '#BE0D23'>" + getTv(mSecond) + "</font>秒"));
                                            // The first tick fires at once (delay 0), so the
                                            // display starts one second below secondInfo. With
                                            // secondInfo 0, that first tick borrows down to a
                                            // negative day, clamps to zero and cancels here.
                                            if (mSecond == 0 && mDay == 0 && mHour == 0 && mMin == 0) {
                                                timer.cancel();
                                            }
                                        }

                                    }
                                };
                                // Runs on the Timer's background thread, so it only posts a
                                // message and leaves view work to the handler.
                                TimerTask timerTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        Message m = Message.obtain();
                                        m.what = 1;
                                        handler.sendMessage(m);
                                    }
                                };
                                // Cancelling the old timer stops a repeated load from running two
                                // countdowns that would both decrement the shared fields.
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                }
                                timer = new Timer();
                                timer.schedule(timerTask, 0, 1000);
                            }
                            // Fills the lot row whenever the order data is present, even when
                            // there is no address.
                            if (data != null && data.getData() != null) {
                                orderlistview.setAdapter(new ListAdapter(data.getData()));
                            }
                        } else {
                            showToast(data.getMsg());
                        }

                    }
                });
            }
        });
    }

    private void pay() {
        if (data == null) {
            return;
        }
        // The server's JSON reply carries the signed order string in its "data" field; errors are
        // ignored and show nothing to the user.
        PayDao.aliPay(data, new UIHandler() {
            @Override
            public void onError(Result result) {
            }

            @Override
            public void onSuccess(Result result) throws Exception {
                JSONObject jsonObjec = new JSONObject(result.getData().toString());
                // getString throws JSONException if "data" is missing, and the exception leaves
                // onSuccess, which declares throws Exception.
                String aliStr = jsonObjec.getString("data");
                alipay(aliStr);

            }
        });
    }

    /**
     * Created with the activity on the main thread, so it runs there and may finish the activity
     * or start another. It reads msg.obj as the result map from payV2 and ignores msg.what.
     */
    private Handler mHandler2 = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                Log.e("sss", "" + payResult);
                // After a success status the activity finishes and the success screen opens; any
                // other status is only logged and the user stays on this screen.
                finish();
                startActivity(new Intent(OrderDetailsActivity.this, PaySucessActivity.class));
            } else {
                Log.e("sss", "" + payResult);
            }
        }
    };

    public void alipay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderDetailsActivity.this);
                // payV2 blocks until the Alipay flow ends and returns the result map; true asks
                // the SDK to show its loading indicator.
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler2.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * Always shows one row (getCount is 1), filled from the single DataBean it was given.
     */
    class ListAdapter extends BaseAdapter {
        OrderDetailsEntity.DataBean bean;

        public ListAdapter(OrderDetailsEntity.DataBean bean) {
            this.bean = bean;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the bean; nothing in this document reads it.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            viewHolder holder;
            // Standard holder pattern: views are looked up once on inflate and reused through the
            // tag on recycled rows.
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.order_list_item, null);
                holder = new viewHolder();
                holder.zc_name = convertView.findViewById(R.id.zc_name);
                holder.pp_name = convertView.findViewById(R.id.pp_name);
                holder.lot_num = convertView.findViewById(R.id.lot_num);
                holder.chengjiao_money = convertView.findViewById(R.id.chengjiao_money);
                holder.paipin_money = convertView.findViewById(R.id.paipin_money);
                holder.img = convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (viewHolder) convertView.getTag();
            }
            holder.zc_name.setText(bean.getSpecName());
            holder.pp_name.setText(bean.getLotName());
            holder.lot_num.setText(bean.getLotNum() + "");
            holder.chengjiao_money.setText("RMB " + bean.getGoodsPrice());
            holder.paipin_money.setText("RMB " + bean.getCommission());
            // The lot's small image is loaded into the row by the shared ImageLoader instance.
            ImageLoader.getInstance().displayImage(bean.getMinUrl(), holder.img);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return convertView;
        }

        class viewHolder {
            private TextView zc_name;
            private TextView pp_name;
            private TextView lot_num;
            private TextView chengjiao_money;
            private TextView paipin_money;
            private ImageView img;
        }
    }

    /**
     * Pads to two digits for the countdown, e.g. 5 becomes "05" and 12 stays "12".
     */
    private String getTv(long time) {
        String timeStr = "";
        if (time < 10) {
            timeStr = "0" + time;
        } else {
            timeStr = time + "";
        }
        return timeStr;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks after the activity is destroyed, so no more countdown messages are
        // sent to its handler.
        if (timer != null) {
            timer.cancel();
        }
    }

}
