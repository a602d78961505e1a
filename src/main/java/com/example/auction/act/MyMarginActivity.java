/*
 * Shows three text tabs above a page container whose adapter holds a single MyxeFragment. onCreate
 * sets the layout and runs init once, which finds the views, registers this activity as the click
 * listener for all three labels and attaches the adapter. A tap asks the pager for page 0, 1 or 2,
 * clears all tabs through setColor and marks the tapped tab with #BE0D23 and its underline.
 */
package com.example.auction.act;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.auction.Adapter.NewsFragmentAdapter;
import com.example.auction.R;
import com.example.auction.fragment.MyxeFragment;
import com.example.auction.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class MyMarginActivity extends BaseActivity  implements View.OnClickListener{
    /**
     * Parallel arrays: index i is the label and underline that onClick styles when the pager is
     * sent to page i.
     */
    private TextView txts[] = new TextView[3];
    private View views[] = new View[3];
    private MyViewPager my_viewpager;
    private List<Fragment> fragmentList;
    private NewsFragmentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_margin_layout);
        init();
    }

    private void init() {
        // The title is set through setTitle2, which comes from BaseActivity, unlike the setTitle
        // call used by the other screens.
        setTitle2(this,"限额保证金");
        my_viewpager = (MyViewPager) findViewById(R.id.my_viewpager);
        txts[0] = (TextView) findViewById(R.id.txt1);
        txts[1] = (TextView) findViewById(R.id.txt2);
        txts[2] = (TextView) findViewById(R.id.txt3);
        views[0] = (View) findViewById(R.id.view1);
        views[1] = (View) findViewById(R.id.view2);
        views[2] = (View) findViewById(R.id.view3);

        txts[0].setOnClickListener(this);
        txts[1].setOnClickListener(this);
        txts[2].setOnClickListener(this);

        fragmentList = new ArrayList<>();
        // MyxeFragment is the only entry, so it sits at page position 0.
        fragmentList.add(new MyxeFragment());
        adapter = new NewsFragmentAdapter(getSupportFragmentManager(), fragmentList);
        my_viewpager.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.txt1:
                my_viewpager.setCurrentItem(0);
                // setColor must come before the highlight, since it resets every tab including the
                // one just tapped.
                setColor();
                txts[0].setTextColor(Color.parseColor("#BE0D23"));
                views[0].setVisibility(View.VISIBLE);
                break;
            case R.id.txt2:
                my_viewpager.setCurrentItem(1);
                setColor();
                txts[1].setTextColor(Color.parseColor("#BE0D23"));
                views[1].setVisibility(View.VISIBLE);
                break;
            case R.id.txt3:
                my_viewpager.setCurrentItem(2);
                setColor();
                txts[2].setTextColor(Color.parseColor("#BE0D23"));
                views[2].setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Resets all three labels to #000000 and hides all underlines, leaving the caller to mark the
     * selected tab.
     */
    private void setColor() {
        txts[0].setTextColor(Color.parseColor("#000000"));
        txts[1].setTextColor(Color.parseColor("#000000"));
        txts[2].setTextColor(Color.parseColor("#000000"));
        views[0].setVisibility(View.GONE);
        views[1].setVisibility(View.GONE);
        views[2].setVisibility(View.GONE);
    }

}
