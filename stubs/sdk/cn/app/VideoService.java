/*
 * Stand-in for cn.app.VideoService (a floating live-video window module, served by no registry). There is
 * no video player here: the bound service keeps the live address given to addData and whether its
 * window is open.
 */
package cn.app;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class VideoService extends Service {
    private final MyBinder binder = new MyBinder();
    private String liveUrl;
    private boolean open;

    public class MyBinder extends Binder {
        public VideoService getBinder() {
            return VideoService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void addData(Activity activity, String liveUrl) {
        this.liveUrl = liveUrl;
        open = true;
    }

    public boolean isOpen() {
        return open;
    }

    public void removeView() {
        open = false;
    }
}
