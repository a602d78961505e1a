/*
 * Detects whether one payment app package is installed.
 */
package com.example.auction.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class ZhifubaoUtils {

    /**
     * 支付宝是否已安装
     */
    public static boolean isAliPayInstalled(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, so reaching
            // the return means it exists.
            context.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
