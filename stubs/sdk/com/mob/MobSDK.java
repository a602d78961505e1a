/*
 * Stand-in for com.mob.MobSDK (Mob ShareSDK core, served by no public registry): keeps the context given
 * to init and the privacy-policy answer.
 */
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;
    private static boolean policyGranted;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static void submitPolicyGrantResult(boolean granted, Object callback) {
        policyGranted = granted;
    }

    public static Context getContext() {
        return context;
    }
}
