/*
 * Shows a paged, pull-to-refresh list of news search results fetched through SearchDao. init
 * builds the list view and adapter and loads page 1. Pulling down resets pageNo to 1, pulling up
 * increments it, and setData replaces the query, sort flags, tags and sort type before reloading
 * page 1. getAuctionList builds its request from this shared state, and its callback either
 * replaces or extends list, which the inner adapter reads directly. Tapping a row opens
 * TextWebViewActivity with either a link or rich text.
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
import com.example.auction.act.TextWebViewActivity;
import com.example.auction.dao.SearchDao;
import com.example.auction.entity.SearchNewsListEntity;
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

public class SearchFragment4 extends BaseFragment {

    private View rootView;
    private PullToRefreshListView search_pulltorefresh;
    private auctionAdapter adapter;
    /**
     * Page 1 results replace this reference rather than refilling it, which works because the
     * adapter reads the field on every call instead of keeping its own copy.
     */
    private List<SearchNewsListEntity.DataBean.RecordsBean> list=new ArrayList<>();

    private boolean zonghe=true;   //综合排序
    private boolean hot=true;       //热度
    private boolean time=true;   //时间
    private List<Integer> tag=new ArrayList<>();
    /**
     * Only the flag matching this value is sent. Any value other than 1, 2 or 3 sends no sort key
     * at all.
     */
    private int selecttype=1;// 1综合排序  2热度排序  3 时间排序


    private String searchcontent;
    /**
     * 1-based page number, sent as "current". It is changed before the request goes out, so the
     * response callback sees the page that was asked for.
     */
    private int pageNo=1;
    @Override
    protected View getContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.search_fragment_layout1,
                null);
        init();
        return rootView;
    }


    private void init(){
        search_pulltorefresh = (PullToRefreshListView) rootView.findViewById(R.id.search_pulltorefresh);
        adapter=new auctionAdapter(getActivity());
        search_pulltorefresh.getListView().setAdapter(adapter);
        // BOTH turns on pull-down and pull-up, which map to the two callbacks below.
        search_pulltorefresh.setMode(PullToRefreshBase.Mode.BOTH);
        search_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down restarts at page 1, so the response replaces the list instead of
                // extending it.
                pageNo = 1;
                getAuctionList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling up asks for the next page of 10. For example, pageNo 1 becomes 2, and
                // the results are appended.
                pageNo++;
                getAuctionList();
            }
        });

        getAuctionList();
    }


    private void getAuctionList(){
        Map<String, Object> map = new HashMap<>();
        map.put("current", pageNo);
        map.put("size", 10);
        // The search text is only sent when it is neither null nor empty.
        if (searchcontent != null && !"".equals(searchcontent)){
            map.put("searchStr", searchcontent);       //搜索          为空不参与搜索
        }
        // For example, selecttype 2 with hot false sends only hotspotIsHight=false. zonghe and
        // time are not sent.
        if (selecttype==1){
            map.put("synthesize", zonghe);     //综合排序
        }else if (selecttype==2){
            map.put("hotspotIsHight", hot);   //热度排序
        }else if (selecttype==3){
            map.put("timeIsLate", time);      //时间排序
        }
        // An empty tag list is left out so that no tag filter applies.
        if (tag.size()>0){
            map.put("tagList", tag);                 //标签集合          为空则不参与筛选
        }
        SearchDao.getNewsist(map, new UIHandler() {
            @Override
            public void onError(Result result) {
                // getActivity() is null once the fragment is detached. Returning here avoids
                // touching views that are no longer shown.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        search_pulltorefresh.onRefreshComplete();
                    }
                });
            }

            @Override
            public void onSuccess(Result result) throws Exception {
                if (getActivity() == null) {
                    return;
                }
                // Views may only be changed on the UI thread, so the refresh stop and list update
                // are posted there.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        search_pulltorefresh.onRefreshComplete();

                        try {
                            // Parse errors and a null records list are caught below and only
                            // printed, so the list keeps its old contents.
                            SearchNewsListEntity searchNewsListEntity = new Gson().fromJson(result.getData().toString(), SearchNewsListEntity.class);
                            if (searchNewsListEntity.getCode()==0&&searchNewsListEntity.getData()!=null){  //成功
                                // Pages after the first are appended. For example, page 2 with 10
                                // records grows a 10-row list to 20. Page 1 swaps in the new
                                // records.
                                if (pageNo > 1){
                                    list.addAll(searchNewsListEntity.getData().getRecords());
                                }else {
                                    list.clear();
                                    list = searchNewsListEntity.getData().getRecords();
                                }
                                adapter.notifyDataSetChanged();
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
     * Keeps the caller's tag list reference, resets to page 1 and reloads at once, so each call
     * sends one request.
     */
    public void setData(String searchcontent,boolean zonghe,boolean hot,boolean time,List<Integer> tag,int type){
        this.searchcontent=searchcontent;
        this.zonghe=zonghe;
        this.hot=hot;
        this.time=time;
        this.tag=tag;
        this.selecttype=type;
        pageNo=1;
        getAuctionList();
    }


    public class auctionAdapter extends BaseAdapter {
        private Context context;

        public auctionAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Reads the fragment's current list field, so a replaced list is picked up on the next
            // notifyDataSetChanged.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows read the list by position directly instead of through getItem.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Row views are inflated once and their child views cached in the tag. Recycled rows
            // reuse the cached holder.
            if (convertView == null) {
                convertView = View.inflate((BaseActivity) context, R.layout.search_item4, null);
                viewHolder = new ViewHolder();
                viewHolder.img= (ImageView) convertView.findViewById(R.id.img);
                viewHolder.txt_title = (TextView) convertView.findViewById(R.id.title);
                viewHolder.time = (TextView) convertView.findViewById(R.id.time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            try {
                viewHolder.txt_title.setText(list.get(position).getInfoTitle());
                viewHolder.time.setText(list.get(position).getInfoTime());
                ImageLoader.getInstance().displayImage(list.get(position).getMinUrl(), viewHolder.img);

                // The listener is set again on every bind so that a recycled row opens the item
                // now at its position.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), TextWebViewActivity.class);
                        intent.putExtra("title",list.get(position).getInfoTitle());
                        // Type 1 passes the link URL with isurl true. Any other type passes rich
                        // text and no isurl extra.
                        if (list.get(position).getInfoShowType()==1){     //网页详情
                            intent.putExtra("info_Text", list.get(position).getInfoLinkUrl());
                            intent.putExtra("isurl", true);
                        }else {                              //富文本详情
                            intent.putExtra("info_Text", list.get(position).getInfoText());
                        }
                        getActivity().startActivity(intent);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }

        /**
         * Holds one row's child views so that recycled rows skip findViewById.
         */
        private class ViewHolder {
            private TextView txt_title, time;
            private ImageView img;
        }
    }

}
