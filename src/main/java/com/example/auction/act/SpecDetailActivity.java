/*
 * Shows the detail screen for one auction "spec" chosen by intent extras, with a header, a rule
 * grid, a start countdown and a two-page view pager whose first page pages in lots as the scroll
 * view reaches its bottom. On start it fires independent requests for the spec detail, the user's
 * favourite, follow and like status, the available balance and a live-stream address. Their
 * callbacks fill shared fields such as entity, qualityReport, dealTb, auctionId1, likenum and the
 * is* flags, which the click handlers read later. A positive balance starts the sign-number flow:
 * setSignNo asks the server, then getsignNumList fills dialog2, and its confirm button saves the
 * choice. A bound VideoService plays the live address in an overlay that onPause removes.
 */
package com.example.auction.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.app.VideoService;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.auction.Adapter.NewsFragmentAdapter;
import com.example.auction.R;
import com.example.auction.app.LoginManager;
import com.example.auction.calendar.utils.StringUtils;
import com.example.auction.dao.AuctionDao;
import com.example.auction.dao.FavoriteDao;
import com.example.auction.dao.PayDao;
import com.example.auction.entity.SpecDetailDao;
import com.example.auction.entity.SpecDetailEntity;
import com.example.auction.entity.XeMoneyEntity;
import com.example.auction.fragment.SpecDetailfragment1;
import com.example.auction.fragment.SpecDetailfragment2;
import com.example.auction.utils.Dialoginterface;
import com.example.auction.utils.ImageUtil;
import com.example.auction.utils.ReturnPayResult;
import com.example.auction.utils.RongLoginUtils;
import com.example.auction.utils.ToastUtils;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.UrlUtils;
import com.example.auction.utils.httputils.Result;
import com.example.auction.view.HomeGridView;
import com.example.auction.view.PhoneDialog;
import com.example.auction.view.SpecViewPager;
import com.example.auction.view.StickyScrollView;
import com.example.auction.view.layout.AllDialogView;
import com.google.gson.Gson;
import com.mob.MobSDK;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecDetailActivity extends BaseActivity implements OnClickListener {

    private SpecViewPager my_viewpager;
    private List<Fragment> fragmentList;
    private NewsFragmentAdapter adapter;
    private SpecDetailfragment1 fragment1;
    private SpecDetailfragment2 fragment2;
    private StickyScrollView scrollView;
    private View lotview;
    private View specview;
    private LinearLayout ll1;
    private LinearLayout ll2;
    /**
     * Read from the "islot" extra. It hides btn_ok at start, decides in getmoney whether btn_ok is
     * enabled by balance, and picks type code "2" rather than "1" for the favourite and follow
     * requests.
     */
    private boolean islot = false;
    private ImageView bigimg;
    private TextView state;
    private TextView spec_name;
    private LinearLayout abl_head;
    private RelativeLayout chengjiao_relative;
    private TextView tv_chengjiaoe;
    private TextView tv_chengjiaolv;
    private EditText search_edit;
    private ImageView search;
    private TextView type1;
    private TextView type2;
    private TextView type3;
    private TextView rule1;
    private TextView rule2;
    private TextView rule3;
    private TextView rule4;
    private ImageButton fanhui_img;
    private ImageButton share;
    private RelativeLayout go_live;
    private LinearLayout ll_favorite;
    private LinearLayout ll_focus, ll_service;
    private ImageView img_favorite;
    private ImageView img_focus;
    private TextView txt_focus;
    private TextView tv_xzcjjb;
    private TextView txt_favorite;
    public static TextView auction_title;
    private ImageView img_close;
    private TextView txt_close;
    public static Button start_live;
    /**
     * Read from the "islive" extra. Live mode shows start_live and hides the share, buy,
     * favourite, follow and go-live controls; start_live only plays when this is true.
     */
    private boolean islive = false;
    /**
     * Mirrors the server's "fav" flag from getstatus and is flipped only after an add or remove
     * request returns code 0, so a failed request leaves the toggle where it was.
     */
    private boolean isfavorite = false;
    /**
     * Mirrors the server's "follow" flag, updated the same way as isfavorite by addfollow and
     * removefollow.
     */
    private boolean isfocus = false;
    /**
     * The sign number picked in dialog2: preset to bt1's text when the list loads, replaced by any
     * bt1–bt4 tap, and sent by the confirm button.
     */
    private String signnum = "";
    /**
     * Filled asynchronously by getLiveAddress. It stays "" until that returns, and start_live
     * treats "", null and the literal "null" all as no address.
     */
    private String liveAddress = "";
    /**
     * Static and set from the "auctionId" extra. It is used by btn_ok, which converts it with
     * Integer.valueOf, and by setSignNo, getsignNumList and the confirm request.
     */
    public static String auctionId;
    public static String specNum;
    /**
     * Last available balance from getmoney. Any value above zero both unlocks btn_ok in lot mode
     * and triggers setSignNo.
     */
    private int usermoney = 0;
    public static TextView txt1;
    public static TextView txt2;
    /**
     * True while the second pager page is showing. The scroll listener does nothing while it is
     * true, so lot paging runs only for the first page.
     */
    public Boolean zhongyaotishi = false;

    private ImageView mIvZan;
    private TextView mTvZan;
    /**
     * Like state, seeded from "like" in getstatus and flipped by addzan and removezan on code 0.
     */
    private boolean iszan = false;
    /**
     * Timer used by startRun; the countdown Runnable cancels it once all four countdown parts are
     * zero.
     */
    private Timer mTimer;
    /**
     * Main-thread handler that reposts the countdown Runnable every second; onDestroy clears all
     * its callbacks.
     */
    private Handler handler;
    private TextView mDays_Tv;
    private TextView mHours_Tv;
    private TextView mMinutes_Tv;
    private TextView mSeconds_Tv;
    private LinearLayout ll_djs;
    private Button btn_ok;
    /**
     * mDay, mHour, mMin and mSecond hold the countdown to the auction start. getSpecDetail splits
     * the server's seconds into them, and computeTime takes one second off per tick.
     */
    private long mDay;
    private long mHour;
    private long mMin;
    private long mSecond;
    private String specName;
    /**
     * Display mode toggled by type3 between 1 and 2; the label shows the mode a further tap
     * switches to.
     */
    private int type = 1;
    /**
     * Sort-direction toggle for type1 (tulu) and type2 (gujia). Each tap flips the flag and sets
     * the matching label; setText resets only the labels, not these flags.
     */
    private boolean tulu = false;
    private boolean gujia = false;
    private HomeGridView gridview;
    /**
     * Like count from the detail response. getstatus also writes it into mTvZan, so it shows 0
     * there if status returns before detail.
     */
    private int likenum;
    public static boolean isopen = true;
    public static boolean isshow;
    /**
     * Parsed detail response. It stays null until getSpecDetail succeeds, which is why the share,
     * rule and tv_xzcjjb handlers check it and getData() first.
     */
    private SpecDetailEntity entity;
    private String qualityReport;
    /**
     * Labels for the rule grid, rebuilt on each detail load. Their count (3 or 4) also drives
     * column count and cell width in auctionAdapter.
     */
    List<String> datas = new ArrayList<String>();
    /**
     * From the "id" extra (0 when absent). It is the target id for the like, favourite, follow and
     * status requests, while specId is used for detail, share and live address.
     */
    private int id;
    /**
     * Deal summary from the detail response. tv_xzcjjb opens it when non-empty, shows a toast when
     * null and does nothing when "".
     */
    private String dealTb;
    /**
     * Dialog built from dialog_follow; its bt_confirm and bt_cancel only dismiss it.
     */
    private AlertDialog dialog;
    private View dialog_viw;
    private Button bt_cancel;
    private Button bt_confirm;
    /**
     * Sign-number picker holding bt1–bt4 plus confirm and cancel; setSignNo shows it.
     */
    private AlertDialog dialog2;
    private View dialog_view2;
    private Button bt1;
    private Button bt2;
    private Button bt3;
    private Button bt4;
    private Button confirm;
    private Button cancel;
    /**
     * Server answer from setSignNo; false there means a sign number still has to be picked.
     */
    private boolean isQuestedsignNo;
    //当前定位到第几页
    public static int current = 2;
    /**
     * Auction id taken from the detail response. go_live passes it on to BroadCatActivity, while
     * the static auctionId extra is used everywhere else.
     */
    private String auctionId1;
    /**
     * From the "specId" extra. It keys the detail and live-address requests and the share link;
     * fragment1 reads the same extra on its own.
     */
    private int specId;
    /**
     * Uses the decor view's window token, so the keyboard closes whichever view in the window
     * holds focus.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must happen before any ReturnPayResult is posted so onEvent can receive it;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.spec_detail_layout);
        // Keeps the screen on for as long as this window is shown, so a countdown or live stream
        // does not let the device sleep.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        init();
    }
    /**
     * Binds every view, starts the countdown tick, builds both dialogs, hooks scroll paging and
     * click listeners, sets up the two fragments, reads the intent extras to choose lot, live or
     * plain mode, and finally fires the network requests and binds the video service.
     */
    private void init() {
        gridview = (HomeGridView) findViewById(R.id.gridview);
        tv_chengjiaoe = (TextView) findViewById(R.id.tv_chengjiaoe);
        tv_chengjiaolv = (TextView) findViewById(R.id.tv_chengjiaolv);
        chengjiao_relative = (RelativeLayout) findViewById(R.id.chengjiao_relative);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        fanhui_img = (ImageButton) findViewById(R.id.fanhui_img);
        go_live = (RelativeLayout) findViewById(R.id.go_live);
        ll_favorite = (LinearLayout) findViewById(R.id.ll_favorite);
        ll_focus = (LinearLayout) findViewById(R.id.ll_focus);
        img_favorite = (ImageView) findViewById(R.id.img_favorite);
        img_focus = (ImageView) findViewById(R.id.img_focus);
        txt_focus = (TextView) findViewById(R.id.txt_focus);
        tv_xzcjjb = (TextView)findViewById( R.id.tv_xzcjjb );
        tv_xzcjjb.setOnClickListener( this );
        txt_favorite = (TextView) findViewById(R.id.txt_favorite);
        start_live = (Button) findViewById(R.id.start_live);
        ll_service = (LinearLayout) findViewById(R.id.ll_service);
        auction_title = (TextView) findViewById(R.id.auction_title);
        img_close = (ImageView) findViewById(R.id.img_close);
        txt_close = (TextView) findViewById(R.id.txt_close);
        share = (ImageButton) findViewById(R.id.share);
        txt1 = (TextView) findViewById(R.id.txt1);
        txt2 = (TextView) findViewById(R.id.txt2);
        lotview = findViewById(R.id.lot_view);
        specview = findViewById(R.id.spec_view);
        my_viewpager = (SpecViewPager) findViewById(R.id.spec_viewpager);
        bigimg = (ImageView) findViewById(R.id.big_img);
        state = (TextView) findViewById(R.id.state);
        spec_name = (TextView) findViewById(R.id.spec_name);
        scrollView = (StickyScrollView) findViewById(R.id.scrollView);
        ll1 = (LinearLayout) findViewById(R.id.ll1);
        ll2 = (LinearLayout) findViewById(R.id.ll2);
        abl_head = (LinearLayout) findViewById(R.id.abl_head);
        search_edit = (EditText) findViewById(R.id.search_edit);
        search = (ImageView) findViewById(R.id.search);
        type1 = (TextView) findViewById(R.id.type1);
        type2 = (TextView) findViewById(R.id.type2);
        type3 = (TextView) findViewById(R.id.type3);
        rule1 = (TextView) findViewById(R.id.rule1);
        rule2 = (TextView) findViewById(R.id.rule2);
        rule3 = (TextView) findViewById(R.id.rule3);
        rule4 = (TextView) findViewById(R.id.rule4);
        rule1.setGravity(Gravity.CENTER);
        rule2.setGravity(Gravity.CENTER);
        rule3.setGravity(Gravity.CENTER);
        rule4.setGravity(Gravity.CENTER);
        mIvZan = (ImageView) findViewById(R.id.iv_zan);
        mIvZan.setOnClickListener(this);
        mTvZan = (TextView) findViewById(R.id.tv_zan);
        mTimer = new Timer();
        mDays_Tv = (TextView) findViewById(R.id.days_tv);
        mHours_Tv = (TextView) findViewById(R.id.hours_tv);
        mMinutes_Tv = (TextView) findViewById(R.id.minutes_tv);
        mSeconds_Tv = (TextView) findViewById(R.id.seconds_tv);
        ll_djs = (LinearLayout) findViewById(R.id.ll_djs);

        //初始化Handler 此Handler是用来更新UI的
        handler = new Handler();
        // post runs this at once and each run reposts itself after 1000 ms. The first tick runs
        // before the detail arrives, when all parts are 0; computeTime then borrows down to mDay
        // -1 and clamps everything back to 0, so "00" is shown until real values are set.
        handler.post(new Runnable() {
            @Override
            public void run() {
                computeTime();
                mDays_Tv.setText("距拍卖开始：" + getTv(mDay));
                mHours_Tv.setText(getTv(mHour));
                mMinutes_Tv.setText(getTv(mMin));
                mSeconds_Tv.setText(getTv(mSecond));
                // Once the countdown reads 0d 0h 0m 0s the Timer is cancelled. This Runnable keeps
                // reposting until onDestroy removes the handler's callbacks.
                if (mSecond == 0 && mDay == 0 && mHour == 0 && mMin == 0) {
                    mTimer.cancel();
                }
                handler.postDelayed(this, 1000);
            }
        });

        // The dialog is created without content here; its buttons come from a separately inflated
        // view so their listeners can be attached in advance.
        dialog = new AlertDialog.Builder(this).create();
        dialog_viw = getLayoutInflater().inflate(R.layout.dialog_follow, null);
        bt_cancel = (Button) dialog_viw.findViewById(R.id.bt_cancel);
        bt_confirm = (Button) dialog_viw.findViewById(R.id.bt_confirm);

        // Like dialog, dialog2 gets its view only when shown. setSignNo calls setContentView after
        // show() because AlertDialog installs its own layout on first show.
        dialog2 = new AlertDialog.Builder(this).create();
        dialog_view2 = getLayoutInflater().inflate(R.layout.setsignnum_layout, null);
        bt1 = (Button) dialog_view2.findViewById(R.id.bt1);
        bt2 = (Button) dialog_view2.findViewById(R.id.bt2);
        bt3 = (Button) dialog_view2.findViewById(R.id.bt3);
        bt4 = (Button) dialog_view2.findViewById(R.id.bt4);
        confirm = (Button) dialog_view2.findViewById(R.id.confirm);
        cancel = (Button) dialog_view2.findViewById(R.id.cancel);

//       监听scrollView的滑动事件
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Log.e( "sjjs", ""+zhongyaotishi );
                // On the second page (zhongyaotishi true) the scroll neither hides the keyboard
                // nor loads more lots.
                if (!zhongyaotishi) {
                    getViewHeight(ll1, true);
                    getViewHeight(ll2, true);
                    View contentView = scrollView.getChildAt(0);
                    hideKeyboard( SpecDetailActivity.this);
                    // Bottom test: the child's measured height equals scrollY plus viewport
                    // height. For example, content 3000 px, viewport 1200 px and scrollY 1800 px
                    // requests page current (2 at first) with 2 as second argument, then current
                    // becomes 3.
                    if (contentView.getMeasuredHeight() == scrollView.getScrollY() + scrollView.getHeight()) {
                        fragment1.getLotList(current, 2);
                        current++;
                    }
                }
            }
        });

        // All these views route to the single onClick switch below; share, btn_ok and go_live get
        // their own listeners further down.
        bt1.setOnClickListener(this);
        bt2.setOnClickListener(this);
        bt3.setOnClickListener(this);
        bt4.setOnClickListener(this);
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
        fanhui_img.setOnClickListener(this);
        ll_focus.setOnClickListener(this);
        ll_favorite.setOnClickListener(this);
        bt_confirm.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
        start_live.setOnClickListener(this);
        ll_service.setOnClickListener(this);
        txt1.setOnClickListener(this);
        txt2.setOnClickListener(this);
        type1.setOnClickListener(this);
        type2.setOnClickListener(this);
        type3.setOnClickListener(this);
        rule1.setOnClickListener(this);
        rule2.setOnClickListener(this);
        rule3.setOnClickListener(this);
        rule4.setOnClickListener(this);

        fragmentList = new ArrayList<>();
        // fragment1 reads "specId" straight from the intent, before the specId field is filled a
        // few lines below.
        fragment1 = new SpecDetailfragment1(getIntent().getIntExtra("specId", 0));
        fragment2 = new SpecDetailfragment2();
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);

        // The order of fragmentList sets the pager indices: txt1 selects item 0 (fragment1) and
        // txt2 item 1 (fragment2).
        adapter = new NewsFragmentAdapter(getSupportFragmentManager(), fragmentList);
        my_viewpager.setAdapter(adapter);

        // Missing int extras default to 0 and missing booleans to false, while getStringExtra
        // gives null for an absent specNum or auctionId.
        id = getIntent().getIntExtra("id", 0);
        islot = getIntent().getBooleanExtra("islot", false);
        islive = getIntent().getBooleanExtra("islive", false);
        specId = getIntent().getIntExtra("specId", 0);
        specNum = getIntent().getStringExtra("specNum");
        auctionId = getIntent().getStringExtra("auctionId");
        String title = getIntent().getStringExtra("title");
        // The title extra is shown at once; getSpecDetail later overwrites both views with the
        // server's spec name.
        if (title != null) {
            auction_title.setText(title);
            spec_name.setText(title);
        }

        // Three modes: lot mode shows share and hides btn_ok, live mode shows start_live and hides
        // the rest, and otherwise share and btn_ok are both visible.
        if (islot) {
            btn_ok.setVisibility(View.GONE);
            share.setVisibility(View.VISIBLE);
        } else {
            if (islive) {
                start_live.setVisibility(View.VISIBLE);
                share.setVisibility(View.GONE);
                btn_ok.setVisibility(View.GONE);
                ll_favorite.setVisibility(View.GONE);
                ll_focus.setVisibility(View.GONE);
                go_live.setVisibility(View.GONE);
                // Dialog type 3 is shown on entering live mode; its confirm and cancel both just
                // dismiss it.
                final AllDialogView dialogView = new AllDialogView(3, this);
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
                RongLoginUtils.initrong();
            } else {
                share.setVisibility(View.VISIBLE);
                btn_ok.setVisibility(View.VISIBLE);
            }
        }
        // Sharing does nothing until the detail has loaded, because the image URL comes from
        // entity. The link is UrlUtils.online plus a path carrying specId and type=1, and the text
        // is a fixed description.
        share.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity == null || entity.getData() == null) {
                    return;
                }
                OnekeyShare oks = new OnekeyShare();
                // title标题
                oks.setTitle(specName);
                oks.setTitleUrl(UrlUtils.online+ "/#/cxSpecial?specId="+specId+"&type="+"1");
                // text编辑页面显示的文本
                oks.setText("示例文化集团成立于2005年，专门从事文物艺术品拍卖，主营项目包括中国书画、现当代艺术、瓷器工艺品、钱币等，每年定期举办拍卖会。");
                // 网络图片的url
                oks.setImageUrl(entity.getData().getHfileIds());
                // url
                oks.setUrl(UrlUtils.online+"/#/cxSpecial?specId="+specId+"&type="+"1");
                oks.show(MobSDK.getContext());
            }
        });
        // A user state other than 2 is sent to ChoiceCardActivity. State 2 goes to
        // SubmitMarginActivity with type "zc", which is the status onEvent later reacts to when
        // calling setSignNo.
        btn_ok.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LoginManager.getInstance().getUserEntity().getUserState() != 2) {
                    startActivity(new Intent(SpecDetailActivity.this, ChoiceCardActivity.class));
                } else {
                    Intent intent = new Intent(SpecDetailActivity.this, SubmitMarginActivity.class);
                    intent.putExtra("issync", true);
                    intent.putExtra("type", "zc");
                    intent.putExtra("auctionId", Integer.valueOf(auctionId));
                    startActivity(intent);
                }
            }
        } );
        // A user who is not logged in goes to login. States 0 and 3 go to ChoiceCardActivity and
        // state 1 gets a toast; any other state opens BroadCatActivity with specId, specNum, the
        // server's auctionId1 and the title.
        go_live.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!LoginManager.getInstance().getUserEntity().isLogin()){
                    startActivity(new Intent(SpecDetailActivity.this,LoginActivity.class));
                }else {
                    if (LoginManager.getInstance().getUserEntity().getUserState() == 0 ||LoginManager.getInstance().getUserEntity().getUserState() == 3) {
                        startActivity(new Intent(SpecDetailActivity.this, ChoiceCardActivity.class));
                    } else {
                        if (LoginManager.getInstance().getUserEntity().getUserState() == 1) {
                            showToast("您还未通过实名认证");
                        } else {
                            Intent intent = new Intent(SpecDetailActivity.this, BroadCatActivity.class);
                            intent.putExtra("specId", specId);
                            intent.putExtra("specNum", specNum);
                            intent.putExtra("islive", true);
                            intent.putExtra("auctionId", auctionId1);
                            intent.putExtra("title", getIntent().getStringExtra("title"));
                            startActivity(intent);
                        }
                    }
                }
            }
        } );
        // These requests run in parallel and may return in any order. setSignNo shows its dialog
        // only if entity has already loaded, and getmoney runs again from onResume right after
        // onCreate.
        getSpecDetail();
        getmoney();
        getstatus();
        getLiveAddress();
        // BIND_AUTO_CREATE starts the service if needed; mVideoService stays null until
        // onServiceConnected, and start_live checks for that.
        Intent intent = new Intent(SpecDetailActivity.this, VideoService.class);
        bindService(intent, mServiceConnectin, BIND_AUTO_CREATE);
    }

    /**
     * Fetches the spec detail for specId and fills the header, rule grid, countdown, deal figures
     * and fragment2's HTML. Parsing and all view updates run on the UI thread; request errors are
     * ignored.
     */
    private void getSpecDetail() {
        SpecDetailDao.getSpecDetail(specId, new UIHandler() {
            @Override
            public void onError(Result result) {
            }
            @Override
            public void onSuccess(final Result rs) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            entity = new Gson().fromJson(rs.getData().toString(), SpecDetailEntity.class);
                            // Nothing is updated unless the response code is 0 and data is
                            // present, so the title extra and the default views remain on any
                            // other answer.
                            if(entity.getCode() == 0 && entity.getData() != null){
                                // go_live is shown only for live status 1.
                                if(entity.getData().getLiveStatus() == 1){
                                    go_live.setVisibility(View.VISIBLE);
                                }else{
                                    go_live.setVisibility(View.GONE);
                                }
                                qualityReport = entity.getData().getQualityReport();
                                SpecDetailEntity.lotCensusVo lotCensusVo = entity.getData().getLotCensusVo();
                                // The turnover is passed through num2thousand as a string. A null
                                // rate shows as "0%" rather than "null%".
                                tv_chengjiaoe.setText("成交额: RMB "+StringUtils.num2thousand(lotCensusVo.getTurnover()+""));
                                if (lotCensusVo.getTurnoverRate()!=null) {
                                    tv_chengjiaolv.setText("成交率: "+lotCensusVo.getTurnoverRate()+"%");
                                }else {
                                    tv_chengjiaolv.setText("成交率: "+"0%");
                                }
                                dealTb = entity.getData().getDealTb();
                                //拍卖ID
                                auctionId1 = entity.getData().getAuctionId();
                                //点赞数
                                likenum = entity.getData().getFavNum();
                                mTvZan.setText(""+likenum);
                                ImageLoader.getInstance().displayImage(entity.getData().getHfileIds(), bigimg, ImageUtil.getDisplayImageOptions(R.drawable.bg_common_gray));
                                rule1.setGravity(Gravity.CENTER);
                                rule2.setGravity(Gravity.CENTER);
                                rule3.setGravity(Gravity.CENTER);
                                rule4.setGravity(Gravity.CENTER);
                                // Status "1" shows the countdown and "2" hides the deal views. Any
                                // other status shows the deal button and figures and disables
                                // btn_ok. In the first two, a non-null quality report adds a
                                // fourth grid label.
                                if (entity.getData().getStatus().equals("1")) {
                                    state.setText("待拍卖");
                                    ll_djs.setVisibility(View.VISIBLE);
                                    tv_xzcjjb.setVisibility(View.GONE);
                                    chengjiao_relative.setVisibility(View.GONE);
                                    if (qualityReport != null) {
                                        datas.clear();
                                        datas.add("拍卖图录");
                                        datas.add("网络竞投规则");
                                        datas.add("保证金规则");
                                        datas.add("品相报告");
                                        // Four labels use 4 columns with spacing 11 and three use
                                        // 3 columns with spacing 20; auctionAdapter then sizes
                                        // cells at 220 or 300 px to match.
                                        gridview.setNumColumns(4);
                                        gridview.setHorizontalSpacing(11);
                                    } else {
                                        datas.clear();
                                        datas.add("拍卖图录");
                                        datas.add("网络竞投规则");
                                        datas.add("保证金规则");
                                        gridview.setNumColumns(3);
                                        gridview.setHorizontalSpacing(20);
                                    }
                                } else if (entity.getData().getStatus().equals("2")) {
                                    state.setText("拍卖中");
                                    tv_xzcjjb.setVisibility(View.GONE);
                                    chengjiao_relative.setVisibility(View.GONE);

                                    if (qualityReport != null) {
                                        datas.clear();
                                        datas.add("拍卖图录");
                                        datas.add("网络竞投规则");
                                        datas.add("保证金规则");
                                        datas.add("品相报告");
                                        gridview.setNumColumns(4);
                                        gridview.setHorizontalSpacing(11);
                                    } else {
                                        datas.clear();
                                        datas.add("拍卖图录");
                                        datas.add("网络竞投规则");
                                        datas.add("保证金规则");
                                        gridview.setNumColumns(3);
                                        gridview.setHorizontalSpacing(20);
                                    }
                                } else {
                                    datas.clear();
                                    datas.add("拍卖图录");
                                    datas.add("网络竞投规则");
                                    datas.add("保证金规则");
                                    gridview.setNumColumns(3);
                                    gridview.setHorizontalSpacing(20);

                                    tv_xzcjjb.setVisibility(View.VISIBLE);
                                    chengjiao_relative.setVisibility(View.VISIBLE);
                                    state.setText("已结束");
                                    btn_ok.setText("已结束");
                                    // Besides the grey background, setClickable(false) keeps taps
                                    // off btn_ok for an ended auction.
                                    btn_ok.setBackground(getResources().getDrawable(R.color.lightgray) );
                                    btn_ok.setClickable(false);

                                }
                                // The adapter is set only here, after entity is known non-null,
                                // which the adapter's click handler relies on.
                                gridview.setAdapter(new auctionAdapter(SpecDetailActivity.this,datas));
                                // The cast applies to the getter result, so the product by 1000 is
                                // done in long. Example: 90061 s gives 90,061,000 ms, which splits
                                // into 1 day, 1 hour, 1 minute and 1 second.
                                long haoshi = (long) entity.getData().getStratCountDown() * 1000;
                                mDay = haoshi / (24 * 60 * 60 * 1000);
                                mHour = haoshi % (24 * 60 * 60 * 1000) / (60 * 60 * 1000);
                                mMin = haoshi % (60 * 60 * 1000) / (60 * 1000);
                                mSecond = haoshi % (60 * 1000) / 1000;
                                specName = entity.getData().getSpecName();
                                spec_name.setText(specName);
                                auction_title.setText(specName);
                                // The raw detail HTML is rewritten by getHtml before fragment2
                                // shows it; a null detail leaves fragment2 unchanged.
                                if (entity.getData().getSpecDetails() != null) {
                                    String html = getHtml(entity.getData().getSpecDetails());
                                    fragment2.setData(html);
                                }
                            }

                        } catch (Exception e) {
                            // Any exception in parsing or view updates is only printed, which can
                            // leave the screen half updated.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Strips every inline style attribute written as a space then style="…", gives each img a
     * full-width auto-height style, and wraps the result in an anchor with onselectstart plus a
     * body tag with a word-break and font style. Example: <p style="color:red"><img
     * src="a.png"></p> becomes <p><img style="width:100%;height:auto" src="a.png"></p> before
     * wrapping. Null input returns null.
     */
    public String getHtml(String html) {
        if(html == null){
            return null;
        }
        // The lazy group stops each match at the first closing quote. Styles in single quotes, or
        // with no space before them, are kept.
        Matcher m = Pattern.compile(" style=\"(.*?)\"").matcher(html);
        String html2 = "";
        // replaceAll resets the matcher and replaces every match, not just the one find located;
        // without a match the text is used unchanged.
        if (m.find()) {
            html2 = m.replaceAll("");
        } else {
            html2 = html;
        }
        String html3 = html2.replace("<img", "<img style=\"width:100%;height:auto\"");
        String html4 = "<a onselectstart = \"return false\">" + html3 + "</a>";
        String html5 = "<body style=\"word-break:break-all; font-size:40px; color:#333333;\"" + html4 +"</body>";
        return html5;
    }

    /**
     * Saves the "data" string of the live-address response. It runs on the callback thread and
     * only writes the field, and optString leaves "" when the key is missing.
     */
    private void getLiveAddress(){
        AuctionDao.getliveaddress(specId+"", new UIHandler() {
            @Override
            public void onError(Result result) {

            }

            @Override
            public void onSuccess(Result result) throws Exception {
                JSONObject jsonObject = new JSONObject(result.getData().toString());
                liveAddress = jsonObject.optString("data");

            }
        });
    }

    /**
     * True on API 23 and above, where Settings.canDrawOverlays exists and the overlay permission
     * must be granted at runtime.
     */
    private boolean isBuildVersionGreaterM() {

        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M;
    }

    /**
     * Single dispatcher for the tab labels, sort and display toggles, rule links, favourite,
     * follow, service, live, sign-number dialog, deal button and like button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Switches to page 0, re-enables scroll paging through zhongyaotishi and swaps the
            // underline and colours to the first tab; txt2 is the mirror case for page 1.
            case R.id.txt1:
                fragment1.setText3();
                fragment1.init2(true);
                zhongyaotishi = false;
                my_viewpager.setCurrentItem(0);
                lotview.setVisibility(View.VISIBLE);
                specview.setVisibility(View.INVISIBLE);
                txt1.setTextColor(Color.parseColor("#A57A43"));
                txt2.setTextColor(Color.parseColor("#000000"));
                break;
            case R.id.txt2:
                fragment1.init2(false);
                fragment1.setText2();
                zhongyaotishi = true;
                my_viewpager.setCurrentItem(1);
                specview.setVisibility(View.VISIBLE);
                lotview.setVisibility(View.INVISIBLE);
                txt2.setTextColor(Color.parseColor("#A57A43"));
                txt1.setTextColor(Color.parseColor("#000000"));
                break;
            // Passes the current edit-text contents to fragment1.search.
            case R.id.search:
                fragment1.search(search_edit.getText().toString());
                break;
            // setText first resets both sort labels to their ascending text and grey colour, then
            // type1 is highlighted and tulu flipped. With tulu false, a tap shows the 大-小 label
            // and sets tulu to true.
            case R.id.type1:
                setText();
                type1.setTextColor(Color.parseColor("#A57A43"));
                if (!tulu) {
                    type1.setText("图录号大-小");
                    tulu = true;
                } else {
                    type1.setText("图录号小-大");
                    tulu = false;
                }
                fragment1.setType1();
                break;
            // Same as type1 but for the price sort, using gujia and fragment1.setType2.
            case R.id.type2:
                setText();
                type2.setTextColor(Color.parseColor("#A57A43"));
                if (!gujia) {
                    type2.setText("估价高-低");
                    gujia = true;
                } else {
                    type2.setText("估价低-高");
                    gujia = false;
                }
                fragment1.setType2();
                break;
            // Flips type between 1 and 2 and shows the name of the other mode before telling
            // fragment1.
            case R.id.type3:
                if (type == 1) {
                    type = 2;
                    type3.setText("列表");

                } else {
                    type = 1;
                    type3.setText("大图");
                }
                fragment1.settype3();
                break;
            // Each rule view opens only once entity is loaded. rule1 opens the lot PDF URL in
            // WebViewActivity, rule2 and rule3 show the notice and bond text, and rule4 shows
            // qualityReport.
            case R.id.rule1:
                if (entity != null && entity.getData() != null) {
                    Intent intent = new Intent(SpecDetailActivity.this, WebViewActivity.class);
                    intent.putExtra("title", entity.getData().getSpecName());
                    intent.putExtra("url", entity.getData().getLotPdfUrl());
                    intent.putExtra("isrule", true);
                    startActivity(intent);
                }
                break;
            case R.id.rule2:
                if (entity != null && entity.getData() != null) {
                    Intent intent = new Intent(SpecDetailActivity.this, TextWebViewActivity.class);
                    intent.putExtra("title", "网络竞投规则");
                    intent.putExtra("info_Text", entity.getData().getAuctionNotice());
                    startActivity(intent);
                }
                break;
            case R.id.rule3:
                if (entity != null && entity.getData() != null) {
                    Intent intent = new Intent(SpecDetailActivity.this, TextWebViewActivity.class);
                    intent.putExtra("title", "保证金规则");
                    intent.putExtra("info_Text", entity.getData().getBondRule());
                    startActivity(intent);
                }
                break;
            case R.id.rule4:
                if (entity != null && entity.getData() != null) {
                    Intent intent = new Intent(SpecDetailActivity.this, TextWebViewActivity.class);
                    intent.putExtra("title", "品相报告");
                    intent.putExtra("info_Text", qualityReport);
                    startActivity(intent);
                }
                break;
            case R.id.fanhui_img:
                finish();
                break;
            // The request is picked from the cached isfavorite flag. The UI changes only after the
            // server returns code 0.
            case R.id.ll_favorite:
                if (!isfavorite) {//加收藏
                    addfavorite();
                } else {//取消收藏
                    removefavorite();
                }
                break;
            case R.id.ll_focus:
                // The success toast is shown when the request is sent, before addfollow has a
                // result.
                if (!isfocus) {//加关注
                    ToastUtils.getToast(SpecDetailActivity.this,"关注成功，我们将在开拍提醒您");
                    addfollow();
                } else {//取消关注
                    removefollow();
                }
                break;
            case R.id.ll_service:
                PhoneDialog phoneDialog = new PhoneDialog(SpecDetailActivity.this);
                phoneDialog.showdialog();
                break;
            // On API 23+ without overlay permission this opens the system permission page and
            // stops, so a second tap is needed after granting. Playback then needs live mode, a
            // bound service, no open player and a real address; the button hides once addData is
            // called.
            case R.id.start_live:
                if (isBuildVersionGreaterM()) {
                    if (!Settings.canDrawOverlays(this)) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                        break;
                    }
                }
                if(islive && mVideoService != null){
                    if(!mVideoService.isOpen()){
                        if(liveAddress == null || "".equals(liveAddress) || "null".equals(liveAddress)){
                            showToast("暂无直播地址");
                        }else {
                            start_live.setVisibility(View.GONE);
                            mVideoService.addData(this,liveAddress);
                        }
                    }
                }
                break;
            // bt1–bt4 store their label as signnum. setBackGround greys all four backgrounds, then
            // the tapped one is highlighted.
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
            // Dismisses the picker and posts auctionId with signnum. Both callbacks are empty, so
            // nothing in the UI changes either way.
            case R.id.confirm:
                dialog2.dismiss();
                Map<String, String> sign = new HashMap<>();
                sign.put("auctionId", auctionId);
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
            case R.id.cancel:
                dialog2.dismiss();
                break;
            case R.id.bt_confirm:
                dialog.dismiss();
                break;
            case R.id.bt_cancel:
                dialog.dismiss();
                break;
            // A null dealTb shows a toast, an empty one does nothing, and any other value opens
            // CJJBWebViewActivity with it.
            case R.id.tv_xzcjjb:
                if (entity != null && entity.getData() != null) {
                    if (dealTb != null) {
                        if(!dealTb.equals( "" )){
                            //成交结拍详情
                            Intent intent = new Intent(SpecDetailActivity.this, CJJBWebViewActivity.class);
                            intent.putExtra("cjjb", dealTb);
                            startActivity(intent);
                        }
                    } else {
                        showToast("暂无内容");
                    }
                }
                break;
            case R.id.iv_zan:
                if (!iszan) {
                    addzan();
                } else {
                    removezan();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 删除点赞
     */
    private void removezan() {
        // Sends the unlike request with type "1" and id. On code 0 it lowers the shown count by
        // one, parsed from mTvZan's text (e.g. "12" becomes "11"), and restores the plain icon;
        // any other code shows the server's msg.
        FavoriteDao.removezan("1", id + "", new UIHandler() {
            @Override
            public void onError(Result result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                    }
                });
            }

            @Override
            public void onSuccess(final Result rs) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                        try {
                            JSONObject object = new JSONObject(rs.getData().toString());
                            int code = object.getInt("code");
                            String msg = object.getString("msg");
                            if (code == 0) {
                                iszan = false;
                                Integer zan = Integer.valueOf(String.valueOf(mTvZan.getText())) - 1;
                                mTvZan.setText(zan + "");
                                mIvZan.setBackgroundResource(R.drawable.cx_zan);
                            } else {
                                showToast(msg);
                            }
                        } catch (JSONException je) {
                            je.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Mirror of removezan. On code 0 it raises the number shown in mTvZan by one (e.g. "11"
     * becomes "12") and sets the filled icon.
     */
    private void addzan() {
        FavoriteDao.addzan("1", id + "", new UIHandler() {
            @Override
            public void onError(Result result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                    }
                });
            }

            @Override
            public void onSuccess(final Result rs) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                        try {
                            JSONObject object = new JSONObject(rs.getData().toString());
                            int code = object.getInt("code");
                            String msg = object.getString("msg");
                            if (code == 0) {
                                iszan = true;
                                Integer zan = Integer.valueOf(String.valueOf(mTvZan.getText())) + 1;
                                mTvZan.setText(zan + "");
                                mIvZan.setBackgroundResource(R.drawable.cx_zan2);
                            } else {
                                showToast(msg);
                            }
                        } catch (JSONException je) {
                            je.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Resets both sort labels to their default text and grey colour so only the tapped one is
     * highlighted afterwards; tulu and gujia are left unchanged.
     */
    private void setText() {
        type1.setTextColor(Color.parseColor("#333333"));
        type2.setTextColor(Color.parseColor("#333333"));
        type1.setText("图录号小-大");
        type2.setText("估价低-高");
    }

    /**
     * Greys the backgrounds of all four sign-number buttons before the chosen one is highlighted;
     * text colours are not reset.
     */
    private void setBackGround() {
        bt1.setBackgroundColor(Color.parseColor("#dedede"));
        bt2.setBackgroundColor(Color.parseColor("#dedede"));
        bt3.setBackgroundColor(Color.parseColor("#dedede"));
        bt4.setBackgroundColor(Color.parseColor("#dedede"));
    }

    /**
     * Loads the favourite, follow and like flags for id and paints the icons and texts. Errors are
     * ignored, so every flag stays false.
     */
    private void getstatus() {
        FavoriteDao.getfollowstatus("1", id + "", new UIHandler() {
            @Override
            public void onError(Result result) {

            }

            @Override
            public void onSuccess(final Result result) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object1 = new JSONObject(result.getData().toString());
                            // The "data" field is read as a string and parsed again as its own
                            // object; optBoolean gives false for any missing flag.
                            String data = object1.optString("data");
                            JSONObject object = new JSONObject(data);
                            boolean fav = object.optBoolean("fav");
                            boolean follow = object.optBoolean("follow");
                            boolean like = object.optBoolean("like");
                            isfavorite = fav;
                            isfocus = follow;
                            iszan = like;
                            if (isfocus) {
                                img_focus.setBackgroundResource(R.drawable.cx_guanzhu2);
                                txt_focus.setText("已关注");
                            } else {
                                img_focus.setBackgroundResource(R.drawable.cx_guanzhu);
                                txt_focus.setText("关注");
                            }
                            if (isfavorite) {
                                img_favorite.setBackgroundResource(R.drawable.cx_shoucang2);
                                txt_favorite.setText("已收藏");
                            } else {
                                img_favorite.setBackgroundResource(R.drawable.cx_shoucang);
                                txt_favorite.setText("收藏");
                            }
                            if (iszan) {
                                mIvZan.setBackgroundResource(R.drawable.cx_zan2);
                                // Both branches show likenum, which is still 0 if the detail
                                // response has not arrived yet.
                                mTvZan.setText(likenum + "");
                            } else {
                                mIvZan.setBackgroundResource(R.drawable.cx_zan);
                                mTvZan.setText(likenum + "");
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
     * Adds a favourite with type code "2" in lot mode and "1" otherwise. showLoading is paired
     * with cancelLoading in both callbacks, and only code 0 updates the flag, text and icon.
     */
    private void addfavorite() {
        showLoading();
        FavoriteDao.addfavorite(islot ? "2" : "1", id + "", new UIHandler() {
            @Override
            public void onError(Result result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                    }
                });
            }

            @Override
            public void onSuccess(final Result rs) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                        try {
                            JSONObject object = new JSONObject(rs.getData().toString());
                            int code = object.getInt("code");
                            String msg = object.getString("msg");
                            if (code == 0) {
                                isfavorite = true;
                                txt_favorite.setText("已收藏");
                                img_favorite.setBackgroundResource(R.drawable.cx_shoucang2);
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
     * Mirror of addfavorite that clears the flag and restores the plain icon on code 0.
     */
    private void removefavorite() {
        showLoading();
        FavoriteDao.removefavorite(islot ? "2" : "1", id + "", new UIHandler() {
            @Override
            public void onError(Result result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                    }
                });
            }

            @Override
            public void onSuccess(final Result rs) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                        try {
                            JSONObject object = new JSONObject(rs.getData().toString());
                            int code = object.getInt("code");
                            String msg = object.getString("msg");
                            if (code == 0) {
                                isfavorite = false;
                                txt_favorite.setText("收藏");
                                img_favorite.setBackgroundResource(R.drawable.cx_shoucang);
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
     * Follows the item, passing "0" ahead of the same lot/non-lot type code and id used by the
     * favourite calls; on code 0 it sets isfocus and the followed icon.
     */
    private void addfollow() {
        showLoading();
        FavoriteDao.addfollow("0",islot ? "2" : "1", id + "", new UIHandler() {
            @Override
            public void onError(Result result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                    }
                });
            }

            @Override
            public void onSuccess(final Result rs) throws Exception {
                runOnUiThread(new Runnable() {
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
                                img_focus.setBackgroundResource(R.drawable.cx_guanzhu2);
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
     * Mirror of addfollow that clears isfocus on code 0.
     */
    private void removefollow() {
        showLoading();
        FavoriteDao.removefollow(islot ? "2" : "1", id + "", new UIHandler() {
            @Override
            public void onError(Result result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                    }
                });
            }

            @Override
            public void onSuccess(final Result rs) throws Exception {
                runOnUiThread(new Runnable() {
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
                                img_focus.setBackgroundResource(R.drawable.cx_guanzhu);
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
     * Reloads the balance on every return to this screen, for example after a deposit in
     * SubmitMarginActivity, so btn_ok and the sign-number prompt follow the new balance.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getmoney();
    }

    /**
     * Reads the available balance. In lot mode it enables btn_ok only when the balance is above 0,
     * and in live mode it hides btn_ok when above 0. In every mode a positive balance calls
     * setSignNo.
     */
    private void getmoney() {
        PayDao.getxeMOney(new UIHandler() {
            @Override
            public void onSuccess(final Result rs) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (rs.getData() != null) {
                            String s = rs.getData().toString();
                            String code = "";
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                // If the code field cannot be read it stays "", and the isEmpty
                                // check then skips the rest.
                                code = jsonObject.getString("code");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (code != null && !code.isEmpty() && Integer.valueOf(code) == 0) {
                                // This local entity shadows the SpecDetailEntity field for the
                                // rest of the block.
                                XeMoneyEntity entity = new Gson().fromJson(rs.getData().toString(), XeMoneyEntity.class);
                                if (entity.getData() != null) {
                                    usermoney = entity.getData().getAvailable();
                                    if (islot) {
                                        if (usermoney > 0) {
                                            btn_ok.setBackgroundColor(Color.parseColor("#A57A43"));
                                            btn_ok.setEnabled(true);
                                            btn_ok.setClickable(true);
                                        } else {
                                            btn_ok.setBackgroundColor(Color.parseColor("#e0e0e0"));
                                            btn_ok.setEnabled(false);
                                            btn_ok.setClickable(false);
                                        }
                                    } else if (islive) {
                                        if (usermoney > 0) {
                                            btn_ok.setVisibility(View.GONE);
                                        } else {
                                            btn_ok.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    if(usermoney > 0) {
                                        setSignNo();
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
     * Loads the sign numbers for auctionId and shows up to four of them on bt1–bt4. The JSON is
     * parsed on the callback thread, so a parse failure there escapes onSuccess instead of being
     * caught below.
     */
    private void getsignNumList(){
        AuctionDao.getSignNumList(auctionId, new UIHandler() {
            @Override
            public void onError(Result result) {

            }

            @Override
            public void onSuccess(final Result result) throws Exception {
                JSONObject jsonObject = new JSONObject(result.getData().toString());
                final JSONArray data = jsonObject.getJSONArray("data");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Each length from 1 to 4 fills that many buttons. A list of five or
                            // more matches none of these branches, so the buttons keep their
                            // layout text and visibility.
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
                            // Any non-empty list preselects bt1, so confirming without tapping
                            // sends bt1's text as signnum.
                            if (data.length() > 0) {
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
        });
    }

    /**
     * Asks whether a sign number was already requested for auctionId. When the answer is false and
     * the loaded spec has status "1" or "2", it loads the number list and shows dialog2 as
     * non-cancelable, so only confirm or cancel closes it. It does nothing if entity has not
     * loaded yet.
     */
    public void setSignNo(){
        AuctionDao.setSignNo(auctionId, new UIHandler() {
            @Override
            public void onError(Result result) {

            }

            @Override
            public void onSuccess(final Result rs) throws Exception {
               runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       try {
                           JSONObject jsonObject = new JSONObject(rs.getData().toString());
                           isQuestedsignNo = jsonObject.optBoolean("data");
                           if (!isQuestedsignNo) {
                               if (entity != null && entity.getData() != null && (entity.getData().getStatus().equals("1") ||
                                       entity.getData().getStatus().equals("2"))) {
                                   isQuestedsignNo = true;
                                   getsignNumList();
                                   dialog2.show();
                                   dialog2.setContentView(dialog_view2);
                                   dialog2.setCancelable(false);
                               }
                           }
                       } catch (JSONException je) {
                           je.printStackTrace();
                       }
                   }
               });
            }
        });
    }


    /**
     * Removes the floating video view when leaving this screen, and only if the bound service
     * reports it open.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoService!=null){
            if(mVideoService.isOpen()){
                mVideoService.removeView();
            }
        }

    }


    /**
     * Null until the service connection completes; start_live and onPause both check it.
     */
    private VideoService mVideoService;
    /**
     * Holds the VideoService reached through the binder's getBinder; disconnection leaves the
     * field unchanged.
     */
    private ServiceConnection mServiceConnectin = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {

            VideoService.MyBinder myBinder = (VideoService.MyBinder) binder;
            mVideoService = myBinder.getBinder();
        }
    };


    /**
     * Each override only calls super, so pages load with default WebViewClient behaviour.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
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

    /**
     * Measures view with UNSPECIFIED width and height specs, so the result is the size the view
     * wants with no parent limit. It returns the measured height when isH is true and the width
     * otherwise, or 0 for null. It calls measure on the view as a side effect.
     */
    public static int getViewHeight(View view,boolean isH) {
        if (view == null) {
            return 0;
        }
        int w,h,height=0;
        if(isH) {
            w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            view.measure(w, h);
            height = view.getMeasuredHeight();
        }else{
            w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            view.measure(w, h);
            height = view.getMeasuredWidth();
        }
        return height;
    }
    /**
     * Left-pads single digits to two characters: 7 gives "07" and 12 gives "12". computeTime keeps
     * the values non-negative.
     */
    private String getTv(long time) {
        if (time >= 10) {
            return time + "";
        }
        return "0" + time;
    }
    /**
     * Schedules a TimerTask on mTimer that sends a message with what 1 to handler at once and then
     * every 1000 ms.
     */
    private void startRun() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        mTimer.schedule(task, 0, 1000);
    }
    /**
     * Subtracts one second with borrowing: 0d 1h 0m 0s becomes 0d 0h 59m 59s. When the borrow
     * passes below zero days, all four fields clamp to 0, so a finished countdown stays at zero.
     */
    private void computeTime() {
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
    }

    /**
     * Runs when a ReturnPayResult is posted. Only status "zc", the type btn_ok sends to
     * SubmitMarginActivity, re-runs setSignNo so a fresh deposit can lead to the sign-number
     * prompt.
     */
    @Subscribe
    public void onEvent(ReturnPayResult returnPayResult) {
       if(returnPayResult.getStatus().equals("zc")){
           setSignNo();
       }
    }
    /**
     * Unregisters from EventBus, stops the countdown by clearing the handler and unbinds the
     * service. It also resets the static current to 2 so the next instance pages from 2. These run
     * in one try block, so a failing step skips the later ones and is only printed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
            handler.removeCallbacksAndMessages(null);
            if (mServiceConnectin != null){
                unbindService(mServiceConnectin);
            }
            current = 2;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Grid adapter for the rule labels in datas, recycling rows through ViewHolder. Each cell
     * opens the same screens as the rule1–rule4 views, chosen by its label text, and reads entity
     * without a null check; that works because getSpecDetail sets the adapter only after entity
     * has loaded.
     */
    public class auctionAdapter extends BaseAdapter {
        private Context context;
        List<String> list = new ArrayList<String>();
        public auctionAdapter(Context context, List<String> list) {
            super();
            this.context = context;
            this.list = list;
        }
        @Override
        public int getCount() {
            return list.size();
        }
        @Override
        public Object getItem(int position) {
            // Returns null for every position, so callers must use the position with the list
            // instead.
            return null;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int postion, View convertView, ViewGroup parent) {
            ViewHolder finalViewHolder =null;
            if (convertView == null) {
                // Each row inflates item_hot_focu2s; its rule1 id refers to a view inside the row,
                // not the activity's rule1 TextView.
                convertView = View.inflate((BaseActivity) context, R.layout.item_hot_focu2s,null);
                finalViewHolder = new ViewHolder();
                finalViewHolder.content = convertView.findViewById(R.id.rule1);
                convertView.setTag(finalViewHolder);
            }else {
                finalViewHolder = (ViewHolder) convertView.getTag();
            }
            finalViewHolder.content.setText(list.get(postion));
            // Four labels get 220 px wide cells with 11 sp text and three get 300 px with 13 sp.
            // Both branches are applied on every bind because recycled rows keep earlier params.
            if(list.size() == 4){
                finalViewHolder.content.setTextSize(11);
                finalViewHolder.lp = (LinearLayout.LayoutParams) finalViewHolder.content.getLayoutParams();
                finalViewHolder.lp.width = 220;
                finalViewHolder.content.setLayoutParams(finalViewHolder.lp);
            }else{
                finalViewHolder.lp = (LinearLayout.LayoutParams) finalViewHolder.content.getLayoutParams();
                finalViewHolder.lp.width = 300;
                finalViewHolder.content.setLayoutParams(finalViewHolder.lp);
                finalViewHolder.content.setTextSize(13);
            }
            // An effectively final copy so the anonymous listener can reach the holder; the
            // listener is reattached on each bind.
            ViewHolder finalViewHolder1 = finalViewHolder;
            finalViewHolder.content.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label compare chooses the target screen. Texts are matched separately,
                    // so exactly one branch fires for the four known labels and none for any other
                    // text.
                    if(finalViewHolder1.content.getText().toString().equals("拍卖图录")) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("title", entity.getData().getSpecName());
                        intent.putExtra("url", entity.getData().getLotPdfUrl());
                        intent.putExtra("isrule", true);
                        startActivity(intent);
                    }
                    if(finalViewHolder1.content.getText().toString().equals("网络竞投规则")) {
                        Intent intent = new Intent(context, TextWebViewActivity.class);
                        intent.putExtra("title", "网络竞投规则");
                        intent.putExtra("info_Text", entity.getData().getAuctionNotice());
                        startActivity(intent);
                    }
                    if(finalViewHolder1.content.getText().toString().equals("保证金规则")) {
                        Intent intent = new Intent(context, TextWebViewActivity.class);
                        intent.putExtra("title", "保证金规则");
                        intent.putExtra("info_Text", entity.getData().getBondRule());
                        startActivity(intent);
                    }
                    if(finalViewHolder1.content.getText().toString().equals("品相报告")) {
                        Intent intent = new Intent(context, TextWebViewActivity.class);
                        intent.putExtra("title", "品相报告");
                        intent.putExtra("info_Text", qualityReport);
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }

        /**
         * Caches the row's TextView and its LinearLayout params, which assumes the TextView sits
         * in a LinearLayout.
         */
        private  class ViewHolder{
            private TextView content;
            LinearLayout.LayoutParams lp;
        }

    }
}
