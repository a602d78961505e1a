/*
 * Shows an auction order's lots and total, and lets the buyer pay for it with one of three modes
 * picked in a bottom dialog. The intent's "state", "ids" and "lotId" extras drive the screen.
 * State sets the page labels in initDetail and picks which PayDao call loads the detail in
 * getDetail, and the parsed entity is kept in data and drawn through ListAdapter. Confirming the
 * dialog sends the chosen mode to PayDao.PayNew, whose payload goes either to the Alipay SDK on a
 * worker thread, with the result posted back through mHandler2, or to the WeChat SDK as a PayReq.
 * A confirmed Alipay success, or a call to updateDetail through the static instance, sets state to
 * "2" and reloads the page in its paid form.
 */
package com.example.auction.act;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.auction.R;
import com.example.auction.calendar.utils.StringUtils;
import com.example.auction.dao.OrderDao;
import com.example.auction.dao.PayDao;
import com.example.auction.entity.OrderDetailEntity;
import com.example.auction.entity.PayResult;
import com.example.auction.utils.Dialoginterface;
import com.example.auction.utils.ImageUtil;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.WXPayUtil;
import com.example.auction.utils.ZhifubaoUtils;
import com.example.auction.utils.httputils.Result;
import com.example.auction.view.HomeListView;
import com.example.auction.view.layout.AllDialogView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener only for the pay dialog's cancel and confirm buttons; every other
 * view gets its own anonymous listener.
 */
public class OrderDetailsPayActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout fanhui;
    private HomeListView orderlistview;
    private TextView cancel,txt_money_info;
    private Button btn_ok2,go_pay;
    /**
     * Last order detail parsed in getDetail. pay returns early while it is null, so paying is
     * blocked until one load has succeeded.
     */
    private OrderDetailEntity data;

    private TextView txt_heji,txt_user_pay,txt_mail;

    private AlertDialog dialog;
    private View dialog_view;
    private CheckBox checkbox1, checkbox2,checkbox3;
    /**
     * Pay mode sent as payMode: checkbox1 sets "2", checkbox2 sets "1" and checkbox3 sets "3". It
     * keeps the value of the last box checked, because unchecking a box never resets it.
     */
    private String type = "2";
    /**
     * msgApi and req are filled in wxPay and read by sendPayReq, so sendPayReq must only run after
     * wxPay has set them.
     */
    private IWXAPI msgApi;
    private PayReq req;
    /**
     * Order state code, replaced from the intent in init and set to "2" after a confirmed payment.
     * "1" and "5" load through getOrderDetailnew, while "2", "3" and "4" show the paid layout.
     */
    private String state = "1";

    private TextView needmoney;
    /**
     * Static copy of the intent's ids extra. It is set in init and never cleared here, so it keeps
     * the last opened order after this screen closes.
     */
    public static String orderId = "";
    /**
     * Holds the live activity from onCreate until onDestroy clears it, so other code can reach
     * updateDetail.
     */
    public static OrderDetailsPayActivity instance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        instance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_layout_pay);
        init();
    }

    /**
     * 初始化数据
     */
    private void init() {
        fanhui = (LinearLayout) findViewById(R.id.fanhui);
        orderlistview = (HomeListView) findViewById(R.id.order_list_view);
        txt_heji = (TextView) findViewById(R.id.txt_heji);
        needmoney = (TextView) findViewById(R.id.needmoney);
        go_pay = (Button) findViewById(R.id.go_pay);
        txt_user_pay = (TextView) findViewById(R.id.txt_user_pay);
        txt_mail = (TextView) findViewById(R.id.txt_mail);

        // The dialog and the inflated pay-type view are built once and reused each time the pay
        // button is pressed, so the checkbox choice survives between openings.
        dialog = new AlertDialog.Builder(this).create();
        dialog_view = getLayoutInflater().inflate(R.layout.pay_type_layout, null);
        cancel = (TextView) dialog_view.findViewById(R.id.cancel);
        btn_ok2 = (Button) dialog_view.findViewById(R.id.go_btn_ok);
        txt_money_info = (TextView) dialog_view.findViewById(R.id.txt_money_info);
        checkbox1 = (CheckBox) dialog_view.findViewById(R.id.checkbox1);
        checkbox2 = (CheckBox) dialog_view.findViewById(R.id.checkbox2);
        checkbox3 = (CheckBox) dialog_view.findViewById(R.id.checkbox3);

        // Precondition: the intent must carry a "state" extra, because initDetail, getDetail and
        // the adapter call equals on it directly.
        state = getIntent().getStringExtra("state");
        orderId = getIntent().getStringExtra("ids");

        // Tapping the amount info text closes the pay dialog and opens an AllDialogView of kind 4.
        // Its confirm and cancel both only close it, and the pay dialog is not reopened.
        txt_money_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AllDialogView dialogView = new AllDialogView(4,OrderDetailsPayActivity.this);
                dialogView.showdialog();
                dialogView.setdata(new Dialoginterface() {
                    @Override
                    public void confirm() {
                        if (dialogView!=null){
                            dialogView.dissmisslog();
                        }
                    }

                    @Override
                    public void cancel() {
                        if (dialogView!=null){
                            dialogView.dissmisslog();
                        }

                    }
                });
            }
        });

        // The three listeners keep the boxes mutually exclusive: checking one clears the other
        // two. Those clears fire their own listeners with isChecked false, which leave type
        // untouched.
        checkbox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    type = "2";
                    checkbox2.setChecked(false);
                    checkbox3.setChecked(false);
                }
            }
        });

        checkbox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    type = "1";
                    checkbox1.setChecked(false);
                    checkbox3.setChecked(false);

                }
            }
        });
        checkbox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    type = "3";
                    checkbox2.setChecked(false);
                    checkbox1.setChecked(false);

                }
            }
        });
        // Both dialog buttons are routed to this activity's onClick.
        cancel.setOnClickListener(this);
        btn_ok2.setOnClickListener(this);

        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // initDetail runs first and sets the labels and the pay button from state. getDetail then
        // fills the list and the amount once the request returns.
        initDetail();
        getDetail();
    }

    /**
     * Sets up the bottom bar from state and can be run again after payment. For "2", "3" or "4"
     * the button opens customer service and the sum is labelled as paid; "2" also shows the
     * mailing hint, and "4" changes the paid text to receipt confirmed. Any other state, including
     * "1" and "5", shows the pay button, which opens the pay-type dialog.
     */
    private void initDetail() {
        if (state.equals("2") || state.equals("4") || state.equals("3")) {
            go_pay.setText("联系客服");
            txt_heji.setText("已付款：");
            go_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the customer service chat page in FileWebViewActivity through its url
                    // extra.
                    Intent intent = new Intent(OrderDetailsPayActivity.this,FileWebViewActivity.class);
                    intent.putExtra("url","https://kefu.easemob.com/webim/im.html?configId=YOUR_CONFIG_ID");
                    startActivity(intent);
                }
            });
            if (state.equals("2")){
                txt_mail.setText("有拍品支持邮寄，请去收货方式中填写地址");
                txt_user_pay.setVisibility(View.VISIBLE);
                txt_mail.setVisibility(View.VISIBLE);
            }else {
                if (state.equals("4")){
                    txt_user_pay.setText("已确认收货");
                }
                txt_user_pay.setVisibility(View.VISIBLE);
                txt_mail.setVisibility(View.GONE);
            }

        } else {
            go_pay.setText("去支付");
            txt_heji.setText("合计：");
            txt_mail.setText("请在付款后选择收货方式");
            txt_user_pay.setVisibility(View.GONE);
            txt_mail.setVisibility(View.VISIBLE);
            go_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The custom pay-type view is set right after show. The window is then given a
                    // white background, full width and bottom gravity, so it sits at the foot of
                    // the screen.
                    dialog.show();
                    dialog.setContentView(dialog_view);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setGravity(Gravity.BOTTOM);
                }
            });
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dialog.dismiss();
                finish();
                break;

            case R.id.go_btn_ok:
                dialog.dismiss();
                pay();
                break;
        }
    }

    /**
     * Loads the order detail asynchronously and draws it on the UI thread. States "1" and "5"
     * fetch one order by ids and lotId; any other state fetches a merged order by ids alone and
     * also sets the mailing hints from its lots. Both onError callbacks are empty, so a failed
     * load leaves the page with only the labels from initDetail.
     */
    private void getDetail() {
        if (state.equals("1")||state.equals("5")){
            PayDao.getOrderDetailnew(getIntent().getStringExtra("ids"),getIntent().getStringExtra("lotId"), new UIHandler() {
                @Override
                public void onSuccess(final Result rs) throws Exception {
                    OrderDetailsPayActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // rs.getData is parsed as an OrderDetailEntity. A non-zero code shows
                            // the server msg as a toast and draws nothing.
                            data = new Gson().fromJson(rs.getData().toString(), OrderDetailEntity.class);
                            if (data.getCode() == 0) {
                                if (data != null && data.getData() != null) {
                                    // The total amount is turned into a string, formatted by
                                    // num3thousand and prefixed with "RMB ".
                                    needmoney.setText("RMB "+ StringUtils.num3thousand(data.getData().getTotalAmount() + ""));
                                }
                                if (data != null && data.getData() != null && data.getData().getOrderVoList()!=null) {
                                    // A new ListAdapter is set on every load, so a reload after
                                    // payment rebuilds the rows under the new state.
                                    orderlistview.setAdapter(new ListAdapter(data.getData().getOrderVoList()));

                                }
                            } else {
                                showToast(data.getMsg());
                            }
                        }
                    });
                }
                @Override
                public void onError(Result result) {
                }
            });

        }else {
            PayDao.mergeOrderDetails(getIntent().getStringExtra("ids"), new UIHandler() {
                @Override
                public void onSuccess(final Result rs) throws Exception {
                    OrderDetailsPayActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            data = new Gson().fromJson(rs.getData().toString(), OrderDetailEntity.class);
                            if (data.getCode() == 0) {
                                // An exception while drawing, such as a lot whose logisticsLimit
                                // is null, is printed and stops the rest of this block. Parts
                                // already set stay as they are.
                                try {
                                    if (data != null && data.getData() != null) {
                                        needmoney.setText("RMB "+ StringUtils.num3thousand(data.getData().getTotalAmount() + ""));
                                    }
                                    if (data != null && data.getData() != null && data.getData().getOrderVoList()!=null) {

                                        orderlistview.setAdapter(new ListAdapter(data.getData().getOrderVoList()));

                                        // Counts lots whose logisticsLimit is "1". For example,
                                        // lots with "0", "1", "1" give 2, so the state branch
                                        // below runs. Lots that are all "0" give 0, which shows
                                        // the paid text and hides the mailing hint whatever the
                                        // state.
                                        int mailableCount = 0;
                                        for (int i = 0; i < data.getData().getOrderVoList().size(); i++) {
                                            if (data.getData().getOrderVoList().get(i).getLogisticsLimit().equals("1")){
                                                mailableCount++;
                                            }
                                        }
                                        if (mailableCount==0){
                                            txt_user_pay.setVisibility(View.VISIBLE);
                                            txt_mail.setVisibility(View.GONE);
                                        }else {
                                            // Same state rules as initDetail, except that the hint
                                            // for state "2" names the goods handover page.
                                            if (state.equals("2")){
                                                txt_mail.setText("有拍品支持邮寄，请去货物移交中填写地址");
                                                txt_user_pay.setVisibility(View.VISIBLE);
                                                txt_mail.setVisibility(View.VISIBLE);
                                            }else {
                                                if (state.equals("4")){
                                                    txt_user_pay.setText("已确认收货");
                                                }
                                                txt_user_pay.setVisibility(View.VISIBLE);
                                                txt_mail.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            } else {
                                showToast(data.getMsg());
                            }
                        }
                    });
                }

                @Override
                public void onError(Result result) {
                }
            });
        }
    }


    /**
     * Sends payMode, orderId and lotId from the intent to PayNew; if the intent has no lotId, the
     * map holds null for it. On code 0 the "data" string goes to alipay for type "1" or to wxPay
     * for type "2". Any other type, and any non-zero code, only shows the server msg, and a
     * request error does nothing.
     */
    private void pay() {
        if (data == null)  return;
        Map<String,Object> map = new HashMap<>();
        map.put("payMode",type);
        map.put("orderId",getIntent().getStringExtra("ids"));
        map.put("lotId",getIntent().getStringExtra("lotId"));
        PayDao.PayNew(map, new UIHandler() {
            @Override
            public void onSuccess(Result result) throws Exception {
                JSONObject json = new JSONObject(result.getData().toString());
                // This local data is the payment payload string; inside this callback it hides the
                // order detail field of the same name.
                final String data = json.getString("data");
                int code = json.getInt("code");
                dialog.dismiss();
                if (code == 0) {
                    if (type.equals("1")) {
                        alipay(data);

                    } else if (type.equals("2")){
                        wxPay(data);
                    } else {
                        final String msg = json.optString("msg");
                        OrderDetailsPayActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(msg);
                            }
                        });
                    }

                } else {
                    OrderDetailsPayActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast(json.optString("msg"));
                        }
                    });
                }

            }

            @Override
            public void onError(Result result) {

            }
        });
    }

    /**
     * Caches a row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    static class viewHolder {
        private TextView zc_name, pp_name, lot_num, chengjiao_money, paipin_money, paipin,txt_get_goods_type;
        private ImageView img;
        private LinearLayout ll_get_goods_type;
        private RelativeLayout rl_get_goods;
        private View view;
    }

    /**
     * Draws one row per lot of the loaded order. It reads the outer state on each getView, so rows
     * follow the state at bind time.
     */
    class ListAdapter extends BaseAdapter {
        List<OrderDetailEntity.DataBean.OrderVoListBean> bean;

        public ListAdapter(List<OrderDetailEntity.DataBean.OrderVoListBean> data) {
            this.bean = data;
        }

        @Override
        public int getCount() {
            return bean.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself rather than the lot, so callers of getItem receive an
            // Integer.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView( int i, View convertView, ViewGroup viewGroup) {
            OrderDetailsPayActivity.viewHolder viewHolder = null;
            final View view;
            // A new row is inflated only when there is no view to recycle; otherwise the holder
            // stored in the old row's tag is reused.
            if (convertView == null) {
                view = View.inflate(OrderDetailsPayActivity.this.getApplicationContext(), R.layout.order_list_item, null);
                viewHolder = new OrderDetailsPayActivity.viewHolder();
                viewHolder.zc_name = (TextView) view.findViewById(R.id.zc_name);
                viewHolder.pp_name = (TextView) view.findViewById(R.id.pp_name);
                viewHolder.lot_num = (TextView) view.findViewById(R.id.lot_num);
                viewHolder.chengjiao_money = (TextView) view.findViewById(R.id.chengjiao_money);
                viewHolder.paipin_money = (TextView) view.findViewById(R.id.paipin_money);
                viewHolder.img = (ImageView) view.findViewById(R.id.img);
                viewHolder.paipin = (TextView) view.findViewById(R.id.paipin);
                viewHolder.txt_get_goods_type = (TextView) view.findViewById(R.id.txt_get_goods_type);
                viewHolder.ll_get_goods_type = (LinearLayout) view.findViewById(R.id.ll_get_goods_type);
                viewHolder.rl_get_goods = (RelativeLayout) view.findViewById(R.id.rl_get_goods);
                //下划线
                viewHolder.view = (View) view.findViewById(R.id.view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (OrderDetailsPayActivity.viewHolder) convertView.getTag();
                view = convertView;
            }

            // Only the last row hides its divider. The else branch restores it on recycled rows
            // that were last used at the end; for 3 lots, positions 0 and 1 show it and position 2
            // hides it.
            if (i == bean.size() - 1) {
                viewHolder.view.setVisibility(View.GONE);
            } else {
                viewHolder.view.setVisibility(View.VISIBLE);
            }
            // Each row shows the spec name, lot name and lot number, then the hammer price, the
            // amount paid and the commission note with its scale ratio, all formatted by
            // num3thousand.
            viewHolder.zc_name.setText(bean.get(i).getSpecName());
            viewHolder.pp_name.setText(bean.get(i).getLotName());
            //LOT单号
            viewHolder.lot_num.setText("Lot " + bean.get(i).getLotNum());
            //成交价
            viewHolder.chengjiao_money.setText("RMB "+StringUtils.num3thousand(bean.get(i).getGoodsPrice()+""));
            //实付金额
            viewHolder.paipin_money.setText("RMB "+StringUtils.num3thousand((bean.get(i).getCommission() + bean.get(i).getGoodsPrice())+""));
            //拍品佣金
            viewHolder.paipin.setText("成交价（含佣金" + bean.get(i).getScaleRatio() + "%:"
                    + StringUtils.num3thousand(bean.get(i).getCommission() + "")
                    + ")");
            //加载拍品详情图片
            ImageLoader.getInstance().displayImage(bean.get(i).getMinUrl(), viewHolder.img,
                    ImageUtil.getDisplayImageOptions(R.drawable.bg_common_gray));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            //判断是否显示货物领取
            if (state.equals("2") || state.equals("4") || state.equals("3")) {
                // Pickup info appears only for states "2", "3" and "4". logisticsLimit "0" shows
                // the plain label. Otherwise sendMode "0" shows the pickup entry layout, and any
                // other sendMode shows the label set to the mail text. Both fields must be
                // non-null, since equals is called on them.
                viewHolder.rl_get_goods.setVisibility(View.VISIBLE);
                if (bean.get(i).getLogisticsLimit().equals("0")) {
                    //不支持邮寄
                    viewHolder.txt_get_goods_type.setVisibility(View.VISIBLE);
                    viewHolder.ll_get_goods_type.setVisibility(View.GONE);
                } else {
                    if (bean.get(i).getSendMode().equals("0")) {
                        //仓库自提
                        viewHolder.txt_get_goods_type.setVisibility(View.GONE);
                        viewHolder.ll_get_goods_type.setVisibility(View.VISIBLE);

                    } else {
                        viewHolder.txt_get_goods_type.setVisibility(View.VISIBLE);
                        viewHolder.ll_get_goods_type.setVisibility(View.GONE);
                        viewHolder.txt_get_goods_type.setText("邮寄");
                    }
                }


            } else {
                viewHolder.rl_get_goods.setVisibility(View.GONE);
            }
            // A final copy of the holder lets the click listener check, at tap time, which layout
            // is visible. Only the pickup layout, shown for sendMode "0", opens OrderMailActivity.
            final OrderDetailsPayActivity.viewHolder finalHolder = viewHolder;
            viewHolder.rl_get_goods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到货物领取界面
                    if (finalHolder.ll_get_goods_type.getVisibility() == View.VISIBLE) {

                        Intent intent = new Intent(OrderDetailsPayActivity.this, OrderMailActivity.class);
                        startActivity(intent);
                    }

                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            return view;
        }
    }

    /*        call alipay sdk pay. 调用支付宝支付 sdk        */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created while the activity is built on the main thread, so the worker thread started in
     * alipay can post the SDK result back to the main thread.
     */
    private Handler mHandler2 = new Handler() {
        @SuppressLint("HandlerLeak")
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String orderInfo = payResult.getResult();// 订单信息
                    // resultStatus "9000" opens PaySucessActivity with request code 1, and
                    // onActivityResult checks its result. Any other status sends the order id to
                    // OrderDao.removeOrderId and ignores the reply.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.e("sss",payResult +"");
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Intent intent = new Intent(OrderDetailsPayActivity.this, PaySucessActivity.class);
                        // Request code 1 links this launch to the check in onActivityResult.
                        OrderDetailsPayActivity.this.startActivityForResult(intent, 1);
                    } else {
                        Log.e("sss",payResult +"");
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Map<String, Object> map = new HashMap<>();
                        map.put("orderId", getIntent().getStringExtra("ids"));
                        OrderDao.removeOrderId(map, new UIHandler() {
                            @Override
                            public void onSuccess(Result result) throws Exception {
                            }
                            @Override
                            public void onError(Result result) {
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * 支付宝支付业务
     *
     * @param payInfo
     */
    public void alipay(final String payInfo) {
        // Without the Alipay app installed, only a toast is shown. Otherwise payV2, which blocks
        // until the payment screen finishes, runs on a new thread, and its result map is sent to
        // mHandler2 as SDK_PAY_FLAG.
        if (!ZhifubaoUtils.isAliPayInstalled(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast("请先安装支付宝");
                }
            });
        } else {
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(OrderDetailsPayActivity.this);
                    Map<String, String> result = alipay.payV2(payInfo, true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler2.sendMessage(msg);
                }
            };
            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    public void wxPay(final String data) throws JSONException {
        // Returns with a toast when WeChat is missing or unsupported. Otherwise the payload is
        // first unescaped with Java escape rules, so a JSON string whose quotes arrive as
        // backslash escapes can still be parsed. Each PayReq field is copied from its lowercase
        // key, and a missing key throws JSONException to the caller.
        if (!WXPayUtil.isWxAppInstalledAndSupported(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast("请先安装微信");
                }
            });
            return;
        } else {
            //取得JSONObject
            String unescapeJavaStr = StringEscapeUtils.unescapeJava(data);
            JSONObject jsonObject = new JSONObject(unescapeJavaStr.toString());
            //申请的APP_ID
            String appId = "YOUR_WX_APP_ID";
            // The API object is created with the local app id, but sendPayReq registers req.appId,
            // which comes from the payload.
            msgApi = WXAPIFactory.createWXAPI(this, appId, false);
            //官网查看API可知如下参数
            req = new PayReq();
            req.appId = jsonObject.getString("appid");
            req.partnerId = jsonObject.getString("partnerid");
            req.prepayId = jsonObject.getString("prepayid");
            req.packageValue = jsonObject.getString("package");
            req.nonceStr = jsonObject.getString("noncestr");
            req.timeStamp = jsonObject.getString("timestamp");
            req.sign = jsonObject.getString("sign");

            List<NameValuePair> signParams = new LinkedList<>();
            signParams.add(new BasicNameValuePair("appid", req.appId));
            signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
            signParams.add(new BasicNameValuePair("package", req.packageValue));
            signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
            signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
            signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

            sendPayReq();
        }
    }

    /**
     * Registers the payload's app id and sends the filled request. It relies on wxPay having set
     * both msgApi and req first.
     */
    private void sendPayReq() {
        msgApi.registerApp(req.appId);
        msgApi.sendReq(req);
    }

    /**
     * Pads a value to at least two digits: 5 gives "05", and 12 stays "12".
     */
    private String getTv(long time) {
        String dataTime = "";
        if (time >= 10) {
            dataTime = time + "";
        } else {
            dataTime = "0" + time;
        }
        return dataTime;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Marks the order paid only for request code 1 with result code 1 and an issuccess extra
        // set to true. The codes are checked first, so the intent is read only when both match.
        // State then becomes "2", and the bar and the detail are rebuilt.
        if (requestCode == 1 && resultCode == 1 && data.getBooleanExtra("issuccess", false)) {
            state = "2";
            initDetail();
            getDetail();
        }
    }
    /**
     * Does the same refresh as a confirmed Alipay return, for callers outside this class.
     */
    public void updateDetail() {
        state = "2";
        initDetail();
        getDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the static field does not keep a destroyed activity reachable.
        instance =null;
    }
}
