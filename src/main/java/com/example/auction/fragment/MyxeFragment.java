/*
 * Shows a user's deposit figures and handles topping up the deposit. getMoney fills four amount
 * views from PayDao. The recharge button checks the user state and a blacklist query, then opens a
 * bottom dialog for choosing a pay method and an amount picked from a second list dialog.
 * Submitting sends both to PayDao.submitMoney, whose payload goes to Alipay on a background thread
 * or to the WeChat SDK. Payment outcomes are recorded under the "chongzhibaozhengjin" key of the
 * "login" SharedPreferences, and onResume reads that key to decide whether to ask the server about
 * a sign number and show a non-cancelable dialog of up to four numbers.
 */
package com.example.auction.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.auction.R;
import com.example.auction.act.BaseActivity;
import com.example.auction.act.ChoiceCardActivity;
import com.example.auction.act.WebViewActivity;
import com.example.auction.app.LoginManager;
import com.example.auction.calendar.utils.StringUtils;
import com.example.auction.dao.AuctionDao;
import com.example.auction.dao.PayDao;
import com.example.auction.entity.PayResult;
import com.example.auction.entity.XeMoneyEntity;
import com.example.auction.utils.ToastUtils;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.UrlUtils;
import com.example.auction.utils.httputils.Result;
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
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyxeFragment extends BaseFragment implements View.OnClickListener{
    private View rootView;


    private TextView cancel;//关闭弹框
    private Button btn_ok2;//提交数据
    /**
     * Content view of the pay-method dialog; it is built once in init and reattached each time the
     * dialog is shown.
     */
    private View dialog_view;
    private AlertDialog dialog;
    private CheckBox checkbox1,checkbox2,checkbox3;

    private Button bt_chongzhi;
    private TextView tx_remittance;

    private AlertDialog dialog2;
    private View dialog_view2;
    private TextView edittext;
    private ListView listView;

    private IWXAPI msgApi;
    private PayReq req;

    /**
     * Pay method code sent to submitMoney: "2" leads to wxPay, "1" to alipay, and "3" is sent but
     * starts no client-side payment. The default "2" applies until a checkbox is ticked.
     */
    private String type="2";

    private TextView shengyu_money;
    private TextView shiyong_money;
    private TextView zong_money;
    private TextView edu_money;

    private AlertDialog dialog3;
    private View dialog_view3;
    private Button bt1,bt2,bt3,bt4,confirm;
    /**
     * Text of the currently highlighted number button. It is set by tapping bt1 to bt4, or
     * preselected from bt1 when getsignNumList loads a non-empty list.
     */
    private String signnum="";

    /**
     * Takes the server's answer in setSignNo and is forced to true just before the number dialog
     * is shown.
     */
    private boolean isQuestedsignNo;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Inflated without a parent, and init then looks up every view from it, so init must
        // follow this line.
        rootView = inflater.inflate(R.layout.my_xe_fragment_layout,null);
        init();
        return rootView;
    }
    /**
     * Builds all views, listeners and the three dialogs once. It runs from getContentView, so
     * every later click handler relies on the fields set here.
     */
    private void init() {
        shengyu_money = rootView.findViewById(R.id.shengyu_money);
        shiyong_money = rootView.findViewById(R.id.shiyong_money);
        zong_money = rootView.findViewById(R.id.zong_money);

        edu_money = rootView.findViewById(R.id.edu_money);

        bt_chongzhi = rootView.findViewById(R.id.bt_chongzhi);
        tx_remittance = rootView.findViewById(R.id.tx_remittance);

        // The three dialogs are created empty here. They only receive their custom views through
        // setContentView after show(), in onClick and setSignNo.
        dialog = new AlertDialog.Builder(getActivity()).create();
        dialog_view = getLayoutInflater().inflate(R.layout.pay_type_layout2,null);
        cancel = dialog_view.findViewById(R.id.cancel);
        btn_ok2 = dialog_view.findViewById(R.id.go_btn_ok);

        checkbox1 = dialog_view.findViewById(R.id.checkbox1);
        checkbox2 = dialog_view.findViewById(R.id.checkbox2);
        checkbox3 = dialog_view.findViewById(R.id.checkbox3);

        edittext = dialog_view.findViewById(R.id.edittext);

        // Tapping this text is handled in onClick under tx_remittance, which opens the remittance
        // page.
        tx_remittance.setText(Html.fromHtml("<font color='#333333'>如需增加竞买额度请点击上方“保证金充值”选择在线支付方式付款；如需通过汇款方式缴纳保证金，请点击查看</font>"+"《汇款信息》"));


        dialog2 = new AlertDialog.Builder(getActivity()).create();
        dialog_view2 = getLayoutInflater().inflate(R.layout.money_list_dialog,null);
        listView = dialog_view2.findViewById(R.id.listview);


        dialog3 = new AlertDialog.Builder(getActivity()).create();
        dialog_view3 = getLayoutInflater().inflate(R.layout.setsignnum_layout,null);

        bt1 = dialog_view3.findViewById(R.id.bt1);
        bt2 = dialog_view3.findViewById(R.id.bt2);
        bt3 = dialog_view3.findViewById(R.id.bt3);
        bt4 = dialog_view3.findViewById(R.id.bt4);
        confirm = dialog_view3.findViewById(R.id.confirm);

        bt1.setOnClickListener(this);
        bt2.setOnClickListener(this);
        bt3.setOnClickListener(this);
        bt4.setOnClickListener(this);
        confirm.setOnClickListener(this);

        // Amounts run from 10000 to 1000000 in steps of 10000. Because the loop uses <=, 1000000
        // is included, giving 100 entries.
        List<Integer> list = new ArrayList<>();

        for(int i=10000;i<=1000000;i=i+10000){
            list.add(i);
        }

        listAdapter adapter = new listAdapter(getActivity(),list);
        listView.setAdapter(adapter);

        // The three boxes behave as a radio group. Ticking one records its type and unticks the
        // other two, and those unticks fire their own listeners with isChecked false, which change
        // nothing. Unticking the current box leaves type at its last value.
        checkbox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               if(isChecked){
                   type = "2";
                   checkbox2.setChecked(false);
                   checkbox3.setChecked(false);
               }
            }
        });

        checkbox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    type = "1";
                    checkbox1.setChecked(false);
                    checkbox3.setChecked(false);
                }
            }
        });

        checkbox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    type = "3";
                    checkbox2.setChecked(false);
                    checkbox1.setChecked(false);
                }
            }
        });

        cancel.setOnClickListener(this);
        btn_ok2.setOnClickListener(this);
        bt_chongzhi.setOnClickListener(this);
        edittext.setOnClickListener(this);
        tx_remittance.setOnClickListener(this);
        // The starting amount equals the first list entry. onClick strips commas from this text
        // before submitting, so only the digits reach the server.
        edittext.setText(StringUtils.num2thousand("10000"));

        // Also called from onResume, so on first display the figures are requested twice.
        getMoney();
    }


    /**
     * Requests the deposit figures, then on the UI thread parses the response data with Gson into
     * XeMoneyEntity and writes the available, final, total and credit amounts through
     * num2thousand. Parse exceptions are printed and onError is empty, so on any failure the views
     * keep their previous text.
     */
    private void getMoney() {
        PayDao.getxeMOney(new UIHandler() {
            @Override
            public void onSuccess(Result rs) throws Exception {
                try{
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                XeMoneyEntity entity = new Gson().fromJson(rs.getData().toString(),XeMoneyEntity.class);
                                shengyu_money.setText(StringUtils.num2thousand(entity.getData().getAvailable()+""));
                                shiyong_money.setText(StringUtils.num2thousand(entity.getData().getFinalPrice()+""));
                                zong_money.setText(StringUtils.num2thousand(entity.getData().getCountPrice()+""));
                                edu_money.setText(StringUtils.num2thousand(entity.getData().getCountCredit()+""));
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    });

                }catch (Exception e){
                    e.printStackTrace();
                }
            }


            @Override
            public void onError(Result result) {

            }
        });

    }

    /**
     * One dispatcher for every view registered in init, keyed on view id. bt_cancel and cancel
     * both just close the pay dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_cancel:
                dialog.dismiss();
                break;
            case R.id.cancel:
                dialog.dismiss();
                break;
            case R.id.go_btn_ok:
                    dialog.dismiss();
                    // The dialog closes first, then type and the amount with commas removed are
                    // sent; for example, text "20,000" is sent as "20000".
                    PayDao.submitMoney(type, edittext.getText().toString().replaceAll(",",""), new UIHandler() {
                        @Override
                        public void onSuccess(Result result) throws Exception {

                            // The response data is an object holding code, data and msg, where
                            // data is the payload string for the chosen SDK. Only code 0 starts a
                            // payment; any other code shows msg on the UI thread.
                            JSONObject json = new JSONObject(result.getData().toString());
                            final String payData = json.getString("data");
                            int code = json.getInt("code");
                            dialog.dismiss();
                            if(code==0){
                                // Type "3", or any value other than "1" and "2", matches neither
                                // branch, so a successful submit starts no payment here.
                                if(type.equals("1")){
                                    alipay(payData);
                                }else if(type.equals("2")){
                                    wxPay(payData);
                                }

                            }else{
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            ((BaseActivity) getActivity()).showToast(json.getString("msg"));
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

            case R.id.bt_chongzhi:

                // The user state picks the path. States 0 and 3 go to card selection, 1 gets a
                // not-verified toast, and any other state runs the blacklist query before the pay
                // dialog can open.
                if(LoginManager.getInstance().getUserEntity().getUserState() == 0 || LoginManager.getInstance().getUserEntity().getUserState() == 3){
                    startActivity(new Intent(getActivity(), ChoiceCardActivity.class));
                }else if(LoginManager.getInstance().getUserEntity().getUserState() == 1){
                    ((BaseActivity) getActivity()).showToast("您还未通过实名认证");
                }else{
                    //查看是否黑名单
                    PayDao.getHMD(LoginManager.getInstance().getUserEntity().getUser_info().getId(), new UIHandler() {
                        @Override
                        public void onSuccess(Result rs) throws Exception {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        JSONObject json = new JSONObject(rs.getData().toString());
                                        // A data value of 1 only shows a toast and keeps the
                                        // dialog closed; any other number opens it.
                                        if(json.getInt("data")==1){
                                            //是黑名单
                                            ToastUtils.getToast(getContext(),"网络异常");
                                        }else{
                                            //不是黑名单
                                            dialog.show();
                                            // Content is set after show() because AlertDialog
                                            // installs its own layout when first shown, which
                                            // would replace a view set earlier. The window is then
                                            // stretched to full width and docked at the bottom.
                                            dialog.setContentView(dialog_view);
                                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                                            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                            dialog.getWindow().setGravity(Gravity.BOTTOM);
                                        }
                                    }catch (JSONException e){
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


                break;

            case R.id.edittext:
                // Opens the amount list with the same show-then-setContentView order as the pay
                // dialog. A row tap in listAdapter writes the chosen amount back into edittext.
                dialog2.show();
                dialog2.setContentView(dialog_view2);
                dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog2.getWindow().setGravity(Gravity.BOTTOM);
                break;

            case R.id.tx_remittance:
                Intent intent1 = new Intent(getActivity(), WebViewActivity.class);
                // Loads the Remittance route under UrlUtils.online in WebViewActivity, with a
                // title and isrule set to true.
                intent1.putExtra("url",UrlUtils.online+"/#/Remittance");
                intent1.putExtra("title","汇款信息");
                intent1.putExtra("isrule",true);
                getActivity().startActivity(intent1);
                break;


            case R.id.bt1:
                // Each number button stores its own text in signnum, greys all four through
                // setBackGround, and then highlights itself in the accent colour with white text.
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

            case R.id.confirm:
                // dialog3 is made non-cancelable in setSignNo, so this button is the only way to
                // close it.
                dialog3.dismiss();
                Map<String, String> sign = new HashMap<>();
                sign.put("auctionId", "0");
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
     * Resets only the background colours; the text colour set on a previously chosen button is
     * left unchanged.
     */
    private void setBackGround(){
        bt1.setBackgroundColor(Color.parseColor("#dedede"));
        bt2.setBackgroundColor(Color.parseColor("#dedede"));
        bt3.setBackgroundColor(Color.parseColor("#dedede"));
        bt4.setBackgroundColor(Color.parseColor("#dedede"));
    }

    /**
     * Lists the amounts built in init. getItem returns null, so each row reads its amount by
     * position from list. A row click formats that amount into edittext and closes dialog2.
     */
    public class listAdapter extends BaseAdapter {

        List<Integer> list = new ArrayList<>();

        private Context context;

        public listAdapter(Context context, List<Integer> list) {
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
            ViewHolder holder;
            // A row is inflated once and its TextView cached in the tag, and recycled rows reuse
            // that holder instead of calling findViewById again.
            if (convertView == null) {
                convertView = View.inflate((BaseActivity) context, R.layout.item_moeny_layout, null);
                holder = new ViewHolder();
                holder.money = convertView.findViewById(R.id.money);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {
                holder.money.setText(StringUtils.num2thousand(""+String.valueOf(list.get(position))));
                // The listener is replaced on every bind, so a recycled row always writes the
                // amount at its current position.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        edittext.setText(StringUtils.num2thousand(""+String.valueOf(list.get(position))));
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
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map is
     * posted to mHandler2 with what set to SDK_PAY_FLAG.
     */
    public void alipay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler2.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * Message code that ties the result posted by alipay to its branch in mHandler2.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler2 = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Only status 9000 writes "yes", which makes the next onResume run
                        // setSignNo; every other status is only logged.
                        SharedPreferences saveaddress2 = getActivity().getSharedPreferences("login",Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor2 = saveaddress2.edit();
                        editor2 .putString("chongzhibaozhengjin","yes");//用于判断支付后是否弹出设置保证金编号的提示
                        editor2 .commit();


                        Log.e("sss",""+payResult);
                    } else {
                        Log.e("sss",""+payResult);
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };




    /**
     * The payload arrives with Java-style escapes, so it is unescaped before JSON parsing. Each
     * PayReq field is copied from the matching key, and a missing key throws a JSONException out
     * to submitMoney's onSuccess.
     */
    public void wxPay(final String payInfo) throws JSONException {
        String payJson = StringEscapeUtils.unescapeJava(payInfo);
        JSONObject json = new JSONObject(payJson);
        // 获取微信API实例
        msgApi = WXAPIFactory.createWXAPI(getActivity(),  "YOUR_WX_APP_ID", false);
        req = new PayReq();
        req.appId = json.getString("appid");
        req.partnerId = json.getString("partnerid");
        req.prepayId = json.getString("prepayid");
        req.packageValue = json.getString("package");
        req.nonceStr = json.getString("noncestr");
        req.timeStamp = json.getString("timestamp");
        req.sign = json.getString("sign");
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

        sendPayReq();
    }


    /**
     * Registers the appId taken from the payload, then hands the request to WeChat. The flag is
     * written once the request is sent, before any payment result exists. "mine_start" is not
     * "yes", so onResume here does not react to it.
     */
    private void sendPayReq() {
        msgApi.registerApp(req.appId);

        msgApi.sendReq(req);

        SharedPreferences saveaddress2 = getActivity().getSharedPreferences("login",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = saveaddress2.edit();
        editor2 .putString("chongzhibaozhengjin","mine_start");//用于判断微信支付后是否弹出设置保证金编号的提示
        editor2 .commit();
    }


    //查询signno是否有值
    private void setSignNo() {
        // Asks the server, passing "0", whether a sign number already exists. optBoolean yields
        // false when data is missing or not a boolean, so such a response opens the dialog just
        // like an explicit false.
        AuctionDao.setSignNo("0", new UIHandler() {
            @Override
            public void onSuccess(Result rs) throws Exception {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            JSONObject jsonObject1 = new JSONObject(rs.getData().toString());
                            isQuestedsignNo = jsonObject1.optBoolean("data");
                            if(!isQuestedsignNo){
                                isQuestedsignNo=true;
                                // getsignNumList fills the buttons asynchronously, so dialog3 can
                                // appear before its numbers arrive.
                                getsignNumList();

                                dialog3.show();
                                dialog3.setContentView(dialog_view3);
                                dialog3.setCancelable(false);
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


    //获取编号列表并显示对应的按钮
    private void getsignNumList() {
        // Fetches the available numbers with argument "0" and parses the data array before
        // switching to the UI thread. The flag is set to "no" first, so later resumes skip the
        // check even if filling the buttons fails.
        AuctionDao.getSignNumList("0", new UIHandler() {
            @Override
            public void onSuccess(Result rs) throws Exception {
                JSONObject jsonObject = new JSONObject(rs.getData().toString());
                JSONArray data = jsonObject.getJSONArray("data");//编号集合

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferences saveaddress2 = getActivity().getSharedPreferences("login",Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor2 = saveaddress2.edit();
                        editor2 .putString("chongzhibaozhengjin","no");//用于判断支付后是否弹出设置保证金编号的提示
                        editor2 .commit();

                        try{
                            // Only lengths 1 to 4 fill and reveal buttons, each branch covering
                            // exactly that many. Buttons not filled keep the visibility set in the
                            // layout.
                            if(data.length()==1){
                                bt1.setText(data.get(0).toString());
                                bt1.setVisibility(View.VISIBLE);
                            }

                            if(data.length()==2){

                                bt1.setText(data.get(0).toString());
                                bt1.setVisibility(View.VISIBLE);

                                bt2.setText(data.get(1).toString());
                                bt2.setVisibility(View.VISIBLE);
                            }

                            if(data.length()==3){

                                bt1.setText(data.get(0).toString());
                                bt1.setVisibility(View.VISIBLE);

                                bt2.setText(data.get(1).toString());
                                bt2.setVisibility(View.VISIBLE);

                                bt3.setText(data.get(2).toString());
                                bt3.setVisibility(View.VISIBLE);
                            }

                            if(data.length()==4){

                                bt1.setText(data.get(0).toString());
                                bt1.setVisibility(View.VISIBLE);

                                bt2.setText(data.get(1).toString());
                                bt2.setVisibility(View.VISIBLE);

                                bt3.setText(data.get(2).toString());
                                bt3.setVisibility(View.VISIBLE);

                                bt4.setText(data.get(3).toString());
                                bt4.setVisibility(View.VISIBLE);

                            }

                            // Any non-empty list preselects the first button, so confirming
                            // without a tap keeps bt1's text in signnum.
                            if(data.length()>0){
                                signnum = bt1.getText().toString();
                                bt1.setBackgroundColor(Color.parseColor("#A57A43"));
                                bt1.setTextColor(Color.parseColor("#ffffff"));
                            }
                        }catch (Exception e){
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

    @Override
    public void onResume() {
        super.onResume();
        getMoney();
        SharedPreferences saveaddress2 = getActivity().getSharedPreferences("login",Context.MODE_PRIVATE);
        String chongzhibaozhengjin = saveaddress2.getString("chongzhibaozhengjin","");
        if(chongzhibaozhengjin.equals("yes")){
            setSignNo();
        }
    }

}
