/*
 * Double-click check keyed by button id. State is static, so all callers in the process share one
 * last id and one timestamp.
 */
package com.example.auction.utils;

import android.os.SystemClock;

/**
 * 同一个按钮（按 id 区分）在间隔内的重复点击视为连击
 */
public class ButtonUtils {
    private static final long DIFF = 1000;
    private static long lastClickTime;
    private static int lastButtonId = -1;

    public static boolean isFastDoubleClick(int buttonId) {
        long time = SystemClock.elapsedRealtime();
        // A rejected click does not move the timestamp. For one id, clicks at 0, 800 and 1200 ms
        // return false, true and false. A click on a different id always passes.
        if (lastButtonId == buttonId && lastClickTime > 0 && time - lastClickTime < DIFF) {
            return true;
        }
        lastClickTime = time;
        lastButtonId = buttonId;
        return false;
    }
}
