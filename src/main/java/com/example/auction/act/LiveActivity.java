/*
 * Runs an auction screen that shows a web page and a bottom bar of bid, favorite, follow and
 * sign-number controls. The launch extras choose one of three modes: lot, live or special page.
 * The mode decides the page route, which controls are shown and what each bid button does. Server
 * calls through the Dao classes report back via UIHandler callbacks, which post to the UI thread
 * before touching views. Several callbacks also feed shared fields such as liveAddress, usermoney,
 * isfavorite and isfocus, which later clicks read. A bound VideoService plays the live stream in a
 * floating window once overlay permission is granted and a live address has arrived; onPause
 * removes that window and onDestroy unbinds.
 */
package com.example.auction.act;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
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
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.auction.R;
import com.example.auction.app.CustomApplication;
import com.example.auction.app.LocalKeeperNew;
import com.example.auction.app.LoginManager;
import com.example.auction.dao.AuctionDao;
import com.example.auction.dao.FavoriteDao;
import com.example.auction.dao.PayDao;
import com.example.auction.entity.LoginUserInfo;
import com.example.auction.entity.XeMoneyEntity;
import com.example.auction.iInterface.JavaScriptinterface;
import com.example.auction.utils.Dialoginterface;
import com.example.auction.utils.NoDoubleClickListener;
import com.example.auction.utils.RongLoginUtils;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.UrlUtils;
import com.example.auction.utils.httputils.Result;
import com.example.auction.view.PhoneDialog;
import com.example.auction.view.layout.AllDialogView;
import com.google.gson.Gson;
import com.mob.MobSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mode rules: when islot is true the screen is a lot page; otherwise islive makes it a live page;
 * with neither it is a special page. Because islot is tested first everywhere, lot mode wins if
 * both extras are true.
 */
public class LiveActivity extends BaseActivity implements View.OnClickListener {
    private WebView webview;
    private ImageButton fanhui_img;
    /**
     * Public and static, so other classes can reach this button; a tap on it hides it and tries to
     * start the floating video.
     */
    public static Button start_live;
    private ImageButton share;
    private Button btn_ok;
    private LinearLayout ll_auction;
    private Button agent_auction, auto_auction;
    private LinearLayout ll_favorite, ll_focus, ll_close;
    private ImageView img_favorite, img_focus, img_close;
    private TextView txt_focus, txt_favorite, txt_close;//关注,收藏
    /**
     * Lot mode flag from the launch extras; it also picks the "2" target type in the favorite and
     * follow calls, while every other mode sends "1".
     */
    private boolean islot = false;
    private boolean islive = false;
    /**
     * Cached favorite and follow states, first filled by getstatus; the toggles in onClick read
     * them to choose between the add and remove calls.
     */
    private boolean isfavorite = false;
    private boolean isfocus = false;
    private AlertDialog dialog;
    private View dialog_viw;
    private AlertDialog dialog2;
    private View dialog_view2;
    private Button bt_cancel;
    private Button bt_confirm;
    private RelativeLayout go_live;
    private int id;
    private int specId;
    /**
     * Static, so each new instance's init overwrites them with its own extras; go_live reads them
     * back when it opens the live page.
     */
    public static String specNum;
    public static String auctionId;
    /**
     * Sign number chosen in the sign dialog; it is empty until a button is tapped or
     * getsignNumList preselects the first entry, and confirm sends it as is.
     */
    private String signnum = "";
    public static TextView auction_title;
    /**
     * When true, getmoney runs the sign-number check even outside live mode.
     */
    public static boolean isshow = false;
    //是否允许出价
    public static boolean isopen = true;
    private Button bt1, bt2, bt3, bt4, confirm, cancel;

    private TextView txt_service;
    /**
     * Null until onServiceConnected runs, so every use checks it first.
     */
    private VideoService mVideoService;
    private JavaScriptinterface javaScriptinterface;

    /**
     * Filled asynchronously by getLiveAddress; until then it stays empty and the video cannot
     * start.
     */
    private String liveAddress = "";
    /**
     * Available balance from the last getmoney response; a value above zero enables bidding and
     * triggers the sign check.
     */
    private int usermoney = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up every view by id.
        setContentView(R.layout.cehua_layout);
        init();
    }

    private void init() {
        share = findViewById(R.id.share);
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
        // Both dialogs are created empty here; their inflated views are attached after show() in
        // the sign-number paths.
        dialog = new AlertDialog.Builder(this).create();
        dialog_viw = getLayoutInflater().inflate(R.layout.dialog_follow, null);
        bt_cancel = dialog_viw.findViewById(R.id.bt_cancel);
        bt_confirm = dialog_viw.findViewById(R.id.bt_confirm);
        dialog2 = new AlertDialog.Builder(this).create();
        dialog_view2 = getLayoutInflater().inflate(R.layout.setsignnum_layout, null);
        bt1 = dialog_view2.findViewById(R.id.bt1);
        bt2 = dialog_view2.findViewById(R.id.bt2);
        bt3 = dialog_view2.findViewById(R.id.bt3);
        bt4 = dialog_view2.findViewById(R.id.bt4);
        confirm = dialog_view2.findViewById(R.id.confirm);
        cancel = dialog_view2.findViewById(R.id.cancel);
        // These clicks all go to this activity's onClick switch, keyed by view id.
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
        // Builds a share sheet with a fixed title, text, image and page link, and shows it with
        // the MobSDK context rather than the activity.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnekeyShare oks = new OnekeyShare();
                oks.setTitle("星河艺品");
                oks.setTitleUrl(UrlUtils.online + "/#/cxShare");
                oks.setText("星河艺品成立于2005年，专门从事文物艺术品拍卖，主营项目包括中国书画、现当代艺术、瓷器工艺品、钱币等，每年定期举办拍卖会。");
                oks.setImageUrl("https://i.loli.net/2020/08/03/RdHJqUvVCsSN7bF.png");
                oks.setUrl(UrlUtils.online + "/#/cxShare");
                Context context = MobSDK.getContext();
                // 启动分享GUI
                oks.show(context);
            }
        });
        //"允许/禁止"出价
        ll_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (isopen == true) {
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
                    agent_auction.setBackgroundColor(Color.parseColor("#A57A43"));
                    auto_auction.setBackgroundColor(Color.parseColor("#A57A43"));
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

        // A missing id or specId reads as 0, and a missing specNum or auctionId stays null; both
        // are passed on unchecked to the bridge and the server calls.
        id = getIntent().getIntExtra("id", 0);
        islot = getIntent().getBooleanExtra("islot", false);
        islive = getIntent().getBooleanExtra("islive", false);
        specId = getIntent().getIntExtra("specId", 0);
        specNum = getIntent().getStringExtra("specNum");
        auctionId = getIntent().getStringExtra("auctionId");
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            auction_title.setText(title);
        }

        // Lot mode shows the bid bar instead of btn_ok; getmoney may later disable agent_auction
        // when the balance is zero.
        if (islot == true) {
            btn_ok.setVisibility(View.GONE);
            ll_auction.setVisibility(View.VISIBLE);
        } else if (islive == true) {
            btn_ok.setVisibility(View.GONE);
            ll_auction.setVisibility(View.VISIBLE);
            ll_close.setVisibility(View.VISIBLE);
            ll_favorite.setVisibility(View.GONE);
            ll_focus.setVisibility(View.GONE);
            go_live.setVisibility(View.GONE);
            AllDialogView dialogView = new AllDialogView(3, this);
            dialogView.showdialog();
            dialogView.setdata(new Dialoginterface() {
                @Override
                public void confirm() {
                    if (dialogView != null) {
                        LoginUserInfo userEntity = LoginManager.getInstance().getUserEntity();
                        LocalKeeperNew.writeUserInfo(CustomApplication.getAppContext(), userEntity);
                        dialogView.dissmisslog();
                    }
                }

                @Override
                public void cancel() {
                    if (dialogView != null) {
                        LoginUserInfo userEntity = LoginManager.getInstance().getUserEntity();
                        LocalKeeperNew.writeUserInfo(CustomApplication.getAppContext(), userEntity);
                        dialogView.dissmisslog();
                    }
                }
            });
            // Only live mode calls initrong; the other modes never do.
            RongLoginUtils.initrong();
        } else {
            btn_ok.setVisibility(View.VISIBLE);
            ll_auction.setVisibility(View.GONE);
        }


        // The back arrow steps back through the web page's history first, and closes the screen
        // only when no history is left.
        fanhui_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webview.canGoBack() == false) {
                    finish();
                } else {
                    webview.goBack();
                }
            }
        });
        // Each bid path uses the same gate. A user who is not logged in goes to login. State 0 or
        // 3 goes to ChoiceCardActivity, and state 1 gets a not-verified toast. Any other state,
        // such as 2, may proceed.
        agent_auction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginManager.getInstance().getUserEntity().isLogin() == false) {
                    startActivity(new Intent(LiveActivity.this, LoginActivity.class));
                    return;
                }
                if (LoginManager.getInstance().getUserEntity().getUserState() == 0 || LoginManager.getInstance().getUserEntity().getUserState() == 3) {
                    startActivity(new Intent(LiveActivity.this, ChoiceCardActivity.class));
                } else if (LoginManager.getInstance().getUserEntity().getUserState() == 1) {
                    showToast("您还未通过实名认证");
                } else {
                    if (islot == true) {
                        // In lot mode the server is first asked whether a sign number is already
                        // set. A true "data" opens the agent-price page; anything else, including
                        // a missing field, opens the sign-number dialog instead.
                        AuctionDao.setSignNo(auctionId, new UIHandler(){
                            @Override
                            public void onError(Result rs) {

                            }

                            @Override
                            public void onSuccess(Result rs) throws Exception {
                                LiveActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        JSONObject obj= null;
                                        try {
                                            obj = new JSONObject(rs.getData().toString());
                                            if(obj.optBoolean("data")==true){
                                                Intent intent = new Intent(LiveActivity.this, SetAgentMoneyActivity.class);
                                                // Lot id and specId are sent as strings, and the
                                                // page status comes from the bridge. The bridge
                                                // exists by now, because init creates it before any
                                                // tap can happen.
                                                intent.putExtra("lotid", String.valueOf(id));
                                                intent.putExtra("specId", String.valueOf(specId));
                                                intent.putExtra("auctionId", auctionId);
                                                intent.putExtra("status", javaScriptinterface.getStatus());
                                                startActivity(intent);
                                            }else{
                                                // The list request is asynchronous, so the dialog
                                                // appears first and its buttons fill in when the
                                                // list arrives.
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
                        });
                    } else if (islive == true) {
                        // In live mode this button was relabelled as half bid in init, so it
                        // submits type 1.
                        submitPrice(1);
                    }
                }
            }
        });
        // Opens a fresh copy of this screen in live mode with the current specId, specNum,
        // auctionId and title. It checks only the user state, not isLogin.
        go_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginManager.getInstance().getUserEntity().getUserState() == 0 || LoginManager.getInstance().getUserEntity().getUserState() == 3) {
                    startActivity(new Intent(LiveActivity.this, ChoiceCardActivity.class));
                } else if (LoginManager.getInstance().getUserEntity().getUserState() == 1) {
                    showToast("您还未通过实名认证");
                } else {
                    // The new instance's init writes the same specNum and auctionId back into the
                    // static fields.
                    Intent intent = new Intent(LiveActivity.this, LiveActivity.class);
                    intent.putExtra("specId", specId);
                    intent.putExtra("specNum", LiveActivity.specNum);
                    intent.putExtra("islive", true);
                    intent.putExtra("auctionId", LiveActivity.auctionId);
                    intent.putExtra("title", getIntent().getStringExtra("title"));
                    startActivity(intent);
                }
            }
        });

        // Same gate as agent_auction. Lot mode goes to the margin page; live mode submits a full
        // bid of type 2. In special-page mode the bar holding this button is hidden.
        auto_auction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginManager.getInstance().getUserEntity().isLogin() == false) {
                    startActivity(new Intent(LiveActivity.this, LoginActivity.class));
                    return;
                }
                if (LoginManager.getInstance().getUserEntity().getUserState() == 0 || LoginManager.getInstance().getUserEntity().getUserState() == 3) {
                    startActivity(new Intent(LiveActivity.this, ChoiceCardActivity.class));
                } else if (LoginManager.getInstance().getUserEntity().getUserState() == 1) {
                    showToast("您还未通过实名认证");
                } else {
                    if (islot == true) {
                        startActivity(new Intent(LiveActivity.this, SubmitMarginActivity.class));
                    } else {
                        submitPrice(2);
                    }
                }
            }
        });

        WebSettings settings = webview.getSettings();
        // Compatibility mode lets an HTTPS page load some HTTP content; the setting exists only on
        // API 21 and later, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //支持javascript
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true); // 支持缩放
        settings.setBuiltInZoomControls(true); // 设置内置的缩放控件。若为false，则该WebView不可缩放
        settings.setUseWideViewPort(true); // 扩大比例的缩放
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkImage(false);  //解决图片不显示

        //自定义的Javascript对象
        javaScriptinterface = new JavaScriptinterface(this);
        javaScriptinterface.setTextView(auto_auction);
        javaScriptinterface.setText(agent_auction);
        javaScriptinterface.setId(id);
        javaScriptinterface.setSpecId(specId);
        javaScriptinterface.setSpecNum(specNum);
        javaScriptinterface.setAuctionId(auctionId);
        javaScriptinterface.setrl(go_live);
        //设置javascript交互
        webview.addJavascriptInterface(javaScriptinterface, "app");
        // Each mode loads its own page route. Live mode also renames the buttons, so auto_auction
        // places a normal bid and agent_auction a half bid.
        if (islot == true) {
            webview.loadUrl(UrlUtils.online + "/#/cAuctionDetails");
        } else if (islive == true) {
            webview.loadUrl(UrlUtils.online + "/#/cAuction");
            auto_auction.setText("出价");
            agent_auction.setText("半口价");
        } else {
            webview.loadUrl(UrlUtils.online + "/#/cxSpecial");
        }

        // 设置setWebViewClient对象
        webview.setWebViewClient(new MyWebViewClient());

        // These three requests run in parallel and may finish in any order. Only getmoney touches
        // the bid bar, and it can in turn start the sign check.
        getmoney();
        getstatus();
        getLiveAddress();

        // The special-page entry uses the same login and state gate, then always goes to the
        // margin page.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginManager.getInstance().getUserEntity().isLogin() == false) {
                    startActivity(new Intent(LiveActivity.this, LoginActivity.class));
                    return;
                }
                if (LoginManager.getInstance().getUserEntity().getUserState() == 0 || LoginManager.getInstance().getUserEntity().getUserState() == 3) {
                    startActivity(new Intent(LiveActivity.this, ChoiceCardActivity.class));
                } else if (LoginManager.getInstance().getUserEntity().getUserState() == 1) {
                    showToast("您还未通过实名认证");
                } else {
                    startActivity(new Intent(LiveActivity.this, SubmitMarginActivity.class));
                }
            }
        });


        //通过bindService启动Service  
        bindService(new Intent(this, VideoService.class), mServiceConnectin, Context.BIND_AUTO_CREATE);


        // A one-shot 500 ms delay gives the binding and the live-address request time to finish.
        // If either is still pending when it fires, the video does not start and start_live
        // remains the manual path.
        CountDownTimer countDownTimer = new CountDownTimer(500, 500) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // From API 23 a floating window needs overlay permission, so without it the user
                // is sent to that settings page and nothing starts now.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(LiveActivity.this)) {
                    startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
                } else {
                    if (islive == true && mVideoService != null) {
                        if (!mVideoService.isOpen()) {
                            // The address must be non-empty and not the literal text "null" before
                            // the video window is opened.
                            if (liveAddress != null && !"".equals(liveAddress) && !"null".equals(liveAddress)) {
                                mVideoService.addData(LiveActivity.this, liveAddress);
                            }
                        }
                    }
                }
            }
        };
        // Exceptions from start() are only logged, so a failure just skips the automatic video
        // start.
        try {
            countDownTimer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取直播地址
     */
    private void getLiveAddress() {
        // specId is sent as text; for example, specId 12 becomes "12".
        AuctionDao.getliveaddress("" + specId, new UIHandler() {
            @Override
            public void onError(Result rs) {

            }

            @Override
            public void onSuccess(Result rs) throws Exception {
                // Only a field is written here, so the callback does not post to the UI thread;
                // the "data" string becomes the address, or empty if the field is absent.
                final JSONObject obj = new JSONObject(rs.getData().toString());
                liveAddress = obj.optString("data");
            }
        });
    }

    /**
     * Returns true on API 23 and later, the level where the overlay permission check applies.
     */
    private boolean isBuildVersionGreaterM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt1:
                // Each of the four sign buttons takes its own text as the chosen number, resets
                // all four backgrounds to grey, then highlights itself. The text color of earlier
                // picks is left unchanged.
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
            // Confirm closes the dialog first, then saves auctionId and signnum; the save result
            // is ignored either way. If no number was ever chosen, signnum goes out as an empty
            // string.
            case R.id.confirm:
                //签到号参数
                dialog2.dismiss();
                Map<String, String> map = new HashMap<>();
                map.put("auctionId", auctionId);
                map.put("signNo", signnum);
                AuctionDao.saveSignNum(map, new UIHandler() {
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
            // The add or remove call is picked from the cached state; that state changes only when
            // the server answers with code 0.
            case R.id.ll_favorite:
                if (isfavorite == false) {
                    addfavorite();
                } else {
                    removefavorite();
                }
                break;
            case R.id.ll_focus:
                if (isfocus == false) {
                    addfollow();
                } else {
                    removefollow();
                }
                break;
            case R.id.bt_confirm:
                dialog.dismiss();
                break;
            case R.id.bt_cancel:
                dialog.dismiss();
                break;
            // Manual start: the button hides itself even when the permission page opens instead.
            // Otherwise the same checks as the timer apply.
            case R.id.start_live:
                start_live.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(LiveActivity.this)) {
                    startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
                } else {
                    if (islive == true && mVideoService != null) {
                        if (!mVideoService.isOpen()) {
                            if (liveAddress != null && !"".equals(liveAddress) && !"null".equals(liveAddress)) {
                                mVideoService.addData(LiveActivity.this, liveAddress);
                            }
                        }
                    }
                }
                break;
            case R.id.txt_service:
                new PhoneDialog(this).showdialog();
                break;
            default:
                break;
        }
    }

    /**
     * Resets only backgrounds to the unselected grey; callers then highlight the chosen button.
     */
    private void setBackGround() {
        bt1.setBackgroundColor(Color.parseColor("#dedede"));
        bt2.setBackgroundColor(Color.parseColor("#dedede"));
        bt3.setBackgroundColor(Color.parseColor("#dedede"));
        bt4.setBackgroundColor(Color.parseColor("#dedede"));
    }


    private void getstatus() {
        // Type "1" is sent outside lot mode and "2" in lot mode, with id as text.
        FavoriteDao.getfollowstatus(islot == false ? "1" : "2", "" + id, new UIHandler() {
            @Override
            public void onError(Result rs) {

            }

            @Override
            public void onSuccess(Result rs) throws Exception {
                LiveActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // "data" holds the status object either as a nested JSON string or as
                            // an object; optString returns JSON text for both, so the second parse
                            // works. For example {"data":"{\"fav\":true,\"follow\":false}"} shows
                            // the filled favorite icon and the plain follow icon.
                            String dataobj = new JSONObject(rs.getData().toString()).optString("data");
                            JSONObject obj = new JSONObject(dataobj);
                            // optBoolean yields false for a missing key, so an absent field shows
                            // the not-favorited or not-followed look.
                            boolean fav = obj.optBoolean("fav");
                            boolean follow = obj.optBoolean("follow");
                            isfavorite = fav;
                            isfocus = follow;
                            if (isfocus == true) {
                                img_focus.setBackgroundResource(R.drawable.guanzhuicon2);
                                txt_focus.setText("已关注");
                            } else {
                                img_focus.setBackgroundResource(R.drawable.guanzhuicon);
                                txt_focus.setText("关注");
                            }

                            if (isfavorite == true) {
                                img_favorite.setBackgroundResource(R.drawable.shoucang2);
                                txt_favorite.setText("已收藏");
                            } else {
                                img_favorite.setBackgroundResource(R.drawable.shoucangicon);
                                txt_favorite.setText("收藏");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    //收藏拍品或者专场
    private void addfavorite() {
        // The loading view covers the request. Both callbacks close it on the UI thread, so it
        // never stays up after a reply.
        showLoading();
        FavoriteDao.addfavorite(islot == false ? "1" : "2", "" + id, new UIHandler() {
            @Override
            public void onError(final Result rs) {
                LiveActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                    }
                });

            }

            @Override
            public void onSuccess(final Result rs) throws Exception {
                LiveActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                        try {
                            JSONObject obj = new JSONObject(rs.getData().toString());
                            // Code 0 means success; any other code shows the server's msg. A reply
                            // without code or msg throws here, is only logged, and leaves the
                            // state unchanged.
                            int code = obj.getInt("code");
                            String msg = obj.getString("msg");
                            if (code == 0) {
                                isfavorite = true;
                                txt_favorite.setText("已收藏");
                                img_favorite.setBackgroundResource(R.drawable.shoucang2);
                            } else {
                                showToast(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    //取消收藏
    private void removefavorite() {
        showLoading();
        FavoriteDao.removefavorite(islot == false ? "1" : "2", "" + id, new UIHandler() {
            @Override
            public void onError(final Result rs) {
                LiveActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                    }
                });

            }

            @Override
            public void onSuccess(final Result rs) throws Exception {
                LiveActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                        try {
                            JSONObject obj = new JSONObject(rs.getData().toString());
                            int code = obj.getInt("code");
                            String msg = obj.getString("msg");
                            if (code == 0) {
                                isfavorite = false;
                                txt_favorite.setText("收藏");
                                img_favorite.setBackgroundResource(R.drawable.shoucangicon);
                            } else {
                                showToast(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    //关注拍品或者专场
    private void addfollow() {
        showLoading();
        // Follow takes an extra leading "0" argument that the other favorite and follow calls do
        // not.
        FavoriteDao.addfollow("0", islot == false ? "1" : "2", "" + id, new UIHandler() {
            @Override
            public void onError(final Result rs) {
                LiveActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                    }
                });

            }

            @Override
            public void onSuccess(final Result rs) throws Exception {
                LiveActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                        try {
                            JSONObject obj = new JSONObject(rs.getData().toString());
                            int code = obj.getInt("code");
                            String msg = obj.getString("msg");
                            if (code == 0) {
                                isfocus = true;
                                // Only a successful follow shows a toast; the other three toggles
                                // update silently.
                                showToast("关注成功，我们将在开拍前提醒您");
                                txt_focus.setText("已关注");
                                img_focus.setBackgroundResource(R.drawable.guanzhuicon2);
                            } else {
                                showToast(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    //关注取消
    private void removefollow() {
        showLoading();
        FavoriteDao.removefollow(islot == false ? "1" : "2", "" + id, new UIHandler() {
            @Override
            public void onError(final Result rs) {
                LiveActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                    }
                });

            }

            @Override
            public void onSuccess(final Result rs) throws Exception {
                LiveActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                        try {
                            JSONObject obj = new JSONObject(rs.getData().toString());
                            int code = obj.getInt("code");
                            String msg = obj.getString("msg");
                            if (code == 0) {
                                isfocus = false;
                                txt_focus.setText("关注");
                                img_focus.setBackgroundResource(R.drawable.guanzhuicon);
                            } else {
                                showToast(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    /**
     * onCreate's init already calls getmoney and onResume runs right after, so a fresh screen
     * requests the balance twice. Returning from another screen, such as the margin page,
     * refreshes it again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getmoney();
    }


    private void getmoney() {
        PayDao.getxeMOney(new UIHandler() {
            @Override
            public void onError(Result rs) {

            }

            @Override
            public void onSuccess(Result rs) throws Exception {
                LiveActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (rs.getData() != null) {
                            // The body is parsed with Gson. Without a "data" object nothing
                            // changes, including usermoney.
                            XeMoneyEntity entity = new Gson().fromJson(rs.getData().toString(), XeMoneyEntity.class);
                            if (entity.getData() != null) {
                                usermoney = entity.getData().getAvailable();
                                // Lot mode enables agent_auction only for a positive balance. For
                                // example, an available balance of 0 greys it out even if the page
                                // enabled it.
                                if (islot == true) {
                                    if (usermoney > 0) {
                                        agent_auction.setBackgroundColor(Color.parseColor("#A57A43"));
                                        agent_auction.setEnabled(true);
                                        agent_auction.setClickable(true);
                                    } else {
                                        agent_auction.setBackgroundColor(Color.parseColor("#e0e0e0"));
                                        agent_auction.setEnabled(false);
                                        agent_auction.setClickable(false);
                                    }
                                } else if (islive == true) {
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
                                // setSignNo itself does nothing unless the balance is above zero,
                                // so only funded users get the sign check.
                                if (islive == true || isshow == true) {
                                    setSignNo(usermoney);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    //已签到列表
    private void getsignNumList() {
        AuctionDao.getSignNumList(auctionId, new UIHandler() {
            @Override
            public void onError(Result rs) {

            }

            @Override
            public void onSuccess(Result rs) throws Exception {
                // The array is read before posting to the UI thread; if "data" is not an array the
                // exception leaves this callback and nothing is shown.
                final JSONArray data = new JSONObject(rs.getData().toString()).getJSONArray("data");
                LiveActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Fills as many buttons as the list has entries, up to four. A list of
                            // two, for example, fills bt1 and bt2. A list longer than four matches
                            // no branch, so no text is set.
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
                            // Any non-empty list preselects bt1's current text, so confirm always
                            // has a value unless the list is empty.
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

    //出价，type为1时按半口价出价
    private void submitPrice(int type) {
        Map<String, Object> map = new HashMap<>();
        // Type 1 sends the half flag with the half price from the bridge; any other type sends the
        // full price. Both prices become strings.
        if (type == 1) {
            map.put("pushPriceIsHalf", true);
            map.put("price", javaScriptinterface.gethalfPrice() + "");
        } else {
            map.put("pushPriceIsHalf", false);
            map.put("price", javaScriptinterface.getPrice() + "");
        }
        // auctionId is added only when present, while specNum is always added, even as null.
        if (auctionId != null) {
            map.put("auctionId", auctionId);
        }
        map.put("specNum", LiveActivity.specNum);
        AuctionDao.submitprice(map, new UIHandler() {
            @Override
            public void onError(Result rs) {

            }

            @Override
            public void onSuccess(Result rs) throws Exception {
                LiveActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(rs.getData().toString());
                            int code = obj.getInt("code");
                            String msg = obj.getString("msg");
                            // The server's msg is shown for every reply, success or not, and code
                            // is read but not used.
                            showToast(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Asks the server whether a sign number is already set for this auction; only a false or
     * missing "data" opens the selection dialog. It does nothing for a balance of zero or less.
     */
    public void setSignNo(int money) {
        if (money > 0) {
            AuctionDao.setSignNo(auctionId, new UIHandler() {
                @Override
                public void onError(Result rs) {

                }

                @Override
                public void onSuccess(Result rs) throws Exception {
                    LiveActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject obj= null;
                            try {
                                obj = new JSONObject(rs.getData().toString());
                                if(obj.optBoolean("data")==true){
                                }else{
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
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoService != null) {
            if (mVideoService.isOpen()) {
                mVideoService.removeView();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key walks the web history first, like the back arrow, and falls
        // through to the default only when no history remains.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();   // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private ServiceConnection mServiceConnectin = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The binder comes from VideoService in the same process, so the cast gives direct
            // access to the service object.
            VideoService.MyBinder binder = (VideoService.MyBinder) iBinder;
            mVideoService = binder.getBinder();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    // Web视图
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);// 使用当前WebView处理跳转
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {//页面开始
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {//页面加载完成
            super.onPageFinished(view, url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbindService throws IllegalArgumentException when the service is not bound, so a
        // failure here is only logged.
        try {
           if (mServiceConnectin != null) {
                unbindService(mServiceConnectin);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
