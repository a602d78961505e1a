/*
 * Keeps one application-wide Context, stored by init, that static helpers read later through
 * getContext.
 */
package com.belsavel;

import android.content.Context;

/**
 * 工具库的全局上下文
 */
public class MainApp {
    private static Context context;

    public static void init(Context context) {
        // Storing the application context instead of the passed one keeps this static field from
        // holding an Activity.
        MainApp.context = context.getApplicationContext();
    }

    public static Context getContext() {
        // Returns null until init has run.
        return context;
    }
}
