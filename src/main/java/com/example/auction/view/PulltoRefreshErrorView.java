/*
 * Provides a reusable error panel that inflates its layout into itself and switches between a "no
 * data" state and a "no internet" state, with a refresh button whose action the caller supplies.
 * Each constructor runs init, so the child views exist before any public method is used. Each show
 * method makes one panel visible and hides the other, so only one state is visible at a time.
 */
package com.example.auction.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.auction.R;

public class PulltoRefreshErrorView extends LinearLayout {
    private View view = null;
    private Button bt_refresh;
    private LinearLayout ll_no_data,ll_no_internet;
    private TextView tv_nodata_text;

    public PulltoRefreshErrorView(Context context) {
        super(context);
        init(context);
    }

    public PulltoRefreshErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PulltoRefreshErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        // Passing this as the root attaches the inflated layout directly to this LinearLayout.
        view = LayoutInflater.from(context).inflate(R.layout.layout_pulltorefresh_error, this);
        tv_nodata_text = (TextView) view.findViewById(R.id.tv_nodata_text);
        ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
        ll_no_internet = (LinearLayout) view.findViewById(R.id.ll_no_internet);
        bt_refresh = (Button) view.findViewById(R.id.bt_refresh);
    }

    /**
     * Each call replaces the button's previous listener.
     */
    public void setRefreshClick(OnClickListener onClickListener) {
        bt_refresh.setOnClickListener(onClickListener);
    }


    public void showNoInterNet() {
        ll_no_internet.setVisibility(View.VISIBLE);
        ll_no_data.setVisibility(View.GONE);
    }

    public void showNoData(){
        ll_no_data.setVisibility(View.VISIBLE);
        ll_no_internet.setVisibility(View.GONE);
    }

    /**
     * The message is parsed as HTML. A null or empty message keeps the text already shown, for
     * example the layout's default wording.
     */
    public void showNoData(String msg){
        ll_no_data.setVisibility(View.VISIBLE);
        ll_no_internet.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(msg)){
            tv_nodata_text.setText(Html.fromHtml(msg));
        }

    }


}
