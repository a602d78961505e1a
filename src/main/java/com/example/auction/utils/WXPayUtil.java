/*
 * Reports whether WeChat is installed and supports the API, using the WeChat SDK.
 */
package com.example.auction.utils;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayUtil {

    /**
     * 微信是否已安装且支持支付
     */
    public static boolean isWxAppInstalledAndSupported(Context context) {
        // The API object is created with signature checking off. Both checks must pass for true.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        return api.isWXAppInstalled() && api.isWXAppSupportAPI();
    }
}
