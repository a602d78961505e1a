/*
 * Stand-in for com.alibaba.sdk.android.push.noonesdk.PushServiceFactory (Aliyun mobile push SDK, served by
 * no registry): keeps the application context (read by AmsGlobalHolder) and hands the one push service.
 */
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.ams.common.global.AmsGlobalHolder;
import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {
    private static final CloudPushService service = new CloudPushService();

    public static void init(Context context) {
        AmsGlobalHolder.setAndroidContext(context.getApplicationContext());
    }

    public static CloudPushService getCloudPushService() {
        return service;
    }
}
