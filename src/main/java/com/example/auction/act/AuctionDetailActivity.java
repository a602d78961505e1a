/*
 * Shows one auction lot's detail screen and drives entry into bidding, the favourite, follow and
 * like toggles, sharing, and a right-hand drawer that lists lots. Startup binds views, reads the
 * lot id from the intent and fires separate requests for the lot detail, the follow state and, on
 * each resume, the user's verification state. The detail reply then fetches the account balance,
 * and a positive balance can chain into the sign-number check and its picker dialog. Every request
 * callback moves to the UI thread before it touches views or shared fields such as entity,
 * likeNum, auctionId, dlcjStatus and tiao. onClick handles taps on the screen's controls and on
 * the dialog buttons by view id, and an inner adapter draws the drawer rows from the activity's
 * list field.
 */
package com.example.auction.act;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.example.auction.R;
import com.example.auction.app.CustomApplication;
import com.example.auction.app.LocalKeeperNew;
import com.example.auction.app.LoginManager;
import com.example.auction.calendar.utils.StringUtils;
import com.example.auction.dao.AuctionDao;
import com.example.auction.dao.FavoriteDao;
import com.example.auction.dao.LoginDao;
import com.example.auction.entity.AuctionDeailEntity;
import com.example.auction.entity.BroadCastRightListEntity;
import com.example.auction.entity.LoginUserInfo;
import com.example.auction.entity.UserInfoEntity;
import com.example.auction.entity.XeMoneyEntity;
import com.example.auction.utils.ImageUtil;
import com.example.auction.utils.ReturnPayResult;
import com.example.auction.utils.ToastUtils;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.UrlUtils;
import com.example.auction.utils.httputils.Result;
import com.example.auction.view.PhoneDialog;
import com.example.auction.view.SpecViewPager;
import com.google.gson.Gson;
import com.mob.MobSDK;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for its own views and for both dialogs' buttons, so every
 * control registered with this is handled by the single switch in onClick.
 */
public class AuctionDetailActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll1,ll2;
    private ImageView img_message;
    private RelativeLayout rel;
    private View view;
    private TextView auction_title,tv_parameter,tv_ppxq,tv_ppxq_content,tv_wljtgz,tv_bzjgz,tv_spec_name2,tv_spec_name,tv_gj,tv_dqj,tv_dqj2,state,tv_zan,cehua;
    private Banner banner;
    private LinearLayout ll_detail,ll_focus,ll_favorite,ll_auction,ll_search_type;
    private NestedScrollView scrollView;
    private DrawerLayout drawerlayout;
    private SpecViewPager spec_viewpager;
    private View v_ppxq;
    private TextView txt_service,txt_focus,txt_favorite;
    private ImageView img_favorite,iv_zan,img_focus;
    private AuctionDeailEntity entity;
    private RelativeLayout go_live;
    private ImageButton fanhui_img;
    private GestureDetector gestureDetector;//携带手势识别器
    float x1=0,x2=0,y1=0,y2=0;
    /**
     * Set from the server's data flag in setSignNo and setSignNo2. When the flag read is false,
     * both methods open the sign-number picker and then set this field to true.
     */
    private boolean isQuestedsignNo;
    private Button bt_dlcj,bt1,bt2,bt3,bt4,confirm,cancel,bt_jnbzj,btn_yjs,bt_cancel,bt_confirm;
    private AlertDialog dialog;
    private AlertDialog dialog2;
    private View dialog_view2,dialog_viw;
    private int from=0;
    /**
     * Lot status string from the detail reply. initData checks it against "1" to "3", and it is
     * forwarded unchanged as the status extra to SetAgentMoneyActivity.
     */
    private String statuss;
    /**
     * Number chosen in the sign-number picker. It is filled with bt1's text when the list loads,
     * replaced on each bt1 to bt4 tap, and sent to the server by confirm.
     */
    private String signnum="";
    /**
     * lotid comes from the launching intent and is 0 if the extra is absent. The other ids and
     * counts are filled by initData and reused by later requests, the share title and the screens
     * this activity starts.
     */
    private int lotid,auctionId,specId,lotNum,specNum,likeNum;
    /**
     * Only assigned here in the shown code. initData shows the lot detail HTML when this is 1 and
     * the lot phase HTML otherwise.
     */
    private int status=1;
    PullToRefreshListView search_pulltorefresh;
    private ImageButton share;//分享按钮
    private String lotAuthor;
    private String lotName;
    private String createYear;
    /**
     * Stays 0 until getMoney answers, then becomes 1 for a positive available balance or 2
     * otherwise. bt_dlcj blocks with a toast only on 2, so a tap before the balance arrives still
     * reaches setSignNo2.
     */
    private int dlcjStatus;
    /**
     * These three flags mirror the server state read by getstatus. A toggle request flips one only
     * after it returns code 0, so onClick picks add or remove from the last confirmed state.
     */
    private boolean isfavorite=false;
    private boolean isfocus=false;
    private boolean iszan=false;
    /**
     * Set to 1 only by setSignNo2. While it is 1, confirming the sign-number picker goes on to
     * SetAgentMoneyActivity instead of just closing the dialog.
     */
    private int tiao=0;
    /**
     * Page counter for the drawer list: reset to 1 when the drawer opens and on pull-down, and
     * incremented on pull-up.
     */
    int pageNo=1;
    /**
     * big and small start at -1 and are replaced by the values each right-list reply returns,
     * which are then sent back on the next request.
     */
    int big=-1;
    int small=-1;
    /**
     * Set to "1" after pull-down and "2" after pull-up. The fetch made when the drawer opens
     * reuses whatever value was last set, which starts out empty.
     */
    String tag="";
    /**
     * Backing data for auctionAdapter. getRightList swaps in the reply's list object, and this
     * works because the adapter reads this field on every call instead of keeping its own
     * reference.
     */
    private List<BroadCastRightListEntity.RecordsBean> list = new ArrayList<>();
    auctionAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything else so a payment result posted while the screen exists
        // reaches onEvent. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_auction_detail);
        // initView registers a drawer listener that uses adapter. That listener runs only when the
        // drawer moves, which is after the adapter below has been assigned.
        initView();
        adapter = new auctionAdapter(this);
        search_pulltorefresh.getListView().setAdapter(adapter);
        // BOTH turns on pull-down and pull-up for the drawer list.
        search_pulltorefresh.setMode(PullToRefreshBase.Mode.BOTH);
        search_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts again from page 1 and marks the request with tag "1".
                pageNo=1;
                tag="1";
                getRightList();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up moves to the next page and marks the request with tag "2".
                pageNo++;
                tag="2";
                getRightList();
            }
        });
    }


    /**
     * Binds views, click listeners and both dialogs, then starts initData and getstatus. onResume
     * also calls it, so each resume binds the listeners again, creates new dialog objects and
     * reloads the detail and follow state.
     */
    private void initView() {
        cehua=findViewById(R.id.cehua);
        ll_search_type=findViewById(R.id.ll_search_type);
        search_pulltorefresh=findViewById(R.id.search_pulltorefresh);
        drawerlayout=findViewById(R.id.drawerlayout);
        drawerlayout.setScrimColor(Color.TRANSPARENT);

        /*
            * 动态设置侧滑菜单宽度
            * */
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        ViewGroup.LayoutParams params = ll_search_type.getLayoutParams();
        // The drawer panel is set to half the screen width; for example, a screen 1080 px wide
        // gives a panel 540 px wide.
        params.width = (width/2) * 1;
        ll_search_type.setLayoutParams(params);
        auction_title=findViewById(R.id.auction_title);
        fanhui_img=findViewById(R.id.fanhui_img);
        fanhui_img.setOnClickListener(this);
        share=findViewById(R.id.share);
        share.setOnClickListener(this);
        img_message=findViewById(R.id.img_message);
        rel=findViewById(R.id.rel);
        view=findViewById(R.id.view);
        state=findViewById(R.id.state);
        banner=findViewById(R.id.banner);
        tv_spec_name=findViewById(R.id.tv_spec_name);
        tv_parameter=findViewById(R.id.tv_parameter);
        tv_dqj=findViewById(R.id.tv_dqj);
        tv_dqj2=findViewById(R.id.tv_dqj2);
        tv_gj=findViewById(R.id.tv_gj);
        tv_bzjgz=findViewById(R.id.tv_bzjgz);
        tv_bzjgz.setOnClickListener(this);
        ll1=findViewById(R.id.ll1);
        tv_ppxq=findViewById(R.id.tv_ppxq);
        tv_ppxq.setOnClickListener(this);
        v_ppxq=findViewById(R.id.v_ppxq);
        ll2=findViewById(R.id.ll2);
        spec_viewpager=findViewById(R.id.spec_viewpager);
        ll_detail=findViewById(R.id.ll_detail);
        scrollView=findViewById(R.id.scrollView);
        txt_service=findViewById(R.id.txt_service);
        txt_service.setOnClickListener(this);
        img_favorite=findViewById(R.id.img_favorite);
        txt_favorite=findViewById(R.id.txt_favorite);
        ll_favorite=findViewById(R.id.ll_favorite);
        ll_favorite.setOnClickListener(this);
        img_focus=findViewById(R.id.img_focus);
        txt_focus=findViewById(R.id.txt_focus);
        ll_focus=findViewById(R.id.ll_focus);
        ll_focus.setOnClickListener(this);
        bt_dlcj=findViewById(R.id.bt_dlcj);
        bt_dlcj.setOnClickListener(this);
        bt_jnbzj=findViewById(R.id.bt_jnbzj);
        bt_jnbzj.setOnClickListener(this);
        ll_auction=findViewById(R.id.ll_auction);
        tv_ppxq_content = findViewById(R.id.tv_ppxq_content);
        tv_wljtgz=findViewById(R.id.tv_wljtgz);
        tv_wljtgz.setOnClickListener(this);
        tv_spec_name2=findViewById(R.id.tv_spec_name2);
        iv_zan=findViewById(R.id.iv_zan);
        iv_zan.setOnClickListener(this);
        tv_zan=findViewById(R.id.tv_zan);
        btn_yjs=findViewById(R.id.btn_yjs);
        go_live=findViewById(R.id.go_live);
        go_live.setOnClickListener(this);
        cehua.setOnClickListener(this);
        // A missing extra gives 0, and that value is still sent with every lot request.
        lotid=getIntent().getIntExtra("lotid",0);
        // dialog uses the dialog_follow layout. Only its two buttons are wired here, and onClick
        // just dismisses the dialog for both.
        dialog=new AlertDialog.Builder(AuctionDetailActivity.this).create();
        dialog_viw= getLayoutInflater().inflate(R.layout.dialog_follow, null);
        bt_cancel=dialog_viw.findViewById(R.id.bt_cancel);//取消
        bt_cancel.setOnClickListener(this);
        bt_confirm=dialog_viw.findViewById(R.id.bt_confirm);
        bt_confirm.setOnClickListener(this);
        // dialog2 holds the sign-number picker. setSignNo and setSignNo2 set its content view each
        // time they show it, after calling show().
        dialog2 = new AlertDialog.Builder(AuctionDetailActivity.this).create();
        dialog_view2 = getLayoutInflater().inflate(R.layout.setsignnum_layout, null);
        bt1=dialog_view2.findViewById(R.id.bt1);
        bt2=dialog_view2.findViewById(R.id.bt2);
        bt3=dialog_view2.findViewById(R.id.bt3);
        bt4=dialog_view2.findViewById(R.id.bt4);
        confirm=dialog_view2.findViewById(R.id.confirm);
        cancel=dialog_view2.findViewById(R.id.cancel);
        bt1.setOnClickListener(this);
        bt2.setOnClickListener(this);
        bt3.setOnClickListener(this);
        bt4.setOnClickListener(this);
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // The detail and follow-state requests run side by side, and neither waits for the other
        // to finish.
        initData();
        getstatus();

        // Locking the drawer closed stops edge swipes from opening it. showDrawerLayout can still
        // open it in code, through the cehua button.
        drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerlayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }
            @Override
            public void onDrawerOpened(View drawerView) {
                // Opening the drawer loads the right list from page 1 and hides the cehua toggle
                // until the drawer closes.
                pageNo=1;
                getRightList();
                cehua.setVisibility(View.GONE);
            }
            @Override
            public void onDrawerClosed(View drawerView) {
                // Closing empties the list and refreshes the adapter, so the next opening starts
                // blank until the new reply arrives.
                list.clear();
                adapter.notifyDataSetChanged();
                cehua.setVisibility(View.VISIBLE);
            }
            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    /**
     * Toggles the right-hand drawer: it opens the drawer when closed and closes it when open.
     */
    private void showDrawerLayout() {
        if (!drawerlayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerlayout.openDrawer(Gravity.RIGHT);
        } else {
            drawerlayout.closeDrawer(Gravity.RIGHT);
        }
    }
    /**
     * Reads the account balance and sets dlcjStatus and bt_dlcj's look from it. A positive
     * available balance enables the button and calls setSignNo at once; zero or less only greys
     * the button. initData calls this after auctionId is set, and setSignNo sends that value.
     */
    private void getMoney() {
        AuctionDao.getxeMOney(new UIHandler() {
            @Override
            public void onSuccess(final Result rs) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(rs.getData()!=null) {
                            // code stays empty when the JSON has no "code" string.
                            String code="";
                            String jsonString = rs.getData().toString();
                            try {
                                JSONObject jsonObject = new JSONObject(jsonString);
                                code = jsonObject.getString("code");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // An empty code maps to -1 and skips everything below; only a code of
                            // 0 goes on to read the balance.
                            int code2=TextUtils.isEmpty(code)?-1:Integer.valueOf(code);
                            if(code2==0){
                                // Once code is 0, the same payload is parsed a second time, now
                                // into XeMoneyEntity.
                                XeMoneyEntity entity = new Gson().fromJson(rs.getData().toString(), XeMoneyEntity.class);
                                if(entity.getData()!=null){
                                    //如果账户余额大于0
                                    if(entity.getData().getAvailable()>0){
                                        //1代表有保证金
                                        dlcjStatus=1;
                                        // A positive balance gives the button its active colour
                                        // and makes it enabled and clickable before the
                                        // sign-number check starts.
                                        bt_dlcj.setBackgroundColor(Color.parseColor("#A57A43"));
                                        bt_dlcj.setEnabled(true);
                                        bt_dlcj.setClickable(true);
                                        setSignNo();
                                    }else{
                                        //2代表没保证金
                                        dlcjStatus=2;
                                        // The button is greyed but not disabled, so a tap still
                                        // reaches onClick, where dlcjStatus 2 shows the
                                        // not-enough-deposit toast.
                                        bt_dlcj.setBackgroundColor(Color.parseColor("#e0e0e0"));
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
     * Loads the lot detail and fills the banner, like count, parameters, estimate, status labels,
     * title line and description. The work is split into two try blocks. If the first fails it
     * returns, so the title and description stay untouched; the second can fail alone without
     * undoing the first. A non-zero code or null data leaves the screen as laid out.
     */
    private void initData() {
        AuctionDao.getlotDetail(lotid, new UIHandler() {
            @Override
            public void onSuccess(final Result rs) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // entity is the shared field that onClick, setSignNo2 and sharing read
                            // later, and it is replaced even when the reply's code is not 0.
                            entity = new Gson().fromJson(rs.getData().toString(), AuctionDeailEntity.class);

                            if (entity.getCode() == 0) {
                                //数据获取成功
                                if (entity.getData() != null) {
//                                    详情简单信息
                                    try {
                                        // The live-room entry is shown only when liveStatus is 1.
                                        if (entity.getData().getLiveStatus() != 1) {
                                            go_live.setVisibility(View.GONE);
                                        } else {
                                            go_live.setVisibility(View.VISIBLE);
                                        }
                                        // This local list hides the drawer's list field inside
                                        // this block. The banner click listener captures it, so
                                        // BigImgActivity receives every picture URL along with the
                                        // tapped index.
                                        final ArrayList<String> list = new ArrayList<>();
                                        for (int i = 0; i < entity.getData().getVpicUrlsList().size(); i++) {
                                            String string = entity.getData().getVpicUrlsList().get(i).getUrl();
                                            list.add(string);
                                        }
                                        banner.setImages(list).setImageLoader(new ImageLoader() {
                                            @Override
                                            public void displayImage(Context context, Object path, ImageView imageView) {
                                                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                                // path is one of the String URLs added above, loaded
                                                // by Glide into a fit-centre image.
                                                Glide.with(context).load((String) path).into(imageView);
                                            }
                                        }).setOnBannerListener(new OnBannerListener() {
                                            @Override
                                            public void OnBannerClick(int position) {
                                                Intent intent = new Intent(AuctionDetailActivity.this, BigImgActivity.class);
                                                intent.putStringArrayListExtra("imageUrls", list);
                                                intent.putExtra("position", position);
                                                startActivity(intent);
                                            }
                                        }).start();
                                        //点赞数
                                        likeNum = entity.getData().getLikeNum();
                                        // Sets both likeNum and the counter text; addzan and
                                        // removezan later parse this text and change it.
                                        tv_zan.setText("" + likeNum);
                                        String lotSize = entity.getData().getLotSize();
                                        String lotMaterialQuality = entity.getData().getLotMaterialQuality();
                                        entity.getData().getDefaultCommRatio();
                                        entity.getData().getCommRatio();
                                        entity.getData().getViewNum();
                                        // Joins size and material with a slash and shows either
                                        // one alone when the other is null. For example, "50x60"
                                        // and "paper" give "50x60/paper", and two nulls hide the
                                        // view. An empty string counts as present here.
                                        if (lotSize == null && lotMaterialQuality == null) {
                                            tv_parameter.setText("");
                                            tv_parameter.setVisibility(View.GONE);
                                        } else if (lotSize == null) {

                                            tv_parameter.setText("" + lotMaterialQuality);
                                            tv_parameter.setVisibility(View.VISIBLE);
                                        } else if (lotMaterialQuality == null) {
                                            tv_parameter.setText("" + lotSize);
                                            tv_parameter.setVisibility(View.VISIBLE);
                                        } else {
                                            tv_parameter.setText(lotSize + "/" + lotMaterialQuality);
                                            tv_parameter.setVisibility(View.VISIBLE);
                                        }
                                        // auctionId has to be set before getMoney runs, because a
                                        // positive balance goes straight to setSignNo, which sends
                                        // it.
                                        auctionId = entity.getData().getAuctionId();
                                        getMoney();
                                        specId = entity.getData().getSpecId();
                                        specNum = entity.getData().getSpecNum();
                                        // An end estimate of 0 shows the no-reserve text.
                                        // Otherwise both bounds go through
                                        // StringUtils.num2thousand and are joined with " - ".
                                        if (entity.getData().getAssessEndValue() == 0) {
                                            tv_gj.setText("无底价");
                                        } else {
                                            tv_gj.setText(StringUtils.num2thousand("" + entity.getData().getAssessValue()) + " - " + StringUtils.num2thousand("" + entity.getData().getAssessEndValue()));
                                        }

                                        // A null status throws on equals, and the catch below
                                        // turns that into an early return.
                                        statuss = entity.getData().getStatus();
                                        if (statuss.equals("1")) {
                                            tv_dqj.setText("待拍卖");
                                            tv_dqj.setTextColor(getResources().getColor(R.color.chengxuan_color_yellow));
                                            state.setText("待拍卖");
                                        } else if (statuss.equals("2")) {
                                            tv_dqj.setText("拍卖中");
                                            tv_dqj.setTextColor(getResources().getColor(R.color.chengxuan_color_yellow));
                                            state.setText("拍卖中");
                                        } else if (statuss.equals("3")) {
                                            // Status "3" hides the bidding bar and shows the
                                            // disabled finished button. A transaction price of 0
                                            // or less counts as unsold.
                                            state.setText("已结束");
                                            ll_auction.setVisibility(View.GONE);
                                            btn_yjs.setVisibility(View.VISIBLE);
                                            btn_yjs.setEnabled(false);
                                            if (entity.getData().getTranPrice() <= 0) {
                                                tv_dqj.setText("未成交");
                                                tv_dqj.setTextColor(getResources().getColor(R.color.chengxuan_color_yellow));
                                            } else {
                                                tv_dqj.setText("成交价(RMB):");
                                                // The price shown is 1.15 times tranPrice, turned
                                                // into a string before formatting; for example,
                                                // 10000 becomes "11500.0", which is passed to
                                                // num2thousand.
                                                tv_dqj2.setText("" + StringUtils.num2thousand(1.15 * entity.getData().getTranPrice() + ""));
                                            }
                                        } else {

                                            // Any status other than "1" to "3" is shown as
                                            // finished and unsold, with the price text cleared.
                                            tv_dqj.setText("未成交");
                                            tv_dqj.setTextColor(getResources().getColor(R.color.chengxuan_color_yellow));
                                            tv_dqj2.setText("");
                                            state.setText("已结束");
                                            ll_auction.setVisibility(View.GONE);
                                            btn_yjs.setVisibility(View.VISIBLE);
                                            btn_yjs.setEnabled(false);
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                        // Returning here skips the title and description block
                                        // that follows.
                                        return;
                                    }


                                    try{


                                    // Empty or null parts are replaced with empty strings below,
                                    // so neither the header line nor the share title ever contains
                                    // the word null.
                                    lotAuthor = entity.getData().getLotAuthor();
                                    createYear = entity.getData().getCreateYear();
                                    lotName = entity.getData().getLotName();
                                    auction_title.setText(entity.getData().getSpecName());
                                    //check if there is value
                                    if (TextUtils.isEmpty(lotAuthor))
                                    {
                                        lotAuthor = "";
                                    }
                                    if (TextUtils.isEmpty(createYear))
                                    {
                                        createYear = "";
                                    }
                                    if (TextUtils.isEmpty(lotName))
                                    {
                                        lotName = "";
                                    }

                                    int featuresExit = entity.getData().getFeaturesExit();
                                    lotNum = entity.getData().getLotNum();
                                    // A featuresExit value of 1 adds an asterisk at the start of
                                    // the header line.
                                    if (featuresExit == 1) {
                                        // ToDBC turns full-width letters, digits and spaces in the
                                        // author, year and name into their narrow forms before
                                        // they are shown.
                                        SpannableStringBuilder style = new SpannableStringBuilder("*Lot " + lotNum + " " + ToDBC(lotAuthor + " " + createYear + " " + lotName));
                                        // The red span ends at 5 plus the digit count of lotNum.
                                        // With lotNum 12, "*Lot 12" is exactly 7 characters, so
                                        // the span covers the whole label.
                                        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.zhongmao_red)), 0, 5 + ("" + lotNum).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        tv_spec_name2.setText(style);
                                    } else {
                                        SpannableStringBuilder style = new SpannableStringBuilder("Lot " + lotNum + " " + ToDBC(lotAuthor + " " + createYear + " " + lotName));
                                        // The span end is the same as above but the text has no
                                        // asterisk, so with lotNum 12 the span covers "Lot 12 "
                                        // including the space after it.
                                        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.zhongmao_red)), 0, 5 + ("" + lotNum).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        tv_spec_name2.setText(style);
                                    }

                                    // When status is 1 the lot detail is rendered as HTML.
                                    // Otherwise the lot phase is rendered if present, or the
                                    // no-condition-report text is shown.
                                    if (status == 1) {
                                        tv_ppxq_content.setText(Html.fromHtml(entity.getData().getLotDetail()));
                                    } else {
                                        if (entity.getData().getLotPhase() != null) {
                                            tv_ppxq_content.setText(Html.fromHtml(entity.getData().getLotPhase()));
                                        } else {
                                            tv_ppxq_content.setText("暂无品相报告");
                                        }

                                    }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }else {
                                //数据获取失败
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
     * 全角转半角的方法
     * @param input String.
     * @return 半角字符串
     */
    public static String ToDBC(String input) {
        // Works on a copy of the characters and returns a new string, so input must not be null;
        // other characters pass through unchanged.
        char[] c = input.toCharArray();
        for (int i = 0; i< c.length; i++) {
            // The U+3000 full-width space becomes an ordinary space.
            if (c[i] == 12288) //全角空格
            {
                c[i] = (char) 32 ;
                continue;
            }
            // Full-width forms from 65281 to 65374 shift down by 65248 to ASCII 33 to 126; for
            // example, 'Ａ' (65313) becomes 'A' (65).
            if (c[i]> 65280 && c[i]< 65375)
                c[i] = (char) (c[i] - 65248 );
        }
        return new String(c);
    }

    /**
     * Fetches the favourite, follow and like flags for this lot with type "2" and updates the
     * three toggle icons. The favourite label keeps the same text either way, and only its icon
     * changes. The like counter shows likeNum as it stands when this reply lands, and initData
     * sets that value separately.
     */
    private void getstatus() {
        FavoriteDao.getfollowstatus("2", "" + lotid, new UIHandler() {
            @Override
            public void onSuccess(final Result rs) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject=new JSONObject(rs.getData().toString());
                            // The data member is itself a JSON string and is parsed a second time.
                            // optBoolean makes any missing flag false.
                            String data=jsonObject.optString("data");
                            JSONObject jsonObject2=new JSONObject(data);
                            boolean fav=jsonObject2.optBoolean("fav");
                            boolean follow=jsonObject2.optBoolean("follow");
                            boolean like=jsonObject2.optBoolean("like");
                            isfavorite=fav;
                            isfocus=follow;
                            iszan=like;
                            if(isfocus){
                                img_focus.setBackgroundResource(R.drawable.cx_guanzhu2);
                                txt_focus.setText("已关注");
                            }else{
                                img_focus.setBackgroundResource(R.drawable.cx_guanzhu);
                                txt_focus.setText("关注");
                            }
                            if(isfavorite){
                                img_favorite.setBackgroundResource(R.drawable.cx_shoucang2);
                                txt_favorite.setText("收藏");
                            }else{
                                img_favorite.setBackgroundResource(R.drawable.cx_shoucang);
                                txt_favorite.setText("收藏");
                            }
                            if(iszan){
                                iv_zan.setBackgroundResource(R.drawable.cx_zan2);
                                tv_zan.setText(""+likeNum);
                            }else{
                                iv_zan.setBackgroundResource(R.drawable.cx_zan);
                                tv_zan.setText(""+likeNum);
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
     * Shows the loading indicator until the reply arrives. On code 0 it marks the lot as favourite
     * and swaps the icon; any other code shows the server's msg. An error only hides the indicator
     * and leaves the flag as it was.
     */
    private void addfavorite() {
        showLoading();
        FavoriteDao.addfavorite("2", "" + lotid, new UIHandler() {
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
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(rs.getData().toString());
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            if (code == 0) {
                                //添加收藏成功
                                isfavorite = true;
                                txt_favorite.setText("收藏");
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
     * Reverse of addfavorite, with the same loading, code and toast handling; success clears
     * isfavorite and restores the plain icon.
     */
    private void removefavorite() {
        showLoading();
        FavoriteDao.removefavorite("2", "" + lotid, new UIHandler() {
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
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(rs.getData().toString());
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            if (code == 0) {
                                //取消收藏成功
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
     * Follows the lot, passing the extra leading argument "0". Success sets isfocus along with the
     * followed label and icon, and a non-zero code shows msg.
     */
    private void addfollow() {
        showLoading();
        FavoriteDao.addfollow("0","2", "" + lotid, new UIHandler() {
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
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(rs.getData().toString());
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            if (code == 0) {
                                //添加关注成功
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
     * Unfollows the lot. Success puts the label and icon back to the unfollowed state, and a
     * non-zero code shows msg.
     */
    private void removefollow() {
        showLoading();
        FavoriteDao.removefollow("2", "" + lotid, new UIHandler() {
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
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(rs.getData().toString());
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            if (code == 0) {
                                //取消关注成功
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
     * Handles each tapped control by its view id. The user-state checks read LoginManager's cached
     * user, which getUserInfo2 refreshes on every resume.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cehua:
                //右侧滑动
                showDrawerLayout();
                break;
            // Entering the live room requires login. User states 0 and 3 go to ChoiceCardActivity,
            // state 1 gets the not-verified toast, and any other state opens BroadCatActivity in
            // live mode.
            case R.id.go_live:
                //进入直播状态
                if (LoginManager.getInstance().getUserEntity().isLogin()) {
                    //当用户的state为0或3的时候要跳去认证
                    if (LoginManager.getInstance().getUserEntity().getUserState() == 0 || LoginManager.getInstance().getUserEntity().getUserState() == 3) {
                        Intent intent2 = new Intent(this, ChoiceCardActivity.class);
                        startActivity(intent2);
                    } else if (LoginManager.getInstance().getUserEntity().getUserState() == 1) {
                        showToast("您还未通过实名认证");
                    } else {
                        Intent intent = new Intent(this, BroadCatActivity.class);
                        // specNum is sent as a string while specId and auctionId stay ints. The
                        // title is passed on from this activity's own intent.
                        intent.putExtra("specId", specId);
                        intent.putExtra("specNum", "" + specNum);
                        //直播状态
                        intent.putExtra("islive", true);
                        intent.putExtra("auctionId", auctionId);
                        intent.putExtra("title", getIntent().getStringExtra("title"));
                        startActivity(intent);
                    }
                } else {
                    Intent intent2 = new Intent(this, LoginActivity.class);
                    startActivity(intent2);
                }
                break;
            case R.id.txt_service:
                new PhoneDialog(this).showdialog();
                break;
            case R.id.ll_favorite:
                // Picks add or remove from the last confirmed favourite state that getstatus or an
                // earlier toggle recorded.
                if (!isfavorite) {
                    addfavorite();
                } else {
                    removefavorite();
                }
                break;
            case R.id.ll_focus:
                if (!isfocus) {
                    // The success toast shows as soon as the tap happens, before addfollow's
                    // request returns.
                    ToastUtils.getToast(this,"关注成功，我们将在开拍提醒您");
                    addfollow();
                } else {
                    removefollow();
                }
                break;
            case R.id.bt_dlcj:
                //参与竞价
                boolean isLogin = LoginManager.getInstance().getUserEntity().isLogin();
                // Bidding checks run in this order: login, then verification state, then deposit.
                // Any failure stops before setSignNo2 is called.
                if (!isLogin) {
                    Intent intent = new Intent(AuctionDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                if (LoginManager.getInstance().getUserEntity().getUserState() == 0||LoginManager.getInstance().getUserEntity().getUserState() == 3) {
                    Intent intent2 = new Intent(AuctionDetailActivity.this, ChoiceCardActivity.class);
                    startActivity(intent2);
                    return;

                } else if(LoginManager.getInstance().getUserEntity().getUserState() == 1) {
                    showToast("您还未通过实名认证");
                    return;
                }
                // Only dlcjStatus 2 blocks here. Both 0, where the balance is not yet known, and 1
                // go on to setSignNo2.
                if(dlcjStatus==2){
                    ToastUtils.getToast(this,"保证金不足");
                }else{
                    setSignNo2();
                }
                break;
            case R.id.bt_jnbzj:
                // Uses the same verification gate as bidding, then opens SubmitMarginActivity with
                // type "pp", the same tag onEvent later checks for.
                if (LoginManager.getInstance().getUserEntity().getUserState() == 0||LoginManager.getInstance().getUserEntity().getUserState() == 3) {
                    Intent intent2 = new Intent(this, ChoiceCardActivity.class);
                    startActivity(intent2);
                    return;
                } else if(LoginManager.getInstance().getUserEntity().getUserState() == 1) {
                    ToastUtils.getToast(this,"您还未通过实名认证");
                    return;
                }
                Intent intent = new Intent(AuctionDetailActivity.this, SubmitMarginActivity.class);
                intent.putExtra("issync", true);
                intent.putExtra("type", "pp");
                intent.putExtra("auctionId", auctionId);
                startActivity(intent);
                break;
            case R.id.fanhui_img:
                finish();
                break;
            case R.id.bt1:
                // Choosing a number stores that button's text, sets all four backgrounds back to
                // grey, then highlights the chosen button.
                signnum=bt1.getText().toString();
                setBackGround();
                bt1.setBackgroundColor(Color.parseColor("#A57A43"));
                bt1.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.bt2:
                signnum=bt2.getText().toString();
                setBackGround();
                bt2.setBackgroundColor(Color.parseColor("#A57A43"));
                bt2.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.bt3:
                signnum=bt3.getText().toString();
                setBackGround();
                bt3.setBackgroundColor(Color.parseColor("#A57A43"));
                bt3.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.bt4:
                signnum=bt4.getText().toString();
                setBackGround();
                bt4.setBackgroundColor(Color.parseColor("#A57A43"));
                bt4.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.confirm:
                // Sends auctionId and the chosen signNo and does not wait for the result. An empty
                // signnum is sent as it is.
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
                // tiao is 1 only when setSignNo2 opened the picker. In that case the bidding flow
                // goes on to SetAgentMoneyActivity with every id sent as a string; otherwise the
                // dialog just closes.
                if(tiao==1){
                    Intent intent2=new Intent(this,SetAgentMoneyActivity.class);
                    intent2.putExtra("lotid",String.valueOf(lotid));
                    intent2.putExtra("specId",String.valueOf(specId));
                    intent2.putExtra("auctionId",String.valueOf(auctionId));
                    intent2.putExtra("status",statuss);
                    startActivity(intent2);
                    dialog2.dismiss();
                }else{
                    dialog2.dismiss();
                }


                break;
            case R.id.cancel:
                dialog2.dismiss();
                break;
            case R.id.iv_zan:
                if (!iszan) {
                    addzan();
                } else {
                    removezan();
                }
                break;
            case R.id.share:
                // Sharing needs the loaded detail, because the title parts and the picture come
                // from it.
                if (entity == null || entity.getData() == null) {
                    break;
                }
                // The title leaves out the "Lot n" prefix when lotNum is 0, and leaves out the
                // author or year when either is empty, which gives four shapes for each prefix
                // case. For example, lotNum 12, year "1980" and no author give "Lot 12 1980 "
                // followed by the name.
                OnekeyShare oks = new OnekeyShare();
                //分享标题

                if (lotNum != 0)
                {
                    if (!TextUtils.isEmpty(lotAuthor))
                    {
                        if (!TextUtils.isEmpty(createYear))
                        {
                            oks.setTitle("Lot " + lotNum + " " + lotAuthor + " " + createYear + " " + lotName);
                        }
                        else
                        {
                            oks.setTitle("Lot " + lotNum + " " + lotAuthor + " " + lotName);
                        }
                    }
                    else
                    {
                        if (!TextUtils.isEmpty(createYear))
                        {
                            oks.setTitle("Lot " + lotNum + " "  + createYear + " " + lotName);
                        }
                        else
                        {
                            oks.setTitle("Lot " + lotNum + " " + lotName);
                        }
                    }
                }
                else
                {
                    if (!TextUtils.isEmpty(lotAuthor))
                    {
                        if (!TextUtils.isEmpty(createYear))
                        {
                            oks.setTitle(lotAuthor + " " + createYear + " " + lotName);
                        }
                        else
                        {
                            oks.setTitle(lotAuthor + " " + lotName);
                        }
                    }
                    else
                    {
                        if (!TextUtils.isEmpty(createYear))
                        {
                            oks.setTitle(createYear + " " + lotName);
                        }
                        else
                        {
                            oks.setTitle(lotName);
                        }
                    }
                }



                //分享链接

                oks.setTitleUrl(UrlUtils.online+"/#/cAuctionDetails?lotId="+lotid+"&type=1");
                //分享内容
                oks.setText("示例公司成立于2005年，专门从事文物艺术品拍卖，主营项目包括中国书画、现当代艺术、瓷器工艺品、钱币等，每年定期举办拍卖会。");
                //分享网络图片

                if (!entity.getData().getVpicUrlsList().isEmpty()) {
                    // The first banner picture, if there is one, becomes the share image.
                    oks.setImageUrl(entity.getData().getVpicUrlsList().get(0).getUrl());
                }
                // Both the title link and the share URL point to the online lot page for lotid,
                // built from UrlUtils.online.
                oks.setUrl(UrlUtils.online+"/#/cAuctionDetails?lotId="+lotid+"&type=1");
                //启动分享GUI
                oks.show(MobSDK.getContext());
                break;
            // Both buttons of dialog only dismiss it.
            case R.id.bt_confirm:
                dialog.dismiss();
                break;
            case R.id.bt_cancel:
                dialog.dismiss();
                break;
            case R.id.tv_wljtgz:
                // The rule pages open only after the detail has loaded. The title and the rule
                // text are passed to TextWebViewActivity.
                if (entity != null && entity.getData() != null) {
                    Intent intent2 = new Intent(AuctionDetailActivity.this, TextWebViewActivity.class);
                    intent2.putExtra("title", "网络竞投规则");
                    intent2.putExtra("info_Text", entity.getData().getAuctionNotice());
                    startActivity(intent2);
                }
                break;
            case R.id.tv_bzjgz:
                if (entity != null && entity.getData() != null) {
                    Intent intent2 = new Intent(AuctionDetailActivity.this, TextWebViewActivity.class);
                    intent2.putExtra("title", "保证金规则");
                    intent2.putExtra("info_Text", entity.getData().getBondRule());
                    startActivity(intent2);
                }
                break;
        }
    }

    /**
     * Removes the like. On code 0 it lowers the number currently shown, not likeNum; for example,
     * "8" becomes "7". It then switches to the empty icon, and any other code shows msg.
     */
    private void removezan() {
        FavoriteDao.removezan("2", "" + lotid, new UIHandler() {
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
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(rs.getData().toString());
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            if (code == 0) {
                                //删除赞
                                iszan = false;
                                // The counter text is parsed back into a number, so it must hold
                                // only digits, as initData writes it.
                                Integer like=Integer.valueOf(String.valueOf(tv_zan.getText()));
                                tv_zan.setText("" + (like - 1));
                                iv_zan.setBackgroundResource(R.drawable.cx_zan);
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
     * Mirror of removezan. On code 0 it marks the lot as liked, raises the shown count (for
     * example, "7" to "8") and switches to the filled icon.
     */
    private void addzan() {
        FavoriteDao.addzan("2", "" + lotid, new UIHandler() {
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
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(rs.getData().toString());
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            if (code == 0) {
                                //添加赞
                                iszan = true;
                                // Uses the same parse as removezan, so it depends on tv_zan still
                                // holding digits only.
                                Integer like=Integer.valueOf(String.valueOf(tv_zan.getText()));
                                tv_zan.setText("" + (like + 1));
                                iv_zan.setBackgroundResource(R.drawable.cx_zan2);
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
     * Sets all four sign-number buttons back to the unselected grey background; the caller then
     * highlights the chosen one.
     */
    private void setBackGround() {
        bt1.setBackgroundColor(Color.parseColor("#dedede"));
        bt2.setBackgroundColor(Color.parseColor("#dedede"));
        bt3.setBackgroundColor(Color.parseColor("#dedede"));
        bt4.setBackgroundColor(Color.parseColor("#dedede"));
    }
    //获取专场右侧列表的数据
    private void getRightList() {
        // Fetches the lots for the drawer. The values sent to AuctionDao.getRightList are small,
        // big, specId, tag and lotNum, each as a string.
        Map<String, Object> map = new HashMap<>();
        map.put("current", pageNo);
        map.put("specId", specId);
        // On the first fetch, small and big are both sent as "-1".
        AuctionDao.getRightList(""+small,""+big,""+specId,""+tag,""+lotNum, new UIHandler() {
            @Override
            public void onError(Result result) {
                // A failed request stops the pull indicator and the loading view and leaves the
                // list unchanged.
                search_pulltorefresh.onRefreshComplete();
                cancelLoading();
            }

            @Override
            public void onSuccess(final Result rs) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        search_pulltorefresh.onRefreshComplete();
                        cancelLoading();
                        BroadCastRightListEntity entity = new Gson().fromJson(rs.getData().toString(), BroadCastRightListEntity.class);
                        if (entity.getCode() == 0) {
                            if (entity.getData() != null) {
                                // small and big from this reply are kept and sent with the next
                                // request.
                                small = entity.getData().getSmall();
                                big = entity.getData().getBig();
                                // Clearing the list and then assigning the reply's list means each
                                // reply replaces the rows instead of adding to them, and that
                                // includes pull-up.
                                list.clear();
                                list = entity.getData().getLotListVos();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }
        });

    }
    /**
     * Loads the allowed sign numbers for auctionId and shows up to four of them on bt1 to bt4,
     * with the first one preselected. The JSON is parsed before the switch to the UI thread, and
     * only the button updates run there.
     */
    private void getsignNumList() {
        AuctionDao.getSignNumList("" +auctionId, new UIHandler() {

            @Override
            public void onSuccess(Result result) throws Exception {
                JSONObject jsonObject = new JSONObject(result.getData().toString());
                final JSONArray  data= jsonObject.getJSONArray("data");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // An array of length 1 to 4 shows that many buttons in order. Any
                            // other length sets none, and buttons that were already shown keep
                            // their earlier text.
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
                            // Any non-empty reply preselects bt1 and stores its text, so confirm
                            // sends a value even if no button is tapped.
                            if(data.length()>0) {
                                signnum=bt1.getText().toString();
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
            public void onError(Result result) {

            }
        });

    }
    /**
     * Calls initView on every resume, including the first one right after onCreate, so the detail
     * and follow requests go out twice at launch. It then refreshes the user's verification state
     * so the checks in onClick use current data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initView();
        getUserInfo2();
    }

    /**
     * Copies examineStatus into the logged-in user's state and saves that user with
     * LocalKeeperNew. onClick's checks for states 0, 1 and 3 read this value.
     */
    private void getUserInfo2() {
        LoginDao.getuserinfo(new UIHandler() {
            @Override
            public void onSuccess(final Result rs) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // This local entity is a separate object that hides the lot detail
                            // field inside this block.
                            UserInfoEntity entity = new Gson().fromJson(rs.getData().toString(), UserInfoEntity.class);
                            if (entity.getCode() == 0) {
                                if (entity.getData() != null) {
                                    LoginUserInfo userInfo = LoginManager.getInstance().getUserEntity();
                                    userInfo.setUserState(entity.getData().getExamineStatus());
                                    LocalKeeperNew.writeUserInfo(CustomApplication.getAppContext(),userInfo);
                                }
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
     * Receives payment results from EventBus. Only status "pp", the type passed to
     * SubmitMarginActivity, runs the sign-number check again. The status must not be null.
     */
    @Subscribe
    public void onEvent(ReturnPayResult result) {
        if (result.getStatus().equals("pp")) {
            setSignNo();
        }

    }
    /**
     * Asks the server about the sign number for auctionId. A false data flag opens the picker with
     * its list loaded and leaves tiao unchanged, so confirm only saves and closes unless
     * setSignNo2 set tiao earlier. A true flag does nothing here.
     */
    private void setSignNo() {
        AuctionDao.setSignNo("" +auctionId, new UIHandler() {

            @Override
            public void onSuccess(final Result rs) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(rs.getData().toString());
                            // optBoolean gives false when data is missing or is not a boolean, and
                            // that also opens the picker.
                            isQuestedsignNo=jsonObject.optBoolean("data");
                            if(!isQuestedsignNo) {
                                isQuestedsignNo = true;
                                getsignNumList();
                                dialog2.show();
                                // show() runs first so the dialog builds its window before
                                // setContentView puts the picker layout in it. Making it
                                // non-cancelable stops back presses and outside taps from
                                // dismissing it.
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

    /**
     * The bidding path of the same check. A false flag opens the picker only while the lot status
     * is "1" or "2", and sets tiao so confirm carries on. A true flag skips the picker and opens
     * SetAgentMoneyActivity directly. A false flag with any other status does nothing.
     */
    private void setSignNo2() {
        AuctionDao.setSignNo("" +auctionId, new UIHandler() {

            @Override
            public void onSuccess(final Result rs) throws Exception {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            JSONObject jsonObject = new JSONObject(rs.getData().toString());
                                            isQuestedsignNo=jsonObject.optBoolean("data");
                                            if(!isQuestedsignNo) {
                                                // Reads the status from entity, so the detail from
                                                // initData must already be loaded at this point.
                                                if(entity.getData().getStatus().equals("1")||entity.getData().getStatus().equals("2")) {
                                                    isQuestedsignNo = true;
                                                    tiao=1;
                                                    getsignNumList();
                                                    dialog2.show();
                                                    dialog2.setContentView(dialog_view2);
                                                    dialog2.setCancelable(false);
                                                }
                                            }else{
                                                    Intent intent4=new Intent(AuctionDetailActivity.this,SetAgentMoneyActivity.class);
                                                    intent4.putExtra("lotid",String.valueOf(lotid));
                                                    intent4.putExtra("specId",String.valueOf(specId));
                                                    intent4.putExtra("auctionId",String.valueOf(auctionId));
                                                    intent4.putExtra("status",statuss);
                                                    startActivity(intent4);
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
     * Draws the drawer's lot rows straight from the outer list field, so replacing that field and
     * calling notifyDataSetChanged is enough to refresh the rows.
     */
    public class auctionAdapter extends BaseAdapter {
        private Context context;

        public auctionAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // getView reads rows from list by position and does not use getItem.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Holder reuse: a new row is inflated and its views cached in the tag only when no
            // recycled view is passed in.
            if (convertView == null) {
                convertView = View.inflate((BaseActivity) context, R.layout.auction_detail_right_list, null);
                viewHolder = new ViewHolder();
                viewHolder.img = convertView.findViewById(R.id.img);
                viewHolder.txt_title = convertView.findViewById(R.id.txt_title);
                viewHolder.txt_content = convertView.findViewById(R.id.txt_content);
                viewHolder.money = convertView.findViewById(R.id.money);
                viewHolder.type = convertView.findViewById(R.id.type);
                viewHolder.type2 = convertView.findViewById(R.id.type2);
                viewHolder.money_type = convertView.findViewById(R.id.money_type);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            try {
                // Status 1 shows the estimate range, or the no-reserve text when both bounds are
                // 0. Status 2 shows the current price, or the start price while the current price
                // is 0. Status 3 shows the deal price times 1.15, and status 4 shows unsold with
                // no amount. Any other value keeps the recycled row's earlier text.
                if (list.get(position).getStatus() == 1) {
                    //待拍卖状态
                    viewHolder.type.setVisibility(View.GONE);
                    viewHolder.type2.setVisibility(View.GONE);
                    viewHolder.money_type.setText("估价 ");
                    int bottom = list.get(position).getAssessValue();
                    int top = list.get(position).getAssessEndValue();
                    if (bottom == 0 && top == 0) {
                        viewHolder.money.setText("无底价");
                    } else {
                        viewHolder.money.setText("(RMB) " + StringUtils.num2thousand("" + bottom) + "-" + StringUtils.num2thousand("" + top));
                    }
                } else if (list.get(position).getStatus() == 2) {
                    viewHolder.type.setVisibility(View.VISIBLE);
                    viewHolder.type2.setVisibility(View.GONE);
                    if (list.get(position).getCurrentPrice() == 0) {
                        viewHolder.money_type.setText("当前价 ");
                        viewHolder.money.setText("(RMB) " + StringUtils.num2thousand("" + list.get(position).getStartPrice()));

                    } else {
                        viewHolder.money_type.setText("当前价 ");
                        viewHolder.money.setText("(RMB) " + StringUtils.num2thousand("" + list.get(position).getCurrentPrice()));
                    }
                } else if (list.get(position).getStatus() == 3) {
//已成交状态
                    viewHolder.type.setVisibility(View.GONE);
                    viewHolder.type2.setVisibility(View.VISIBLE);
                    viewHolder.money_type.setText("成交价 ");
                    // dealPrice comes as a string and is parsed to an int; for example, "20000"
                    // gives 23000.0 before num2thousand. A non-numeric value throws, and the catch
                    // leaves the rest of that row unset.
                    int dealPrice = Integer.valueOf(list.get(position).getDealPrice());
                    viewHolder.money.setText("(RMB) " + StringUtils.num2thousand(1.15 * dealPrice + ""));
                } else if (list.get(position).getStatus() == 4) {
//未成交状态
                    viewHolder.type.setVisibility(View.GONE);
                    viewHolder.type2.setVisibility(View.VISIBLE);
                    viewHolder.money_type.setText("未成交");
                    viewHolder.money.setText("");
                }
                // The author defaults to empty so a null never prints. The title follows the same
                // asterisk rule as the detail header, without the full-width conversion.
                String lotAuthor="";
                if (list.get(position).getLotAuthor() != null) {
                    lotAuthor=list.get(position).getLotAuthor();
                }
                if (list.get(position).getFeaturesExit() == 1) {
                    viewHolder.txt_title.setText("*Lot " + list.get(position).getLotNum() + " " + lotAuthor+" "+list.get(position).getLotName());
                } else {
                    viewHolder.txt_title.setText("Lot " + list.get(position).getLotNum() + " " + lotAuthor+" "+list.get(position).getLotName());
                }

                viewHolder.txt_content.setText(list.get(position).getLotName());

                // Row images are loaded with Universal Image Loader, using the grey background
                // drawable as the placeholder.
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(list.get(position).getMediumUrl(),viewHolder.img, ImageUtil.getDisplayImageOptions(R.drawable.bg_common_gray));

                // The listener is attached again on each bind so it captures this position. A tap
                // opens that lot in a new detail screen and finishes this one.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AuctionDetailActivity.this, AuctionDetailActivity.class);
                        intent.putExtra("lotid", list.get(position).getLotId());
                        startActivity(intent);
                        finish();
                    }
                });
            } catch (Exception e) {
                // An error in one row is logged, and the partly filled view is still returned.
                e.printStackTrace();
            }

            return convertView;
        }

        /**
         * Caches the row's child views so recycled rows skip the findViewById lookups.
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
    /*
    * eventbus解除注册
    * */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //反注册EventBus
        try
        {
            // Matches the register call in onCreate. The try keeps a failed unregister from
            // stopping teardown.
            EventBus.getDefault().unregister(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
}
