/*
 * Shows two text tabs above a swipeable page container holding a CollectionPpFragment and a
 * CollectionZcFragment. onCreate sets the layout and calls init once, which finds the views,
 * registers this activity as the tabs' click listener and attaches the page adapter. A tap moves
 * the pager to the matching page, clears both tabs through setbg, then highlights the tapped one.
 */
package com.example.auction.act;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.auction.Adapter.NewsFragmentAdapter;
import com.example.auction.R;
import com.example.auction.fragment.CollectionPpFragment;
import com.example.auction.fragment.CollectionZcFragment;
import com.example.auction.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的竞拍
 */
public class MyBiddingActivity  extends BaseActivity implements View.OnClickListener {
    private List<Fragment> fragmentList;
    private NewsFragmentAdapter adapter;
    private MyViewPager my_viewpager;
    /**
     * txt and views are parallel arrays: index i holds the label and underline for page i, so
     * index order must match the order fragments are added to fragmentList.
     */
    private TextView[] txt = new TextView[2];
    private View[] views = new View[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_bidding_layout);
        init();
    }

    private void init() {
        setTitle(this,"我的竞拍");
        my_viewpager = (MyViewPager) findViewById(R.id.my_viewpager);
        txt[0] = (TextView) findViewById(R.id.txt1);
        txt[1] = (TextView) findViewById(R.id.txt2);
        views[0] = (View) findViewById(R.id.view1);
        views[1] = (View) findViewById(R.id.view2);

        // Only the labels get click handlers; the underline views are only shown or hidden, and
        // tab styling changes only through onClick.
        txt[0].setOnClickListener(this);
        txt[1].setOnClickListener(this);

        fragmentList = new ArrayList<>();
        fragmentList.add(new CollectionPpFragment());
        fragmentList.add(new CollectionZcFragment());
        // List order fixes page positions: CollectionPpFragment is page 0 and CollectionZcFragment
        // is page 1, matching txt1 and txt2 in onClick.
        adapter = new NewsFragmentAdapter(getSupportFragmentManager(), fragmentList);
        my_viewpager.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt1:
                my_viewpager.setCurrentItem(0);
                // setbg must run before the highlight, or it would undo the colour and underline
                // just set for the tapped tab.
                setbg();
                txt[0].setTextColor(Color.parseColor("#BE0D23"));
                views[0].setVisibility(View.VISIBLE);
                break;
            case R.id.txt2:
                my_viewpager.setCurrentItem(1);
                setbg();
                txt[1].setTextColor(Color.parseColor("#BE0D23"));
                views[1].setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * Puts every tab back to the plain #333333 text colour and hides every underline; callers then
     * restyle exactly one tab.
     */
    private void setbg() {
        txt[0].setTextColor(Color.parseColor("#333333"));
        txt[1].setTextColor(Color.parseColor("#333333"));
        views[0].setVisibility(View.GONE);
        views[1].setVisibility(View.GONE);
    }
}
