/*
 * Lists the user's favourite special sessions with name, start time, status and cover image, and
 * opens a session's detail screen on tap. getContentView inflates the layout and runs init, which
 * binds both pull gestures to getlist and starts the first load. getlist calls
 * FavoriteDao.getFavoriteSpeic. On the UI thread its callback stops the refresh indicator, parses
 * FavSpecEntity with Gson and shows either a new adapter or the no_data label.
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
import com.example.auction.act.BaseActivity;
import com.example.auction.act.SpecDetailActivity;
import com.example.auction.dao.FavoriteDao;
import com.example.auction.entity.FavSpecEntity;
import com.example.auction.utils.ImageUtil;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CollectionZcFragment extends BaseFragment {

    private PullToRefreshListView pulltorefresh;
    private View rootView;
    private int pageNo ;
    /**
     * Empty-state label, swapped in for the list when the response holds no sessions.
     */
    private TextView no_data;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.news_fragment_layout, null);
        init();
        return rootView;
    }

    private void init() {

        pulltorefresh = rootView.findViewById(R.id.pulltorefresh);
        no_data = rootView.findViewById(R.id.no_data);


        // Both pull directions are active: pull-down resets pageNo to 1 and pull-up increases it
        // before reloading.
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
        FavoriteDao.getFavoriteSpeic(new UIHandler() {
            @Override
            public void onError(Result rs) {
                // runOnUiThread moves the view update onto the UI thread; the indicator is stopped
                // on error as well, or the pull gesture would stay stuck in its refreshing state.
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
                            // A parse failure is printed and leaves the screen as it was.
                            FavSpecEntity entity = new Gson().fromJson(rs.getData().toString(), FavSpecEntity.class);
                            // Null data leaves the screen unchanged, and an empty list hides the
                            // list and shows no_data. Otherwise the list is made visible again,
                            // which matters after an earlier empty result, and it gets a new
                            // adapter.
                            if (entity.getData() != null) {
                                if (entity.getData().size()>0){
                                    no_data.setVisibility(View.GONE);
                                    pulltorefresh.setVisibility(View.VISIBLE);
                                    pulltorefresh.getListView().setAdapter(new auctionAdapter(getActivity(), entity.getData()));
                                }else {
                                    no_data.setVisibility(View.VISIBLE);
                                    pulltorefresh.setVisibility(View.GONE);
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
     * Adapter over the sessions from one response; rows are identified by position.
     */
    public class auctionAdapter extends BaseAdapter{
        List<FavSpecEntity.DataBean> list = new ArrayList<>();
        private Context context;

        public auctionAdapter(Context context, List<FavSpecEntity.DataBean> list) {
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
            if(convertView==null){
                // Inflation casts the context to BaseActivity, so callers must pass such an
                // activity. The row's views are looked up once and cached in the tag for recycled
                // rows.
                convertView = View.inflate((BaseActivity)context,R.layout.item_collection_layout,null);
                holder = new ViewHolder();
                holder.img = convertView.findViewById(R.id.img);
                holder.title = convertView.findViewById(R.id.title);
                holder.content = convertView.findViewById(R.id.content);
                holder.money = convertView.findViewById(R.id.money);
                holder.txt_time = convertView.findViewById(R.id.txt_time);
                holder.state = convertView.findViewById(R.id.state);

                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                holder.title.setText(list.get(position).getSpecName());
                holder.txt_time.setText(list.get(position).getStartTime());
                // One specific status value is shown under a different label; any other status
                // string is shown as received.
                if (list.get(position).getStatus().equals("预展中")){
                    holder.state.setText("待拍卖");
                }else {
                    holder.state.setText(list.get(position).getStatus());
                }
                // The cover URL comes from getHfileIds and is loaded by ImageLoader, with the gray
                // placeholder shown in the meantime.
                ImageLoader.getInstance().displayImage(list.get(position).getHfileIds(), holder.img, ImageUtil.getDisplayImageOptions(R.drawable.bg_common_gray));

                // Set on each bind so a recycled row opens the session it now shows; the spec id
                // is sent under both "id" and "specId", with the session name as "title".
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, SpecDetailActivity.class);
                        intent.putExtra("id",list.get(position).getSpecId());
                        intent.putExtra("specId",list.get(position).getSpecId());
                        intent.putExtra("title",list.get(position).getSpecName());
                        intent.putExtra("auctionId",list.get(position).getAuctionId());
                        context.startActivity(intent);
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
            return convertView;
        }
        private class ViewHolder {
            private ImageView img;
            private TextView title;
            private TextView content;
            private TextView money;
            private TextView txt_time;
            private TextView state;
        }
    }

}
