/*
 * Global guard against clicks within 500 ms of the last accepted one, whatever their source. It is
 * synchronized because the timestamp is static and shared.
 */
package com.example.auction.utils;

import android.os.SystemClock;

/**
 * 防止连续快速点击
 */
public class ClickHelper {
    private static final long INTERVAL = 500;
    private static long lastClickTime;

    public static synchronized boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        // Rejected clicks leave lastClickTime unchanged, so the window counts from the last
        // accepted click.
        if (lastClickTime > 0 && time - lastClickTime < INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
