/*
 * Shows three text tabs above a swipeable page container whose pages are CollectionZcFragment,
 * CollectionPpFragment and CollectionTlFragment, in that order. onCreate sets the layout and calls
 * init once to find views, register this activity as click listener for all three labels and
 * attach the adapter. Tapping a label moves the pager to the page with the same index, resets all
 * tabs through setbg and then marks the tapped tab with the #A57A43 colour and its underline.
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
import com.example.auction.fragment.CollectionTlFragment;
import com.example.auction.fragment.CollectionZcFragment;
import com.example.auction.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**收藏界面
 */

public class MyCollectionActivity extends BaseActivity implements View.OnClickListener {
    private List<Fragment> fragmentList;
    private NewsFragmentAdapter adapter;
    private MyViewPager my_viewpager;
    /**
     * Parallel arrays of size three: index i is the label and underline for page i, so they must
     * stay the same length as fragmentList.
     */
    private TextView[] txt = new TextView[3];
    private View[] views = new View[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_collection_layout);
        init();
    }

    private void init() {
        setTitle(this,"我的收藏");
        my_viewpager = (MyViewPager) findViewById(R.id.my_viewpager);
        txt[0] = (TextView) findViewById(R.id.txt1);
        txt[1] = (TextView) findViewById(R.id.txt2);
        txt[2] = (TextView) findViewById(R.id.txt3);
        views[0] = (View) findViewById(R.id.view1);
        views[1] = (View) findViewById(R.id.view2);
        views[2] = (View) findViewById(R.id.view3);

        txt[0].setOnClickListener(this);
        txt[1].setOnClickListener(this);
        // Underline views get no listener; only the labels switch pages.
        txt[2].setOnClickListener(this);

        fragmentList = new ArrayList<>();
        // Add order sets page index: CollectionZcFragment is 0, CollectionPpFragment is 1,
        // CollectionTlFragment is 2, matching txt1 to txt3 in onClick.
        fragmentList.add(new CollectionZcFragment());
        fragmentList.add(new CollectionPpFragment());
        fragmentList.add(new CollectionTlFragment());
        adapter = new NewsFragmentAdapter(getSupportFragmentManager(), fragmentList);
        my_viewpager.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt1:
                my_viewpager.setCurrentItem(0);
                // Resetting first and highlighting after is required; the reverse order would
                // leave no tab highlighted.
                setbg();
                txt[0].setTextColor(Color.parseColor("#A57A43"));
                views[0].setVisibility(View.VISIBLE);
                break;
            case R.id.txt2:
                my_viewpager.setCurrentItem(1);
                setbg();
                txt[1].setTextColor(Color.parseColor("#A57A43"));
                views[1].setVisibility(View.VISIBLE);
                break;
            case R.id.txt3:
                my_viewpager.setCurrentItem(2);
                setbg();
                txt[2].setTextColor(Color.parseColor("#A57A43"));
                views[2].setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Clears every tab to #333333 and hides every underline, so exactly one tab ends up
     * highlighted after each click.
     */
    private void setbg() {
        txt[0].setTextColor(Color.parseColor("#333333"));
        txt[1].setTextColor(Color.parseColor("#333333"));
        txt[2].setTextColor(Color.parseColor("#333333"));
        views[0].setVisibility(View.GONE);
        views[1].setVisibility(View.GONE);
        views[2].setVisibility(View.GONE);
    }

}
