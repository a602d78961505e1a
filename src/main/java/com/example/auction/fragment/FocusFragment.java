/*
 * Shows a grid of catalogue entries inside a pull-to-refresh scroll view; tapping an entry opens
 * its file in a web view. getContentView inflates the layout and runs init, which starts the first
 * load through getFocusList and then lets a pull on the scroll view repeat it. getFocusList asks
 * PayDao for the list. On the UI thread it stops the refresh indicator, parses FocusEntity with
 * Gson and gives the grid a new adapter built from data.records.
 */
package com.example.auction.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.auction.R;
import com.example.auction.act.BaseActivity;
import com.example.auction.act.WebViewActivity;
import com.example.auction.dao.PayDao;
import com.example.auction.entity.FocusEntity;
import com.example.auction.utils.ImageUtil;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.example.auction.view.HomeGridView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pulltorefresh.library.MyScrollView;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;
import com.pulltorefresh.library.PullToRefreshMyScrollView;

import java.util.ArrayList;
import java.util.List;

public class FocusFragment extends BaseFragment {
    private View rootView;
    private HomeGridView gridview;
    private PullToRefreshMyScrollView scrollview;
    private PullToRefreshListView pulltorefresh;
    private int pageNo;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.focus_fragment_layout, null);
        init();
        return rootView;
    }

    private void init() {
        gridview = (HomeGridView) rootView.findViewById(R.id.gridview);
        scrollview = (PullToRefreshMyScrollView) rootView.findViewById(R.id.scrollview);

        // The first load starts before the refresh listener is set; the listener only matters for
        // later pulls, so this order is harmless.
        getFocusList();
        // A single-callback OnRefreshListener: every pull reloads the whole list, with no paging.
        scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<MyScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<MyScrollView> refreshView) {
                getFocusList();
            }
        });
    }

    private void getFocusList() {
        PayDao.getFocusList(new UIHandler(){
            @Override
            public void onError(Result rs){
                // Stopping the indicator on failure keeps the scroll view from staying in its
                // refreshing state.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.onRefreshComplete();
                    }
                });
            }

            @Override
            public void onSuccess(final Result rs) throws Exception{
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The indicator is stopped inside the try but before parsing, so a bad
                            // payload still ends the refresh.
                            scrollview.onRefreshComplete();
                            FocusEntity entity = new Gson().fromJson(rs.getData().toString(),FocusEntity.class);
                            // Both the data wrapper and its records must be non-null, or the grid
                            // keeps its previous adapter. Each success replaces the adapter, so
                            // the grid shows only the latest records.
                            if (entity.getData()!=null && entity.getData().getRecords()!=null){
                                gridview.setAdapter(new auctionAdapter(getContext(),entity.getData().getRecords()));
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
     * Grid adapter over the records of one response; positions double as item ids.
     */
    public class auctionAdapter extends BaseAdapter {
        List<FocusEntity.DataBean.RecordsBean> list = new ArrayList<>();
        private Context context;

        public auctionAdapter(Context context, List<FocusEntity.DataBean.RecordsBean> list) {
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (convertView == null) {
                // The context is cast to BaseActivity for inflation, so it must be such an
                // activity; getFocusList passes getContext(). Views are found once and kept in the
                // tag for reuse.
                convertView = View.inflate((BaseActivity)context,R.layout.item_hot_focus,null);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.image);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.content = (TextView) convertView.findViewById(R.id.content);
                holder.title = (TextView) convertView.findViewById(R.id.title);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                holder.title.setText(list.get(position).getCatalogName());
                holder.content.setText(list.get(position).getSpecName());
                ImageLoader.getInstance().displayImage( list.get(position).getHpicUrls(), holder.imageView, ImageUtil.getDisplayImageOptions(R.drawable.bg_common_gray));
                // Bound on every call so a recycled cell opens the record it now shows. The file
                // URL, catalogue name and catalogue id go to WebViewActivity as url, title and id,
                // and the fragment's own startActivity launches it.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("url", list.get(position).getFileUrl());
                        intent.putExtra("title", list.get(position).getCatalogName());
                        intent.putExtra("id", list.get(position).getCatalogId());
                        startActivity(intent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        private class ViewHolder {
            private ImageView imageView;
            private TextView content;
            private TextView title;
            private TextView time;
        }
    }


}
