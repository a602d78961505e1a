/*
 * Pager that ignores swipes and sizes its height to the selected page. Each page change requests
 * layout, so onMeasure runs again for the new page. onMeasure measures that page's fragment view
 * with unbounded height, or the tallest child if that view can't be used. It imposes the result
 * unless the parent already gave an exact height.
 */
package com.example.auction.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.auction.Adapter.NewsFragmentAdapter;

/**
 * 放在滚动布局里的 ViewPager：高度随当前页内容，不能左右滑动（由标签切换）
 */
public class SpecViewPager extends ViewPager {

    public SpecViewPager(Context context) {
        super(context);
        init();
    }

    public SpecViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Without this, the pager keeps the previous page's height until something else
                // triggers a layout.
                requestLayout();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        View current = null;
        if (getAdapter() instanceof NewsFragmentAdapter && getCurrentItem() < getAdapter().getCount()) {
            Fragment fragment = ((NewsFragmentAdapter) getAdapter()).getItem(getCurrentItem());
            current = fragment.getView();
        }
        // Only a view already attached to this pager is measured; a missing or detached view falls
        // back to measuring all children.
        if (current != null && current.getParent() == this) {
            current.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = current.getMeasuredHeight();
        } else {
            // In the fallback the tallest attached page wins; for example, pages of 300 px and 800
            // px give 800.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        // An EXACTLY height from the parent is kept, and AT_MOST or UNSPECIFIED is replaced by the
        // measured height.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
