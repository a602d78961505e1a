/*
 * Drives the margin deposit flow: the user picks an amount from a dialog list, chooses a payment
 * method with three mutually exclusive checkboxes, and confirms. Confirming checks the user's
 * state and a server flag, then shows the payment dialog, whose OK button submits type and amount
 * to PayDao and hands the returned order string to the Alipay or WeChat SDK. Alipay runs on a
 * worker thread and reports back through mHandler2, which posts a ReturnPayResult event and closes
 * SubmitMarginActivity on success. Separately, server calls decide whether the sign-number row is
 * shown and which number it offers, and onResume re-reads the balance to trigger that check.
 */
package com.example.auction.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.auction.R;
import com.example.auction.act.BaseActivity;
import com.example.auction.act.ChoiceCardActivity;
import com.example.auction.act.LiveActivity;
import com.example.auction.act.SubmitMarginActivity;
import com.example.auction.act.WebViewActivity;
import com.example.auction.app.LoginManager;
import com.example.auction.calendar.utils.StringUtils;
import com.example.auction.dao.AuctionDao;
import com.example.auction.dao.PayDao;
import com.example.auction.entity.PayResult;
import com.example.auction.entity.XeMoneyEntity;
import com.example.auction.utils.Dialoginterface;
import com.example.auction.utils.ReturnPayResult;
import com.example.auction.utils.ToastUtils;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.UrlUtils;
import com.example.auction.utils.httputils.Result;
import com.example.auction.view.layout.AllDialogView;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值保证金fragment
 */

public class SubmitMarginFragment  extends BaseFragment  implements View.OnClickListener {
    private View rootView;
    private Button btn_ok;
    private AlertDialog dialog;
    private View dialog_view;
    private Button btn_ok2;
    private IWXAPI msgApi;
    private PayReq req;
    /**
     * Set by the checkboxes: checkbox1 gives "2" (routed to wxPay), checkbox2 gives "1" (routed to
     * alipay), checkbox3 gives "3", which is submitted but starts neither SDK; the default matches
     * checkbox1.
     */
    private String type = "2";
    /**
     * Read from the "type" argument; "zc" makes a successful Alipay payment post
     * ReturnPayResult("zc"), and anything else, null included, posts "pp".
     */
    private String targetType;
    private TextView ZFmoney;
    private CheckBox checkbox1;
    private CheckBox checkbox2;
    private CheckBox checkbox3;
    private TextView txt_money_info;
    private TextView edit_text;
    private LinearLayout ll_signnum;
    private TextView txt_xieyi;
    private TextView txt_rule;
    private AlertDialog dialog2;
    private ImageButton select;
    private View dialog_view2;
    private ListView listView;
    private Button bt1;
    private Button bt2;
    private Button bt3;
    private Button bt4;
    private Button confirm;
    private Button bt1_num;
    /**
     * Taken from the hosting activity's intent, 0 when absent, and sent as a string to every
     * sign-number call.
     */
    private int auctionId;
    /**
     * Text of the last tapped bt1 to bt4 button; it stays empty if confirm is tapped before any
     * choice.
     */
    private String signnum = "";
    private RadioGroup radio_group;
    private View paizidialog_view;
    private AlertDialog paizidialog;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // init runs before the arguments are read; targetType is only used later, in the Alipay
        // result handler.
        rootView = inflater.inflate(R.layout.submit_margin_item,null);
        init();
        Bundle arguments = getArguments();
        if(arguments!=null){
            targetType = arguments.getString("type");
        }
        return rootView;
    }

    private void init() {
        // Read first because setSignNo at the end of init sends it to the server.
        auctionId = getActivity().getIntent().getIntExtra("auctionId",0);
        btn_ok = (Button)rootView.findViewById(R.id.btn_ok);
        edit_text = (TextView) rootView.findViewById(R.id.edit_text);
        // The payment dialog and its layout are built once and reused on every show.
        dialog = new AlertDialog.Builder(getActivity()).create();
        dialog_view = getLayoutInflater().inflate(R.layout.pay_type_layout,null);
        btn_ok2 = (Button) dialog_view.findViewById(R.id.go_btn_ok);
        ZFmoney = (TextView) dialog_view.findViewById(R.id.monye);
        checkbox1 = dialog_view.findViewById(R.id.checkbox1);
        checkbox2 = dialog_view.findViewById(R.id.checkbox2);
        checkbox3 = dialog_view.findViewById(R.id.checkbox3);
        txt_money_info = dialog_view.findViewById(R.id.txt_money_info);
        txt_xieyi = rootView.findViewById(R.id.txt_xieyi);
        txt_rule = rootView.findViewById(R.id.txt_rule);
        select = rootView.findViewById(R.id.select);
        ll_signnum = rootView.findViewById(R.id.ll_signnum);
        bt1_num = rootView.findViewById(R.id.bt1_num);
        //弹出框
        dialog2 = new AlertDialog.Builder(getActivity()).create();
        dialog_view2 = getLayoutInflater().inflate(R.layout.money_list_dialog, null);

        //排位dialog
        paizidialog = new AlertDialog.Builder(getActivity()).create();
        // Sign-number picker: bt1 to bt4 store a value in signnum and confirm saves it, all
        // through this fragment's onClick.
        paizidialog_view = getLayoutInflater().inflate(R.layout.setsignnum_layout,null);
        bt1 =(Button) paizidialog_view.findViewById(R.id.bt1);
        bt2 =(Button) paizidialog_view.findViewById(R.id.bt2);
        bt3 =(Button) paizidialog_view.findViewById(R.id.bt3);
        bt4 =(Button) paizidialog_view.findViewById(R.id.bt4);
        confirm =(Button) paizidialog_view.findViewById(R.id.confirm);
        bt1.setOnClickListener(this);
        bt2.setOnClickListener(this);
        bt3.setOnClickListener(this);
        bt4.setOnClickListener(this);
        confirm.setOnClickListener(this);
        listView = (ListView) dialog_view2.findViewById(R.id.listview);
        // Amount choices 10000, 20000, up to 1000000: (1000000 - 10000) / 10000 + 1 = 100 entries.
        List<Integer> list = new ArrayList<>();
        for (int i=10000;i<=1000000;i+=10000){
            list.add(i);
        }
        listView.setAdapter(new listAdapter(getActivity(),list));


        // The three checkboxes act as one group: checking one sets type and unchecks the other
        // two. Unchecking does nothing, so unticking the current box leaves its type in force.
        checkbox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    type = "2";
                    checkbox2.setChecked(false);
                    checkbox3.setChecked(false);

                }
            }
        });
        checkbox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    type = "1";
                    checkbox1.setChecked(false);
                    checkbox3.setChecked(false);
                }
            }
        });
        checkbox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    type = "3";
                    checkbox2.setChecked(false);
                    checkbox1.setChecked(false);
                }
            }
        });

        btn_ok2.setOnClickListener(this);
        txt_rule.setOnClickListener(this);
        select.setOnClickListener(this);
        edit_text.setOnClickListener(this);
        txt_money_info.setOnClickListener(this);


        // The amount is shown in thousands format and go_btn_ok strips the commas before
        // submitting, so the two formats must stay in step.
        edit_text.setText(StringUtils.num2thousand("10000"));
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // User states 0 and 3 go to card selection, state 1 gets a toast, and any other
                // state goes on to the server check before the payment dialog opens.
                if (LoginManager.getInstance().getUserEntity().getUserState() == 0||LoginManager.getInstance().getUserEntity().getUserState() == 3){
                    startActivity(new Intent(getActivity(),ChoiceCardActivity.class));
                }else if (LoginManager.getInstance().getUserEntity().getUserState()==1){
                    ToastUtils.getToast(getContext(),"您还未通过实名认证");
                }else {

                    // The dialog work is posted with runOnUiThread so the views are touched on the
                    // main thread.
                    PayDao.getHMD(LoginManager.getInstance().getUserEntity().getUser_info().getId(), new UIHandler() {
                        @Override
                        public void onSuccess(Result rs) throws Exception {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        JSONObject jsonObject = new JSONObject(rs.getData().toString());
                                        int blacklisted = jsonObject.getInt("data");
                                        // A data value of 1 stops with a toast; any other integer
                                        // opens the payment dialog and copies the chosen amount
                                        // into it.
                                        if (blacklisted == 1){
                                            ToastUtils.getToast(getContext(),"网络异常");
                                        }else {

                                            // show() comes before setContentView so the custom
                                            // layout replaces the content AlertDialog installs
                                            // when it first shows; the window is then set to full
                                            // width at the bottom.
                                            dialog.show();
                                            dialog.setContentView(dialog_view);
                                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                                            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                            dialog.getWindow().setGravity(Gravity.BOTTOM);
                                            ZFmoney.setText(edit_text.getText().toString());
                                        }
                                    } catch (JSONException e) {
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
            }
        });

        txt_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url",UrlUtils.online+"/#/Viewagreement");
                intent.putExtra("title","查看协议");
                intent.putExtra("isrule",true);
                getActivity().startActivity(intent);
            }
        });

        // Starts the server check that shows or hides the sign-number row.
        setSignNo();

    }

    //全部设为灰色背景
    private void setBackGround(){
            bt1.setBackgroundColor(Color.parseColor("#dedede"));
            bt2.setBackgroundColor(Color.parseColor("#dedede"));
            bt3.setBackgroundColor(Color.parseColor("#dedede"));
            bt4.setBackgroundColor(Color.parseColor("#dedede"));
    }

    /**
     * Reopens the payment dialog at full width at the bottom on message 0x101; other messages are
     * ignored, and returning false leaves them unhandled.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0x101){
                dialog.setContentView(dialog_view);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.show();
            }
            return false;
        }
    });

    /**
     * Unescapes Java escapes first, so an order string with backslash-quoted fields becomes
     * parseable JSON; a missing key throws JSONException to the caller.
     */
    public void wxPay(String orderSign) throws JSONException {
        //创建支付应用的APP ID
        orderSign = StringEscapeUtils.unescapeJava(orderSign);
        JSONObject json = new JSONObject(orderSign.toString());

        // sendPayReq later registers req.appId taken from the server order, not the id passed
        // here.
        msgApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", false);

        req = new PayReq();

        req.appId = json.getString("appid");
        req.partnerId = json.getString("partnerid");
        req.prepayId = json.getString("prepayid");
        req.packageValue = json.getString("package");
        req.nonceStr = json.getString("noncestr");
        req.timeStamp = json.getString("timestamp");
        req.sign = json.getString("sign");


        List<BasicNameValuePair> signParams = new LinkedList<BasicNameValuePair>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

        // Must come after req is filled, since sendPayReq registers and sends req.
        sendPayReq();
    }

    /**
     * 支付宝支付业务
     *
     */
    public void alipay(final String orderInfo) {

        // payV2 blocks until the payment UI returns, so the result map is handed to mHandler2 as
        // message 1 and handled on that handler's thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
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
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the fragment; it expects every message to carry the Alipay result map.
     */
    private Handler mHandler2 = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            /**
             * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
             */
            String resultInfo = payResult.getResult();// 同步返回需要验证的信息
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                //该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                Log.e("sss",""+payResult);
                // Acts only when SubmitMarginActivity.instance is set: it posts the result event,
                // finishes that activity and sets LiveActivity.isshow.
                if (SubmitMarginActivity.instance != null) {
                    if (targetType != null && targetType.equals("zc")){
                        EventBus.getDefault().post(new ReturnPayResult("zc"));
                    }else {
                        EventBus.getDefault().post(new ReturnPayResult("pp"));
                    }

                    SubmitMarginActivity.instance.finish();
                    try {
                        LiveActivity.isshow = true;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            } else {
                // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                Log.e("sss",""+payResult);
            }
        }
    };

    /**
     * wxPay must set msgApi and req first; called on its own, this would hit null.
     */
    private void sendPayReq() {
        msgApi.registerApp(req.appId);
        msgApi.sendReq(req);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.go_btn_ok:
                // The amount is sent without thousands separators, e.g. "20,000" becomes "20000".
                PayDao.submitMoney(type,edit_text.getText().toString().replaceAll(",",""), new UIHandler() {
                    @Override
                    public void onSuccess(Result rs) throws Exception {
                        // With code 0, the data field is the order string for the chosen SDK;
                        // otherwise the server's msg is toasted on the UI thread.
                        JSONObject json = new JSONObject(rs.getData().toString());
                        final String orderSign = json.getString("data");
                        final int code = json.getInt("code");


                        // The payment dialog is dismissed before paying, whatever the code.
                        dialog.dismiss();
                        if (code == 0){
                            if (type.equals("1")){
                                alipay(orderSign);
                            }else if (type.equals("2")){
                                wxPay(orderSign);
                            }
                        }else {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        ((BaseActivity)getActivity()).showToast(json.getString("msg"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Result result) {
                    }
                });
                break;

            case R.id.txt_rule:
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url",UrlUtils.online+"/#/bond");
                intent.putExtra("title","保证金规则");
                intent.putExtra("isrule",true);
                getActivity().startActivity(intent);
                break;
            // Closes the payment dialog before opening the info dialog; both buttons of that
            // dialog only dismiss it.
            case R.id.txt_money_info:

                dialog.dismiss();

                final AllDialogView dialogView = new AllDialogView(4, getActivity());
                dialogView.showdialog();
                dialogView.setdata(new Dialoginterface() {
                    @Override
                    public void confirm() {
                        if (dialogView != null){
                            dialogView.dissmisslog();
                        }
                    }

                    @Override
                    public void cancel() {
                        if (dialogView != null){
                            dialogView.dissmisslog();
                        }
                    }
                });

                break;
            // select and edit_text open the same amount list dialog; tapping a row writes the
            // amount back and dismisses it.
            case R.id.select:
                dialog2.show();
                dialog2.setContentView(dialog_view2);
                dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog2.getWindow().setGravity(Gravity.BOTTOM);

                break;
            case R.id.edit_text:
                dialog2.show();
                dialog2.setContentView(dialog_view2);
                dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog2.getWindow().setGravity(Gravity.BOTTOM);

                break;
            // Each sign-number button stores its own text, greys all four through setBackGround,
            // then highlights itself; setBackGround does not reset text color, so a button chosen
            // earlier keeps white text.
            case R.id.bt1:
                signnum = bt1.getText().toString();
                setBackGround();
                bt1.setBackgroundColor(Color.parseColor("#A57A43"));
                bt1.setTextColor(Color.parseColor("#ffffff"));
                break;

            case R.id.bt2:
                signnum = bt2.getText().toString();
                setBackGround();
                bt2.setBackgroundColor(Color.parseColor("#A57A43"));
                bt2.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.bt3:
                signnum = bt3.getText().toString();
                setBackGround();
                bt3.setBackgroundColor(Color.parseColor("#A57A43"));
                bt3.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.bt4:
                signnum = bt4.getText().toString();
                setBackGround();
                bt4.setBackgroundColor(Color.parseColor("#A57A43"));
                bt4.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.cancel:
                dialog.dismiss();
                break;
            // Saves the chosen number with auctionId; signNo is empty when nothing was picked, and
            // both callbacks ignore the result.
            case R.id.confirm:
                paizidialog.dismiss();
                Map<String, String> sign = new HashMap<>();
                sign.put("auctionId", auctionId + "");
                sign.put("signNo", signnum);
                AuctionDao.saveSignNum(sign, new UIHandler() {
                    @Override
                    public void onSuccess(Result result) {
                    }

                    @Override
                    public void onError(Result result) {
                    }
                });
                break;
        }
    }

    /**
     * Lists the amounts: each row shows its value in thousands format and, on tap, copies it into
     * edit_text and closes dialog2.
     */
    public class listAdapter extends BaseAdapter{
        List<Integer> list = new ArrayList<>();
        private Context context;
        /**
         * Keeps the caller's list in place of the empty default.
         */
        public listAdapter(Context context,List<Integer> list){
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
            ViewHolder holder = null;
            // Recycled rows reuse the tagged holder; the click listener is set again on every bind
            // so it refers to the current position.
            if (convertView == null) {
                convertView = View.inflate((BaseActivity) context, R.layout.item_moeny_layout, null);
                holder = new ViewHolder();
                holder.money = (TextView) convertView.findViewById(R.id.money);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }

            // A failure while formatting is caught and printed, which leaves a recycled row with
            // its previous text.
            try {
                holder.money.setText(StringUtils.num2thousand(""+String.valueOf(list.get(position))));

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    edit_text.setText(StringUtils.num2thousand(""+String.valueOf(list.get(position))));
                        dialog2.dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        private class ViewHolder {

            private TextView money;


        }
    }


    /**
     * 1、判断是否查询报名序号规则，2、查询出来获取保证金充足条件，最后才能选择
     */
    private  boolean isQuestedsignNo ; //是否通过接口查询过 开放 报名序号 规则
    /**
     * Queries the same endpoint as setSignNo; when data is false or missing it sets
     * isQuestedsignNo and loads the number list, and when true it only stores true.
     */
    public void initPaihao() {

        AuctionDao.setSignNo(auctionId + "", new UIHandler() {
            @Override
            public void onSuccess(final Result rs) throws Exception {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(rs.getData().toString());
                            isQuestedsignNo = jsonObject.optBoolean("data");
                            if (!isQuestedsignNo){
                                isQuestedsignNo =true;
                                getsignNumList();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(Result result) {
            }
        }) ;
    }

    /**
     * 查询是否开启 报名序号功能，如果没有开启，则不显示报名序号
     */
    public void setSignNo(){
        // optBoolean treats a missing or non-boolean data field as false, so in that case the row
        // is hidden.
        AuctionDao.setSignNo(auctionId + "", new UIHandler() {
            @Override
            public void onSuccess(final Result rs) throws Exception {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(rs.getData().toString());
                            boolean signNoOpen = jsonObject.optBoolean("data");
                            if (signNoOpen){
                                ll_signnum.setVisibility(View.VISIBLE);
                                getsignNumList();
                            }else {
                                ll_signnum.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(Result result) {
            }
        }) ;
    }

    private void getsignNumList(){
        AuctionDao.getSignNumList(auctionId + "", new UIHandler() {
            @Override
            public void onSuccess(Result rs) throws Exception {
                // Parsed outside the runOnUiThread block, so a missing data array throws out of
                // onSuccess rather than being caught below.
                JSONObject jsonObject = new JSONObject(rs.getData().toString());
                final JSONArray data = jsonObject.getJSONArray("data");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Only the first entry is shown, on bt1_num; an empty array leaves the
                            // button as it was.
                            if (data.length()>0){
                                //可以排位
                                bt1_num.setText(data.get(0).toString());
                                bt1_num.setVisibility(View.VISIBLE);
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
     * 获取用户鲜e币余额
     *
     */
    private void getMoney() {
        AuctionDao.getxeMOney(new UIHandler() {
            @Override
            public void onSuccess(final Result rs) throws Exception {
                // Returns early when the fragment has no activity, since runOnUiThread needs one.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (rs.getData() != null) {
                            String body = rs.getData().toString();
                            JSONObject jsonObject = null;
                            String codeText = "";
                            try {
                                jsonObject = new JSONObject(body);

                                codeText = jsonObject.getString("code");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // A missing or unparsable code leaves codeText empty and maps to -1,
                            // which skips the balance check; a non-numeric code throws
                            // NumberFormatException here.
                            Integer code = TextUtils.isEmpty(codeText) ? -1 : Integer.valueOf(codeText).intValue();

                            if (code == 0) {
                                Gson gson = new Gson();
                                XeMoneyEntity xeMoneyEntity = gson.fromJson(rs.getData().toString(), XeMoneyEntity.class);
                                // Only a positive available balance calls initPaihao; null data or
                                // a balance of zero or below does nothing.
                                if (xeMoneyEntity.getData() == null||xeMoneyEntity.getData().getAvailable()<=0){

                                }else  {
                                    initPaihao();
                                }
                            } else {
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(Result result) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //重新查询鲜e币余额
        getMoney();
    }

}
