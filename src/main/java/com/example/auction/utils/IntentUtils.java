/*
 * Navigation helper that returns to MainActivity from any activity.
 */
package com.example.auction.utils;

import android.app.Activity;
import android.content.Intent;

import com.example.auction.act.MainActivity;

public class IntentUtils {

    /**
     * 回到首页：栈里已有的首页及其上面的页面都关掉，重新打开首页
     */
    public static void tomain(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TOP finishes every activity above an existing MainActivity. Finishing the caller
        // as well removes it even when it was not above one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
