/*
 * Hosts the auction web pages in a WebView and wraps them with native bidding, favorite, follow,
 * share and live-video controls. One activity serves three modes chosen by intent extras: a lot
 * page (islot), a live auction room (islive) and, when neither is set, a special-session page.
 * init() sets the visibility for the chosen mode, loads the matching route and starts the balance,
 * status and live-address requests. Results from the DAO calls reach the views through
 * runOnUiThread, and the balance result decides which bid controls are enabled and whether a
 * bidder number is bound. The page talks back through JavaScriptinterface2, which holds the bid
 * buttons and supplies the current prices that submitPrice sends.
 */
package com.example.auction.act;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.app.VideoService;
import cn.rongcloud.rtc.stream.local.RongRTCCapture;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.auction.R;
import com.example.auction.app.LoginManager;
import com.example.auction.dao.AuctionDao;
import com.example.auction.dao.FavoriteDao;
import com.example.auction.dao.PayDao;
import com.example.auction.entity.XeMoneyEntity;
import com.example.auction.iInterface.JavaScriptinterface2;
import com.example.auction.utils.Dialoginterface;
import com.example.auction.utils.NoDoubleClickListener;
import com.example.auction.utils.RongLoginUtils;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.UrlUtils;
import com.example.auction.utils.httputils.Result;
import com.example.auction.view.SetAgentMoneyDialog2;
import com.example.auction.view.layout.AllDialogView;
import com.google.gson.Gson;
import com.mob.MobSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener for the dialog buttons, the follow and favorite panels, the live
 * start button and the service link; the other controls get their own anonymous listeners in
 * init().
 */
public class LiveActivity2 extends BaseActivity implements View.OnClickListener {
    private WebView webview;
    private ImageButton fanhui_img;
    private Button btn_ok;
    private LinearLayout ll_auction;
    private Button agent_auction;
    private Button auto_auction;
    /**
     * Mode flags are read once in init(). islot is tested first everywhere, so when both extras
     * are true the activity behaves as a lot page.
     */
    private boolean islot = false;
    private boolean islive = false;
    private int specId;
    /**
     * Static, so every instance shares it: opening another LiveActivity2, as go_live does,
     * overwrites the value the earlier instance hands to bids and to the JS bridge.
     */
    public static String specNum;
    /**
     * Static reference to the start button of whichever instance ran init() last.
     */
    public static Button start_live;
    private ImageButton share;
    private TextView txt_favorite;
    private ImageView img_focus;
    private ImageView img_favorite;
    private RelativeLayout go_live;
    private LinearLayout ll_focus;
    private LinearLayout ll_favorite;
    /**
     * Static auction id sent with bidder-number and bid requests. It is null when the extra is
     * absent, and submitPrice then leaves it out of the request.
     */
    public static String auctionId;
    /**
     * Favorite and follow state as last reported by getstatus or by a successful add/remove call.
     * The click handlers use these flags to choose between add and remove.
     */
    private boolean isfavorite = false;
    private boolean isfocus = false;
    private AlertDialog dialog;
    private Button bt_cancel;
    private Button bt_confirm;
    private View dialog_viw;
    private TextView txt_focus;
    private AlertDialog dialog2;
    private View dialog_view2;
    private Button bt1;
    private Button bt2;
    private Button bt3;
    private Button bt4;
    private Button confirm;
    private Button cancel;
    /**
     * Bidder number currently highlighted in dialog2. It starts empty and is set by the bt1–bt4
     * clicks or by getsignNumList preselecting the first entry.
     */
    private String signnum = "";
    /**
     * Available balance from getmoney. A value above zero enables agent bidding on lot pages and
     * shows the bidding panel in live mode.
     */
    private int usermoney = 0;
    private ImageView img_close;
    private TextView txt_close;
    private TextView txt_service;
    public static TextView auction_title;
    private LinearLayout ll_close;
    /**
     * Assigned in onServiceConnected, so it stays null until the asynchronous bind completes;
     * onPause checks for that.
     */
    private VideoService mVideoService;
    /**
     * Read by getmoney: when true, a bidder number is bound even outside live mode.
     */
    public static boolean isshow = false;
    /**
     * Tracks whether the close/open toggle has left bidding enabled. It is static, so its value
     * carries over to instances opened later.
     */
    public static boolean isopen = true;
    /**
     * Stream address from getLiveAddress. start_live refuses to start while it is empty or holds
     * the text "null".
     */
    private String liveAddress = "";
    //直播悬浮球，判断是否是安卓6.0及以上
    private boolean isBuildVersionGreaterM() {
        // Settings.canDrawOverlays and the runtime overlay permission exist from API 23, so the
        // permission check in onClick is skipped on older devices.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Lot id in lot mode and special-session id otherwise. It defaults to 0 when the extra is
     * missing, as in the live-mode intent built by go_live.
     */
    private int id;
    /**
     * Bridge exposed to the page under the name "app". init() hands it the bid buttons and ids,
     * and submitPrice later asks it for prices.
     */
    private JavaScriptinterface2 javaScriptinterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cehua_layout2);
        // Keeps the display on while this window is visible, so a stream or bidding round is not
        // cut off by the screen timeout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        IntentFilter headsetPlug = new IntentFilter();
        headsetPlug.addAction(Intent.ACTION_HEADSET_PLUG);
        // The receiver switches the RTC speakerphone when a headset is plugged or unplugged; a new
        // receiver instance is registered for each activity created.
        registerReceiver(new HeadsetReceiver(), headsetPlug);
        init();
    }

    /**
     * Builds the whole screen in one pass: binds views, prepares both dialogs and reads the mode
     * extras. It then sets listeners, configures the WebView, loads the route, fires the balance,
     * status and live-address requests, and binds VideoService. Views are bound first because the
     * mode branch and the listeners dereference them immediately.
     */
    private void init() {
        btn_ok = findViewById(R.id.btn_ok);
        webview = findViewById(R.id.webview);
        fanhui_img = findViewById(R.id.fanhui_img);
        ll_auction = findViewById(R.id.ll_auction);
        agent_auction = findViewById(R.id.agent_auction);
        auto_auction = findViewById(R.id.auto_auction);
        go_live = findViewById(R.id.go_live);
        ll_favorite = findViewById(R.id.ll_favorite);
        ll_focus = findViewById(R.id.ll_focus);
        img_favorite = findViewById(R.id.img_favorite);
        img_focus = findViewById(R.id.img_focus);
        ll_close = findViewById(R.id.ll_close);
        txt_focus = findViewById(R.id.txt_focus);
        txt_favorite = findViewById(R.id.txt_favorite);
        start_live = findViewById(R.id.start_live);
        txt_service = findViewById(R.id.txt_service);
        auction_title = findViewById(R.id.auction_title);
        img_close = findViewById(R.id.img_close);
        txt_close = findViewById(R.id.txt_close);
        share = findViewById(R.id.share);
        //关注弹框
        dialog = new AlertDialog.Builder(this).create();
        // The follow dialog is created empty. Its layout is attached only after show() in onClick,
        // because an AlertDialog installs its own content when first shown and would replace a
        // view set earlier.
        dialog_viw = getLayoutInflater().inflate(R.layout.dialog_follow, null);
        bt_cancel = dialog_viw.findViewById(R.id.bt_cancel);
        bt_confirm = dialog_viw.findViewById(R.id.bt_confirm);
        //拍卖号码弹框
        dialog2 = new AlertDialog.Builder(this).create();
        // Bidder-number dialog layout. bt1–bt4 get their labels from getsignNumList, and the
        // user's choice is kept in signnum.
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
        ll_focus.setOnClickListener(this);
        ll_favorite.setOnClickListener(this);
        bt_confirm.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
        start_live.setOnClickListener(this);
        txt_service.setOnClickListener(this);
        // The toggle flips isopen and greys out or restores both bid buttons. Both enabled and
        // clickable are cleared, so a closed panel cannot send a bid. The label names the action
        // the next tap performs: "开启出价" (open bidding) while closed, "关闭出价" (close bidding) while
        // open.
        ll_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (isopen) {
                    agent_auction.setBackgroundColor(Color.parseColor("#e0e0e0"));
                    auto_auction.setBackgroundColor(Color.parseColor("#e0e0e0"));
                    img_close.setBackgroundResource(R.drawable.open);
                    txt_close.setText("开启出价");
                    auto_auction.setEnabled(false);
                    auto_auction.setClickable(false);
                    agent_auction.setClickable(false);
                    agent_auction.setEnabled(false);
                    isopen = false;
                } else {
                    agent_auction.setBackgroundColor(Color.parseColor("#be0d23"));
                    auto_auction.setBackgroundColor(Color.parseColor("#be0d23"));
                    img_close.setBackgroundResource(R.drawable.close);
                    txt_close.setText("关闭出价");
                    auto_auction.setEnabled(true);
                    auto_auction.setClickable(true);
                    agent_auction.setClickable(true);
                    agent_auction.setEnabled(true);
                    isopen = true;
                }
            }
        });
        // All mode data comes from the launching intent; missing ints default to 0 and missing
        // strings to null.
        id = getIntent().getIntExtra("id", 0);
        islot = getIntent().getBooleanExtra("islot", false);
        islive = getIntent().getBooleanExtra("islive", false);
        specId = getIntent().getIntExtra("specId", 0);
        specNum = getIntent().getStringExtra("specNum");
        auctionId = getIntent().getStringExtra("auctionId");
        //标题
        final String title = getIntent().getStringExtra("title");
        // A null title leaves the layout's default text. The same title is reused later as the share
        // title.
        if (title != null) {
            auction_title.setText(title);
        }
        // Only one branch runs. A lot page shows the bid panel and share. A live room shows the
        // bid panel, close toggle and start button, and hides favorite, follow and the go-live
        // entry. The special-session fallback shows only the margin button and share.
        if (islot) {
            //拍品
            btn_ok.setVisibility(View.GONE);
            ll_auction.setVisibility(View.VISIBLE);
            share.setVisibility(View.VISIBLE);
        } else if (islive) {
            start_live.setVisibility(View.VISIBLE);
            //直播
            share.setVisibility(View.GONE);
            btn_ok.setVisibility(View.GONE);
            ll_auction.setVisibility(View.VISIBLE);
            ll_close.setVisibility(View.VISIBLE);
            ll_favorite.setVisibility(View.GONE);
            ll_focus.setVisibility(View.GONE);
            go_live.setVisibility(View.GONE);
            // In live mode the half-price button starts hidden but keeps its layout space;
            // JavaScriptinterface2 is given a reference to it later in init().
            agent_auction.setVisibility(View.INVISIBLE);
            // Dialog of type 3 shown once when the live room opens. Confirm and cancel both only
            // dismiss it.
            final AllDialogView dialogView = new AllDialogView(3, LiveActivity2.this);
            dialogView.showdialog();
            dialogView.setdata(new Dialoginterface() {
                @Override
                public void confirm() {
                    if (dialogView != null) {
                        dialogView.dissmisslog();
                    }
                }

                @Override
                public void cancel() {
                    if (dialogView != null) {
                        dialogView.dissmisslog();
                    }
                }
            });
            //登录融连云
            RongLoginUtils.initrong();
        } else {
            //专场
            share.setVisibility(View.VISIBLE);
            btn_ok.setVisibility(View.VISIBLE);
            ll_auction.setVisibility(View.GONE);
        }
        // The back arrow walks the WebView history first and closes the activity only when there
        // is nothing to go back to, the same as onKeyDown.
        fanhui_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!webview.canGoBack()) {
                    LiveActivity2.this.finish();
                    return;
                }
                webview.goBack();
            }
        });
        // The share link is built from the ids. With specId 12 and id 34, a lot page shares
        // UrlUtils.online + "/#/syncLot?specId=12&lotId=34&type=1". A special-session page shares
        // "/#/syncSpecial?specId=34&type=1", where id serves as the session id.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnekeyShare oks = new OnekeyShare();
                oks.setTitle(title);
                String url = "";
                if (islot) {
                    url = UrlUtils.online + "/#/syncLot?specId=" + specId + "&lotId=" + id + "&type=1";
                } else {
                    url = UrlUtils.online + "/#/syncSpecial?specId=" + id + "&type=1";
                }
                oks.setText("样例艺术机构成立于1995年8月，是以经营中国文物艺术品为住的综合性拍卖公司，每年定期举办春季、秋季大型拍卖会，以及“精选”和线上拍卖会。");
                oks.setImageUrl("https://i.loli.net/2020/09/19/EfjnwF8YRuAX1da.png");
                oks.setUrl(url);
                // The share sheet is shown through MobSDK's context rather than this activity.
                oks.show(MobSDK.getContext());
            }
        });
        // Agent/half-price button. It requires login and a user state other than 0 or 3 (sent to
        // the card-type choice screen) and 1 (toast saying real-name verification has not passed).
        // In lot mode it binds a bidder number and opens the agent amount dialog. In live mode it
        // submits a half-increment bid. On a special-session page nothing further happens.
        agent_auction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginManager.getInstance().getUserEntity().isLogin()) {
                    startActivity(new Intent(LiveActivity2.this, LoginActivity.class));
                    return;
                }
                if (LoginManager.getInstance().getUserEntity().getUserState() == 0 || LoginManager.getInstance().getUserEntity().getUserState() == 3) {
                    startActivity(new Intent(LiveActivity2.this, ChoiceCradTypeActivity.class));
                    return;
                }
                if (LoginManager.getInstance().getUserEntity().getUserState() == 1) {
                    showToast("您还未通过实名认证");
                    return;
                }
                if (islot) {
                    //绑定自己专属竞拍号
                    AuctionDao.setSignNo(auctionId, new UIHandler() {
                        @Override
                        public void onSuccess(Result rs) throws Exception {
                            LiveActivity2.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // rs.getData() is turned back into text and parsed with
                                        // org.json; a parse failure is only logged and no dialog
                                        // appears.
                                        JSONObject json = new JSONObject(rs.getData().toString());
                                        boolean data = json.optBoolean("data");
                                        // data true means a number is now bound, so the agent
                                        // amount can be set directly; false means the user must
                                        // first pick a number in dialog2.
                                        if (data) {
                                            //显示代理拍卖金额弹框
                                            SetAgentMoneyDialog2 setAgentMoneyDialog2 = new SetAgentMoneyDialog2(auctionId, specId, id, LiveActivity2.this);
                                            setAgentMoneyDialog2.showdialog();
                                        } else {
                                            //选择拍卖号码
                                            getsignNumList();
                                            dialog2.show();
                                            // Content is set after show() for the reason given at
                                            // the follow dialog. setCancelable(false) makes the
                                            // user leave through confirm or cancel.
                                            dialog2.setContentView(dialog_view2);
                                            dialog2.setCancelable(false);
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
                } else if (islive) {
                    submitPrice(1);
                }
            }
        });
        // The go-live entry applies the same login and state checks, then opens a new live-mode
        // instance carrying specId, specNum, auctionId and title. No id extra is passed, so id is
        // 0 in that instance.
        go_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginManager.getInstance().getUserEntity().isLogin()) {
                    startActivity(new Intent(LiveActivity2.this, LoginActivity.class));
                    return;
                }
                if (LoginManager.getInstance().getUserEntity().getUserState() == 0 || LoginManager.getInstance().getUserEntity().getUserState() == 3) {
                    startActivity(new Intent(LiveActivity2.this, ChoiceCradTypeActivity.class));
                    return;
                }
                if (LoginManager.getInstance().getUserEntity().getUserState() == 1) {
                    showToast("您还未通过实名认证");
                    return;
                }
                Intent intent = new Intent(LiveActivity2.this, LiveActivity2.class);
                intent.putExtra("specId", specId);
                intent.putExtra("specNum", specNum);
                intent.putExtra("islive", true);
                intent.putExtra("auctionId", auctionId);
                intent.putExtra("title", getIntent().getStringExtra("title"));
                startActivity(intent);
            }
        });
        // Bid button. In lot mode only login is required before opening SubmitMarginActivity with
        // issync true. Otherwise the state checks apply and a full bid goes out through
        // submitPrice(2).
        auto_auction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginManager.getInstance().getUserEntity().isLogin()) {
                    startActivity(new Intent(LiveActivity2.this, LoginActivity.class));
                    return;
                }
                if (islot) {
                    Intent intent2 = new Intent(LiveActivity2.this, SubmitMarginActivity.class);
                    intent2.putExtra("issync", true);
                    startActivity(intent2);
                } else {
                    if (LoginManager.getInstance().getUserEntity().getUserState() == 0 || LoginManager.getInstance().getUserEntity().getUserState() == 3) {
                        startActivity(new Intent(LiveActivity2.this, ChoiceCradTypeActivity.class));
                        return;
                    }
                    if (LoginManager.getInstance().getUserEntity().getUserState() == 1) {
                        showToast("您还未通过实名认证");
                        return;
                    }
                    submitPrice(2);
                }
            }
        });
        // These settings serve the embedded web app. JavaScript must be on for the "app" bridge,
        // DOM storage holds the page's own state, and LOAD_NO_CACHE makes every load fetch from
        // the network. Mixed-content compatibility mode, available from Lollipop, lets an HTTPS
        // page load some HTTP resources.
        WebSettings webSettings = webview.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        // The bridge is configured and added before loadUrl, because an object added with
        // addJavascriptInterface becomes visible to scripts only from the next page load.
        javaScriptinterface = new JavaScriptinterface2(this);
        javaScriptinterface.setTextView(auto_auction);
        javaScriptinterface.setText(agent_auction);
        javaScriptinterface.setId(id);
        javaScriptinterface.setSpecId(specId);
        javaScriptinterface.setSpecNum(specNum);
        javaScriptinterface.setAuctionId(auctionId);
        javaScriptinterface.setrl(go_live);
        webview.addJavascriptInterface(javaScriptinterface, "app");
        // The route follows the mode. In live mode the buttons are relabeled "出价" (bid) and "半口价"
        // (half-increment bid), matching submitPrice types 2 and 1.
        if (islot) {
            webview.loadUrl(UrlUtils.online + "/#/syncLot");
        } else if (islive) {
            webview.loadUrl(UrlUtils.online + "/#/Auction");
            auto_auction.setText("出价");
            agent_auction.setText("半口价");
        } else {
            webview.loadUrl(UrlUtils.online + "/#/syncSpecial");
        }
        webview.setWebViewClient(new MyWebViewClient());
        //获取可用余额
        getmoney();
        //获取状态
        getstatus();
        // The three requests run independently. getmoney also runs in onResume, so on first start
        // the balance is requested twice.
        getLiveAddress();
        // Margin button: opens SubmitMarginActivity in sync mode once the user is logged in.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginManager.getInstance().getUserEntity().isLogin()) {
                    startActivity(new Intent(LiveActivity2.this, LoginActivity.class));
                    return;
                }
                Intent intent2 = new Intent(LiveActivity2.this, SubmitMarginActivity.class);
                intent2.putExtra("issync", true);
                startActivity(intent2);
            }
        });
        // BIND_AUTO_CREATE starts VideoService if it is not running; mVideoService is filled in
        // later by mServiceConnectin.
        Intent intent = new Intent(this, VideoService.class);
        bindService(intent, mServiceConnectin, Context.BIND_AUTO_CREATE);
    }

    /**
     * Keeps the service instance taken from the binder. onServiceDisconnected leaves mVideoService
     * unchanged.
     */
    private ServiceConnection mServiceConnectin = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mVideoService = ((VideoService.MyBinder) iBinder).getBinder();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };


    /**
     * 获取直播地址
     */
    private void getLiveAddress() {
        // specId is sent as text. optString yields "" when data is absent and "null" when it is
        // JSON null, and start_live treats both as no address. The field is assigned directly in
        // the callback, not through runOnUiThread.
        AuctionDao.getliveaddress(specId + "", new UIHandler() {
            @Override
            public void onSuccess(Result rs) throws Exception {
                JSONObject json = new JSONObject(rs.getData().toString());
                liveAddress = json.optString("data");
            }

            @Override
            public void onError(Result result) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles the views registered with this listener in init(); dispatch is by view id.
        switch (v.getId()) {
            case R.id.bt1:
                // Selecting a number makes its label the signnum. setBackGround greys all four
                // buttons, then this one is painted red with white text, so only the current
                // choice has a red background.
                signnum = bt1.getText().toString();
                setBackGround();
                bt1.setBackgroundColor(Color.parseColor("#be0d23"));
                bt1.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.bt2:
                signnum = bt2.getText().toString();
                setBackGround();
                bt2.setBackgroundColor(Color.parseColor("#be0d23"));
                bt2.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.bt3:
                signnum = bt3.getText().toString();
                setBackGround();
                bt3.setBackgroundColor(Color.parseColor("#be0d23"));
                bt3.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.bt4:
                signnum = bt4.getText().toString();
                setBackGround();
                bt4.setBackgroundColor(Color.parseColor("#be0d23"));
                bt4.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.bt_cancel:
                dialog.dismiss();
                break;
            // Both follow-dialog buttons only close it; the follow request is already sent when
            // the dialog opens.
            case R.id.bt_confirm:
                dialog.dismiss();
                break;
            case R.id.cancel:
                dialog2.dismiss();
                break;
            case R.id.confirm:
                dialog2.dismiss();
                Map<String, Object> map = new HashMap<>();
                map.put("auctionId", auctionId);
                map.put("signNo", signnum);
                AuctionDao.saveSignNum((Map) map, new UIHandler() {
                    @Override
                    public void onSuccess(Result result) {
                    }

                    @Override
                    public void onError(Result result) {
                    }
                });
                break;
            // Chooses add or remove from the last known state. isfavorite changes only after the
            // server confirms, so a failed call leaves the toggle where it was.
            case R.id.ll_favorite:
                if (!isfavorite) {
                    //添加收藏
                    addfavorite();
                } else {
                    //移除收藏
                    removefavorite();
                }
                break;
            // Following shows the follow dialog and sends addfollow at the same time; unfollowing
            // needs no dialog.
            case R.id.ll_focus:
                if (!isfocus) {
                    //添加关注
                    dialog.show();
                    dialog.setContentView(dialog_viw);
                    addfollow();
                }
                else {
                    //移除关注
                    removefollow();
                }
                break;
            case R.id.start_live:
                // Without overlay permission on API 23+, the system overlay-permission page for
                // this package opens and the tap ends there; the user taps again after granting.
                if (isBuildVersionGreaterM() && !Settings.canDrawOverlays(LiveActivity2.this)) {
                    //若没有权限，提示获取
                    //android6.0以上需提示动态获取，开启系统弹窗权限
                    Intent i = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    startActivity(i);
                    return;
                } else {
                    // The floating video starts only in live mode and only when it is not already
                    // open. The button is hidden on start so it cannot be pressed a second time.
                    if (islive && mVideoService != null && !mVideoService.isOpen()) {
                        //开始直播
                        if (liveAddress == null || "".equals(liveAddress) || "null".equals(liveAddress)) {
                            showToast("暂无直播地址");
                        } else {
                            start_live.setVisibility(View.GONE);
                            mVideoService.addData(LiveActivity2.this, liveAddress);
                        }
                    }
                }
                break;
            case R.id.txt_service:
                //跳转客服页面
                Intent intent = new Intent(this, FileWebViewActivity.class);
                intent.putExtra("url", "https://kefu.easemob.com/webim/im.html?configId=YOUR_CONFIG_ID");
                // Opens the customer-service chat page in FileWebViewActivity through its url
                // extra.
                startActivity(intent);
                break;
        }
    }

    /**
     * Resets only the backgrounds to grey; callers then highlight the chosen button.
     */
    private void setBackGround() {
        bt1.setBackgroundColor(Color.parseColor("#dedede"));
        bt2.setBackgroundColor(Color.parseColor("#dedede"));
        bt3.setBackgroundColor(Color.parseColor("#dedede"));
        bt4.setBackgroundColor(Color.parseColor("#dedede"));
    }

    /**
     * Fetches favorite and follow state for this page, sending type "2" for a lot and "1"
     * otherwise. The data field holds a JSON string that is parsed a second time, and missing fav
     * or follow keys read as false. Only the icon tells the favorite states apart, since both
     * labels are "赞".
     */
    private void getstatus() {
        FavoriteDao.getfollowstatus(islot ? "2" : "1", id + "", new UIHandler() {
            @Override
            public void onSuccess(final Result rs) throws Exception {
                LiveActivity2.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(rs.getData().toString());
                            String data = object.optString("data");
                            JSONObject object1 = new JSONObject(data);
                            boolean fav = object1.optBoolean("fav");
                            boolean follow = object1.optBoolean("follow");
                            isfavorite = fav;
                            isfocus = follow;
                            if (isfocus) {
                                img_focus.setBackgroundResource(R.drawable.guanzhu_hong);
                                txt_focus.setText("已关注");
                            } else {
                                img_focus.setBackgroundResource(R.drawable.guanzhu_hei);
                                txt_focus.setText("关注");
                            }
                            if (isfavorite) {
                                img_favorite.setBackgroundResource(R.drawable.xin_hong);
                                txt_favorite.setText("赞");
                            } else {
                                img_favorite.setBackgroundResource(R.drawable.xin_hei);
                                txt_favorite.setText("赞");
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

    /**
     * Shows the loading indicator and posts the favorite. On code 0 it marks the page favorited;
     * any other code shows the server msg. cancelLoading runs before parsing so a malformed body
     * cannot leave the indicator up, and onError clears it too.
     */
    private void addfavorite() {
        showLoading();
        FavoriteDao.addfavorite(islot ? "2" : "1", id + "", new UIHandler() {
            @Override
            public void onSuccess(final Result rs) throws Exception {
                LiveActivity2.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                        try {
                            JSONObject object = new JSONObject(rs.getData().toString());
                            // getInt and getString throw when the key is missing; that case is
                            // only logged and the state is unchanged.
                            int code = object.getInt("code");
                            String msg = object.getString("msg");
                            if (code == 0) {
                                isfavorite = true;
                                txt_favorite.setText("赞");
                                img_favorite.setBackgroundResource(R.drawable.xin_hong);
                            } else {
                                showToast(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });

            }

            @Override
            public void onError(Result result) {
                LiveActivity2.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                    }
                });

            }
        });
    }

    /**
     * Counterpart of addfavorite: on code 0 it clears isfavorite and restores the grey icon.
     */
    private void removefavorite() {
        showLoading();
        FavoriteDao.removefavorite(islot ? "2" : "1", id + "", new UIHandler() {
            @Override
            public void onSuccess(final Result rs) throws Exception {
                LiveActivity2.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                        try {
                            JSONObject object = new JSONObject(rs.getData().toString());
                            int code = object.getInt("code");
                            String msg = object.getString("msg");
                            if (code == 0) {
                                isfavorite = false;
                                txt_favorite.setText("赞");
                                img_favorite.setBackgroundResource(R.drawable.xin_hei);
                            } else {
                                showToast(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });

            }

            @Override
            public void onError(Result result) {
                LiveActivity2.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                    }
                });

            }
        });
    }

    /**
     * Same request pattern as addfavorite with a leading "0" argument. On code 0 it sets isfocus
     * and shows "已关注" (followed).
     */
    private void addfollow() {
        showLoading();
        FavoriteDao.addfollow("0",islot ? "2" : "1", id + "", new UIHandler() {
            @Override
            public void onSuccess(final Result rs) throws Exception {
                LiveActivity2.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                        try {
                            JSONObject object = new JSONObject(rs.getData().toString());
                            int code = object.getInt("code");
                            String msg = object.getString("msg");
                            if (code == 0) {
                                isfocus = true;
                                txt_focus.setText("已关注");
                                img_focus.setBackgroundResource(R.drawable.guanzhu_hong);
                            } else {
                                showToast(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });

            }

            @Override
            public void onError(Result result) {
                LiveActivity2.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                    }
                });
            }
        });
    }

    /**
     * Unfollow counterpart: on code 0 it clears isfocus and restores the "关注" label and grey icon.
     */
    private void removefollow() {
        showLoading();
        FavoriteDao.removefollow(islot ? "2" : "1", id + "", new UIHandler() {
            @Override
            public void onSuccess(final Result rs) throws Exception {
                LiveActivity2.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                        try {
                            JSONObject object = new JSONObject(rs.getData().toString());
                            int code = object.getInt("code");
                            String msg = object.getString("msg");
                            if (code == 0) {
                                isfocus = false;
                                txt_focus.setText("关注");
                                img_focus.setBackgroundResource(R.drawable.guanzhu_hei);
                            } else {
                                showToast(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void onError(Result result) {
                LiveActivity2.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                    }
                });

            }
        });
    }

    @Override
    protected void onResume() {
        // Re-reads the balance each time the screen returns to the front, so button states are
        // re-applied after coming back from screens this activity opens, such as
        // SubmitMarginActivity.
        super.onResume();
        getmoney();
    }

    /**
     * Reads the available balance and re-applies the mode's controls. In lot mode a positive
     * balance enables the red agent button, and zero or less greys and disables it. In live mode a
     * positive balance shows the bid panel and close toggle; otherwise only the margin button
     * shows. Example: available 500 in live mode shows ll_auction and ll_close, then calls
     * setSignNo(500).
     */
    private void getmoney() {
        PayDao.getxeMOney(new UIHandler() {
            @Override
            public void onSuccess(final Result rs) throws Exception {
                LiveActivity2.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (rs.getData() != null) {
                            String s = rs.getData().toString();
                            String code = "";
                            try {
                                JSONObject object = new JSONObject(s);
                                code = object.getString("code");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The response code is checked before Gson mapping, so the entity is
                            // built only for a success response.
                            if (!code.isEmpty() && Integer.valueOf(code) == 0) {
                                XeMoneyEntity xeMoneyEntity = new Gson().fromJson(rs.getData().toString(), XeMoneyEntity.class);
                                if (xeMoneyEntity.getData() != null) {
                                    usermoney = xeMoneyEntity.getData().getAvailable();
                                    if (islot) {
                                        if (usermoney > 0) {
                                            agent_auction.setBackgroundColor(Color.parseColor("#be0d23"));
                                            agent_auction.setEnabled(true);
                                            agent_auction.setClickable(true);
                                        } else {
                                            agent_auction.setBackgroundColor(Color.parseColor("#e0e0e0"));
                                            agent_auction.setEnabled(false);
                                            agent_auction.setClickable(false);
                                        }
                                    } else if (islive) {
                                        if (usermoney > 0) {
                                            btn_ok.setVisibility(View.GONE);
                                            ll_auction.setVisibility(View.VISIBLE);
                                            ll_close.setVisibility(View.VISIBLE);
                                        } else {
                                            btn_ok.setVisibility(View.VISIBLE);
                                            ll_auction.setVisibility(View.GONE);
                                            ll_close.setVisibility(View.GONE);
                                        }
                                    }
                                    // A bidder number is bound in live mode, or elsewhere when the
                                    // static isshow is set. setSignNo itself does nothing for
                                    // balances of zero or less.
                                    if (islive || isshow) {
                                        setSignNo(usermoney);
                                    }
                                }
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

    /**
     * Loads the auction's bidder numbers and labels up to four buttons in order, making each one
     * it fills visible. A list of 3 fills bt1–bt3 and leaves bt4 as it was. The JSON is parsed on
     * the callback's thread and only the view work is posted to the UI thread.
     */
    private void getsignNumList() {
        AuctionDao.getSignNumList(auctionId, new UIHandler() {
            @Override
            public void onSuccess(Result rs) throws Exception {
                JSONObject object = new JSONObject(rs.getData().toString());
                JSONArray array = object.getJSONArray("data");
                LiveActivity2.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (array.length() == 1) {
                                bt1.setText(array.get(0).toString());
                                bt1.setVisibility(View.VISIBLE);
                            }
                            if (array.length() == 2) {
                                bt1.setText(array.get(0).toString());
                                bt1.setVisibility(View.VISIBLE);
                                bt2.setText(array.get(1).toString());
                                bt2.setVisibility(View.VISIBLE);
                            }
                            if (array.length() == 3) {
                                bt1.setText(array.get(0).toString());
                                bt1.setVisibility(View.VISIBLE);
                                bt2.setText(array.get(1).toString());
                                bt2.setVisibility(View.VISIBLE);
                                bt3.setText(array.get(2).toString());
                                bt3.setVisibility(View.VISIBLE);
                            }
                            if (array.length() == 4) {
                                bt1.setText(array.get(0).toString());
                                bt1.setVisibility(View.VISIBLE);
                                bt2.setText(array.get(1).toString());
                                bt2.setVisibility(View.VISIBLE);
                                bt3.setText(array.get(2).toString());
                                bt3.setVisibility(View.VISIBLE);
                                bt4.setText(array.get(3).toString());
                                bt4.setVisibility(View.VISIBLE);
                            }

                            // A non-empty list makes bt1's label the default choice. For lists
                            // longer than four none of the fill branches runs, so bt1 keeps its
                            // earlier label and that label is still the one preselected.
                            if (array.length() > 0) {
                                signnum = bt1.getText().toString();
                                bt1.setBackgroundColor(Color.parseColor("#be0d23"));
                                bt1.setTextColor(Color.parseColor("#ffffff"));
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
     * 1 半口价    2 出价
     */
    private void submitPrice(int type) {
        // Type 1 sends the bridge's half-increment price with pushPriceIsHalf true; any other type
        // sends the full price with false. Prices are sent as strings, so a bridge price of 1200
        // becomes "1200".
        Map<String, Object> map = new HashMap<>();
        if (type == 1) {
            map.put("pushPriceIsHalf", true);
            map.put("price", "" + javaScriptinterface.gethalfPrice());
        } else {
            map.put("pushPriceIsHalf", false);
            map.put("price", "" + javaScriptinterface.getPrice());
        }
        // auctionId is included only when known, while specNum is always put, even when null.
        if (auctionId != null) {
            map.put("auctionId", auctionId);
        }
        map.put("specNum", specNum);
        // The server's msg is shown whatever the code, so accepted and rejected bids both report
        // back to the user.
        AuctionDao.submitprice(map, new UIHandler() {
            @Override
            public void onSuccess(final Result rs) throws Exception {
                LiveActivity2.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(rs.getData().toString());
                            int code = object.getInt("code");
                            String msg = object.getString("msg");
                            showToast(msg);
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


    //在进入时绑定默认竞拍号
    public void setSignNo(int usermoney) {
        // No request is made unless the balance is positive. A data value of true means a default
        // number was bound and nothing more is shown; false opens dialog2 so the user picks one.
        if (usermoney > 0) {
            AuctionDao.setSignNo(auctionId, new UIHandler() {
                @Override
                public void onSuccess(Result rs) throws Exception {
                    LiveActivity2.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject json = new JSONObject(rs.getData().toString());
                                boolean data = json.optBoolean("data");
                                //如果为false则手动选择竞拍号
                                if (!data) {
                                    //手动选择竞拍号
                                    getsignNumList();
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

                @Override
                public void onError(Result result) {

                }
            });
        }
    }


    /**
     * Reacts to ACTION_HEADSET_PLUG. State 0 (unplugged) routes RTC audio to the speaker, and
     * state 1 (plugged) turns the speaker off; broadcasts without a state extra are ignored.
     */
    public class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    RongRTCCapture.getInstance().setEnableSpeakerphone(true);
                } else if (1 == intent.getIntExtra("state", 0)) {
                    RongRTCCapture.getInstance().setEnableSpeakerphone(false);
                }
            }
        }
    }


    /**
     * Keeps navigation to the UrlUtils.online origin inside the WebView and hands every other URL
     * to the system.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Same-origin URLs fall back to the default handling, which loads them here. Others go
            // to an ACTION_VIEW intent, and returning true stops the WebView from loading them. A
            // failed start, such as no app for the scheme, is only logged.
            if (isOnlinePage(url)) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        /**
         * Compares scheme and encoded authority case-insensitively, so host and port must both
         * match. If online uses https with authority host:8080, then HTTPS with HOST:8080 matches,
         * while http, another host or another port does not. A null URL never counts as the same
         * origin.
         */
        private boolean isOnlinePage(String url) {
            if (url == null) {
                return false;
            }
            Uri target = Uri.parse(url);
            Uri base = Uri.parse(UrlUtils.online);
            return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                    && base.getEncodedAuthority() != null
                    && base.getEncodedAuthority().equalsIgnoreCase(target.getEncodedAuthority());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the floating video view when the screen goes to the background. The null check
        // covers a pause before the service bind has completed.
        if (mVideoService != null) {
            if (mVideoService.isOpen()) {
                mVideoService.removeView();
            }
        }
    }

    //监听返回键返回
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back walks WebView history first; only when there is none does the default
        // handling run and finish the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbindService throws if the connection is not bound, hence the catch. Removing the "app"
        // interface stops the page from reaching this activity after it is destroyed.
        try {
            if (mServiceConnectin != null) {
                unbindService(mServiceConnectin);
            }
            if (webview != null) {
                webview.removeJavascriptInterface("app");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
