/*
 * Stand-in for com.alibaba.sdk.android.ams.common.global.AmsGlobalHolder (Aliyun mobile push SDK, served
 * by no registry): holds the context given to PushServiceFactory.init.
 */
package com.alibaba.sdk.android.ams.common.global;

import android.content.Context;

public class AmsGlobalHolder {
    private static Context context;

    public static void setAndroidContext(Context c) {
        context = c;
    }

    public static String getPackageName() {
        return context.getPackageName();
    }
}
