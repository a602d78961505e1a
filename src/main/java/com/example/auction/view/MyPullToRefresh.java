/*
 * Combines a pull-to-refresh ListView and an error view into a paged list whose rows, loading and
 * clicks are supplied by a MyPullToRefreshCallback. A pull down or refresh() clears the shared
 * mData list and resets pageIndex to 1, while a pull up keeps both. Either way the page size, page
 * number and uiHandler go to the callback's onLoadData. Results come back through uiHandler, which
 * replaces or appends mData, advances pageIndex when a page has items, switches between list and
 * error view, and ends the refresh animation. The adapter, item clicks and getData all work on
 * that same mData list.
 */
package com.example.auction.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.auction.R;
import com.example.auction.entity.PageData;
import com.example.auction.utils.CommonUtil;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyPullToRefresh extends LinearLayout {
    /**
     * Optional listener given each successful result's PageData, after mData is updated but before
     * the adapter is notified.
     */
    private RefreshLoadDataCallback hDataCallback = null;

    public void setOnLoadData(RefreshLoadDataCallback callback) {
        hDataCallback = callback;
    }

    public interface RefreshLoadDataCallback {
        public void onLoad(PageData datas);
    }

    public MyPullToRefresh(Context context) {
        super(context);
        init(context);
    }

    public MyPullToRefresh(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public MyPullToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private PullToRefreshListView mRefresh = null;
    private PulltoRefreshErrorView mErrorView = null;
    /**
     * Sent as the first argument of onLoadData on every load.
     */
    public int pageSize = 10;
    private View mLayout = null;

    private boolean isShowNoData = true;
    private boolean isShowNoInternet = true;
    /**
     * Accumulates items across pages and is handed by reference to the callback's getView and
     * onItemClick, so the callback sees every change.
     */
    private List mData = new ArrayList<>();
    /**
     * Next page to request, starting at 1; it only advances when a response has a non-empty list,
     * so an error or empty page repeats the same number on the next pull up.
     */
    private int pageIndex = 1;
    private MyPullToRefreshCallback mCallback = null;

    public interface MyPullToRefreshCallback {

        public void onLoadData(String index, String indexpage, UIHandler<PageData> moduleHandler);

        public void onItemClick(AdapterView<?> parent, View view, int position, long id, List mData);

        public View getView(int position, View convertView, ViewGroup parent, List mData);
    }

    private PullViewAdapater mAdapter = null;

    private void init(Context context) {
        mContext = context;
        // Inflating with this as root attaches the layout's views to this LinearLayout, so the
        // lookups below search its own children.
        mLayout = LayoutInflater.from(context).inflate(R.layout.view_pull_to_refresh, this);
        mErrorView = (PulltoRefreshErrorView) mLayout.findViewById(R.id.pl_error);
        mRefresh = (PullToRefreshListView) mLayout.findViewById(R.id.pv_pull_to_refresh);
        mErrorView.setRefreshClick(new OnClickListener() {

            @Override
            public void onClick(View v) {
                refresh();

            }
        });
        // Allows both pull down (reload from page 1) and pull up (next page); setMode can narrow
        // this later.
        mRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter = new PullViewAdapater();
        mRefresh.setAdapter(mAdapter);
        mRefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
            }
        });
        // Clicks are registered on the inner ListView, not on the wrapper.
        mRefresh.getRefreshableView().setOnItemClickListener(clickListener);

        mRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // isRefresh makes uiHandler clear mData again on success; clearing here as well
                // empties the visible list at once.
                isRefresh = true;
                mData.clear();
                mAdapter.notifyDataSetChanged();
                addHeadAndFootView(refreshView);
                pageIndex = 1;
                loadData();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // mData and pageIndex are kept, so the next page is appended to what is shown.
                isRefresh = false;
                addHeadAndFootView(refreshView);
                loadData();
                Log.e("dev", "onPullUpToRefresh");

            }
        });
        setDefaultDivider();
    }

    /**
     * Any message ends the refresh animation; onComplete is the only sender and posts message 1
     * with a delay.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {

            mRefresh.onRefreshComplete();
        }

        ;
    };
    /**
     * True for pull down and refresh(), false for pull up; it decides whether a result replaces
     * mData or is appended to it.
     */
    public boolean isRefresh;
    public UIHandler<PageData> uiHandler = new UIHandler<PageData>() {

        @Override
        public void onSuccess(Result<PageData> pojo) {

            if (pojo != null) {
                if (!isRefresh && pojo.getData() != null) {
                    if ((pojo.getData().getList() != null ? pojo.getData().getList().size() : 0) != 10) {
                    }
                }
                // Example: after refresh pageIndex is 1, a response with 10 items makes it 2 so
                // the next pull up asks for page 2, while an empty response leaves it at 1.
                if (pojo.getData() != null && pojo.getData().getList() != null && pojo.getData().getList().size() > 0) {
                    pageIndex++;
                }

                if (pojo != null) {
                    if (isRefresh) {
                        mData.clear();
                    }
                    if (pojo.getData() != null) {
                        if (pojo.getData().getList() != null && pojo.getData().getList().size() > 0) {
                            mErrorView.setVisibility(View.GONE);
                            mRefresh.setVisibility(View.VISIBLE);
                            mData.addAll(pojo.getData().getList());
                        } else {
                            // Because pageIndex was not advanced, this is still 1 only when the
                            // first page comes back empty; an empty later page leaves the list
                            // visible.
                            if (pageIndex == 1 && isShowNoData) {
                                mRefresh.setVisibility(View.GONE);
                                mErrorView.setVisibility(View.VISIBLE);
                                // error_msg stays null until setNodataText is called.
                                mErrorView.showNoData(error_msg);
                            }
                        }
                    }
                }
                if (hDataCallback != null) {
                    hDataCallback.onLoad(pojo.getData());
                }
                mAdapter.notifyDataSetChanged();
                // Success ends the animation at once, whereas onError goes through the delayed
                // onComplete.
                mRefresh.onRefreshComplete();
            }
        }


        @Override
        public void onError(Result<PageData> pojo) {
            // An error leaves mData and pageIndex unchanged and only stops the animation 500 ms
            // later.
            MyPullToRefresh.this.onComplete();
        }
    };

    public void setHalf(boolean isHalf) {
        this.isHalf = isHalf;
    }

    public void setCallback(MyPullToRefreshCallback mCallback) {
        this.mCallback = mCallback;
    }

    private void loadData() {
        // Connectivity is checked before every request; without an active connected network the
        // animation is stopped and, if enabled, the no-internet view replaces the list.
        NetworkInfo networkInfo = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            if (mCallback != null) {
                mRefresh.setVisibility(View.VISIBLE);
                mErrorView.setVisibility(View.GONE);
                // Both numbers are passed as strings: page size first, then page number.
                mCallback.onLoadData(pageSize + "", pageIndex + "", uiHandler);
            }
        } else {

            onComplete();
            if (isShowNoInternet) {
                mRefresh.setVisibility(View.GONE);
                mErrorView.setVisibility(View.VISIBLE);
                mErrorView.showNoInterNet();
            }
        }
    }


    /**
     * No request is started here directly; the load comes from the refresh listener that
     * setRefreshing fires, with the start mode selecting the pull-down path that calls loadData.
     * Calling onRefreshComplete first ends any refresh already running before the new one begins.
     */
    public void refresh() {
        mData.clear();
        mAdapter.notifyDataSetChanged();
        pageIndex = 1;
        isRefresh = true;
        mRefresh.onRefreshComplete();
        mRefresh.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRefresh.setRefreshing(true);
    }


    private void setDefaultDivider() {
        mRefresh.getRefreshableView().setDivider(new ColorDrawable(mContext.getResources().getColor(R.color.common_bg_gray)));
        mRefresh.getRefreshableView().setDividerHeight(CommonUtil.dip2px(mContext, 1));
    }

    /**
     * color is a resource id, and dpWidth is converted to pixels for the divider height.
     */
    public void setDivider(int dpWidth, int color) {
        mRefresh.getRefreshableView().setDivider(new ColorDrawable(mContext.getResources().getColor(color)));
        mRefresh.getRefreshableView().setDividerHeight(CommonUtil.dip2px(mContext, dpWidth));
    }

    private void addHeadAndFootView(PullToRefreshBase<ListView> refreshView) {
        // Label shows month, day and time to the second, with no year.
        String label = new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最近更新:" + label);
    }

    private Context mContext = null;

    private class PullViewAdapater extends BaseAdapter {

        public PullViewAdapater() {
        }

        @Override
        public int getCount() {


            if (mData != null) {
                if (isHalf) {
                    // 两项一行，奇数时多占一行
                    int half = (mData.size() + mHeaderCount) / 2;
                    if ((mData.size() + mHeaderCount) % 2 == 1) {
                        half++;
                    }
                    return half;
                } else {
                    // mHeaderCount rows are counted in front of the data in both modes.
                    return mData.size() + mHeaderCount;
                }
            } else {
                return mHeaderCount;
            }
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
            if (mCallback != null) {
                // The callback builds every row from position and mData; in half mode position is
                // a row index, so each row must cover two items itself.
                return mCallback.getView(position, convertView, parent, mData);
            } else {
                return null;
            }

        }
    }

    public ListView getListView() {
        return mRefresh.getRefreshableView();
    }

    public List getData() {
        return mData;
    }

    private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
            // The position from the ListView is forwarded unchanged; the callback maps it into
            // mData itself.
            mCallback.onItemClick(adapter, view, position, id, mData);

        }
    };
    boolean isHalf = false;


    /**
     * For callers that change the list returned by getData and need the rows redrawn.
     */
    public void notifydatachanged() {
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Removing any pending message 1 before posting a new one means repeated calls within 500 ms
     * end the animation once, 500 ms after the last call.
     */
    public void onComplete() {
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1, 500);
    }


    /**
     * Extra leading rows added to getCount, set through setHeaderCounter.
     */
    private int mHeaderCount = 0;

    public void setHeaderCounter(int headerCount) {
        this.mHeaderCount = headerCount;
    }

    private String error_msg;

    public void setNodataText(String s) {
        error_msg = s;

    }

    public void setMode(PullToRefreshBase.Mode mode) {
        mRefresh.setMode(mode);

    }

    /**
     * Each flag controls whether its error view may replace the list; when off, the list stays
     * visible in that case.
     */
    public void IsShowErrorView(boolean isShowNoData, boolean isShowNoInternet) {
        this.isShowNoData = isShowNoData;
        this.isShowNoInternet = isShowNoInternet;
    }
}
