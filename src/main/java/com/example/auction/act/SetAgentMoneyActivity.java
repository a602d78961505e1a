/*
 * Lets a user set, change or cancel a proxy bid ceiling for one auction lot. On start it reads the
 * lot, auction and spec ids from the intent, then fetches the user's sign numbers into up to four
 * toggle buttons. It also fetches any existing proxy, followed by the list of allowed price steps.
 * The fields maxprice and dailiid, filled from the existing proxy, decide whether a save is sent
 * as a new proxy or as a change, and whether a cancel can be sent. Set and cancel share one
 * confirm dialog, and the field type records which action its confirm button runs; a success toast
 * is followed by closing the screen after one second.
 */
package com.example.auction.act;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.auction.R;
import com.example.auction.calendar.utils.StringUtils;
import com.example.auction.dao.AuctionDao;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.UrlUtils;
import com.example.auction.utils.httputils.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles every click in the screen through onClick, keyed by view id; network replies come back
 * through UIHandler callbacks, and view updates from them are posted with runOnUiThread.
 */
public class SetAgentMoneyActivity extends BaseActivity implements View.OnClickListener {
    private Button bt1, bt2, bt3, bt4;
    /**
     * Sign number sent with a proxy request; it holds the text of whichever of bt1 to bt4 was last
     * selected, and stays empty if the sign number list came back empty or failed.
     */
    private String num = "";
    /**
     * Ceiling of the user's existing proxy, 0 when there is none; a non-zero value turns a save
     * into a change request and seeds the price field.
     */
    private int maxprice = 0;
    /**
     * Server id of the existing proxy, 0 when there is none; cancel refuses to send a request
     * while it is 0.
     */
    private int dailiid = 0;
    private Button btn_ok, btn_ok2;
    /**
     * id is the lot id, used to fetch both the proxy and the price steps, and sent as lotId in the
     * save request.
     */
    private int id, auctionId, specId;
    /**
     * Lot status from the intent; setting or cancelling is allowed only when it is null, empty or
     * "1".
     */
    private String status;
    private AlertDialog dialog, dialog2;
    private View dialog_view;
    private View dialog_view2;
    /**
     * 1 means the confirm dialog saves a proxy and 2 means it cancels one; it is set just before
     * the dialog is shown.
     */
    private int type;
    private Button bt_cancel, bt_confirm;
    private ListView listview;
    private TextView edittext;
    /**
     * Price steps from the server, shared by reference with the picker adapter, so the entries
     * appended here are what the list shows.
     */
    private List<String> moneylist = new ArrayList<>();
    private ImageView select_img;
    private TextView txt_content, txt_rule, txt_title;
    private boolean isshow = false;
    /**
     * Starts true, so the picker may open before the price steps arrive; it is set false when the
     * step request reports an error.
     */
    private boolean islistshow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_agent_money_layout);
        init();
    }

    private void init() {
        setTitle(SetAgentMoneyActivity.this, "");
        bt1 = (Button) findViewById(R.id.bt1);
        bt2 = (Button) findViewById(R.id.bt2);
        bt3 = (Button) findViewById(R.id.bt3);
        bt4 = (Button) findViewById(R.id.bt4);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok2 = (Button) findViewById(R.id.btn_ok2);
        edittext = (TextView) findViewById(R.id.edittext);
        select_img = (ImageView) findViewById(R.id.select_img);
        txt_rule = (TextView) findViewById(R.id.txt_rule);
        txt_title = (TextView) findViewById(R.id.txt_title);
        // Both dialogs and their inflated views are built once here and reused on every open, so
        // the adapter and click listeners bound to these views keep working across shows.
        dialog2 = new AlertDialog.Builder(this).create();
        dialog_view2 = getLayoutInflater().inflate(R.layout.money_list_dialog2, null);
        listview = (ListView) dialog_view2.findViewById(R.id.listview);
        bt1.setOnClickListener(this);
        bt2.setOnClickListener(this);
        bt3.setOnClickListener(this);
        bt4.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        btn_ok2.setOnClickListener(this);
        select_img.setOnClickListener(this);
        edittext.setOnClickListener(this);
        txt_rule.setOnClickListener(this);
        dialog = new AlertDialog.Builder(this).create();
        dialog_view = getLayoutInflater().inflate(R.layout.dialog_money, null);
        bt_cancel = (Button) dialog_view.findViewById(R.id.bt_cancel);
        bt_confirm = (Button) dialog_view.findViewById(R.id.bt_confirm);
        txt_content = (TextView) dialog_view.findViewById(R.id.txt_content);
        bt_cancel.setOnClickListener(this);
        bt_confirm.setOnClickListener(this);
        // The three ids arrive as string extras and are parsed with Integer.valueOf, so each must
        // be present and numeric or the screen fails during creation.
        Intent intent = getIntent();
        id = Integer.valueOf(intent.getStringExtra("lotid"));
        auctionId = Integer.valueOf(intent.getStringExtra("auctionId"));
        specId = Integer.valueOf(intent.getStringExtra("specId"));
        status = intent.getStringExtra("status");
        // The two requests run independently, and their callbacks may arrive in either order
        // because they touch separate views and fields.
        getsignNumList();
        getProxyScale();
    }

    /**
     * 获取用户上一次网络委托的价格，再加载委托价格阶梯列表
     */
    private void getProxyScale() {
        AuctionDao.getProxy(id, new UIHandler() {
            @Override
            public void onSuccess(Result result) throws Exception {
                // This parsing runs outside the try below, so a malformed envelope throws out of
                // onSuccess and the step request is never made.
                JSONObject jsonObject = new JSONObject(result.getData().toString());
                String data = jsonObject.getString("data");
                if (data != null) {
                    try {
                        // If data is not a JSON object, for example a JSON null read back as the
                        // text "null", parsing throws here and maxprice stays 0, so the screen
                        // acts as if no proxy exists.
                        JSONObject jsonObject1 = new JSONObject(data);
                        int maxPrice = jsonObject1.getInt("maxPrice");
                        int id = jsonObject1.getInt("id");
                        // A zero ceiling is treated as no proxy; only a non-zero one is stored,
                        // and it relabels the title and the save button for changing it.
                        if(maxPrice != 0) {
                            maxprice = maxPrice;
                            dailiid = id;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    txt_title.setText("您的委托价格");
                                    btn_ok.setText("修改委托价格");
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs after the proxy lookup so the steps can be requested relative to maxprice,
                // which is 0 with no proxy. The id here is the lot id field, because the local id
                // above is scoped to the try block.
                AuctionDao.getProxyScale(maxprice, id, new UIHandler() {
                    @Override
                    public void onSuccess(final Result result) throws Exception {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject = new JSONObject(result.getData()
                                            .toString());
                                    // Only code 0 fills the list; any other code turns the picker
                                    // off and shows the server message.
                                    int code = jsonObject.getInt("code");
                                    final String data = jsonObject.getString("data");
                                    if (code == 0) {
                                        if (data != null) {
                                            islistshow = true;
                                            final JSONArray jsonArray = new JSONArray(data);
                                            // This already runs on the UI thread, so runOnUiThread
                                            // runs the Runnable at once rather than queueing it.
                                            runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    // Entries are appended, not replaced; getProxyScale
                                                    // is called only from init, so the list is filled
                                                    // once per screen.
                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                        try {
                                                            moneylist.add(jsonArray.get(i).toString());
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    try {
                                                        // An existing ceiling wins over the first step, for
                                                        // example maxprice 12000 shown through
                                                        // StringUtils.num2thousand, whose output onClick
                                                        // strips of commas before parsing.
                                                        if(maxprice !=0){
                                                            edittext.setText(StringUtils.num2thousand("" + maxprice));
                                                        }else{
                                                            // With no proxy, the first step is preselected; an
                                                            // empty array throws here and is caught, leaving the
                                                            // field as it was, but the adapter below is still
                                                            // set.
                                                            edittext.setText(jsonArray.get(0).toString());
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    listview.setAdapter(new listAdapter(SetAgentMoneyActivity.this, moneylist));
                                                }
                                            });
                                        } else {
                                            islistshow = false;
                                        }
                                    } else {
                                        islistshow = false;
                                        // optString gives an empty string when msg is missing, so
                                        // building this toast cannot throw.
                                        showToast(jsonObject.optString("msg"));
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

            @Override
            public void onError(Result result) {

            }
        });
    }

    private void getsignNumList() {
        // auctionId is sent as a string by concatenating it with "".
        AuctionDao.getSignNumList(auctionId + "", new UIHandler() {
            @Override
            public void onSuccess(final Result result) throws Exception {
                final JSONObject jsonObject = new JSONObject(result.getData().toString());
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // A non-zero code leaves all four buttons as the layout has them and
                            // shows the server message.
                            if (jsonObject.getInt("code") == 0) {
                                final JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // Each exact length from 1 to 4 reveals and labels that many
                                // buttons in order; the four checks exclude each other, since the
                                // length matches at most one.
                                if (jsonArray.length() == 1) {
                                    bt1.setVisibility(View.VISIBLE);
                                    bt1.setText(jsonArray.get(0).toString());
                                }
                                if (jsonArray.length() == 2) {
                                    bt1.setVisibility(View.VISIBLE);
                                    bt1.setText(jsonArray.get(0).toString());
                                    bt2.setVisibility(View.VISIBLE);
                                    bt2.setText(jsonArray.get(1).toString());
                                }
                                if (jsonArray.length() == 3) {
                                    bt1.setVisibility(View.VISIBLE);
                                    bt1.setText(jsonArray.get(0).toString());
                                    bt2.setVisibility(View.VISIBLE);
                                    bt2.setText(jsonArray.get(1).toString());
                                    bt3.setVisibility(View.VISIBLE);
                                    bt3.setText(jsonArray.get(2).toString());
                                }
                                if (jsonArray.length() == 4) {
                                    bt1.setVisibility(View.VISIBLE);
                                    bt1.setText(jsonArray.get(0).toString());
                                    bt2.setVisibility(View.VISIBLE);
                                    bt2.setText(jsonArray.get(1).toString());
                                    bt3.setVisibility(View.VISIBLE);
                                    bt3.setText(jsonArray.get(2).toString());
                                    bt4.setVisibility(View.VISIBLE);
                                    bt4.setText(jsonArray.get(3).toString());
                                }
                                // The first button is preselected whenever any entries exist, so
                                // num is set without the user having to tap a button.
                                if (jsonArray.length() > 0) {
                                    num = bt1.getText().toString();
                                    bt1.setBackgroundColor(Color.parseColor("#A57A43"));
                                    bt1.setTextColor(Color.parseColor("#ffffff"));
                                }
                            } else {
                                showToast(jsonObject.getString("msg"));
                                Log.e("myy", jsonObject.getString("msg"));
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt1:
                // The chosen text becomes num, all four backgrounds are reset, then only this
                // button is highlighted; the order matters, since calling setBackGround last would
                // undo the highlight.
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
            case R.id.btn_ok:
                // A non-empty status other than "1" blocks the action, while a null or empty
                // status lets it through.
                if (!TextUtils.isEmpty(status) && !status.equals("1")) {
                    showToast("拍品开拍后，不可进行网络委托");
                    return;
                }
                // Blocks saving the same ceiling again. Commas are stripped first, so a field
                // showing "12,000" with maxprice 12000 compares equal and shows the toast. The
                // parse runs only when a proxy exists, because && stops at maxprice 0.
                if (maxprice > 0 && (maxprice == Integer.parseInt(edittext.getText().toString().replaceAll(",", "")))) {
                    showToast("请先修改您当前的委托价");
                    return;
                }
                type = 1;
                // show() comes before setContentView because AlertDialog installs its own layout
                // when first shown, which would otherwise replace the custom view; the same view
                // serves both set and cancel, and only the message changes.
                dialog.show();
                dialog.setContentView(dialog_view);
                txt_content.setText("是否确认设置委托");
                break;
            case R.id.btn_ok2:

                if (!TextUtils.isEmpty(status) && !status.equals("1")) {
                    showToast("拍品开拍后，不可取消网络委托");
                    return;
                }
                type = 2;
                dialog.show();
                dialog.setContentView(dialog_view);
                txt_content.setText("是否确认取消委托");
                break;
            case R.id.bt_cancel:
                dialog.dismiss();
                break;
            case R.id.bt_confirm:
                // The dialog closes first, then type, set when the dialog was opened, picks the
                // request.
                dialog.dismiss();
                if (type == 1) {
                    showLoading();
                    Map<String, Object> map = new HashMap<>();
                    // With an existing proxy, the previous ceiling and the proxy id are sent as
                    // well, making this request a change of that proxy rather than a new one.
                    if (maxprice != 0) {
                        map.put("lastPrice", maxprice);
                        map.put("id", dailiid);
                    }
                    // When the field still shows the prompt text, an empty maxPrice is sent
                    // instead of the prompt; otherwise commas are removed, so "12,000" goes out as
                    // "12000".
                    if (edittext.getText().toString().equals("请选择委托价格")) {
                        map.put("maxPrice", "");
                    } else {
                        map.put("maxPrice", edittext.getText().toString().replaceAll(",", ""));
                    }
                    map.put("lotId", id);
                    // num comes from the selected sign number button, preselected as the first one
                    // when the list arrived.
                    map.put("signNum", num);
                    map.put("specId", specId);
                    map.put("auctionId", auctionId);
                    // The loading indicator shown above is cancelled on both the success and error
                    // paths, each posted to the UI thread.
                    AuctionDao.addProxy(map, new UIHandler() {
                        @Override
                        public void onSuccess(final Result result) throws Exception {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        cancelLoading();
                                        JSONObject jsonObject = new JSONObject(result.getData().toString());
                                        if (jsonObject.getInt("code") == 0) {
                                            showToast("设置成功");
                                            // Success closes the screen after a one-second delay;
                                            // a non-zero code keeps it open and shows the server
                                            // message.
                                            timeFinish();
                                        } else
                                            showToast(jsonObject.getString("msg"));
                                    } catch (JSONException e) {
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
                                    cancelLoading();
                                }
                            });
                        }
                    });
                } else if (type == 2) {
                    // Without a stored proxy id there is nothing to cancel, so the request is
                    // skipped and the loading indicator is never shown.
                    if (dailiid == 0) {
                        showToast("请先设置委托");
                        return;
                    }
                    showLoading();
                    // Cancels by proxy id alone; the lot and sign number are not sent.
                    AuctionDao.cancelProxy(dailiid, new UIHandler() {
                        @Override
                        public void onSuccess(final Result result) throws Exception {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        cancelLoading();
                                        JSONObject jsonObject = new JSONObject(result.getData().toString());
                                        if (jsonObject.getInt("code") == 0) {
                                            showToast("取消成功");
                                            timeFinish();
                                        } else
                                            showToast(jsonObject.getString("msg"));
                                    } catch (JSONException e) {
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
                                    cancelLoading();
                                }
                            });
                        }
                    });
                }
                break;
            case R.id.edittext:
                // The price field and the arrow image open the same bottom picker; the window
                // background, width and gravity are applied after show(), so they act on the
                // window it created.
                if(!islistshow) {
                    showToast("阶梯列表为空");
                    return;
                }
                dialog2.show();
                dialog2.setContentView(dialog_view2);
                dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                dialog2.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                dialog2.getWindow().setGravity(Gravity.BOTTOM);
                break;
            case R.id.select_img:
                if(!islistshow) {
                    showToast("阶梯列表为空");
                    return;
                }
                dialog2.show();
                dialog2.setContentView(dialog_view2);
                dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                dialog2.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                dialog2.getWindow().setGravity(Gravity.BOTTOM);
                break;
            case R.id.txt_rule:
                // Opens the rule page in WebViewActivity, passing an address built from
                // UrlUtils.online, a title and an isrule extra set to true.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", UrlUtils.online + "/#/bidRule");
                intent.putExtra("title", "网络委托规则");
                intent.putExtra("isrule", true);
                startActivity(intent);
                break;
        }
    }

    /**
     * Holds the timer started by timeFinish.
     */
    CountDownTimer countDownTimer;

    private void timeFinish() {
        // Duration and tick interval are both one second, so onTick has nothing to do and onFinish
        // closes the activity once.
        countDownTimer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                finish();
            }
        }.start();
    }

    /**
     * Resets all four sign number buttons to the grey background, so callers apply the highlight
     * to the chosen button afterwards.
     */
    private void setBackGround() {
        bt1.setBackgroundColor(Color.parseColor("#dedede"));
        bt2.setBackgroundColor(Color.parseColor("#dedede"));
        bt3.setBackgroundColor(Color.parseColor("#dedede"));
        bt4.setBackgroundColor(Color.parseColor("#dedede"));
    }

    /**
     * Binds the price steps to the rows of the picker in dialog2. Tapping a row copies its text
     * into the price field and closes the picker, and that text is what the confirm step sends as
     * maxPrice.
     */
    public class listAdapter extends BaseAdapter {
        private Context context;
        /**
         * Replaced by the constructor argument, so the adapter reads the activity's moneylist
         * directly.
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
            // Row ids are simply the row positions.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and then reused; the ViewHolder stored as the tag saves
            // looking up the money text view again on reuse.
            if (convertView == null) {
                convertView = View.inflate((BaseActivity) context, R.layout.item_moeny_layout, null);
                holder = new ViewHolder();
                holder.money = (TextView) convertView.findViewById(R.id.money);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                holder.money.setText(list.get(position));
                // The listener is rebound on every call, so a reused row always writes the text at
                // its current position.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        edittext.setText(list.get(position));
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
}
