/*
 * Stand-in for com.alibaba.security.realidentity.RPVerify (Aliyun real-person verification SDK, served by
 * no registry). Identity checks can't be had here: start never passes; it reports AUDIT_NOT to the
 * listener on the main thread.
 */
package com.alibaba.security.realidentity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPVerify {

    public static void init(Context context) {
    }

    public static void start(Context context, String token, final RPEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(RPResult.AUDIT_NOT, "-1", "实人认证服务不可用，未完成认证");
            }
        });
    }
}
