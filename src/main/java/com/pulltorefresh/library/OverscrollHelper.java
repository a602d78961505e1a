/*
 * Turns a fling's overscroll of an inner scrollable view into a short pull hint on its
 * PullToRefreshBase. It picks the axis from the view's scroll direction and passes a scaled
 * distance past either end to showOverscroll.
 */
package com.pulltorefresh.library;

/**
 * 可滚动视图惯性滚动越过顶部/底部时，让 PullToRefreshBase 露出下拉/上拉提示
 */
public final class OverscrollHelper {

    public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
                                    int scrollRange, int fuzzyThreshold, float scaleFactor, boolean isTouchEvent) {
        final int delta;
        final int scroll;
        if (view.getPullToRefreshScrollDirection() == PullToRefreshBase.Orientation.HORIZONTAL) {
            delta = deltaX;
            scroll = scrollX;
        } else {
            delta = deltaY;
            scroll = scrollY;
        }
        // Finger-driven overscroll is left to the touch handling, and zero moves and active
        // refreshes are ignored.
        if (isTouchEvent || delta == 0 || view.isRefreshing()) {
            return;
        }
        PullToRefreshBase.Mode mode = view.getMode();
        int newScroll = delta + scroll;
        // For example, scroll 10, delta -40 and threshold 5 give newScroll -30, which is below -5,
        // so with scaleFactor 1 the header hint gets -30.
        if (newScroll < -fuzzyThreshold) {
            if (mode.permitsPullFromStart()) {
                view.showOverscroll((int) (scaleFactor * newScroll));
            }
        } else if (newScroll > scrollRange + fuzzyThreshold) {
            if (mode.permitsPullFromEnd()) {
                view.showOverscroll((int) (scaleFactor * (newScroll - scrollRange)));
            }
        } else if (Math.abs(newScroll) <= fuzzyThreshold || Math.abs(newScroll - scrollRange) <= fuzzyThreshold) {
            view.showOverscroll(0);
        }
    }
}
