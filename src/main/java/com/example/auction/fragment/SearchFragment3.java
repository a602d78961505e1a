/*
 * Shows search results for auction lots in a pull-to-refresh list with a loading dialog, and opens
 * a lot's detail screen on tap. Fields hold the search text, sort flags, sort type, tag ids and
 * pageNo. setData and setData2 overwrite them and reload page 1. getAuctionList shows the host
 * activity's loading indicator, requests SearchDao.getLotList, and on success or error hides it
 * again on the UI thread. The page-1 reply replaces the adapter's list and later pages extend it.
 * Each row shows author, year and name as one title, a lot number with an optional star, two price
 * strings and a thumbnail.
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
import com.example.auction.dao.SearchDao;
import com.example.auction.entity.SearchLotListEntity;
import com.example.auction.utils.ImageUtil;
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

public class SearchFragment3 extends BaseFragment {

    private View rootView;
    private PullToRefreshListView search_pulltorefresh;
    private auctionAdapter adapter;
    /**
     * One-based page sent as "current". It is reset to 1 by pull-down, setData and setData2, and
     * incremented by pull-up.
     */
    private int pageNo = 1;
    private String searchcontent;
    /**
     * Read directly by the adapter. A page-1 reply assigns a new list object here.
     */
    private List<SearchLotListEntity.DataBean.RecordsBean> list = new ArrayList<>();
    private boolean zonghe = true, hot = true, time = true;
    private List<Integer> tag = new ArrayList<>();
    /**
     * 1 selects "synthesize", 2 "hotspotIsHight" and 3 "timeIsLate". Other values send no sort
     * key.
     */
    private int selecttype = 1;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // init runs right after inflation so that the list view and adapter are ready before the
        // first request.
        rootView = inflater.inflate(R.layout.search_fragment_layout1, null);
        init();
        return rootView;

    }

    private void init() {
        search_pulltorefresh = rootView.findViewById(R.id.search_pulltorefresh);
        adapter = new auctionAdapter(getActivity());
        search_pulltorefresh.getListView().setAdapter(adapter);
        // BOTH allows pull-down refresh and pull-up paging, which reach the two callbacks below.
        search_pulltorefresh.setMode(PullToRefreshBase.Mode.BOTH);
        search_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo = 1;
                getAuctionList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with page 1 loaded, a pull-up sets pageNo to 2 and asks for lots 11 to
                // 20 at size 10.
                pageNo = pageNo + 1;
                getAuctionList();
            }
        });
        // The first request uses the defaults: no text, synthesize=true and no tags.
        getAuctionList();
    }


    /**
     * Builds the parameters from the fields and pageNo, with a fixed page size of 10. The loading
     * indicator is shown before the call and cancelled in both callbacks.
     */
    private void getAuctionList() {
        Map<String, Object> map = new HashMap<>();
        map.put("current", pageNo);
        map.put("size", 10);
        // Search text that is null or empty is left out.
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
        // "tagList" is sent only when the list is not empty.
        if (tag.size() > 0) {
            map.put("tagList", tag);
        }
        ((BaseActivity) getActivity()).showLoading();
        SearchDao.getLotList(map, new UIHandler() {
            @Override
            public void onSuccess(Result result) throws Exception {
                // getActivity() is null after the fragment detaches, so the reply is dropped
                // before any view or activity cast is used.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The refresh indicator and loading dialog are closed before parsing, so a
                        // parse failure does not leave them showing.
                        search_pulltorefresh.onRefreshComplete();
                        ((BaseActivity) getActivity()).cancelLoading();
                        try {
                            Gson gson = new Gson();
                            SearchLotListEntity lotListEntity = gson.fromJson(result.getData().toString(), SearchLotListEntity.class);
                            // Code 0 with non-null data is the only case that changes the rows.
                            if (lotListEntity.getCode() == 0) {
                                if (lotListEntity.getData() != null) {
                                    // Any page other than 1 appends, and page 1 replaces the list
                                    // with the new records.
                                    if (pageNo != 1) {
                                        list.addAll(lotListEntity.getData().getRecords());
                                    } else {
                                        list.clear();
                                        list = lotListEntity.getData().getRecords();
                                    }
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
                        // Errors only close the refresh indicator and loading dialog, and the rows
                        // stay as they were.
                        search_pulltorefresh.onRefreshComplete();
                        ((BaseActivity) getActivity()).cancelLoading();
                    }
                });
            }
        });
    }

    /**
     * Sets every filter, storing the caller's tag list by reference, and reloads from page 1 so
     * that old results are replaced.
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

    /**
     * Applies the same state reset and reload from page 1 as setData.
     */
    public void setData2(String searchcontent, boolean zonghe, boolean hot, boolean time, List<Integer> tag, int selecttype) {
        this.searchcontent = searchcontent;
        this.zonghe = zonghe;
        this.hot = hot;
        this.time = time;
        this.tag = tag;
        this.selecttype = selecttype;
        pageNo = 1;
        getAuctionList();
    }

    /**
     * Binds rows from the fragment's list field, so getCount follows whichever list object the
     * field currently holds.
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
            // The position doubles as the item id.
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            // Rows are inflated only when none is recycled. The child views are cached in a holder
            // kept in the view's tag.
            if (view == null) {
                view = View.inflate((BaseActivity) context, R.layout.search_item3, null);
                viewHolder = new ViewHolder();
                viewHolder.img = (ImageView) view.findViewById(R.id.img);
                viewHolder.txt_title = (TextView) view.findViewById(R.id.txt_title);
                viewHolder.money1 = (TextView) view.findViewById(R.id.money1);
                viewHolder.money2 = (TextView) view.findViewById(R.id.money2);
                viewHolder.lot_num = (TextView) view.findViewById(R.id.lot_num);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Exceptions while binding a row are printed, and the view is still returned.
            try {
                String lotAuthor = list.get(position).getLotAuthor();
                String createYear = list.get(position).getCreateYear();
                String lotName = list.get(position).getLotName();
                // Each part that is not null gets a trailing space, and a null part becomes empty.
                // Example: author "A", year null, name "B" gives the title "A B ".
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
                viewHolder.txt_title.setText(lotAuthor + createYear + lotName);
                // A getFeaturesExit value of 1 prefixes the lot number with "*", for example "*Lot
                // 12". Any other value gives "Lot 12".
                if (list.get(position).getFeaturesExit() == 1) {
                    viewHolder.lot_num.setText("*Lot " + list.get(position).getLotNum());
                } else {
                    viewHolder.lot_num.setText("Lot " + list.get(position).getLotNum());
                }
                viewHolder.money1.setText(list.get(position).getEvaluateStr());
                viewHolder.money2.setText(list.get(position).getStartPriceStr());
                // The gray drawable is passed in the display options for the thumbnail.
                ImageLoader.getInstance().displayImage(list.get(position).getMinUrl(), viewHolder.img, ImageUtil.getDisplayImageOptions(R.drawable.bg_common_gray));
                // The listener is replaced on each bind so that a recycled row opens the lot at
                // its current position.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), AuctionDetailActivity.class);
                        intent.putExtra("lotid", list.get(position).getLotId());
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
            private TextView txt_title, money1, money2, lot_num;
        }
    }

}
