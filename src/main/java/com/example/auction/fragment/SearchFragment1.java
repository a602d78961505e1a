/*
 * Shows one page of auction search results in a pull-to-refresh list and opens an auction's list
 * screen when a row is tapped. The filter state (search text, three sort flags, sort type and tag
 * ids) lives in fields that setData overwrites. getAuctionList turns that state and pageNo into
 * request parameters and calls SearchDao. Its callback switches to the UI thread, parses the JSON
 * reply and either replaces or extends the list that the inner adapter reads. Pull-down resets
 * pageNo to 1 and pull-up advances it, so the page counter decides whether results replace or
 * append.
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
import com.example.auction.act.AuctionListActivity;
import com.example.auction.act.BaseActivity;
import com.example.auction.dao.SearchDao;
import com.example.auction.entity.SearchAuctionListEntity;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchFragment1 extends BaseFragment {

    private View rootView;
    private PullToRefreshListView search_pulltorefresh;
    /**
     * One-based page number sent as "current". Pull-down and setData reset it to 1, and pull-up
     * adds one before each request.
     */
    private int pageNo = 1;
    private String searchcontent;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The layout is inflated without a parent. init runs here so the list view and adapter
        // exist before the first request is sent.
        rootView = inflater.inflate(R.layout.search_fragment_layout1, null);
        init();
        return rootView;
    }

    private void init() {
        search_pulltorefresh = rootView.findViewById(R.id.search_pulltorefresh);
        // The adapter is given the hosting activity as its context, which getView later casts to
        // BaseActivity.
        adapter = new auctionAdapter(getActivity());
        search_pulltorefresh.getListView().setAdapter(adapter);
        // BOTH turns on pull-down and pull-up, which reach the two callbacks below.
        search_pulltorefresh.setMode(PullToRefreshBase.Mode.BOTH);
        search_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo = 1;
                getAuctionList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: after the first page, pageNo is 1; a pull-up makes it 2, so the request
                // asks for current=2, size=10 and the reply is appended.
                pageNo = pageNo + 1;
                getAuctionList();
            }
        });
        // The first load uses the field defaults: no search text, selecttype 1 with
        // synthesize=true, and no tags.
        getAuctionList();
    }

    /**
     * Replaces every filter value and reloads from page 1, so results for an earlier search are
     * replaced rather than extended. The caller's tag list is stored by reference, not copied.
     */
    public void setData(String searchcontent, boolean zonghe, boolean hot, boolean time, List<Integer> tag, int selecttype) {
        this.searchcontent = searchcontent;
        this.zonghe = zonghe;
        this.hot = hot;
        this.time = time;
        this.tag = tag;
        this.selecttype = selecttype;
        pageNo = 1;
        getAuctionList();
    }

    private List<SearchAuctionListEntity.DataBean.RecordsBean> list = new ArrayList<>();
    /**
     * Only the flag that matches selecttype is sent with a request. The other two are kept but
     * ignored.
     */
    private boolean zonghe = true, hot = true, time = true;
    private List<Integer> tag = new ArrayList<>();
    /**
     * 1 sends "synthesize", 2 sends "hotspotIsHight" and 3 sends "timeIsLate". Any other value
     * sends no sort key.
     */
    private int selecttype = 1;

    /**
     * Builds the query from the current fields and pageNo, with a fixed page size of 10, and posts
     * the result handling to the UI thread.
     */
    private void getAuctionList() {
        Map<String, Object> map = new HashMap<>();
        map.put("current", pageNo);
        map.put("size", 10);
        // A null or empty search text leaves "searchStr" out of the request entirely.
        if (searchcontent != null && !"".equals(searchcontent)) {
            map.put("searchStr", searchcontent);
        }
        if (selecttype == 1) {
            map.put("synthesize", zonghe);
        } else if (selecttype == 2) {
            map.put("hotspotIsHight", hot);
        } else if (selecttype == 3) {
            map.put("timeIsLate", time);
        }
        // An empty tag list leaves "tagList" out of the request.
        if (tag.size() > 0) {
            map.put("tagList", tag);
        }
        SearchDao.getAuctionList(map, new UIHandler() {
            @Override
            public void onSuccess(Result result) throws Exception {
                // getActivity() returns null once the fragment is detached. In that case the reply
                // is dropped and no views are touched.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The refresh indicator is stopped before parsing, so it also ends when
                        // parsing throws.
                        search_pulltorefresh.onRefreshComplete();
                        try {
                            Gson gson = new Gson();
                            SearchAuctionListEntity entity = gson.fromJson(result.getData().toString(), SearchAuctionListEntity.class);
                            // Only code 0 changes the list. Any other code leaves the shown rows
                            // as they are.
                            if (entity.getCode() == 0) {
                                if (entity.getData() != null) {
                                    // later pages are appended, the first page replaces the list
                                    if (pageNo > 1) {
                                        list.addAll(entity.getData().getRecords());
                                    } else {
                                        list.clear();
                                        list = entity.getData().getRecords();
                                    }
                                    // Tells the list view to query getCount and getView again,
                                    // which now read the updated list field.
                                    adapter.notifyDataSetChanged();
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
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On error only the indicator is stopped, and the rows already shown stay.
                        search_pulltorefresh.onRefreshComplete();
                    }
                });
            }
        });
    }


    private auctionAdapter adapter;

    /**
     * Reads the fragment's list field on each call, so it sees the new list that a page-1 reply
     * assigns.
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
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            // The row position serves as the item id.
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            // A new row is inflated only when the list view has none to recycle. The holder is
            // saved in the view's tag so later binds skip findViewById.
            if (view == null) {
                view = View.inflate((BaseActivity) context, R.layout.search_item2, null);
                viewHolder = new ViewHolder();
                viewHolder.img = (ImageView) view.findViewById(R.id.img);
                viewHolder.time = (TextView) view.findViewById(R.id.time);
                viewHolder.title = (TextView) view.findViewById(R.id.title);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // A failure while binding one row is printed, and the view is still returned.
            try {
                viewHolder.title.setText(list.get(position).getAuctionName());
                viewHolder.time.setText(list.get(position).getStartTime());
                ImageLoader.getInstance().displayImage(list.get(position).getMinUrl(), viewHolder.img);
                // The click listener is set again on every bind because a recycled view still
                // carries the listener of its previous position.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens AuctionListActivity with the auction's name as "title" and its id
                        // as "auctionId".
                        Intent intent = new Intent(getActivity(), AuctionListActivity.class);
                        intent.putExtra("title", list.get(position).getAuctionName());
                        intent.putExtra("auctionId", list.get(position).getAuctionId());
                        startActivity(intent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        private class ViewHolder {
            private ImageView img;
            private TextView title, time;
        }
    }
}
