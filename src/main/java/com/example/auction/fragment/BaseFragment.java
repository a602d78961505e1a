/*
 * Base class for this app's fragments. It caches the inflated layout, so a subclass's
 * getContentView runs only once per instance, while layoutInit runs on every onCreateView. Each
 * onResume posts a message that calls onDelayResume after 300 ms, and onPause removes it, so a
 * pause inside that window skips the call. Both steps go through one main-thread Handler.
 */
package com.example.auction.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    private static final int DELAY_TIME_REST_GOBACK_FLAG = 2500;
    private static final int MSG_REST_GOBACK_FLAG = 0x0;


    private View mLayout = null;
    /**
     * 延迟刷新子类处理
     */

    private final static int MSG_DELAY_RESUME = 1;
    private final static int DELAY_RESUME_TIME = 300;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the fragment's view is recreated, the cached layout is returned again instead of
        // being reinflated, so subclasses' lookups and first loads are not repeated.
        if (mLayout == null) {
            mLayout = getContentView(inflater);
        }
        layoutInit(mLayout);
        return mLayout;
    }

    protected abstract View getContentView(LayoutInflater inflater);

    /**
     * 初始view, fragment加载完毕，刷新第一次
     */
    protected void layoutInit(View layout) {

    }

    /**
     * 延迟刷新，子类重写
     */
    protected void onDelayResume() {
    }


    private Boolean isCanGoback = false;
    private long previousTime = 0;


    @Override
    public void onResume() {
        super.onResume();
        // onPause cancels this 300 ms delayed message.
        mHandler.sendEmptyMessageDelayed(MSG_DELAY_RESUME, DELAY_RESUME_TIME);
    }

    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeMessages(MSG_DELAY_RESUME);
    }

    /**
     * Message 0 clears isCanGoback, message 1 runs onDelayResume, and any other message is
     * ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REST_GOBACK_FLAG:
                    isCanGoback = false;
                    break;
                case MSG_DELAY_RESUME:
                    onDelayResume();
                    break;
                default:
                    break;
            }
        }
    };
}
