/*
 * Stand-in for com.alibaba.sdk.android.push.MessageReceiver (Aliyun mobile push SDK, served by no
 * registry): the base receiver that routes a push Intent to its callbacks. Nothing is pushed by itself;
 * it handles what the host or a test sends it. Actions and extras:
 *   com.alibaba.push2.action.NOTIFICATION_OPENED  title, summary, extraMap (JSON) -> onNotificationOpened,
 *       or onNotificationClickedWithNoAction when the extra "noAction" is true
 *   com.alibaba.push2.action.NOTIFICATION_REMOVED messageId -> onNotificationRemoved
 *   com.alibaba.sdk.android.push.RECEIVE          type "message": messageId, title, content -> onMessage;
 *       otherwise title, summary, extraMap -> onNotification
 */
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String title = intent.getStringExtra("title");
        String summary = intent.getStringExtra("summary");
        String extraMap = intent.getStringExtra("extraMap");
        if ("com.alibaba.push2.action.NOTIFICATION_OPENED".equals(action)) {
            if (intent.getBooleanExtra("noAction", false)) {
                onNotificationClickedWithNoAction(context, title, summary, extraMap);
            } else {
                onNotificationOpened(context, title, summary, extraMap);
            }
        } else if ("com.alibaba.push2.action.NOTIFICATION_REMOVED".equals(action)) {
            onNotificationRemoved(context, intent.getStringExtra("messageId"));
        } else if ("com.alibaba.sdk.android.push.RECEIVE".equals(action)) {
            if ("message".equals(intent.getStringExtra("type"))) {
                onMessage(context, new CPushMessage(intent.getStringExtra("messageId"), title, intent.getStringExtra("content")));
            } else {
                onNotification(context, title, summary, toMap(extraMap));
            }
        }
    }

    private static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onMessage(Context context, CPushMessage message);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl);

    protected abstract void onNotificationRemoved(Context context, String messageId);
}
