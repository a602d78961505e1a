/*
 * Handles the push SDK's callbacks: most only log, but tapping a notification opens a screen. Both
 * tap handlers parse the JSON extra string into a pushBean with Gson and choose an activity from
 * its pageCode, adding ids from the payload as intent extras. The two handlers route the same way,
 * so a change to one usually belongs in the other. An unknown or missing pageCode opens nothing.
 */
package com.example.auction.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.example.auction.act.AuctionDetailActivity;
import com.example.auction.act.BroadCatActivity;
import com.example.auction.act.ChoiceCardActivity;
import com.example.auction.act.MainActivity;
import com.example.auction.act.MyMessageActivity;
import com.example.auction.act.MyOrderListActivity;
import com.example.auction.act.OrderMailActivity;
import com.example.auction.act.SpecDetailActivity;
import com.example.auction.bean.pushBean;
import com.google.gson.Gson;

import java.util.Map;

public class MyMessageReceiver extends MessageReceiver {
    // 消息接收部分的LOG_TAG
    public static final String REC_TAG = "receiver";

    /**
     * Runs when a notification arrives; it only logs, and no screen is opened until the user taps
     * it.
     */
    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        Log.e("MyMessageReceiver", "Receive notification, title: " + title + ", summary: " + summary + ", extraMap: " + extraMap);
    }
    /**
     * Handles a pass-through message that shows no notification; only its id, title and content
     * are logged.
     */
    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        Log.e("MyMessageReceiver", "onMessage, messageId: " + cPushMessage.getMessageId() + ", title: " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
    }
    /**
     * Runs on a tap. Here extraMap is a JSON string, not the Map that onNotification receives.
     */
    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        Log.e("MyMessageReceiver", "onNotificationClickedWithNoAction, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
        Gson gson = new Gson();
        // Gson returns null for a null or empty string, which the check below turns into an early
        // return; malformed JSON throws JsonSyntaxException, which is not caught here.
        pushBean push = gson.fromJson(extraMap, pushBean.class);
        if (push == null) {
            return;
        }
        String lotId = push.getLotId();
        String pageCode = push.getPageCode();
        Intent intent = new Intent();
        // The literal comes first in each comparison, so a null pageCode matches no branch and
        // nothing is started.
        if ("1001".equals(pageCode)){
            intent.setClass(context, MainActivity.class);
            // An activity started from outside an Activity context must have
            // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if ("1002".equals(pageCode)) {
            String specId = push.getSpecId();
            if (specId != null) {
                intent.setClass(context, SpecDetailActivity.class);
                // Integer.valueOf throws NumberFormatException unless specId is a decimal integer;
                // for "12", the Integer 12 is stored under both "specId" and "id".
                intent.putExtra("specId", Integer.valueOf(specId));
                intent.putExtra("id", Integer.valueOf(specId));
                intent.putExtra("specNum", push.getSpecNum());
                intent.putExtra("auctionId", push.getAuctionId());
                intent.putExtra("title", push.getSpecName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else if ("1003".equals(pageCode) || "1005".equals(pageCode)) {
            if (lotId != null) {
                intent.setClass(context, AuctionDetailActivity.class);
                intent.putExtra("lotid", Integer.valueOf(lotId));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else if ("1004".equals(pageCode) || "1006".equals(pageCode)) {
            intent.setClass(context, MyOrderListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if ("1007".equals(pageCode)) {
            intent.setClass(context, MyMessageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if ("1008".equals(pageCode)) {
            String specId = push.getSpecId();
            String specNum = push.getSpecNum();
            String auctionId = push.getAuctionId();
            String specName = push.getSpecName();

            // Unlike 1002, specId goes in as a String, so the live screen must read it with
            // getStringExtra. No field is null-checked, so missing values become null extras.
            intent.setClass(context, BroadCatActivity.class);
            intent.putExtra("specId", specId);
            intent.putExtra("specNum", specNum);
            intent.putExtra("islive", true);
            intent.putExtra("auctionId", auctionId);
            intent.putExtra("title", specName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if ("1009".equals(pageCode)) {
            intent.setClass(context, OrderMailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if ("1010".equals(pageCode)) {
            intent.setClass(context, ChoiceCardActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
    /**
     * Runs for a tap on a notification that has no action configured; the routing repeats
     * onNotificationOpened except for code 1001.
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Log.e("MyMessageReceiver", "onNotificationClickedWithNoAction, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
        Gson gson = new Gson();
        pushBean push = gson.fromJson(extraMap, pushBean.class);
        if (push == null) {
            return;
        }
        String lotId = push.getLotId();
        String pageCode = push.getPageCode();
        Intent intent = new Intent();
        if ("1001".equals(pageCode)){
            intent.setClass(context, MainActivity.class);
            // With CLEAR_TOP, if MainActivity already runs in the task, the activities above it
            // are finished and it is brought forward rather than stacked again.
            intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else if ("1002".equals(pageCode)) {
            String specId = push.getSpecId();
            if (specId != null) {
                intent.setClass(context, SpecDetailActivity.class);
                intent.putExtra("specId", Integer.valueOf(specId));
                intent.putExtra("id", Integer.valueOf(specId));
                intent.putExtra("specNum", push.getSpecNum());
                intent.putExtra("auctionId", push.getAuctionId());
                intent.putExtra("title", push.getSpecName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else if ("1003".equals(pageCode) || "1005".equals(pageCode)) {
            if (lotId != null) {
                intent.setClass(context, AuctionDetailActivity.class);
                intent.putExtra("lotid", Integer.valueOf(lotId));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else if ("1004".equals(pageCode) || "1006".equals(pageCode)) {
            intent.setClass(context, MyOrderListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if ("1007".equals(pageCode)) {
            intent.setClass(context, MyMessageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if ("1008".equals(pageCode)) {
            String specId = push.getSpecId();
            String specNum = push.getSpecNum();
            String auctionId = push.getAuctionId();
            String specName = push.getSpecName();

            intent.setClass(context, BroadCatActivity.class);
            intent.putExtra("specId", specId);
            intent.putExtra("specNum", specNum);
            intent.putExtra("islive", true);
            intent.putExtra("auctionId", auctionId);
            intent.putExtra("title", specName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if ("1009".equals(pageCode)) {
            intent.setClass(context, OrderMailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if ("1010".equals(pageCode)) {
            intent.setClass(context, ChoiceCardActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Called when a notification arrives while the app is in front; it logs the open type,
     * activity and URL but acts on none of them.
     */
    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        Log.e("MyMessageReceiver", "onNotificationReceivedInApp, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap + ", openType:" + openType + ", openActivity:" + openActivity + ", openUrl:" + openUrl);
    }

    /**
     * Only logs; the removed messageId is not recorded.
     */
    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        Log.e("MyMessageReceiver",  "onNotificationRemoved");
    }
}
