/*
 * Sets up process-wide services at app start and gives static access to the application and its
 * context. Push registration and the notification channel run in every process. The context, the
 * instance and the messaging, image-cache, sharing and identity SDKs are set up only in the
 * process whose name equals the package name. getResources forces the default configuration on
 * each call, and isWXAppInstalledAndSupported checks WeChat before it is used.
 */
package com.example.auction.app;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.security.realidentity.RPVerify;
import com.belsavel.MainApp;
import com.belsavel.image.ImageCacheManager;
import com.mob.MobSDK;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import io.rong.imlib.RongIMClient;

public class CustomApplication extends Application {

    public static CustomApplication customApplication;
    /**
     * Both statics are set only in the main process. In any other process getAppContext and
     * getInstance return null, and LoginManager then finds no stored user.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        initCloudChannel(this);
        initali();
        // getCurProcessName returns null when no running process matches this pid; the comparison
        // is then false and this block is skipped.
        if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))) {
            //初始化context
            context = getApplicationContext();
            customApplication = this;
            MainApp.init(getApplicationContext());
            ImageCacheManager.getInstance().init();
            MobSDK.init(this);
            MobSDK.submitPolicyGrantResult(true, null);
            RongIMClient.init(this, "YOUR_RONG_APP_KEY",false);
            RPVerify.init(this);
        }
    }



    /**
     * 适配8.0
     */
    private void initali() {
        // Below Android 8.0 there is no channel API, so nothing is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("1", "示例拍卖行", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("示例拍卖行");
            channel.enableLights(true);
            channel.enableVibration(true);
            // Values alternate between off and on in milliseconds, starting with a wait: wait 100,
            // vibrate 200, pause 300, vibrate 400, and so on.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(channel);
        }

    }
    /**
     * 阿里云推送-初始化推送通道
     * @param applicationContext 上下文
     */
    private void initCloudChannel(Context applicationContext) {
        // The registration result arrives asynchronously and both outcomes are only logged, so
        // onCreate continues either way.
        PushServiceFactory.init(applicationContext);
        PushServiceFactory.getCloudPushService().register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d("aliissuccess","init cloudchannel success");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.d("aliissuccess","init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
    }


    /**
     * Scans this app's running processes for the current pid and returns that process's name, or
     * null if none matches.
     */
    public static String getCurProcessName(Context context) {

        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) context

                .getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager

                .getRunningAppProcesses()) {

            if (appProcess.pid == pid) {

                return appProcess.processName;

            }

        }

        return null;

    }
    public static Context getAppContext() {
        return context;
    }
    public static CustomApplication getInstance() {
        return customApplication;
    }
    /**
     * 将配置重置为默认值
     * @return 资源对象
     */
    @Override
    public Resources getResources() {
        // Runs on every resource lookup. Resetting to defaults keeps the font scale at 1, so text
        // ignores the user's system font size.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics());
        return res;
    }
    /**
     * Registers the app id with the WeChat API and returns true only if WeChat is installed and
     * supports the API; otherwise it shows a toast on the given context.
     */
    public boolean isWXAppInstalledAndSupported(Context context) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        boolean sWXAppInstalledAndSupported = msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();
        if (!msgApi.isWXAppInstalled() || !msgApi.isWXAppSupportAPI()) {
            Toast.makeText(context, "目前您的微信版本过低或未安装微信，需要安装微信才能使用", Toast.LENGTH_SHORT).show();

        }
        return sWXAppInstalledAndSupported;
    }
}
