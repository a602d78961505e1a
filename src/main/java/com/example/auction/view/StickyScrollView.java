/*
 * ScrollView subclass with no added behaviour; both constructors pass straight through, so it lays
 * out and scrolls exactly like ScrollView.
 */
package com.example.auction.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 专场详情页的滚动布局（滚动监听、到底加载由页面自己处理）
 */
public class StickyScrollView extends ScrollView {

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
