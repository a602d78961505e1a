/*
 * Title bar that inflates its own layout into itself in both constructors. The back button does
 * nothing until setData supplies the text and the click handler.
 */
package com.example.auction.view.layout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.auction.R;

/**
 * 标题栏：返回按钮（关闭当前页面）+ 标题
 */
public class TitleLyout extends LinearLayout {
    private ImageButton back;
    private TextView title;

    public TitleLyout(Context context) {
        super(context);
        init(context);
    }

    public TitleLyout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as the root attaches the layout's views directly under this bar, so
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.title_layout, this);
        back = (ImageButton) findViewById(R.id.title_layout_back);
        title = (TextView) findViewById(R.id.title_layout_text);
    }

    /**
     * Each call replaces the earlier click listener; a back tap finishes the given activity,
     * whichever activity actually hosts the bar.
     */
    public void setData(final Activity activity, String text) {
        title.setText(text);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }
}
