/*
 * Registers a user id as the alias on the cloud push service.
 */
package com.example.auction.utils;

import android.util.Log;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

/**
 * 推送别名：登录后把用户 id 设为推送别名，服务端按用户推送消息
 */
public class MessageUtils {

    public static void addAlias(int userId) {
        // The id is sent as its decimal string, so 42 becomes "42". The call is asynchronous and
        // its outcome is only logged, so callers get no success or failure signal.
        PushServiceFactory.getCloudPushService().addAlias(String.valueOf(userId), new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                Log.d("MessageUtils", "addAlias success: " + s);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.e("MessageUtils", "addAlias failed: " + errorCode + " " + errorMessage);
            }
        });
    }
}
