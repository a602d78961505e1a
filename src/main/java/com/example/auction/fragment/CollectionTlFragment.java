/*
 * Shows the user's favourite catalogues in a pull-to-refresh list of cover images and names.
 * getContentView inflates the shared list layout and calls init, which hooks both pull gestures to
 * getlist and loads once at start. getlist calls FavoriteDao.getFavoriteLog, moves to the UI
 * thread, stops the refresh indicator and parses the response into FavLogEntity with Gson before
 * replacing the adapter. Unlike the lot and special-session tabs there is no empty-state view: an
 * empty list simply yields zero rows.
 */
package com.example.auction.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.auction.R;
import com.example.auction.act.BaseActivity;
import com.example.auction.dao.FavLogEntity;
import com.example.auction.dao.FavoriteDao;
import com.example.auction.utils.ImageUtil;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CollectionTlFragment extends BaseFragment {

    private PullToRefreshListView pulltorefresh;
    private View rootView;
    /**
     * Page counter: reset to 1 on pull-down and increased by one on pull-up, before each reload.
     */
    private int pageNo;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.news_fragment_layout, null);
        init();
        return rootView;
    }

    private void init() {
        pulltorefresh = rootView.findViewById(R.id.pulltorefresh);

        // Both pull directions are enabled; OnRefreshListener2 receives them as separate
        // callbacks.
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
        getlist();
    }

    private void getlist() {
        FavoriteDao.getFavoriteLog(new UIHandler() {
            @Override
            public void onError(Result rs) {
                // Views are touched only on the UI thread; stopping the indicator here keeps it
                // from running forever after a failed request.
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
                            // Parse errors are caught and printed, leaving the list as it was, and
                            // a null data list is also ignored. Each success installs a new
                            // adapter, replacing the rows rather than appending to them.
                            FavLogEntity entity = new Gson().fromJson(rs.getData().toString(), FavLogEntity.class);
                            if (entity.getData() != null) {
                                pulltorefresh.getListView().setAdapter(new auctionAdapter(getActivity(), entity.getData()));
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
     * Adapter over one response's catalogues; item ids are the row positions.
     */
    public class auctionAdapter extends BaseAdapter {
        List<FavLogEntity.DataBean> list = new ArrayList<>();
        private Context context;

        public auctionAdapter(Context context, List<FavLogEntity.DataBean> list) {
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
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (convertView == null) {
                // The context is cast to BaseActivity for inflation, so it must be an activity of
                // that type, as getActivity() supplies in getlist. The ViewHolder tag spares
                // recycled rows repeated lookups.
                convertView = View.inflate((BaseActivity) context, R.layout.item_collection_layout3, null);
                holder = new ViewHolder();
                holder.img = convertView.findViewById(R.id.img);
                holder.title = convertView.findViewById(R.id.title);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                holder.title.setText(list.get(i).getCatalogName());
                // ImageLoader shows the gray placeholder until the cover arrives; a recycled row
                // gets its new image request here, so it doesn't keep the old cover.
                ImageLoader.getInstance().displayImage(list.get(i).getCatalogCover(), holder.img, ImageUtil.getDisplayImageOptions(R.drawable.bg_common_gray));
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        private class ViewHolder {
            private ImageView img;
            private TextView title;
        }
    }

}
