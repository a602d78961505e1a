/*
 * Shows a bottom-anchored dialog where the user sets, changes or cancels a proxy bid ceiling for
 * one lot. Construction starts three asynchronous DAO requests: the sign-number list fills up to
 * four selectable buttons, the existing-proxy lookup switches the dialog into edit mode, and the
 * scale list fills a drop-down of preset amounts. A Handler polls the lot's time price about once
 * a second while the dialog is showing. Confirm sends the amount, sign number and ids through
 * addProxy, and the second button cancels using the stored proxy id. Every callback casts the
 * context to BaseActivity to reach the UI thread, so the context must be one.
 */
package com.example.auction.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.auction.R;
import com.example.auction.act.BaseActivity;
import com.example.auction.calendar.utils.StringUtils;
import com.example.auction.dao.AuctionDao;
import com.example.auction.dao.AuctionTimeDao;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：设置代理
 */
public class SetAgentMoneyDialog2 extends AlertDialog implements View.OnClickListener {
    /**
     * Must be a BaseActivity, because every network callback casts it to call runOnUiThread or
     * showToast.
     */
    private Context context;
    private View view;
    private Button bt1, bt2, bt3, bt4, btn_ok, btn_ok2;

    private TextView edittext;
    private ListView listview;
    private ImageView select_img;
    /**
     * Sign number that is currently selected and sent as signNum; it stays empty until a
     * sign-number button is chosen or the list arrives.
     */
    private String num = "";
    /**
     * A non-zero maxprice marks an existing proxy, and dailiid holds that proxy's id for editing
     * and cancelling. The id field is the lot id used by every query and sent as lotId.
     */
    private int specId, id, maxprice = 0, dailiid = 0;
    /**
     * Preset amounts from the scale request; once this is non-empty, time-price polling stops
     * overwriting the amount field.
     */
    private List<String> moneylist = new ArrayList<>();
    /**
     * Whether the preset list is expanded; the amount field and the arrow image both flip this one
     * flag.
     */
    private boolean isshow = false;
    /**
     * Gates the polling loop: the handler only re-posts its next tick while this is true.
     */
    private boolean dialogisshow = false;
    private TextView txt_title;
    private Handler handler;
    private String auctionId;

    /**
     * The ids are stored before init() because init() starts the requests that read them, so
     * loading begins before the dialog is shown.
     */
    public SetAgentMoneyDialog2(String auctionId, int specId, int id, Context context) {
        super(context);
        this.context = context;
        this.auctionId = auctionId;
        this.specId = specId;
        this.id = id;
        init();
    }

    /**
     * Inflates the layout, wires every clickable view to onClick, then starts the data requests
     * and the price-polling handler.
     */
    private void init() {
        view = LayoutInflater.from(context).inflate(R.layout.set_agent_money_layout, null);

        bt1 = (Button) view.findViewById(R.id.bt1);
        bt2 = (Button) view.findViewById(R.id.bt2);
        bt3 = (Button) view.findViewById(R.id.bt3);
        bt4 = (Button) view.findViewById(R.id.bt4);

        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        btn_ok2 = (Button) view.findViewById(R.id.btn_ok2);
        edittext = (TextView) view.findViewById(R.id.edittext);
        listview = (ListView) view.findViewById(R.id.listview);
        select_img = (ImageView) view.findViewById(R.id.select_img);
        edittext = (TextView) view.findViewById(R.id.edittext);
        txt_title = (TextView) view.findViewById(R.id.txt_title);

        bt1.setOnClickListener(this);
        bt2.setOnClickListener(this);
        bt3.setOnClickListener(this);
        bt4.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        btn_ok2.setOnClickListener(this);
        select_img.setOnClickListener(this);
        edittext.setOnClickListener(this);


        edittext.requestFocus();

        // All three requests are asynchronous; each updates its own views from its callback.
        getsignNumList();
        getProxyScale();
        getTimePrice();
        // Each message with what == 1 refreshes the price, clears any queued duplicates and
        // schedules the next tick one second later while the dialog is showing.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1){
                    getTimePrice();
                    // Both init() and show() post message 1, so removing pending copies keeps a
                    // single loop running instead of two ticks per second.
                    removeMessages(1);
                    if (dialogisshow)
                    sendEmptyMessageDelayed(1, 1000);
                }
            }
        };
        // dialogisshow is still false here, so this tick fetches the price once and does not
        // reschedule.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void show() {
        super.show();
        // The flag is set before posting so that the tick that follows keeps rescheduling itself.
        dialogisshow = true;
        handler.sendEmptyMessage(1);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the flag ends the loop after the next tick, because that tick sees false and
        // posts nothing further.
        dialogisshow = false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dialogisshow = false;
    }

    /**
     * Fetches the lot's current price. When the response code is 0 and no preset amounts have
     * loaded, it writes the price with thousands separators and an "RMB" prefix into the amount
     * field.
     */
    private void getTimePrice(){
        AuctionTimeDao.getTimePrice(id, new UIHandler() {
            @Override
            public void onSuccess(final Result rs) throws Exception {
                ((BaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(rs.getData().toString());
                            int code = jsonObject.getInt("code");
                            String data = jsonObject.getString("data");
                            if (code == 0 && moneylist.isEmpty()){
                                edittext.setText("RMB" + StringUtils.num2thousand(data));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void onError(Result rs) {

            }
        });
    }

    /**
     * 获取代理价格
     */
    private void getProxyScale() {
        // Looks up an existing proxy. A non-zero maxPrice is stored together with its id, and the
        // title and confirm button text switch to edit mode on the UI thread. The fields
        // themselves are written directly in the callback.
        AuctionDao.getProxy(id, new UIHandler() {
            @Override
            public void onSuccess(Result rs) throws Exception {
                JSONObject object = new JSONObject(rs.getData().toString());
                String data = object.getString("data");
                if (data != null) {
                    try {
                        object = new JSONObject(data);
                        int maxPrice = object.getInt("maxPrice");
                        int is = object.getInt("id");
                        if (maxPrice != 0) {
                            maxprice = maxPrice;
                            dailiid = is;
                            if (maxprice != 0) {
                                ((BaseActivity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        txt_title.setText("您当前代理价格：");
                                        btn_ok.setText("修改设置");
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Result rs) {

            }
        });
        // Passes whatever maxprice holds at the moment of the call.
        AuctionDao.getProxyScale(maxprice, id, new UIHandler() {
            @Override
            public void onSuccess(final Result rs) throws Exception {
                ((BaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(rs.getData().toString());
                            String data = object.getString("data");
                            if (data != null) {
                                // Entries are appended to moneylist, and the adapter receives that
                                // same list, so the rows and later selections read from it.
                                JSONArray jsonArray = new JSONArray(data);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    moneylist.add(jsonArray.get(i).toString());
                                }
                                listview.setAdapter(new listAdapter(context, moneylist));
                                // The default amount is the existing proxy price when there is
                                // one, otherwise the first preset. An empty array makes get(0)
                                // throw a JSONException, which the catch below swallows, leaving
                                // the field unchanged.
                                if (maxprice > 0) {
                                    edittext.setText(maxprice + "");
                                } else {
                                    edittext.setText(jsonArray.get(0).toString());
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void onError(Result rs) {

            }
        });
    }


    /**
     * Fills sign-number buttons from the response. Only arrays of length one to four set button
     * text and visibility, in order from bt1.
     */
    private void getsignNumList() {
        AuctionDao.getSignNumList(auctionId, new UIHandler() {
            @Override
            public void onSuccess(final Result rs) throws Exception {
                ((BaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(rs.getData().toString());
                            JSONArray jsonArray = object.getJSONArray("data");
                            if (jsonArray.length() == 1) {
                                bt1.setText(jsonArray.get(0).toString());
                                bt1.setVisibility(View.VISIBLE);
                            }
                            if (jsonArray.length() == 2) {
                                bt1.setText(jsonArray.get(0).toString());
                                bt1.setVisibility(View.VISIBLE);
                                bt2.setText(jsonArray.get(1).toString());
                                bt2.setVisibility(View.VISIBLE);
                            }
                            if (jsonArray.length() == 3) {
                                bt1.setText(jsonArray.get(0).toString());
                                bt1.setVisibility(View.VISIBLE);
                                bt2.setText(jsonArray.get(1).toString());
                                bt2.setVisibility(View.VISIBLE);
                                bt3.setText(jsonArray.get(2).toString());
                                bt3.setVisibility(View.VISIBLE);
                            }
                            if (jsonArray.length() == 4) {
                                bt1.setText(jsonArray.get(0).toString());
                                bt1.setVisibility(View.VISIBLE);
                                bt2.setText(jsonArray.get(1).toString());
                                bt2.setVisibility(View.VISIBLE);
                                bt3.setText(jsonArray.get(2).toString());
                                bt3.setVisibility(View.VISIBLE);
                                bt4.setText(jsonArray.get(3).toString());
                                bt4.setVisibility(View.VISIBLE);
                            }
                            // The first button is preselected so num is never sent empty once any
                            // number exists. For example, data ["A","B"] shows two buttons and
                            // sets num to "A".
                            if (jsonArray.length() >= 1) {
                                num = bt1.getText().toString();
                                bt1.setBackgroundColor(Color.parseColor("#A57A43"));
                                bt1.setTextColor(Color.parseColor("#ffffff"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void onError(Result rs) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each sign-number case records the button's text as num, resets all four backgrounds,
        // then highlights the tapped button.
        switch (v.getId()) {
            case R.id.bt1:
                num = bt1.getText().toString();
                setBackGround();
                bt1.setBackgroundColor(Color.parseColor("#A57A43"));
                bt1.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.bt2:
                num = bt2.getText().toString();
                setBackGround();
                bt2.setBackgroundColor(Color.parseColor("#A57A43"));
                bt2.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.bt3:
                num = bt3.getText().toString();
                setBackGround();
                bt3.setBackgroundColor(Color.parseColor("#A57A43"));
                bt3.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.bt4:
                num = bt4.getText().toString();
                setBackGround();
                bt4.setBackgroundColor(Color.parseColor("#A57A43"));
                bt4.setTextColor(Color.parseColor("#ffffff"));
                break;
            // With an existing proxy, the previous price and proxy id are added alongside the new
            // values.
            case R.id.btn_ok:
                Map<String, Object> map = new HashMap<>();
                if (maxprice != 0) {
                    map.put("lastPrice", maxprice);
                    map.put("id", dailiid);
                }
                // Non-digits are stripped so formatted text can be sent. For example, "RMB12,000"
                // becomes "12000", which is sent as a string.
                map.put("maxPrice", edittext.getText().toString().replaceAll("[^0-9]", ""));
                map.put("lotId", id);
                map.put("signNum", num);
                map.put("specId", specId);
                map.put("auctionId", auctionId);

                AuctionDao.addProxy(map, new UIHandler() {
                    @Override
                    public void onSuccess(final Result rs) throws Exception {
                        ((BaseActivity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject object = new JSONObject(rs.getData().toString());
                                    int code = object.getInt("code");
                                    // On success the dialog dismisses, which also stops the price
                                    // polling; otherwise the server's msg field is shown as a
                                    // toast.
                                    if (code == 0) {
                                        ((BaseActivity) context).showToast("设置成功");
                                        dismiss();
                                    } else {
                                        ((BaseActivity) context).showToast(object.optString("msg"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Result rs) {

                    }
                });
                break;
            // Uses dailiid, which stays 0 unless the proxy lookup found one. The dialog remains
            // open, and a toast appears only when the code is 0.
            case R.id.btn_ok2:
                //取消代理
                AuctionDao.cancelProxy(dailiid, new UIHandler() {
                    @Override
                    public void onSuccess(final Result rs) throws Exception {
                        ((BaseActivity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject object = new JSONObject(rs.getData().toString());
                                    int code = object.getInt("code");
                                    if (code == 0) {
                                        ((BaseActivity) context).showToast("取消成功");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    }

                    @Override
                    public void onError(Result rs) {

                    }
                });
                break;
            // Tapping the amount field toggles the preset list, sharing isshow with the arrow
            // image so either view alternates the same state.
            case R.id.edittext:
                if (!isshow) {
                    listview.setVisibility(View.VISIBLE);
                    isshow = true;
                } else {
                    listview.setVisibility(View.GONE);
                    isshow = false;
                }
                break;
            case R.id.select_img:
                if (!isshow) {
                    listview.setVisibility(View.VISIBLE);
                    isshow = true;
                } else {
                    listview.setVisibility(View.GONE);
                    isshow = false;
                }
                break;
        }
    }

    /**
     * Returns all four sign-number buttons to the unselected background before onClick highlights
     * the chosen one.
     */
    private void setBackGround() {
        bt1.setBackgroundColor(Color.parseColor("#dedede"));
        bt2.setBackgroundColor(Color.parseColor("#dedede"));
        bt3.setBackgroundColor(Color.parseColor("#dedede"));
        bt4.setBackgroundColor(Color.parseColor("#dedede"));
    }


    /**
     * The window content is set after show() so that it replaces the layout AlertDialog installs
     * when first shown. The window is then stretched to full width and pinned to the bottom.
     */
    public void showdialog() {
        this.setCancelable(true);
        this.show();
        getWindow().setContentView(view);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));//设置窗口背景色
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
    }


    /**
     * Thin wrapper over dismiss(), so it also ends price polling.
     */
    public void dissmisslog() {
        this.dismiss();
    }

    /**
     * Renders the preset amounts as rows; tapping a row copies its text into the amount field and
     * collapses the list.
     */
    public class listAdapter extends BaseAdapter {
        private Context context;
        List<String> list = new ArrayList<>();

        public listAdapter(Context context,
                           List<String> list) {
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
            ViewHolder viewHolder = null;
            // A row is inflated only when no recycled view is offered; the ViewHolder caches its
            // TextView to avoid repeated lookups.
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
                // The listener is reattached on every bind so that a recycled row captures its
                // current position rather than the one it was first created for.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        edittext.setText(list.get(position));
                        listview.setVisibility(View.GONE);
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
}
