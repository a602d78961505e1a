/*
 * Shows the user's favourite lots in a pull-to-refresh list. getContentView inflates the layout
 * and calls init, which connects both pull directions to getlist and loads once straight away.
 * getlist asks FavoriteDao for the lots. Its callback moves to the UI thread, stops the refresh
 * indicator and parses the payload with Gson. It then either installs a new adapter or empties
 * the list and shows the empty-state label over it, so a pull still reloads. The inner adapter
 * draws each lot and opens the lot's detail screen on tap.
 */
package com.example.auction.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.auction.R;
import com.example.auction.act.AuctionDetailActivity;
import com.example.auction.act.BaseActivity;
import com.example.auction.calendar.utils.StringUtils;
import com.example.auction.dao.FavoriteDao;
import com.example.auction.entity.FavLotEntity;
import com.example.auction.utils.ImageUtil;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CollectionPpFragment extends BaseFragment {

    private PullToRefreshListView pulltorefresh;
    private View rootView;
    /**
     * Page counter: reset to 1 on pull-down and increased by one on pull-up, each time before a
     * reload.
     */
    private int pageNo;
    /**
     * Empty-state label, shown over the emptied list when the response holds zero lots.
     */
    private TextView no_data;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Inflated with no parent; init must run before this returns because it looks up child
        // views inside rootView.
        rootView = inflater.inflate(R.layout.news_fragment_layout, null);
        init();
        return rootView;
    }

    private void init() {

        pulltorefresh = rootView.findViewById(R.id.pulltorefresh);
        no_data = rootView.findViewById(R.id.no_data);


        // BOTH enables pull-down and pull-up, so OnRefreshListener2 is used to tell the two
        // gestures apart.
        pulltorefresh.setMode(PullToRefreshBase.Mode.BOTH);
        pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo = 1;
                getlist();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo++;
                getlist();
            }
        });
        // Initial load; the list stays empty until the callback delivers the first response.
        getlist();
    }

    private void getlist() {
        FavoriteDao.getFavoriteLot(new UIHandler() {
            @Override
            public void onError(Result rs) {
                // View changes are posted to the UI thread; the indicator is stopped on failure
                // too, or it would keep spinning.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pulltorefresh.onRefreshComplete();
                    }
                });
            }

            @Override
            public void onSuccess(final Result rs) throws Exception {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pulltorefresh.onRefreshComplete();
                        try {
                            // rs.getData() is turned back into a string and parsed as
                            // FavLotEntity; a parse failure lands in the catch below and leaves
                            // the current list untouched.
                            FavLotEntity entity = new Gson().fromJson(rs.getData().toString(), FavLotEntity.class);
                            // A null data list changes nothing on screen. An empty one empties the
                            // list and shows the no_data label over it, so a pull still reloads. A
                            // non-empty one hides the label, makes the list visible and replaces the
                            // adapter as a whole, so each reload shows only the latest response
                            // rather than appending to it.
                            if (entity.getData() != null) {
                                if (entity.getData().size()>0){
                                    no_data.setVisibility(View.GONE);
                                    pulltorefresh.setVisibility(View.VISIBLE);
                                    pulltorefresh.getListView().setAdapter(new auctionAdapter(getActivity(), entity.getData()));
                                }else {
                                    no_data.setVisibility(View.VISIBLE);
                                    pulltorefresh.getListView().setAdapter(null);
                                }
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
     * Adapter over the lots from one response; it keeps the list it is given, and row positions
     * serve as item ids.
     */
    public class auctionAdapter extends BaseAdapter {
        List<FavLotEntity.DataBean> list = new ArrayList<>();
        private Context context;

        public auctionAdapter(Context context, List<FavLotEntity.DataBean> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (convertView == null) {
                // The context is cast to BaseActivity for inflation, so the adapter must be built
                // with such an activity; getlist passes getActivity(). Child views are looked up
                // once and cached in the ViewHolder tag, so recycled rows skip findViewById.
                convertView = View.inflate((BaseActivity) context, R.layout.item_collection_layout2, null);
                holder = new ViewHolder();
                holder.img = convertView.findViewById(R.id.img);
                holder.title = convertView.findViewById(R.id.title);
                holder.content = convertView.findViewById(R.id.content);
                holder.money = convertView.findViewById(R.id.money);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                String lotAuthor = list.get(position).getLotAuthor();
                String createYaer = list.get(position).getCreateYear();
                String lotName = list.get(position).getLotName();
                // Each missing part becomes empty and each present part gets a trailing space. For
                // example, author "A", year "1990" and a null name give "A 1990 ", with no double
                // spaces.
                if (lotAuthor == null) {
                    lotAuthor = "";
                } else {
                    lotAuthor = lotAuthor + " ";
                }
                if (createYaer == null) {
                    createYaer = "";
                } else {
                    createYaer = createYaer + " ";
                }
                if (lotName == null) {
                    lotName = "";
                } else {
                    lotName = lotName + " ";
                }

                holder.title.setText(lotAuthor + createYaer + lotName);
                // A featuresExit value of 1 adds a leading asterisk, so lot number 12 shows as
                // "*Lot 12"; any other value gives "Lot 12".
                if (list.get(position).getFeaturesExit() == 1) {
                    holder.content.setText("*" + "Lot " + list.get(position).getLotNum());
                } else {
                    holder.content.setText("Lot " + list.get(position).getLotNum());
                }
                // The start price is cast to int, which drops any fraction, and a comma is
                // inserted after the first digit, so 12345 becomes "1,2345"; this string is only
                // written to standard output.
                int startPrice = (int) list.get(position).getStartPrice();
                StringBuilder sb = new StringBuilder(startPrice + "");
                sb.insert(1, ",");
                System.out.println(sb.toString());
                // An assess value of exactly 0 shows a fixed label instead of a range. Otherwise
                // both ends are formatted by StringUtils.num2thousand and joined as "RMB low -
                // high".
                if (list.get(position).getAssessValue() == 0) {
                    holder.money.setText("无底价");
                } else {
                    holder.money.setText("估价：" + "RMB " + StringUtils.num2thousand(list.get(position).getAssessValue() + "") + " - " + StringUtils.num2thousand(list.get(position).getAssessEndValue() + ""));
                }
                ImageLoader.getInstance().displayImage(list.get(position).getHpicUrls(), holder.img, ImageUtil.getDisplayImageOptions(R.drawable.bg_common_gray));

                // The listener is set on every bind because rows are recycled. The captured
                // position makes a reused row open the lot it now shows, passed as the lotid
                // extra.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), AuctionDetailActivity.class);
                        intent.putExtra("lotid", list.get(position).getLotId());
                        getContext().startActivity(intent);
                    }
                });
            } catch (Exception e) {
                // Any failure while filling a row is printed and the row is still returned, so it
                // may keep text from the view it was recycled from.
                e.printStackTrace();
            }
            return convertView;
        }

        private class ViewHolder {
            private ImageView img;
            private TextView title;
            private TextView content;
            private TextView money;
        }
    }

}
