/*
 * ScrollView that damps flings to a quarter of the release velocity, so a flick travels a shorter
 * distance; dragging is unchanged.
 */
package com.example.auction.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class SlowScrollView extends ScrollView {

    public SlowScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SlowScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlowScrollView(Context context) {
        super(context);
    }

    /**
     * For example, a release at 8000 px/s starts a fling at 2000 px/s; integer division turns
     * speeds under 4 in magnitude into 0.
     */
    @Override
    public void fling(int velocityY) {
        super.fling(velocityY/4); //velocityY为手势离开屏幕时的竖直方向速度
    }
}
