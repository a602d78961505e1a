/*
 * Stand-in for io.rong.imlib.RongIMClient (RongCloud IM SDK, served by no public registry). There is no
 * IM server to reach here: connect reports a connection error through its callback on the main thread.
 */
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RongIMClient {
    private static Context context;
    private static String appKey;

    public static void init(Context c, String key, boolean enablePush) {
        context = c.getApplicationContext();
        appKey = key;
    }

    public static void connect(String token, final ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(context == null ? ConnectionErrorCode.RC_CONN_NOT_INITIALIZED : ConnectionErrorCode.RC_NET_UNAVAILABLE);
            }
        });
    }

    public enum ConnectionErrorCode {
        RC_NET_UNAVAILABLE, RC_CONN_NOT_INITIALIZED
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS, DATABASE_OPEN_ERROR
    }

    public static abstract class ConnectCallback {

        public abstract void onDatabaseOpened(DatabaseOpenStatus status);

        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);
    }
}
