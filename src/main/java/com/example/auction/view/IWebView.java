/*
 * Web view that reports each touch event it receives to an optional ITouch listener as
 * multi-finger or single-finger. It then lets WebView handle the event as usual.
 */
package com.example.auction.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 区分单指/多指触摸的 WebView（多指缩放时不让外层滚动布局拦截）
 */
public class IWebView extends WebView {

    public interface ITouch {
        void onTouchPointerMult();

        void onTouchPointerSingle();
    }

    private ITouch iTouch;

    public IWebView(Context context) {
        super(context);
    }

    public IWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setITouch(ITouch iTouch) {
        this.iTouch = iTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (iTouch != null) {
            // The check runs on every event, so a pinch that drops to one finger switches to
            // onTouchPointerSingle on the next move.
            if (event.getPointerCount() > 1) {
                iTouch.onTouchPointerMult();
            } else {
                iTouch.onTouchPointerSingle();
            }
        }
        // The listener only observes, so scrolling and zooming still reach WebView.
        return super.onTouchEvent(event);
    }
}
