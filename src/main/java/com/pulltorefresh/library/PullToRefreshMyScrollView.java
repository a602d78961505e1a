/*
 * Wraps a MyScrollView as the vertical refreshable view of PullToRefreshBase. The base calls
 * createRefreshableView to build it, then uses the two readiness checks to decide whether a pull
 * may start at the top or at the bottom. Both checks read the wrapped view's scroll offset, and
 * the end check also reads its first child's height.
 */
package com.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下拉刷新的 ScrollView；XML 里写在它里面的唯一子视图放进 MyScrollView
 */
public class PullToRefreshMyScrollView extends PullToRefreshBase<MyScrollView> {

    public PullToRefreshMyScrollView(Context context) {
        super(context);
    }

    public PullToRefreshMyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected MyScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new MyScrollView(context, attrs);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        View child = mRefreshableView.getChildAt(0);
        // With no child the end check fails. With a child shorter than the view, the difference is
        // negative, so any offset counts as the end: a 300 child in a 500 view gives -200.
        return child != null && mRefreshableView.getScrollY() >= child.getHeight() - mRefreshableView.getHeight();
    }
}
