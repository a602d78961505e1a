/*
 * Base click listener. Subclasses implement onNoDoubleClick, and onClick forwards to it only after
 * the delay has passed since the last forwarded click.
 */
package com.example.auction.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * 点击监听：间隔内的重复点击不响应
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Per-listener instance state, unlike the static helpers. Clicks at t, t+600 and t+1100 ms
     * forward the first and third, since 1100 > 1000.
     */
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = SystemClock.elapsedRealtime();
        if (lastClickTime == 0 || currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
