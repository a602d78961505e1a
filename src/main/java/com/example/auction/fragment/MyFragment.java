/*
 * Builds the account page: it inflates the layout, finds each entry view and routes every click
 * through one `onClick`, which switches on the view id to open the matching activity. Each time
 * the visibility hint changes after the views exist, it first fills the name and avatar from the
 * login state already held by `LoginManager`. It then asks the server for fresh user info and, on
 * the UI thread, shows the bid number and the real-name verification label. The order entries open
 * only when the user is logged in, and the share entry opens a share sheet.
 */
package com.example.auction.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.example.auction.R;
import com.example.auction.act.AuctionRecordActivity;
import com.example.auction.act.MyBiddingActivity;
import com.example.auction.act.MyCollectionActivity;
import com.example.auction.act.MyEntrustActivity;
import com.example.auction.act.MyMarginActivity;
import com.example.auction.act.MyMessageActivity;
import com.example.auction.act.MyOrderListActivity;
import com.example.auction.act.MypaizhongActivity;
import com.example.auction.act.OrderMailActivity;
import com.example.auction.act.SettingActivity;
import com.example.auction.act.UserInfoActivity;
import com.example.auction.act.UserKnowActivity;
import com.example.auction.act.WebViewActivity;
import com.example.auction.app.LoginManager;
import com.example.auction.dao.LoginDao;
import com.example.auction.entity.UserInfoEntity;
import com.example.auction.utils.CommonUtil;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.UrlUtils;
import com.example.auction.utils.httputils.Result;
import com.example.auction.view.CircleImageView;
import com.google.gson.Gson;
import com.mob.MobSDK;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 我的中心模块 包括头像 登录 命令
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Inflated once in getContentView; init and every view lookup read from it, so it must be set
     * before init runs.
     */
    private View rootView;
    private RelativeLayout tv_pp_margin;//我的收藏 竖
    private LinearLayout tv_zc_margin;//经营委托 竖
    private LinearLayout tv_xe_margin;//我的保证金
    private LinearLayout tv_my_margin;//我的拍中
    private ImageView message;
    private CircleImageView iv_avatar;//头像
    private RelativeLayout rl_touxiang;//点击进入信息
    private LinearLayout ll_my_collection;//我的收藏
    private TextView my_order;//我的订单
    private RelativeLayout rl_jpjl;//我的竞拍
    private LinearLayout ll_setting;//设置
    private LinearLayout ll_daifukuan;//代付款
    private LinearLayout ll_huowuyijiao;//货物已交
    private LinearLayout ll_yifukaun;//已付款
    private TextView tv_username;
    private ImageView img_go_login;
    private LinearLayout ll_my_jingpai, ll_kehuxuzhi;//我参与的竞拍  客户须知
    private TextView tv_userId;//您的竞投号
    private TextView is_cross;//实名认证状态
    private LinearLayout linearLayout1;
    private LinearLayout feed_back;//意见反馈
    /**
     * Stays false until getContentView has found the views; setUserVisibleHint checks it so
     * refreshes never run against null view fields.
     */
    private boolean isCreated = false;
    private LinearLayout ll_share;//分享


    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Inflated with a null parent, so the root's layout parameters come from the fragment's
        // container and not from this call.
        rootView = inflater.inflate(R.layout.my_fragment_layout, null);
        // Must run before isCreated is set, so a visibility change never sees the flag true while
        // the view fields are still null.
        init();
        isCreated = true;
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager may set the hint before the content view exists; returning here skips both
        // refresh steps until init has run.
        if (!isCreated) {
            return;
        }
        // Runs on every hint change, true or false. The local login data is shown at once, and the
        // server answer then overwrites it in getUserInfo's callback.
        setUserInfo();
        getUserInfo();
    }

    //设置用户信息
    private void setUserInfo() {
        // The chain of getters from LoginManager can hit a null user entity or user info; any such
        // exception is caught and printed, and the views keep what they showed.
        try {

            // The name is only overwritten when non-null, so a missing name keeps the layout's
            // text or the last value.
            if (LoginManager.getInstance().getUserEntity().getUser_info().getUsername() != null) {
                tv_username.setText(LoginManager.getInstance().getUserEntity().getUser_info().getUsername());
            }
            LoginManager.getInstance().getUserEntity().getUser_info().getId();

            // A non-null, non-empty avatar address is loaded through ImageLoader; otherwise Glide
            // is used with the gray default placeholder drawable.
            if (LoginManager.getInstance().getUserEntity().getUser_info().getAvatar() != null && (!LoginManager.getInstance().getUserEntity().getUser_info().getAvatar().equals(""))) {
                ImageLoader.getInstance().displayImage(LoginManager.getInstance().getUserEntity().getUser_info().getAvatar(), iv_avatar);
            } else {

                Glide.with(getActivity()).load(LoginManager.getInstance().getUserEntity().getUser_info()).placeholder(R.drawable.morentouxianggary).into(iv_avatar);


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取用户信息
    private void getUserInfo() {
        // The request is asynchronous. The result reaches the views only through onSuccess, and
        // onError leaves them unchanged.
        LoginDao.getuserinfo(new UIHandler() {
            @Override
            public void onSuccess(final Result rs) throws Exception {
                // A null activity means the fragment is detached; returning avoids touching views
                // that no longer belong to a screen.
                if (getActivity() == null) {
                    return;
                }
                // The view updates are posted to the activity's UI thread because views may only
                // be changed there.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The response body is turned into a string and parsed with Gson; a
                            // parse failure or null data is caught below and leaves the views as
                            // they were.
                            UserInfoEntity user = new Gson().fromJson(rs.getData().toString(), UserInfoEntity.class);
                            // Only code 0 with a data object updates the views; any other code
                            // leaves the previous bid number, label and name in place.
                            if (user.getCode() == 0 && user.getData() != null) {
                                //判断是否已经实名认证 能够获取实名认证UserID
                                String id = user.getData().getSignNo();
                                // A non-null sign number shows the bid-number line, for example
                                // "竞投牌号：" followed by the number; a null one hides the line.
                                if (id != null) {
                                    tv_userId.setVisibility(View.VISIBLE);
                                    tv_userId.setText("竞投牌号：" + id);
                                } else {
                                    tv_userId.setVisibility(View.GONE);
                                }
                                //当前实名认证状态 0未审核 1待审核 2认证通过 3未通过
                                if (user.getData().getExamineStatus() == 1 || user.getData().getExamineStatus() == 2 || user.getData().getExamineStatus() == 3) {
                                    is_cross.setVisibility(View.VISIBLE);
                                    if (user.getData().getExamineStatus() == 1) {
                                        is_cross.setText("实名认证审核中");
                                    } else if (user.getData().getExamineStatus() == 2) {
                                        is_cross.setText("已实名认证");
                                    } else if (user.getData().getExamineStatus() == 3) {
                                        is_cross.setText("实名认证失败");
                                    }
                                    // The nickname replaces the login name only inside this
                                    // branch, so with status 0 the name set by setUserInfo stays
                                    // even if a nickname exists.
                                    if (!TextUtils.isEmpty(user.getData().getNickname())) {
                                        tv_username.setText(user.getData().getNickname());
                                    }

                                } else {
                                    is_cross.setVisibility(View.GONE);
                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // Errors are ignored, so the locally filled name and avatar remain on screen.
            @Override
            public void onError(Result result) {

            }
        });

    }

    /**
     * Finds every entry view in rootView and points each click at this fragment. It needs
     * getActivity() for the status bar height, so it runs during content view creation.
     */
    private void init() {
        linearLayout1 = rootView.findViewById(R.id.linearlayout1);
        // The status bar height is read so the top block can start below the status bar.
        int margin = CommonUtil.getStatusHeight(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Top margin is the status bar height plus 10; for example a height of 72 gives a margin
        // of 82.
        layoutParams.setMargins(0, (margin + 10), 0, 0);
        // These new parameters replace any the layout file gave linearLayout1, leaving full width,
        // wrapped height and the computed top margin.
        linearLayout1.setLayoutParams(layoutParams);
        tv_my_margin = rootView.findViewById(R.id.tv_my_margin);
        rl_touxiang = rootView.findViewById(R.id.rl_touxiang);
        ll_my_collection = rootView.findViewById(R.id.ll_my_collection);
        my_order = rootView.findViewById(R.id.my_order);
        rl_jpjl = rootView.findViewById(R.id.rl_jpjl);
        ll_setting = rootView.findViewById(R.id.ll_setting);
        iv_avatar = rootView.findViewById(R.id.iv_avatar);
        tv_xe_margin = rootView.findViewById(R.id.tv_xe_margin);
        tv_zc_margin = rootView.findViewById(R.id.tv_zc_margin);
        tv_pp_margin = rootView.findViewById(R.id.tv_pp_margin);
        ll_daifukuan = rootView.findViewById(R.id.ll_daifukuan);
        ll_huowuyijiao = rootView.findViewById(R.id.ll_huowuyijiao);
        ll_yifukaun = rootView.findViewById(R.id.ll_yifukaun);
        tv_username = rootView.findViewById(R.id.tv_username);
        tv_userId = rootView.findViewById(R.id.tv_userid);
        img_go_login = rootView.findViewById(R.id.img_go_login);
        ll_my_jingpai = rootView.findViewById(R.id.ll_my_jingpai);
        ll_kehuxuzhi = rootView.findViewById(R.id.ll_kehuxuzhi);
        feed_back = rootView.findViewById(R.id.feed_back);
        message = rootView.findViewById(R.id.message);
        is_cross = rootView.findViewById(R.id.is_cross);
        ll_share = rootView.findViewById(R.id.ll_share);

        // All nineteen listeners point at this fragment, so adding an entry means both registering
        // it here and adding a case in onClick.
        rl_touxiang.setOnClickListener(this);
        ll_my_collection.setOnClickListener(this);
        my_order.setOnClickListener(this);
        rl_jpjl.setOnClickListener(this);
        ll_setting.setOnClickListener(this);
        iv_avatar.setOnClickListener(this);
        tv_xe_margin.setOnClickListener(this);
        tv_zc_margin.setOnClickListener(this);
        tv_pp_margin.setOnClickListener(this);
        ll_yifukaun.setOnClickListener(this);
        ll_huowuyijiao.setOnClickListener(this);
        ll_daifukuan.setOnClickListener(this);
        img_go_login.setOnClickListener(this);
        ll_my_jingpai.setOnClickListener(this);
        ll_kehuxuzhi.setOnClickListener(this);
        feed_back.setOnClickListener(this);
        message.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        tv_my_margin.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Several ids lead to the same screen: the header,
        // avatar and login icon all open UserInfoActivity, and two collection entries open
        // MyCollectionActivity.
        switch (view.getId()) {
            case R.id.ll_share:
                // Builds a share sheet with a fixed title, description text and image, plus a
                // title link and page link made from UrlUtils.online and the same page path. It is
                // shown with the SDK's context, not the activity.
                OnekeyShare oks = new OnekeyShare();
                oks.setTitle("远山艺术");
                oks.setTitleUrl(UrlUtils.online + "/#/cxShare");
                oks.setText("远山艺术成立于2005年，专门从事文物艺术品拍卖，主营项目包括中国书画、现当代艺术、瓷器工艺品、钱币等，每年定期举办拍卖会。");
                oks.setImageUrl("https://i.loli.net/2020/08/03/RdHJqUvVCsSN7bF.png");
                oks.setUrl(UrlUtils.online + "/#/cxShare");
                oks.show(MobSDK.getContext());
                break;
            case R.id.tv_my_margin://我的拍中
                startActivity(new Intent(getActivity(), MypaizhongActivity.class));
                break;
            case R.id.message:
                startActivity(new Intent(getActivity(), MyMessageActivity.class));
                break;
            case R.id.rl_touxiang:
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
                break;
            case R.id.ll_my_collection://我的收藏
                startActivity(new Intent(getActivity(), MyCollectionActivity.class));
                break;
            case R.id.my_order://我的订单
                // Without a login the tap does nothing, with no prompt. State 0 is the value this
                // entry passes to MyOrderListActivity.
                if (LoginManager.getInstance().getUserEntity().isLogin()) {
                    Intent intent = new Intent(getActivity(), MyOrderListActivity.class);
                    intent.putExtra("state", 0);
                    startActivity(intent);
                }
                break;
            case R.id.rl_jpjl:
                startActivity(new Intent(getActivity(), AuctionRecordActivity.class));
                break;
            case R.id.ll_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.iv_avatar:

                startActivity(new Intent(getActivity(), UserInfoActivity.class));
                break;
            case R.id.tv_xe_margin:
                //保证金列表
                startActivity(new Intent(getActivity(), MyMarginActivity.class));
                break;
            case R.id.tv_zc_margin:
                //委托列表
                startActivity(new Intent(getActivity(), MyEntrustActivity.class));
                break;
            case R.id.tv_pp_margin://竖向我的收藏
                startActivity(new Intent(getActivity(), MyCollectionActivity.class));
                break;
            case R.id.ll_daifukuan:
                //待付款
                if (LoginManager.getInstance().getUserEntity().isLogin()) {
                    Intent intent = new Intent(getActivity(), MyOrderListActivity.class);
                    intent.putExtra("state", 1);
                    startActivity(intent);
                }

                break;
            case R.id.ll_yifukaun:
                //已付款
                if (LoginManager.getInstance().getUserEntity().isLogin()) {
                    Intent intent = new Intent(getActivity(), MyOrderListActivity.class);
                    intent.putExtra("state", 2);
                    startActivity(intent);
                }
                break;
            case R.id.ll_huowuyijiao:
                //搜索物流
                if (LoginManager.getInstance().getUserEntity().isLogin()) {
                    startActivity(new Intent(getActivity(), OrderMailActivity.class));
                }

                break;
            case R.id.img_go_login:
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
                break;
            case R.id.ll_my_jingpai:
                //我的竞拍
                startActivity(new Intent(getActivity(), MyBiddingActivity.class));
                break;
            case R.id.ll_kehuxuzhi:
                //客户须知
                startActivity(new Intent(getActivity(), UserKnowActivity.class));
                break;
            case R.id.feed_back:
                // Opens the web view screen with a page address built from UrlUtils.online, a
                // fixed title and the isrule flag set to true.
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", UrlUtils.online + "/#/Soliciting");
                intent.putExtra("title", "征集信息");
                intent.putExtra("isrule", true);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

}
