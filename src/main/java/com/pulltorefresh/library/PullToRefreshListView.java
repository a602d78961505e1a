/*
 * Pull-to-refresh container around a ListView built from the same XML attributes. A scroll
 * listener records whether the last item is on screen. When scrolling stops there, it notifies the
 * last-item listener and, if the mode allows the end, starts a PULL_FROM_END load. The two
 * readiness checks tell the base class when the list sits exactly at its top or bottom.
 */
package com.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 下拉刷新的 ListView；滚动停在最后一项时通知 OnLastItemVisibleListener，模式允许时回调上拉加载
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    private boolean mLastItemVisible;

    public PullToRefreshListView(Context context) {
        super(context);
        init();
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // This runs after the base constructor has created the list, so mRefreshableView is
        // already set; any other OnScrollListener set on the list later replaces this one.
        mRefreshableView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Acting only when scrolling goes idle avoids repeated triggers during a fling,
                // and the flag comes from the latest onScroll.
                if (scrollState == SCROLL_STATE_IDLE && mLastItemVisible) {
                    if (mOnLastItemVisibleListener != null) {
                        mOnLastItemVisibleListener.onLastItemVisible();
                    }
                    // setCurrentMode runs first, so setRefreshing keeps the end and calls
                    // onPullUpToRefresh.
                    if (getMode().permitsPullFromEnd() && !isRefreshing()) {
                        setCurrentMode(Mode.PULL_FROM_END);
                        setRefreshing(true);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, first item 15 with 5 visible out of 20 gives 15 + 5 >= 20, which is
                // true; an empty list gives false.
                mLastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
            }
        });
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // Passing attrs applies the container's XML attributes, including its id, to the list; the
        // base class then clears a matching id.
        return new ListView(context, attrs);
    }

    public ListView getListView() {
        return mRefreshableView;
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListAdapter adapter = mRefreshableView.getAdapter();
        // A list with no adapter or no items counts as being at both ends, so either pull can
        // start.
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        if (mRefreshableView.getFirstVisiblePosition() <= 0) {
            View first = mRefreshableView.getChildAt(0);
            // At position 0, the first child must also sit at or below the top padding, so a
            // partly hidden first row does not count.
            return first != null && first.getTop() >= mRefreshableView.getPaddingTop();
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListAdapter adapter = mRefreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        // For example, with 20 items the last index is 19; that row must be visible with its
        // bottom inside the padded height.
        int last = adapter.getCount() - 1;
        if (mRefreshableView.getLastVisiblePosition() >= last) {
            View lastChild = mRefreshableView.getChildAt(mRefreshableView.getChildCount() - 1);
            return lastChild != null
                    && lastChild.getBottom() <= mRefreshableView.getHeight() - mRefreshableView.getPaddingBottom();
        }
        return false;
    }
}
