/*
 * Shows a pull-to-refresh list whose adapter always reports six rows, each inflated from
 * margin_item_layout with no data bound to it. Both pull directions are enabled: pulling down
 * resets pageNo to 1, pulling up increments it, and each pull ends the refresh at once without
 * loading anything.
 */
package com.example.auction.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.example.auction.R;
import com.example.auction.act.BaseActivity;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

/**
 * 充值保证金fragment
 */

public class SpecialDepositFragment extends BaseFragment{

    private View view;

    //下拉刷新控件
    private PullToRefreshListView pulltorefresh;
    /**
     * Page counter changed only by the refresh listener; it stays 0 until the first pull-down sets
     * it to 1.
     */
    private int pageNo;

    @Override
    protected View getContentView(LayoutInflater inflater) {

        // init reads its views from this inflated layout, so the view must be assigned before init
        // runs.
        view = getLayoutInflater().inflate(R.layout.special_deposit_layout, null);
        init();
        return view;
    }

    private void init(){

        //获取刷新控件
        pulltorefresh = (PullToRefreshListView)view.findViewById(R.id.pulltorefresh);
        //给listview设置适配器
        pulltorefresh.getListView().setAdapter(new auctionAdapter(getActivity()));
        //设置刷新模式，上拉下拉都有
        pulltorefresh.setMode(PullToRefreshBase.Mode.BOTH);
        //设置刷新监听
        pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                pageNo = 1;
                // Ending the refresh right away hides the pull header; without this call the list
                // would stay in its refreshing state.
                pulltorefresh.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                pageNo++;
                pulltorefresh.onRefreshComplete();
            }
        });

        //结束刷新
        pulltorefresh.onRefreshComplete();

    }

    public class auctionAdapter extends BaseAdapter {
        private Context context;
        public auctionAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return 6;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // The holder is created and tagged on first inflation so recycled rows reuse it, but
            // it holds no views, so a recycled row is returned unchanged.
            ViewHolder holder = null;
            if (convertView == null) {
                // The context is cast to BaseActivity, so the adapter must be built with an
                // activity of that type, as init does with getActivity().
                convertView = View.inflate((BaseActivity) context, R.layout.margin_item_layout, null);
                holder = new ViewHolder();
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }



            return convertView;
        }

        private class ViewHolder {


        }


    }


}
