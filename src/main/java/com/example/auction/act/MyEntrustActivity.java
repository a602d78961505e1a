/*
 * Loads the signed-in user's lot-proxy entries through AuctionDao.getMyLotProxy, on create and on
 * each refresh gesture, and shows them in a pull-to-refresh list. The server reply is parsed with
 * Gson into EntrustEntity, whose data is a list of groups; getMyLotProxy flattens the groups into
 * one list and flags each group's first entry so auctionAdapter can show group headings and a view
 * between groups. A separate button flips the user's homeShow flag held by LoginManager, saves the
 * whole user object with LocalKeeperNew, and swaps the button image to match. An empty result
 * hides the list and shows no_data instead.
 */
package com.example.auction.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.auction.R;
import com.example.auction.app.CustomApplication;
import com.example.auction.app.LocalKeeperNew;
import com.example.auction.app.LoginManager;
import com.example.auction.calendar.utils.StringUtils;
import com.example.auction.dao.AuctionDao;
import com.example.auction.entity.EntrustEntity;
import com.example.auction.entity.LoginUserInfo;
import com.example.auction.utils.ImageUtil;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**我的委托
 */

public class MyEntrustActivity extends BaseActivity {
    private PullToRefreshListView pulltorefresh;
    private ImageView bt_img;
    private TextView no_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_entrust_layout);
        init();
    }

    private void init() {
        setTitle(this, "我的委托");
        pulltorefresh = (PullToRefreshListView) findViewById(R.id.pulltorefresh);
        no_data = (TextView) findViewById(R.id.no_data);
        bt_img = (ImageView) findViewById(R.id.bt_img);
        // PULL_FROM_START enables only the pull-down gesture; both callbacks reload the full list
        // because this screen has no paging.
        pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMyLotProxy();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMyLotProxy();

            }
        });

        // The starting image mirrors the stored homeShow flag, so open_bt means true and close_bt
        // means false.
        if(LoginManager.getInstance().getUserEntity().isHomeShow()){
            bt_img.setBackgroundResource(R.drawable.open_bt);
        }else{
            bt_img.setBackgroundResource(R.drawable.close_bt);
        }
        getMyLotProxy();

        bt_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is re-read from LoginManager on each tap rather than cached in a field,
                // so the toggle always inverts the current stored value, persists it, then sets
                // the image to the new state.
                if(LoginManager.getInstance().getUserEntity().isHomeShow()){
                    LoginUserInfo userEntity = LoginManager.getInstance().getUserEntity();
                    userEntity.setHomeShow(false);
                    LocalKeeperNew.writeUserInfo(CustomApplication.getAppContext(), userEntity);
                    bt_img.setBackgroundResource(R.drawable.close_bt);
                }else{
                    LoginUserInfo userEntity = LoginManager.getInstance().getUserEntity();
                    userEntity.setHomeShow(true);
                    LocalKeeperNew.writeUserInfo(CustomApplication.getAppContext(), userEntity);
                    bt_img.setBackgroundResource(R.drawable.open_bt);
                }

            }
        });

    }


    /**
     * Requests the list and rebuilds the adapter from scratch on success; runOnUiThread is used in
     * both callbacks because view changes must happen on the main thread, and it runs at once if
     * already there.
     */
    private void getMyLotProxy() {
        AuctionDao.getMyLotProxy(new UIHandler() {
            @Override
            public void onError(final Result result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On error only the refresh indicator is stopped; the rows already shown
                        // stay and no message appears.
                        pulltorefresh.onRefreshComplete();
                    }
                });
            }

            @Override
            public void onSuccess(Result rs) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The indicator is stopped before parsing so that a parse failure caught
                        // below still clears it.
                        pulltorefresh.onRefreshComplete();
                        try {
                            Gson gson = new Gson();
                            // rs.getData() is turned into a string and parsed as JSON; any
                            // exception from here down is caught and only printed, leaving the
                            // list as it was.
                            EntrustEntity bean = gson.fromJson(rs.getData().toString(), EntrustEntity.class);
                            // A non-zero code shows the server's msg as a toast and leaves the
                            // list unchanged.
                            if (bean.getCode() == 0) {
                                if (bean != null && bean.getData() != null) {
                                    // The check is on the number of groups; when there are none,
                                    // the list is hidden and no_data is shown.
                                    if (bean.getData().size() > 0) {
                                        no_data.setVisibility(View.GONE);
                                        pulltorefresh.setVisibility(View.VISIBLE);
                                        // Flattening example: groups [[a,b],[c]] give entrustList
                                        // [a,b,c]; a gets one=true, c gets one=true and show=true,
                                        // b gets neither, because show is set only for the first
                                        // entry of groups after the first.
                                        List<EntrustEntity.DataBean> entrustList = new ArrayList<>();
                                        for (int i = 0; i < bean.getData().size(); i++) {
                                            for (int j = 0; j < bean.getData().get(i).size(); j++) {
                                                if (j == 0) {
                                                    bean.getData().get(i).get(j).setOne(true);
                                                    if (i != 0) {
                                                        bean.getData().get(i).get(j).setShow(true);
                                                    }
                                                }
                                                entrustList.add(bean.getData().get(i).get(j));
                                            }
                                        }

                                        // A fresh adapter is set on each successful load, so old
                                        // rows are fully replaced rather than merged.
                                        pulltorefresh.setAdapter(new auctionAdapter(MyEntrustActivity.this, entrustList));
                                    } else {
                                        no_data.setVisibility(View.VISIBLE);
                                        pulltorefresh.setVisibility(View.GONE);
                                    }
                                }
                            } else {

                                showToast(bean.getMsg());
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
     * Binds the flattened lot-proxy list to rows; getCount comes from the list passed in, and rows
     * look entries up by position in that same list.
     */
    public class auctionAdapter extends BaseAdapter {
        List<EntrustEntity.DataBean> list = new ArrayList<>();
        private Context mContext;

        public auctionAdapter(Context context, List<EntrustEntity.DataBean> orderEntityDataBeans) {
            this.mContext = context;
            this.list = orderEntityDataBeans;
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
            if (convertView == null) {
                // mContext must be a BaseActivity or this cast throws; it sits outside the try
                // block below, so such a failure would not be caught here.
                convertView = View.inflate((BaseActivity) mContext, R.layout.item_lotproxy_layout, null);
                holder = new ViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.money = (TextView) convertView.findViewById(R.id.money);
                holder.money2 = (TextView) convertView.findViewById(R.id.money2);
                holder.specname = (TextView) convertView.findViewById(R.id.specname);
                holder.view = convertView.findViewById(R.id.view);
                holder.txt_assess = (TextView) convertView.findViewById(R.id.txt_assess);
                holder.dealPrice = (TextView) convertView.findViewById(R.id.tx_dealPrice);
                // The holder is stored as the row's tag so recycled rows skip the findViewById
                // calls.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                // Each missing part becomes an empty string and each present part gets one
                // trailing space, so no "null" text appears. Example: lotNum 12, author "A", year
                // null, name "N" give "Lot 12" in colour, then " A N ".
                String lotAuthor=null,lotName=null,createYear=null;
                lotAuthor = list.get(position).getLotAuthor();
                createYear = list.get(position).getCreateYear();
                lotName = list.get(position).getLotName();
                if (lotAuthor == null) {
                    lotAuthor = "";
                } else {
                    lotAuthor += " ";
                }
                if (createYear == null) {
                    createYear = "";
                } else {
                    createYear += " ";
                }
                if (lotName == null) {
                    lotName = "";
                } else {
                    lotName += " ";
                }
                String title = "<font color='#A57A43'>Lot " + list.get(position).getLotNum() + "</font>" +
                        " " + lotAuthor + createYear + lotName;
                // Html.fromHtml turns the font tag into styling, so only the "Lot" number part is
                // coloured.
                holder.title.setText(Html.fromHtml(title));
                ImageLoader.getInstance().displayImage((list.get(position).getMinUrl()), holder.img, ImageUtil.getDisplayImageOptions(R.drawable.bg_common_gray));
                // assessValue 0 shows the 无底价 label and blanks the range; otherwise the range runs
                // from assessValue to assessEndValue, each passed as a string to num2thousand.
                if (list.get(position).getAssessValue() == 0) {
                    holder.txt_assess.setText("无底价");
                    holder.money.setText("");
                } else {
                    holder.txt_assess.setText("估价:    ");
                    holder.money.setText("RMB " + StringUtils.num2thousand("" + list.get(position).getAssessValue()) + " - " + StringUtils.num2thousand("" + list.get(position).getAssessEndValue()));
                }
                holder.money2.setText("RMB " + StringUtils.num2thousand("" + list.get(position).getMaxPrice()));
                holder.specname.setText(list.get(position).getSpecName());
                // Only the first entry of each group shows specName, so it acts as the group
                // heading; both branches are set because recycled rows carry the previous row's
                // visibility.
                if (list.get(position).isOne()) {
                    holder.specname.setVisibility(View.VISIBLE);
                } else {
                    holder.specname.setVisibility(View.GONE);
                }
                // holder.view is visible only on first entries of the second and later groups,
                // following the show flag set while flattening.
                if (list.get(position).isShow()) {
                    holder.view.setVisibility(View.VISIBLE);
                } else {
                    holder.view.setVisibility(View.GONE);
                }
                // A dealPrice of 0 hides the hammer-price line; any other value shows it with the
                // same thousands formatting.
                if (list.get(position).getDealPrice() != 0) {
                    holder.dealPrice.setVisibility(View.VISIBLE);
                    holder.dealPrice.setText("落槌价:   RMB " + StringUtils.num2thousand("" + list.get(position).getDealPrice()));
                } else {
                    holder.dealPrice.setVisibility(View.GONE);
                }
                // A new listener is set on every bind so it captures this row's position; the tap
                // opens AuctionDetailActivity with the lot id under the extra key "lotid".
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyEntrustActivity.this, AuctionDetailActivity.class);
                        intent.putExtra("lotid", list.get(position).getLotId());
                        startActivity(intent);
                    }
                });
            } catch (Exception e) {
                // A failure while binding is only printed, and the row is still returned, possibly
                // showing values left over from the row it was recycled from.
                e.printStackTrace();
            }
            return convertView;
        }

        private class ViewHolder {
            private ImageView img;
            private TextView title, money, money2, specname, txt_assess;
            private TextView dealPrice;
            private View view;
        }
    }
}
