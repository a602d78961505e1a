/*
 * A compound view that inflates select_layout and toggles two panels, "all" and "online", between
 * shown and gone. All three constructors run the same init, so it works when built in code or from
 * XML.
 */
package com.example.auction.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.example.auction.R;

public class SelectLayout extends LinearLayout {
    private View view;
    private LinearLayout all_select;
    private LinearLayout online_select;
    private Context mcontext;
    public SelectLayout(Context context) {
        super(context);
        init(context);
    }

    public SelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mcontext = context;
        view = LayoutInflater.from(mcontext).inflate(R.layout.select_layout, this);
        all_select = view.findViewById(R.id.all_select);
        online_select = view.findViewById(R.id.online_select);
    }

    /**
     * Switches the "all" panel between VISIBLE and GONE; if the panel is INVISIBLE, it stays
     * INVISIBLE.
     */
    public  void setAllSelect(){
        if (all_select.getVisibility() == View.VISIBLE){
            all_select.setVisibility(GONE);
        }else if (all_select.getVisibility() == View.GONE){
            all_select.setVisibility(VISIBLE);
        }
    }

    /**
     * Same toggle for the "online" panel; an INVISIBLE panel is left unchanged.
     */
    public void setOnlineSelect(){
        if (online_select.getVisibility() == View.VISIBLE){
            online_select.setVisibility(GONE);
        }else if (online_select.getVisibility() == View.GONE){
            online_select.setVisibility(VISIBLE);
        }
    }
}
