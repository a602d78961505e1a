/*
 * Wraps a RecyclerView in the pull-to-refresh base so that a vertical pull at the top or bottom of
 * the list can start a refresh. Each constructor attaches a scroll listener that caches the first
 * and last visible adapter positions. The two readiness checks read those cached positions and
 * then compare the matching child's edge with the list's edge. On SDK 9 and later, the list is a
 * subclass that also forwards over-scroll events to OverscrollHelper.
 */
package com.pulltorefresh.library;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    /**
     * Written only by RecyclerScrollListener and defaults to 0 until it first runs, so each
     * constructor must register that listener.
     */
    private int lastVisibleItemPosition;

    private int firstVisibleItemPosition;

    public PullToRefreshRecyclerView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
        mRefreshableView.addOnScrollListener(new RecyclerScrollListener());
    }

    public PullToRefreshRecyclerView(Context context, Mode mode) {
        super(context, mode);
        mRefreshableView.addOnScrollListener(new RecyclerScrollListener());
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshableView.addOnScrollListener(new RecyclerScrollListener());
    }

    public PullToRefreshRecyclerView(Context context) {
        super(context);
        mRefreshableView.addOnScrollListener(new RecyclerScrollListener());
    }


    public void setAdapter(RecyclerView.Adapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }


    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        final RecyclerView recyclerView;
        // View.overScrollBy exists from SDK 9, so only there can the subclass hook over-scroll;
        // older builds get a plain RecyclerView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            recyclerView = new InternalRecyclerViewSDK9(context, attrs);
        } else {
            recyclerView = new RecyclerView(context, attrs);
        }

        return recyclerView;
    }

    /**
     * Returns true when there is no adapter or it has no items. Otherwise the cached last position
     * must be the final item and its view's bottom must not pass the list's bottom. Example: with
     * 10 items, last visible 9, child bottom 980 and list bottom 1000, it returns true.
     */
    @Override
    protected boolean isReadyForPullEnd() {

        RecyclerView.Adapter adapter = mRefreshableView.getAdapter();
        if (null != adapter && adapter.getItemCount() != 0) {
            if (lastVisibleItemPosition < adapter.getItemCount() - 1) {
                return false;
            }
            RecyclerView.LayoutManager layoutManager = mRefreshableView.getLayoutManager();
            View view = layoutManager.findViewByPosition(lastVisibleItemPosition);
            // The cached position can name an item whose view is not currently laid out, so a null
            // view means not ready.
            if (view == null) {
                return false;
            }
            if (view.getBottom() > mRefreshableView.getBottom()) {
                return false;
            }
        }

        return true;
    }

    /**
     * An empty or missing adapter is ready. Otherwise it is ready only when item 0 is the first
     * visible item and its top sits exactly at 0, so a partly scrolled first row returns false.
     */
    @Override
    protected boolean isReadyForPullStart() {

        RecyclerView.Adapter adapter = mRefreshableView.getAdapter();
        if (null != adapter && adapter.getItemCount() != 0) {

            if (firstVisibleItemPosition == 0) {
                View view = mRefreshableView.getLayoutManager().findViewByPosition(firstVisibleItemPosition);
                return view != null && view.getTop() == 0;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Returns super's result unchanged and calls the helper after it, so the helper cannot alter
     * the list's own scrolling.
     */
    final class InternalRecyclerViewSDK9 extends RecyclerView {

        static final int OVERSCROLL_FUZZY_THRESHOLD = 2;
        static final float OVERSCROLL_SCALE_FACTOR = 1.5f;

        public InternalRecyclerViewSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

            OverscrollHelper.overScrollBy(PullToRefreshRecyclerView.this, deltaX, scrollX, deltaY, scrollY, getScrollRange(), OVERSCROLL_FUZZY_THRESHOLD, OVERSCROLL_SCALE_FACTOR,
                    isTouchEvent);

            return returnValue;
        }

        /**
         * Computes floor(height × scrollY) minus the height inside the vertical padding, clamped
         * at 0. Example: height 1000, scrollY 0 and no padding give 0 − 1000, which is clamped to
         * 0.
         */
        private int getScrollRange() {
            int scrollRange = 0;
            double overScrolledY = Math.floor(mRefreshableView.getHeight() * mRefreshableView.getScrollY());
            double contentHeight = getHeight() - getPaddingBottom() - getPaddingTop();
            scrollRange = (int) Math.max(0, overScrolledY - contentHeight);


            return scrollRange;
        }
    }

    private class RecyclerScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Requires a LinearLayoutManager or a subclass of it; any other layout manager throws
            // ClassCastException on the first scroll.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        }

        /**
         * No logic depends on scroll state changes.
         */
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

    }
}
