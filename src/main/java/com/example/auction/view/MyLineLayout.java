/*
 * A LinearLayout that, while auto-hide is on (the default), asks the input method manager to hide
 * the soft keyboard on each touch dispatched to it, then passes the touch on normally so its
 * children still receive it.
 */
package com.example.auction.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

public class MyLineLayout extends LinearLayout {
    private Context mContext=null;
    public MyLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext=context;
    }

    public MyLineLayout(Context context) {
        super(context);
        init(context);
    }
/**
 * Read on every dispatched touch, so setAutoHideKeyboardEnabled takes effect from the next touch
 * onward.
 */
private boolean isAutoHideEnabled=true;
    public void setAutoHideKeyboardEnabled(boolean enabled){
        isAutoHideEnabled=enabled;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //任何触摸都会隐藏软键盘
        if(isAutoHideEnabled) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        // The touch is passed on whether or not the keyboard was hidden, so hiding never consumes
        // the event.
        return super.dispatchTouchEvent(ev);
    }
}
