/*
 * Runs a live-auction bidding screen that polls the server once a second for the current lot, the
 * user's remaining deposit quota and the session statistics, then redraws the lot header, the bid
 * history list and the bid buttons from those answers. A variable increment ladder, fetched once,
 * is trimmed by jjfw to the steps from the server's next price upward, and the plus and minus
 * buttons walk an index through that trimmed list to pick the amount the bid button sends. Bids go
 * out through initDataPushPrice, either as a full step or as a half step. A lock toggle decides
 * whether the bid buttons are shown and driven at all. A right-hand drawer pages through the
 * session's lot list, a bound VideoService shows the live stream in an overlay, and a one-off
 * dialog lets the user choose a sign number when the server says none has been picked yet.
 */
package com.example.auction.act;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.app.VideoService;
import cn.rongcloud.rtc.stream.local.RongRTCCapture;

import com.example.auction.Adapter.MyPriceAdapther;
import com.example.auction.R;
import com.example.auction.app.CustomApplication;
import com.example.auction.app.LocalKeeperNew;
import com.example.auction.app.LoginManager;
import com.example.auction.calendar.utils.StringUtils;
import com.example.auction.dao.AuctionDao;
import com.example.auction.entity.BroadCastRightListEntity;
import com.example.auction.entity.DealEntity;
import com.example.auction.entity.LoginUserInfo;
import com.example.auction.entity.PriceEntity;
import com.example.auction.entity.PriceHalfEntity;
import com.example.auction.entity.PriceMessageEntity;
import com.example.auction.entity.ZBEntity;
import com.example.auction.utils.ClickHelper;
import com.example.auction.utils.CommonUtil;
import com.example.auction.utils.Dialoginterface;
import com.example.auction.utils.ImageUtil;
import com.example.auction.utils.RongLoginUtils;
import com.example.auction.utils.ToastUtils;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.UrlUtils;
import com.example.auction.utils.httputils.OkhttpUtils;
import com.example.auction.utils.httputils.Result;
import com.example.auction.view.layout.AllDialogView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives clicks for the drawer toggle, the price step buttons, the sign-number dialog buttons
 * and both bid buttons; the lock, pay, live, back and next views use their own anonymous
 * listeners.
 */
public class BroadCatActivity extends BaseActivity implements View.OnClickListener {

    private DrawerLayout drawerlayout;
    private TextView cehua;
    private LinearLayout ll_search_type;
    private boolean islot = false;
    /**
     * Read from the intent in initView; when true the start_live button is made visible.
     */
    private boolean islive = false;
    /**
     * Read from the intent through intExtra, so it is 0 when the extra is absent; it is put into
     * the lot info, census, scale, live address and right-list requests.
     */
    private int specId;
    /**
     * Starts empty, so live() does nothing until getLiveAddress has stored an answer.
     */
    private String liveAddress = "";
    /**
     * Replaced with the history list from each lot info response and handed to a new
     * MyPriceAdapther every tick.
     */
    private List<ZBEntity.DataBean.LotAuctMsgListBean> lotAuctMsgList;
    private int i = 0;
    private ZBEntity mZBEntity;
    private DealEntity mDealEntity;
    private ImageView mImage_next;
    private TextView mTitle_action;
    private TextView title_action2;
    private TextView mTv_acting;
    private TextView mTv_acting_prent;
    private TextView mTv_acting_price;
    private TextView mAbout_money;
    private int mMMastPrice;
    private TextView mNow_money;
    private PriceMessageEntity mPriceMessageEntity;
    private ImageView mImage_action;
    /**
     * Static, so each new instance's initView overwrites it with that instance's view.
     */
    public static TextView auction_title;
    private MyPriceAdapther mPriceAdapther;
    private ImageButton fanhui_img;
    /**
     * Static like auction_title; live() disables it and swaps its background once the stream
     * overlay is added.
     */
    public static ImageView start_live;
    private ImageView mLock;
    private ImageView mPrice_reduce;
    private ImageView mAdd;
    private TextView mTv_now_money;
    private TextView mTv_number;
    private Button bt_off;
    private Button bt_bkj;
    private Button bt_cj;
    private TextView mGo_pay;
    /**
     * Taken from the "specNum" intent extra and sent unchanged as specNum in every bid body.
     */
    private String mSpecNum;
    /**
     * Read through intExtra; sent with bids, the deposit query, sign-number calls and the
     * sign-number save.
     */
    private int auctionId;
    private PriceEntity mPriceEntity;
    /**
     * lp, rl and rl2 are the live LayoutParams objects of bt_cj, bt_bkj and bt_off; changing width
     * or height here only takes effect once setLayoutParams is called again, and the sizes are in
     * pixels.
     */
    private RelativeLayout.LayoutParams lp;
    private RelativeLayout.LayoutParams rl;
    private RelativeLayout.LayoutParams rl2;
    private int redui = 1;
    /**
     * jiaState and jianState remember whether plus and minus were enabled when the lock was last
     * toggled, so locking again restores them.
     */
    private boolean jiaState;
    private boolean jianState;
    /**
     * isjia and isjian mirror the current enabled state of the plus and minus buttons; every
     * branch that enables or disables those buttons updates them as well.
     */
    private boolean isjia;
    private boolean isjian;
    /**
     * The full increment ladder from getVariableScale, loaded once in initView; jjfw cuts data2
     * out of it.
     */
    private PriceHalfEntity mPriceHalfEntity;

    private List<Integer> mListAddPrice;
    private PopupWindow popupWindow;

    HeadsetReceiver headsetReceiver;
    /**
     * Holds an instance of the inner class of the same name; it is reused to bind again when the
     * drawer closes and is unbound in onDestroy.
     */
    ServiceConnection mServiceConnectin;
    private RecyclerView mPrice_rcl;
    /**
     * Stays null until onServiceConnected runs, and every caller checks for null first.
     */
    private VideoService mVideoService;
    private Runnable runnable;
    private Handler handler;
    private RelativeLayout rel;
    private RelativeLayout relativeLayout;
    PullToRefreshListView search_pulltorefresh;
    /**
     * Backing list of auctionAdapter; getRightList swaps in the server's list, so the adapter
     * always reads this field rather than a copy.
     */
    private List<BroadCastRightListEntity.RecordsBean> list = new ArrayList<>();
    auctionAdapter adapter;
    /**
     * big and small are paging cursors echoed to and updated from the right-list endpoint; -1 is
     * what the drawer-open path sends to start over.
     */
    int big = -1;
    int small = -1;
    /**
     * Sent with the right-list request: "1" after pull-down, "2" after pull-up and empty when the
     * drawer opens.
     */
    String tag = "";
    private String TAG = "BroadCatActivity";
    Timer timer = new Timer();
    int num = 0;
    /**
     * Last nextPrice seen from the server; 0 until the first positive price arrives, and jjfw uses
     * it as the ladder's starting step.
     */
    private int cjs = 0;
    /**
     * True on a tick where nextPrice differs from the previous one, which resets the chosen bid to
     * the new lowest step.
     */
    private boolean change = false;
    /**
     * The amount bt_cj sends; set to nextPrice when it changes and moved along data2 by the plus
     * and minus buttons.
     */
    private int jycj = 0;
    /**
     * Half-step amount from getNextHalfPrice; 0 hides the half-price button and it is the amount
     * bt_bkj sends.
     */
    private int bkj;
    private AlertDialog dialog2;
    /**
     * Guards initPaihao so the sign-number check, which is reached on every deposit response, is
     * made until the server has answered it once.
     */
    private boolean isQuestedsignNo;
    private View dialog_view2;
    private Button bt1;
    private Button bt2;
    private Button bt3;
    private Button bt4;
    private Button confirm;
    private Button cancel;
    /**
     * Remaining quota from the deposit response; it stays 0 until the first answer, so the
     * affordability checks fail until then.
     */
    private int remainAmount;
    /**
     * Position of jycj inside data2; 0 is the lowest allowed step and data2.size()-1 the highest.
     */
    private int index;
    /**
     * Ladder steps from cjs upward, rebuilt by jjfw; the plus and minus buttons index into it.
     */
    private List<PriceHalfEntity.DataBean> data2 = new ArrayList<>();
    /**
     * Lock toggle state; the bid button block in initData only runs while it is true.
     */
    private boolean suo = false;
    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Everything below depends on the layout being set first, because initView looks up views
        // by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broad_cat);
        // Stores 2 under "user"; onDrawerClosed reconnects the video only while this value is not
        // 1.
        SharedPreferences pref = getSharedPreferences("auction", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("user", 2);
        editor.commit();
        // Keeps the display on for the whole time the auction screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Listens for headset plug changes so HeadsetReceiver can switch the speakerphone;
        // unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        headsetReceiver = new HeadsetReceiver();
        registerReceiver(headsetReceiver, filter);
        Intent intent = new Intent(this, VideoService.class);
        mServiceConnectin = new mServiceConnectin();
        // Binding is asynchronous: mVideoService is only set in onServiceConnected, so a live()
        // call made before that finds it null and does nothing.
        bindService(intent, mServiceConnectin, BIND_AUTO_CREATE);
        RongLoginUtils.initrong();
        // initView has to run before initData, since it reads specId and auctionId from the intent
        // and captures lp, rl and rl2, which the initData callbacks change.
        initView();
        initData();
        // Created after initView because search_pulltorefresh is looked up there.
        adapter = new auctionAdapter(this);
        search_pulltorefresh.getListView().setAdapter(adapter);
        // BOTH enables pull-down and pull-up; each sets tag before refetching so the server can
        // tell the two apart.
        search_pulltorefresh.setMode(PullToRefreshBase.Mode.BOTH);
        search_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                tag = "1";
                getRightList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                tag = "2";
                getRightList();
            }
        });
        // refresh the auction state once a second
        handler = new Handler();
        // The runnable posts itself again after every run, so initData repeats once a second; the
        // first run is immediate, so initData runs twice at start-up, and onDestroy removes the
        // pending callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                num++;
                initData();
                handler.postDelayed(this, 1000);

            }
        });
    }

    /**
     * Sends one bid. pushPriceIsHalf tells the server whether price is the half step (bkj) or a
     * full step (jycj); the quota check runs locally before any request.
     */
    private void initDataPushPrice(boolean pushPriceIsHalf, int price) {
        // The quota is divided by 1.15 before the compare; for example a quota of 23000 allows
        // about 20000, so a price of 25000 only shows the quota toast and sends nothing.
        if (remainAmount / 1.15 < price) {
            ToastUtils.getToast(this, "您的额度不足，请缴纳保证金。");
        } else {
            // Same TENANT-ID and bearer token headers as every other request here, taken from the
            // logged-in user at call time.
            Headers headers = new Headers.Builder()
                    .add("TENANT-ID", "2")
                    .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                    .build();
            // auctionId is sent as text while price stays numeric and pushPriceIsHalf stays
            // boolean in the JSON.
            Map map = new HashMap<>();
            map.put("price", price);
            map.put("specNum", mSpecNum);
            map.put("auctionId", String.valueOf(auctionId));
            map.put("pushPriceIsHalf", pushPriceIsHalf);
            Gson gson = new Gson();
            String json = gson.toJson(map);
            // FormBody.create is RequestBody's static factory, so this is a JSON body, not a form.
            RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));
            Request request = new Request.Builder()
                    .url(UrlUtils.online + "/proxy/lotauctbase/pushPrice")
                    .headers(headers)
                    .post(body)
                    .build();


            // A failed request is only logged; the user sees no message.
            OkhttpUtils.stringRequest(request, new UIHandler() {
                @Override
                public void onError(Result result) {
                    Log.e(TAG, "onError: " + result);
                }

                @Override
                public void onSuccess(Result rs) throws Exception {
                    BroadCatActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Parsed on the UI thread; a code of 0 shows the success toast, and
                            // any other code shows the server's msg text.
                            mPriceMessageEntity = new Gson().fromJson(rs.getData().toString(), PriceMessageEntity.class);
                            int code = mPriceMessageEntity.getCode();
                            String msg = mPriceMessageEntity.getMsg();
                            if (code == 0) {
                                Toast.makeText(BroadCatActivity.this, "出价：成功", Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(BroadCatActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                }
            });
        }
    }

    /**
     * Loads up to four available sign numbers for auctionId into bt1 to bt4 of the sign-number
     * dialog and preselects the first one.
     */
    private void getsignNumList() {
        AuctionDao.getSignNumList(auctionId + "", new UIHandler() {
            @Override
            public void onError(Result result) {

            }

            @Override
            public void onSuccess(Result rs) throws Exception {
                // Parsed on the callback thread before posting, so a missing "data" array throws
                // there and never reaches the UI block.
                JSONObject jsonObject1 = new JSONObject(rs.getData().toString());
                JSONArray data = jsonObject1.getJSONArray("data");
                BroadCatActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Each exact length fills that many buttons; with more than four
                            // entries none of these branches match.
                            if (data.length() == 1) {
                                bt1.setText(data.get(0).toString());
                                bt1.setVisibility(View.VISIBLE);
                            }
                            if (data.length() == 2) {
                                bt1.setText(data.get(0).toString());
                                bt1.setVisibility(View.VISIBLE);
                                bt2.setText(data.get(1).toString());
                                bt2.setVisibility(View.VISIBLE);
                            }
                            if (data.length() == 3) {
                                bt1.setText(data.get(0).toString());
                                bt1.setVisibility(View.VISIBLE);
                                bt2.setText(data.get(1).toString());
                                bt2.setVisibility(View.VISIBLE);
                                bt3.setText(data.get(2).toString());
                                bt3.setVisibility(View.VISIBLE);
                            }
                            if (data.length() == 4) {
                                bt1.setText(data.get(0).toString());
                                bt1.setVisibility(View.VISIBLE);
                                bt2.setText(data.get(1).toString());
                                bt2.setVisibility(View.VISIBLE);
                                bt3.setText(data.get(2).toString());
                                bt3.setVisibility(View.VISIBLE);
                                bt4.setText(data.get(3).toString());
                                bt4.setVisibility(View.VISIBLE);
                            }
                            // Preselects the first button: signnum takes bt1's text and bt1 gets
                            // the highlight colors, so pressing confirm without a choice still
                            // sends a number.
                            if (data.length() > 0) {
                                signnum = bt1.getText().toString();
                                bt1.setBackgroundColor(Color.parseColor("#A57A43"));
                                bt1.setTextColor(Color.parseColor("#ffffff"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }

        });
    }

    /**
     * 当前拍品、额度和底部统计信息
     */
    private void initData() {
        // Fires three independent GETs: current lot, deposit quota and session census. Their
        // answers can arrive in any order, so the lot callback uses whatever remainAmount the
        // latest deposit answer left, which may come from an earlier tick.
        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();
        Request lotInfoRequest = new Request.Builder()
                .url(UrlUtils.online + "/proxy/lotauctbase/getCurrentLotInfo/" + specId)
                .headers(headers)
                .build();

        // Errors are ignored; the screen keeps the last values until a later tick succeeds.
        OkhttpUtils.stringRequest(lotInfoRequest, new UIHandler() {
            @Override
            public void onError(Result result) {

            }

            @Override
            public void onSuccess(Result rs) throws Exception {

                // Parsed on the callback thread; only the view updates are posted to the UI
                // thread.
                mZBEntity = new Gson().fromJson(rs.getData().toString(), ZBEntity.class);
                BroadCatActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A response without data leaves every view and bid field as it was.
                        if (mZBEntity.getData() != null) {
                            mZBEntity.getData().getAuctNum();
                            lotAuctMsgList = mZBEntity.getData().getLotAuctMsgList();
                            // A new adapter is built on every tick, so the history list is fully
                            // redrawn once a second.
                            mPriceAdapther = new MyPriceAdapther(BroadCatActivity.this, lotAuctMsgList);
                            mPrice_rcl.setAdapter(mPriceAdapther);
                            mPriceAdapther.notifyDataSetChanged();
                            mTitle_action.setText("Lot " + mZBEntity.getData().getLotNum() + " ");
                            title_action2.setText(mZBEntity.getData().getLotName());
                            ImageLoader.getInstance().displayImage(mZBEntity.getData().getLotImageUrl(), mImage_action);
                            String assessValue = mZBEntity.getData().getAssessValue();
                            String assessEndValue = mZBEntity.getData().getAssessEndValue();
                            int currentPrice = mZBEntity.getData().getCurrentPrice();
                            // An empty end value shows the no-reserve label in place of the
                            // estimate range.
                            if (assessEndValue.equals("")) {
                                mAbout_money.setText("无底价");
                            } else {
                                mAbout_money.setText(StringUtils.num2thousand(assessValue) + "-" + StringUtils.num2thousand(assessEndValue));
                            }
                            mNow_money.setText(StringUtils.num2thousand(currentPrice + ""));
                            // Read every tick; 0 makes the branch below hide the half-price
                            // button.
                            bkj = mZBEntity.getData().getNextHalfPrice();
                            int nextPrice = mZBEntity.getData().getNextPrice();
                            String nextPriceStr = mZBEntity.getData().getNextPriceStr();
                            String nextHalfPriceStr = mZBEntity.getData().getNextHalfPriceStr();
                            int tempUserId = mZBEntity.getData().getTempUserId();
                            boolean showHalfPrice = mZBEntity.getData().isShowHalfPrice();
                            int state = mZBEntity.getData().getState();
                            int lockFlag = mZBEntity.getData().getLockFlag();
                            // Worked trace: with cjs 0 and nextPrice 1000 the first branch sets
                            // cjs and jycj to 1000 and change to true; the next tick with 1000
                            // again sets change to false and keeps the user's chosen jycj; a tick
                            // with 1100 sets change true and resets jycj to 1100. jjfw runs in
                            // each case so data2 starts at cjs.
                            if (nextPrice > 0 && cjs == 0) {
                                change = true;
                                cjs = nextPrice;
                                jjfw();
                                bt_cj.setText("出价：" + nextPriceStr);
                                jycj = nextPrice;
                            } else {
                                if (nextPrice == cjs) {
                                    change = false;
                                    jjfw();
                                } else {
                                    change = true;
                                    cjs = nextPrice;
                                    jjfw();
                                    bt_cj.setText("出价：" + nextPriceStr);
                                    jycj = nextPrice;
                                }
                            }
                            // Bid controls are only driven when the server reports state 2 with
                            // lockFlag 0; any other combination falls to the else branch that
                            // greys and disables everything.
                            if (state == 2 && lockFlag == 0) {
                                mLock.setEnabled(true);
                                // Finds jycj in the freshly rebuilt data2; after a price change
                                // jycj equals cjs, so index becomes 0, and if nothing matches
                                // index keeps its previous value.
                                for (int i = 0; i<data2.size(); i++) {
                                        if(data2.get(i).getOnePrice() == jycj){
                                            index  = i;
                                        }
                                }
                                // Plus and minus enablement follows index: at 0 only plus works,
                                // at the last step only minus works, and in between both work.
                                if(suo){
                                    if(index == 0){
                                        mPrice_reduce.setBackground(getResources().getDrawable(R.drawable.cxzb_jian_hui));
                                        mPrice_reduce.setEnabled(false);
                                        isjian = false;
                                        mAdd.setBackground(getResources().getDrawable(R.drawable.cxzb_jia_hei));
                                        mAdd.setEnabled(true);
                                        isjia = true;
                                    }else if(index== data2.size()-1){
                                        mPrice_reduce.setBackground(getResources().getDrawable(R.drawable.cxzb_jian_hei));
                                        mPrice_reduce.setEnabled(true);
                                        isjian = true;
                                        mAdd.setBackground(getResources().getDrawable(R.drawable.cxzb_jia_hui));
                                        mAdd.setEnabled(false);
                                        isjia = false;
                                    }else {
                                        mAdd.setBackground(getResources().getDrawable(R.drawable.cxzb_jia_hei));
                                        mAdd.setEnabled(true);
                                        isjia = true;
                                        mPrice_reduce.setBackground(getResources().getDrawable(R.drawable.cxzb_jian_hei));
                                        mPrice_reduce.setEnabled(true);
                                        isjian = true;
                                    }

                                }

                                if (suo) {
                                        // With a half step on offer the two buttons share the row:
                                        // 340 plus 260 pixels, the same 600 that bt_cj gets alone.
                                        if (bkj != 0) {
                                            bt_bkj.setVisibility(View.VISIBLE);
                                            lp.height = 120;
                                            lp.width = 340;
                                            bt_cj.setLayoutParams(lp);
                                            rl.height = 120;
                                            rl.width = 260;
                                            bt_bkj.setLayoutParams(rl);
                                            // When the server's tempUserId is the logged-in user,
                                            // both bid buttons are greyed and disabled.
                                            if (LoginManager.getInstance().getUserEntity().getUser_info().getId() == tempUserId) {
                                                bt_bkj.setBackground(getResources().getDrawable(R.drawable.shape_corner_gray));
                                                bt_bkj.setEnabled(false);
                                                bt_cj.setBackground(getResources().getDrawable(R.drawable.shape_corner_gray));
                                                bt_cj.setEnabled(false);
                                            } else {
                                                // A bid over the quota only changes the color here;
                                                // the button stays enabled and initDataPushPrice
                                                // shows the quota toast if it is pressed.
                                                if (remainAmount / 1.15 < jycj) {
                                                    bt_cj.setBackground(getResources().getDrawable(R.drawable.shape_corner_gray));
                                                } else {
                                                    bt_cj.setBackground(getResources().getDrawable(R.drawable.shape_corner_a57a43));
                                                }
                                                bt_cj.setEnabled(true);
                                                // showHalfPrice alone decides whether the half-price
                                                // button can be pressed.
                                                if (showHalfPrice) {
                                                    bt_bkj.setBackground(getResources().getDrawable(R.drawable.shape_corner_c8a171));
                                                    bt_bkj.setEnabled(true);
                                                } else {
                                                    bt_bkj.setBackground(getResources().getDrawable(R.drawable.shape_corner_gray));
                                                    bt_bkj.setEnabled(false);
                                                }
                                            }
                                            bt_bkj.setText("半口价\n" + nextHalfPriceStr);
                                            // On a new server price the bid text and step buttons
                                            // go back to the lowest step, matching the index of 0
                                            // found above.
                                            if (change) {
                                                bt_cj.setText("出价：" + nextPriceStr);
                                                if (suo) {
                                                    mPrice_reduce.setBackground(getResources().getDrawable(R.drawable.cxzb_jian_hui));
                                                    mPrice_reduce.setEnabled(false);
                                                    isjian = false;
                                                    mAdd.setBackground(getResources().getDrawable(R.drawable.cxzb_jia_hei));
                                                    mAdd.setEnabled(true);
                                                    isjia = true;
                                                }
                                            }

                                        } else {
                                            // Without a half step, bt_bkj is hidden and bt_cj
                                            // takes the full 600-pixel width.
                                            bt_bkj.setVisibility(View.GONE);
                                            lp.height = 120;
                                            lp.width = 600;
                                            bt_cj.setLayoutParams(lp);

                                            bt_cj.setVisibility(View.VISIBLE);
                                            // Same own-bid check as the two-button case above.
                                            if (LoginManager.getInstance().getUserEntity().getUser_info().getId() == tempUserId) {
                                                lp.height = 120;
                                                lp.width = 600;
                                                bt_cj.setLayoutParams(lp);
                                                bt_bkj.setBackground(getResources().getDrawable(R.drawable.shape_corner_gray));
                                                bt_cj.setEnabled(false);
                                            } else {
                                                lp.height = 120;
                                                lp.width = 600;
                                                bt_cj.setLayoutParams(lp);
                                                if (remainAmount / 1.15 < jycj) {
                                                    bt_cj.setBackground(getResources().getDrawable(R.drawable.shape_corner_gray));
                                                } else {
                                                    bt_cj.setBackground(getResources().getDrawable(R.drawable.shape_corner_a57a43));
                                                }
                                                bt_cj.setEnabled(true);
                                            }
                                            if (change) {
                                                lp.height = 120;
                                                lp.width = 600;
                                                bt_cj.setLayoutParams(lp);
                                                bt_cj.setText("出价：" + nextPriceStr);
                                                if (suo) {
                                                    mPrice_reduce.setBackground(getResources().getDrawable(R.drawable.cxzb_jian_hui));
                                                    mPrice_reduce.setEnabled(false);
                                                    isjian = false;
                                                    mAdd.setBackground(getResources().getDrawable(R.drawable.cxzb_jia_hei));
                                                    mAdd.setEnabled(true);
                                                    isjia = true;
                                                }
                                            }
                                        }
                                    }

                            } else {
                                // Outside the biddable state both steps and both bid buttons are
                                // greyed and disabled, even while locked.
                                mAdd.setBackground(getResources().getDrawable(R.drawable.cxzb_jia_hui));
                                mAdd.setEnabled(false);
                                isjia = false;
                                mPrice_reduce.setBackground(getResources().getDrawable(R.drawable.cxzb_jian_hui));
                                mPrice_reduce.setEnabled(false);
                                isjian = false;
                                bt_cj.setLayoutParams(lp);
                                bt_cj.setBackground(getResources().getDrawable(R.drawable.shape_corner_gray));
                                bt_cj.setEnabled(false);
                                bt_bkj.setBackground(getResources().getDrawable(R.drawable.shape_corner_gray));
                                bt_bkj.setEnabled(false);
                            }

                        }
                    }
                });
            }
        });

        /**
         * 额度
         */
        Headers headers1 = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();
        // Quota request for auctionId; its answer sets remainAmount for the affordability checks
        // and starts the sign-number check.
        Request depositRequest = new Request.Builder()
                .url(UrlUtils.online + "/proxy/deposit/getLimitDeposit?auctionId=" + auctionId)
                .headers(headers1)
                .build();

        OkhttpUtils.stringRequest(depositRequest, new UIHandler() {
            @Override
            public void onError(Result result) {
            }

            @Override
            public void onSuccess(Result rs) throws Exception {
                mPriceEntity = new Gson().fromJson(rs.getData().toString(), PriceEntity.class);
                BroadCatActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Guards both the entity and its data, so an empty reply leaves the last
                        // quota in place.
                        if (mPriceEntity != null && mPriceEntity.getData() != null) {
                            String signNo = mPriceEntity.getData().getSignNo();
                            mTv_number.setText(signNo);
                            remainAmount = mPriceEntity.getData().getRemainAmount();
                            mTv_now_money.setText("剩余额度 " + StringUtils.num2thousand(remainAmount + ""));
                            // Called on every successful quota answer; initPaihao's own guard
                            // keeps it from asking again once answered.
                            initPaihao();
                        }
                    }
                });
            }
        });

        /**
         * 底部
         */
        Headers headers2 = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();
        // Session statistics for specId: lots still waiting, turnover and turnover rate in the
        // footer.
        Request censusRequest = new Request.Builder()
                .url(UrlUtils.online + "/proxy/lotauctbase/getLotCensus/" + specId)
                .headers(headers2)
                .build();
        OkhttpUtils.stringRequest(censusRequest, new UIHandler() {
            @Override
            public void onError(Result result) {

            }

            @Override
            public void onSuccess(Result rs) throws Exception {
                mDealEntity = new Gson().fromJson(rs.getData().toString(), DealEntity.class);
                BroadCatActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing is cleared when data is absent, so the footer keeps its last
                        // text.
                        if (mDealEntity.getData() != null) {
                            mTv_acting.setText("本场待拍:" + mDealEntity.getData().getWaitLot() + "件 | ");
                            mTv_acting_price.setText("成交额:RMB " + StringUtils.num2thousand(mDealEntity.getData().getTurnover() + ""));
                            mTv_acting_prent.setText(" | 成交率:" + mDealEntity.getData().getTurnoverRate() + "%");
                        }
                    }
                });
            }
        });
    }

    /**
     * 清单获取
     */
    public void getRightList() {
        // Fetches one page of the drawer's lot list, sending the small and big cursors, specId and
        // tag as text; a -1 cursor is sent as "-1".
        AuctionDao.getBroadCatRightList(small + "", big + "", specId + "", tag + "", new UIHandler() {
            @Override
            public void onError(Result result) {
                // The refresh spinner and the loading indicator are stopped on failure as well, so
                // the list never stays in a refreshing state.
                search_pulltorefresh.onRefreshComplete();
                cancelLoading();
            }

            @Override
            public void onSuccess(Result rs) throws Exception {
                BroadCatActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        search_pulltorefresh.onRefreshComplete();
                        cancelLoading();
                        BroadCastRightListEntity broadCastRightListEntity = new Gson().fromJson(rs.getData().toString(), BroadCastRightListEntity.class);
                        // Only a code of 0 with data replaces the cursors and the list; any other
                        // reply keeps the current page.
                        if (broadCastRightListEntity.getCode() == 0 && broadCastRightListEntity.getData() != null) {
                            small = broadCastRightListEntity.getData().getSmall();
                            big = broadCastRightListEntity.getData().getBig();
                            list.clear();
                            // The field is pointed at the server's list object; the adapter reads
                            // the field on every call, so notifyDataSetChanged picks up the new
                            // rows.
                            list = broadCastRightListEntity.getData().getLotListVos();
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    /**
     * Asks the server whether a sign number is already set for auctionId; when it is not, loads
     * the choices and shows the sign-number dialog.
     */
    private void initPaihao() {
        // Needs a positive quota and no earlier answer; a failed request leaves the flag false, so
        // the next tick tries again.
        if (remainAmount > 0 && !isQuestedsignNo) {
            Log.e("nmmm", remainAmount + "");
            Log.e("nmmm", auctionId + "");
            AuctionDao.setSignNo(auctionId + "", new UIHandler() {
                @Override
                public void onError(Result result) {
                    Log.e("nmmm", result.toString());

                }

                @Override
                public void onSuccess(Result rs) throws Exception {
                    BroadCatActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(rs.getData().toString());
                                // Either answer ends further checks: true is stored directly, and
                                // false is turned into true below before the dialog opens.
                                isQuestedsignNo = jsonObject.optBoolean("data");
                                if (!isQuestedsignNo) {
                                    isQuestedsignNo = true;
                                    getsignNumList();
                                    // setContentView is called after show(), once the dialog's
                                    // window exists; setCancelable(false) leaves only confirm or
                                    // cancel to close it.
                                    dialog2.show();
                                    dialog2.setContentView(dialog_view2);
                                    dialog2.setCancelable(false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        }
    }

    /** specId/auctionId come as int (AuctionDetailActivity, home banner) or as String (SpecDetailActivity, push 1008). */
    private int intExtra(String key) {
        // Reads the raw extra whether it was put as an Integer or a String and parses its text, so
        // 12 and "12" both give 12; a missing extra gives 0, and non-numeric text throws
        // NumberFormatException.
        Object v = getIntent().getExtras() == null ? null : getIntent().getExtras().get(key);
        return v == null ? 0 : Integer.parseInt(v.toString());
    }

    /**
     * Rebuilds data2 as the tail of the ladder starting at the step equal to cjs; with steps 1000,
     * 1100, 1200, 1300 and cjs 1100, data2 becomes 1100, 1200, 1300.
     */
    private void jjfw() {
        // Cleared first, so a cjs that is missing from the ladder, or a ladder that has not
        // arrived yet, leaves data2 empty and both step buttons have nothing to walk.
        data2.clear();
        if (mPriceHalfEntity != null && mPriceHalfEntity.getData() != null) {
            for (int i = 0; i < mPriceHalfEntity.getData().size(); i++) {
                int onePrice = mPriceHalfEntity.getData().get(i).getOnePrice();
                if (cjs == onePrice) {
                    for (int j = i; j < mPriceHalfEntity.getData().size(); j++) {
                        PriceHalfEntity.DataBean dataBean = mPriceHalfEntity.getData().get(j);
                        data2.add(dataBean);
                    }
                    // Stops at the first matching step, so a duplicate price later in the ladder
                    // is copied once as part of the tail, not used as a second start.
                    return;
                }
            }
        }
    }

    /**
     * Finds the views, sets the starting button states, reads the intent extras, wires the
     * listeners and starts the one-time live address and ladder requests. The extras are read
     * before those requests, because both build their URLs from specId.
     */
    private void initView() {
        cehua = (TextView) findViewById(R.id.cehua);
        cehua.setOnClickListener(this);
        ll_search_type = (LinearLayout) findViewById(R.id.ll_search_type);
        search_pulltorefresh = (PullToRefreshListView) findViewById(R.id.search_pulltorefresh);
        drawerlayout = findViewById(R.id.drawerlayout);
        drawerlayout.setScrimColor(Color.TRANSPARENT);

        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getHeight();
        ViewGroup.LayoutParams layoutParams = ll_search_type.getLayoutParams();
        // The drawer panel takes half the screen width, for example 540 pixels on a
        // 1080-pixel-wide display.
        layoutParams.width = 1 * (width / 2);
        ll_search_type.setLayoutParams(layoutParams);

        relativeLayout = (RelativeLayout) findViewById(R.id.rl);
        mImage_next = findViewById(R.id.bt_next);

        //底部
        mPrice_rcl = findViewById(R.id.price_rcl);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mPrice_rcl.setLayoutManager(linearLayoutManager);
        // Turns off saved state for the history list, which initData refills every second anyway.
        mPrice_rcl.setSaveEnabled(false);
        mTitle_action = findViewById(R.id.title_action);
        title_action2 = findViewById(R.id.title_action2);

        mTv_acting = findViewById(R.id.tv_acting);
        mTv_acting_prent = findViewById(R.id.tv_acting_prent);
        mTv_acting_price = findViewById(R.id.tv_acting_price);
        mAbout_money = findViewById(R.id.about_money);
        mNow_money = findViewById(R.id.now_money);
        fanhui_img = findViewById(R.id.fanhui_img);
        start_live = findViewById(R.id.start_live);
        auction_title = findViewById(R.id.auction_title);
        mImage_action = findViewById(R.id.image_action);
        mTv_now_money = findViewById(R.id.tv_now_money);
        mTv_number = findViewById(R.id.tv_number);
        mGo_pay = findViewById(R.id.go_pay);
        mLock = findViewById(R.id.lock);
        bt_off = findViewById(R.id.bt_show_price);
        bt_bkj = findViewById(R.id.bt_bkj);
        bt_bkj.setOnClickListener(this);
        bt_cj = findViewById(R.id.bt_cj);
        bt_cj.setOnClickListener(this);
        mPrice_reduce = findViewById(R.id.price_reduce);
        mAdd = findViewById(R.id.image_add);

        rel = findViewById(R.id.rel);
        int statusHeight = CommonUtil.getStatusHeight(this);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pushes the top bar below the status bar with 10 extra pixels.
        layoutParams1.setMargins(0, statusHeight + 10, 0, 0);
        rel.setLayoutParams(layoutParams1);

        // These first states are overwritten further down, where both step buttons end up
        // disabled.
        mPrice_reduce.setBackground(getResources().getDrawable(R.drawable.cxzb_jian_hui));
        mPrice_reduce.setEnabled(false);
        isjian = false;
        mAdd.setBackground(getResources().getDrawable(R.drawable.cxzb_jia_hei));
        mAdd.setEnabled(true);
        isjia = true;
        mLock.setSelected(false);
        suo = false;
        bt_off.setVisibility(View.VISIBLE);
        bt_bkj.setVisibility(View.GONE);
        bt_cj.setVisibility(View.GONE);


        // Kept as fields so later code can resize the buttons by changing these objects and
        // reapplying them.
        lp = (RelativeLayout.LayoutParams) bt_cj.getLayoutParams(); //取控件当前的布局参数
        rl = (RelativeLayout.LayoutParams) bt_bkj.getLayoutParams(); //取控件当前的布局参数
        rl2 = (RelativeLayout.LayoutParams) bt_off.getLayoutParams(); //取控件当前的布局参数

        lp.height = 120;
        lp.width = 600;
        bt_cj.setLayoutParams(lp);
        rl2.height = 120;
        rl2.width = 600;
        bt_off.setLayoutParams(rl2);


        // Starting memory for the lock toggle: locking the first time enables plus and leaves
        // minus disabled, matching index 0.
        jiaState = true;
        jianState = false;
        mAdd.setBackground(getResources().getDrawable(R.drawable.cxzb_jia_hui));
        mAdd.setEnabled(false);
        isjia = false;
        mPrice_reduce.setBackground(getResources().getDrawable(R.drawable.cxzb_jian_hui));
        mPrice_reduce.setEnabled(false);
        isjian = false;
        // On confirm or cancel the current user info is written to local storage and the dialog
        // closed; only confirm also starts the live overlay.
        AllDialogView allDialogView = new AllDialogView(3, this);
        allDialogView.showdialog();
        allDialogView.setdata(new Dialoginterface() {
            @Override
            public void confirm() {
                if (allDialogView != null) {
                    LoginUserInfo userEntity = LoginManager.getInstance().getUserEntity();
                    LocalKeeperNew.writeUserInfo(CustomApplication.getAppContext(), userEntity);
                    allDialogView.dissmisslog();
                    live();
                }
            }

            @Override
            public void cancel() {
                if (allDialogView != null) {
                    LoginUserInfo userEntity = LoginManager.getInstance().getUserEntity();
                    LocalKeeperNew.writeUserInfo(CustomApplication.getAppContext(), userEntity);
                    allDialogView.dissmisslog();
                }
            }
        });

        // The sign-number dialog is built once here and reused; initPaihao shows it and
        // getsignNumList fills its buttons.
        dialog2 = new AlertDialog.Builder(this).create();
        dialog_view2 = getLayoutInflater().inflate(R.layout.setsignnum_layout, null);
        bt1 = dialog_view2.findViewById(R.id.bt1);
        bt2 = dialog_view2.findViewById(R.id.bt2);
        bt3 = dialog_view2.findViewById(R.id.bt3);
        bt4 = dialog_view2.findViewById(R.id.bt4);
        confirm = dialog_view2.findViewById(R.id.confirm);
        cancel = dialog_view2.findViewById(R.id.cancel);
        bt1.setOnClickListener(this);
        bt2.setOnClickListener(this);
        bt3.setOnClickListener(this);
        bt4.setOnClickListener(this);
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
        String title = getIntent().getStringExtra("title");
        mSpecNum = getIntent().getStringExtra("specNum");
        auctionId = intExtra("auctionId");
        islot = getIntent().getBooleanExtra("islot", false);
        islive = getIntent().getBooleanExtra("islive", false);
        specId = intExtra("specId");
        if (title != null) {
            auction_title.setText(title);
        }

        mImage_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("34343");
            }
        });
        // Started once; live() checks liveAddress, so a tap before this answer arrives has no
        // effect.
        getLiveAddress();
        mPrice_reduce.setOnClickListener(this);
        mAdd.setOnClickListener(this);
        if (islive) {
            start_live.setVisibility(View.VISIBLE);
        }
        // Locking shows bt_cj in place of bt_off and restores plus and minus from the saved
        // states; unlocking saves the current states, hides both bid buttons and disables plus and
        // minus.
        mLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!suo) {
                    mLock.setSelected(true);
                    suo = true;
                    bt_off.setVisibility(View.GONE);
                    bt_cj.setVisibility(View.VISIBLE);
                    if (jianState) {
                        mPrice_reduce.setBackground(getResources().getDrawable(R.drawable.cxzb_jian_hei));
                        mPrice_reduce.setEnabled(true);
                        isjian = true;
                    } else {
                        mPrice_reduce.setBackground(getResources().getDrawable(R.drawable.cxzb_jian_hui));
                        mPrice_reduce.setEnabled(false);
                        isjian = false;
                    }
                    if (jiaState) {
                        mAdd.setBackground(getResources().getDrawable(R.drawable.cxzb_jia_hei));
                        mAdd.setEnabled(true);
                        isjia = true;
                    } else {
                        mAdd.setBackground(getResources().getDrawable(R.drawable.cxzb_jia_hui));
                        mAdd.setEnabled(false);
                        isjia = false;
                    }
                    // The buttons were just set from the saved states, so this keeps the saved
                    // values unchanged.
                    jiaState = isjia;
                    jianState = isjian;
                } else {
                    mLock.setSelected(false);
                    suo = false;
                    bt_off.setVisibility(View.VISIBLE);
                    bt_cj.setVisibility(View.GONE);
                    bt_bkj.setVisibility(View.GONE);
                    lp.height = 120;
                    lp.width = 600;
                    bt_cj.setLayoutParams(lp);
                    // Saved before the buttons are disabled below, so the next lock restores what
                    // was enabled right now.
                    jiaState = isjia;
                    jianState = isjian;
                    mAdd.setBackground(getResources().getDrawable(R.drawable.cxzb_jia_hui));
                    mAdd.setEnabled(false);
                    isjia = false;
                    mPrice_reduce.setBackground(getResources().getDrawable(R.drawable.cxzb_jian_hui));
                    mPrice_reduce.setEnabled(false);
                    isjian = false;
                }
            }
        });
        mGo_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any userState other than 2 goes to ChoiceCardActivity; state 2 goes to
                // SubmitMarginActivity. The two bid buttons use the same check.
                if (LoginManager.getInstance().getUserEntity().getUserState() != 2) {
                    startActivity(new Intent(BroadCatActivity.this, ChoiceCardActivity.class));
                } else {
                    Intent intent = new Intent(BroadCatActivity.this, SubmitMarginActivity.class);
                    startActivity(intent);
                }
            }
        });

        start_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the same "user" value as onCreate before starting the overlay.
                SharedPreferences pref = getSharedPreferences("auction", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("user", 2);
                editor.commit();
                live();
            }
        });

        fanhui_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /**
         * 半口价集合
         */
        Headers scaleHeaders = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();
        // Loads the increment ladder once; jjfw runs on arrival in case cjs is already known from
        // an earlier lot info answer.
        Request scaleRequest = new Request.Builder()
                .url(UrlUtils.online + "/proxy/lotauctbase/getVariableScale/" + specId)
                .headers(scaleHeaders)
                .build();
        OkhttpUtils.stringRequest(scaleRequest, new UIHandler() {
            @Override
            public void onError(Result result) {

            }

            @Override
            public void onSuccess(Result rs) throws Exception {
                mPriceHalfEntity = new Gson().fromJson(rs.getData().toString(), PriceHalfEntity.class);
                BroadCatActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        jjfw();
                    }
                });
            }
        });

        drawerlayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Opening resets tag and both cursors to request the first page, and hides the
                // video overlay so it does not cover the drawer.
                tag = "";
                big = -1;
                small = -1;
                getRightList();
                if (mVideoService != null && mVideoService.isOpen()) {
                    mVideoService.removeView();
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Closing empties the list so the next open starts with no stale rows.
                list.clear();
                adapter.notifyDataSetChanged();
                SharedPreferences pref = getSharedPreferences("auction", Context.MODE_PRIVATE);
                int user = pref.getInt("user", 0);
                // Unless "user" has been set to 1, the service is bound again and the overlay
                // restarted.
                if (user != 1) {
                    Intent intent = new Intent(BroadCatActivity.this, VideoService.class);
                    bindService(intent, mServiceConnectin, BIND_AUTO_CREATE);
                    live();
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // Swipe gestures cannot open the drawer; only showDrawerLayout, reached from the cehua
        // view, opens and closes it.
        drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Shows the live stream in the service's overlay. On Android M and later without overlay
     * permission it opens the system settings page for this package and stops there.
     */
    private void live() {
        if (isBuildVersionGreaterM() && !Settings.canDrawOverlays(BroadCatActivity.this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION
                    , Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } else if (mVideoService != null) {
            Log.e("broad", "name" + mVideoService.isOpen());
            if (!mVideoService.isOpen()) {
                // The address must be non-null, non-empty and not the text "null" before anything
                // is shown.
                if (liveAddress != null && !"".equals(liveAddress) && !"null".equals(liveAddress)) {
                    Log.e("broad", "name" + liveAddress);
                    // start_live is disabled so the stream is not added twice; no shown code
                    // enables it again.
                    start_live.setBackgroundResource(R.drawable.cxzb_sp2);
                    start_live.setEnabled(false);
                    BroadCatActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mVideoService.addData(BroadCatActivity.this, liveAddress);
                        }
                    });
                }
            }
        }
    }

    private void getLiveAddress() {
        // Stores the "data" string of the answer as liveAddress; nothing starts playing until
        // live() is called.
        AuctionDao.getliveaddress(specId + "", new UIHandler() {
            @Override
            public void onError(Result result) {

            }

            @Override
            public void onSuccess(Result rs) throws Exception {
                JSONObject jsonObject = new JSONObject(rs.getData().toString());
                liveAddress = jsonObject.optString("data");
            }

        });
    }

    private boolean isBuildVersionGreaterM() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? true : false;
    }

    /**
     * Sign number to save; set by getsignNumList's preselection or by tapping bt1 to bt4, and sent
     * on confirm.
     */
    private String signnum = "";

    @Override
    public void onClick(View v) {
        // Only the confirm case fills this map.
        Map mapbus = null;
        switch (v.getId()) {
            case R.id.cehua:
                showDrawerLayout();
                break;
            case R.id.price_reduce:
                // Steps one place down the ladder: with data2 1100, 1200, 1300 and index 1, jycj
                // becomes 1100 and index 0, which disables minus; plus is always enabled again
                // afterwards.
                if (index > 0) {
                        jycj = data2.get(index-1).getOnePrice();
                        bt_cj.setText("出价：" + StringUtils.formatNum(String.valueOf(jycj), false));
                        index--;
                        if(index ==0){
                            mPrice_reduce.setBackground(getResources().getDrawable(R.drawable.cxzb_jian_hui));
                            mPrice_reduce.setEnabled(false);
                            isjian = false;
                        }
                    mAdd.setBackground(getResources().getDrawable(R.drawable.cxzb_jia_hei));
                    mAdd.setEnabled(true);
                        isjia = true;
                    } else {
                            ToastUtils.getToast(this, "已经是最低价格");
                    }
                break;
            case R.id.image_add:
                // Steps one place up: with index 1 of three steps, jycj becomes 1300 and index 2,
                // which disables plus; an empty data2 gives -1 here, so the branch is skipped and
                // the highest-price toast shows.
                if (index < data2.size()-1) {
                        jycj = data2.get(index+1).getOnePrice();
                        bt_cj.setText("出价：" + StringUtils.formatNum(String.valueOf(jycj), false));
                        index++;
                        if(index == data2.size()-1){
                            mAdd.setBackground(getResources().getDrawable(R.drawable.cxzb_jia_hui));
                            mAdd.setEnabled(false);
                            isjia = false;
                        }
                    mPrice_reduce.setBackground(getResources().getDrawable(R.drawable.cxzb_jian_hei));
                    mPrice_reduce.setEnabled(true);
                        isjian = true;
                    } else {
                        ToastUtils.getToast(this, "已经是最高价格");
                }
                break;
            case R.id.confirm:
                /**
                 * 设置号牌
                 */
                dialog2.dismiss();
                // The dialog is closed before the save request, and its result is ignored in both
                // callbacks.
                mapbus = new HashMap<>();
                mapbus.put("auctionId", auctionId + "");
                mapbus.put("signNo", signnum);
                AuctionDao.saveSignNum(mapbus, new UIHandler() {
                    @Override
                    public void onSuccess(Result result) {
                    }

                    @Override
                    public void onError(Result result) {
                    }
                });
                break;
            case R.id.cancel:
                dialog2.dismiss();
                break;
            case R.id.bt1:
                /**
                 * 号牌
                 */
                signnum = bt1.getText().toString();
                // Resets the background of all four buttons before highlighting the tapped one;
                // text colors are not reset.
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
            case R.id.bt_bkj:
                // Fast repeated taps are dropped before any checks or network calls.
                if (ClickHelper.isFastDoubleClick()) {
                    return;
                }
                if (LoginManager.getInstance().getUserEntity().getUserState() != 2) {
                    startActivity(new Intent(BroadCatActivity.this, ChoiceCardActivity.class));
                } else {
                    // Sends the half step bkj that the last lot info answer reported.
                    initDataPushPrice(true, bkj);
                }

                break;
            case R.id.bt_cj:
                if (ClickHelper.isFastDoubleClick()) {
                    return;
                }
                if (LoginManager.getInstance().getUserEntity().getUserState() != 2) {
                    startActivity(new Intent(BroadCatActivity.this, ChoiceCardActivity.class));
                } else {
                    // Sends jycj, the step currently chosen with plus and minus.
                    initDataPushPrice(false, jycj);
                }
                break;
        }
    }

    /**
     * Opens the right-hand drawer when it is closed and closes it when it is open.
     */
    private void showDrawerLayout() {
        if (!drawerlayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerlayout.openDrawer(Gravity.RIGHT);
        } else {
            drawerlayout.closeDrawer(Gravity.RIGHT);
        }
    }

    private void setBackGround() {
        bt1.setBackgroundColor(Color.parseColor("#dedede"));
        bt2.setBackgroundColor(Color.parseColor("#dedede"));
        bt3.setBackgroundColor(Color.parseColor("#dedede"));
        bt4.setBackgroundColor(Color.parseColor("#dedede"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen removes the floating video view if the service reports it open.
        if (mVideoService != null && mVideoService.isOpen()) {
            mVideoService.removeView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds, unregisters and stops the refresh loop in that order; an exception is only
        // printed, and a throw in an earlier call skips the later ones.
        try {
            if (mServiceConnectin != null) {
                unbindService(mServiceConnectin);
            }
            if (headsetReceiver != null) {
                unregisterReceiver(headsetReceiver);
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * List adapter for the drawer's lot list; reads rows straight from the outer list field by
     * position.
     */
    public class auctionAdapter extends BaseAdapter {
        private Context context;

        public auctionAdapter(Context c) {
            context = c;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the row's ViewHolder when convertView is recycled, so findViewById runs only
            // for new rows.
            ViewHolder vh = null;
            if (convertView == null) {
                convertView = View.inflate((BaseActivity) context, R.layout.auction_detail_right_list, null);
                vh = new ViewHolder();
                vh.img = (ImageView) convertView.findViewById(R.id.img);
                vh.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
                vh.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
                vh.money = (TextView) convertView.findViewById(R.id.money);
                vh.type = (ImageView) convertView.findViewById(R.id.type);
                vh.type2 = (ImageView) convertView.findViewById(R.id.type2);
                vh.money_type = (TextView) convertView.findViewById(R.id.money_type);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // A missing author becomes empty text, so the title never contains "null".
            String lotAuthor = "";
            if (list.get(position).getLotAuthor() != null) {
                lotAuthor = list.get(position).getLotAuthor();
            }

            try {
                // A featuresExit of 1 prefixes the title with an asterisk.
                if (list.get(position).getFeaturesExit() == 1) {
                    vh.txt_title.setText("*Lot " + list.get(position).getLotNum() + " " + lotAuthor + " " + list.get(position).getLotName());
                } else {
                    vh.txt_title.setText("Lot " + list.get(position).getLotNum() + " " + lotAuthor + " " + list.get(position).getLotName());
                }
                // Status 1 shows the estimate range, with the no-reserve label when both ends are
                // 0.
                if (list.get(position).getStatus() == 1) {
                    vh.type.setVisibility(View.GONE);
                    vh.type2.setVisibility(View.GONE);
                    vh.money_type.setText("估价 ");
                    int assessValue = list.get(position).getAssessValue();
                    int assessEndValue = list.get(position).getAssessEndValue();
                    if (assessValue == 0 && assessEndValue == 0) {
                        vh.money.setText("无底价");
                    } else {
                        vh.money.setText("(RMB) " + StringUtils.num2thousand(assessValue + "") + "-" + StringUtils.num2thousand(assessEndValue + ""));
                    }
                } else if (list.get(position).getStatus() == 2) {
                    vh.type.setVisibility(View.VISIBLE);
                    vh.type2.setVisibility(View.GONE);
                    // A current price of 0 falls back to the start price under the same label.
                    if (list.get(position).getCurrentPrice() == 0) {
                        vh.money_type.setText("当前价 ");
                        vh.money.setText("(RMB) " + StringUtils.num2thousand(list.get(position).getStartPrice() + ""));
                    } else {
                        vh.money_type.setText("当前价 ");
                        vh.money.setText("(RMB) " + StringUtils.num2thousand(list.get(position).getCurrentPrice() + ""));
                    }
                } else if (list.get(position).getStatus() == 3) {
                    vh.type2.setVisibility(View.VISIBLE);
                    vh.type.setVisibility(View.GONE);
                    vh.money_type.setText("成交价 ");
                    // The deal price is parsed from its value, multiplied by 1.15 and passed as
                    // text to num2thousand.
                    vh.money.setText("(RMB) " + StringUtils.num2thousand(Integer.valueOf(list.get(position).getDealPrice()) * 1.15 + "") + "");
                } else if (list.get(position).getStatus() == 4) {
                    vh.type.setVisibility(View.GONE);
                    vh.type2.setVisibility(View.VISIBLE);
                    vh.money_type.setText("未成交");
                    vh.money.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If building the title or price fails, the row is returned with those views left
                // as they are and without a click listener.
                return convertView;
            }

            try {
                vh.txt_content.setText(list.get(position).getLotName());
                ImageLoader.getInstance().displayImage(list.get(position).getMediumUrl(), vh.img, ImageUtil.getDisplayImageOptions(R.drawable.bg_common_gray));
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BroadCatActivity.this, AuctionDetailActivity.class);
                        // The captured position picks the row's lotId, which is passed as "lotid"
                        // to AuctionDetailActivity.
                        intent.putExtra("lotid", list.get(position).getLotId());
                        startActivity(intent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        /**
         * Caches the row's views so recycled rows skip the lookups.
         */
        private class ViewHolder {
            private ImageView img;
            private TextView txt_title;
            private TextView txt_content;
            private TextView money;
            private ImageView type;
            private ImageView type2;
            private TextView money_type;
        }
    }

    private class mServiceConnectin implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e("broad", "" + name);
            // Keeps the service object from the binder; live(), onPause and the drawer callbacks
            // use it once set.
            mVideoService = ((VideoService.MyBinder) service).getBinder();
        }

        /**
         * mVideoService is left set after a disconnect, so later calls still reach the old object.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    /**
     * Follows the system headset plug broadcast: state 0, unplugged, turns the speakerphone on and
     * state 1, plugged, turns it off.
     */
    public class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without a "state" extra are ignored, and values other than 0 and 1 leave
            // the speaker as it is.
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    RongRTCCapture.getInstance().setEnableSpeakerphone(true);
                } else if (1 == intent.getIntExtra("state", 0)) {
                    RongRTCCapture.getInstance().setEnableSpeakerphone(false);
                }
            }
        }
    }
}
