/*
 * Shows two pages of the user's auction history in a MyViewPager, one fragment per page, switched
 * by tapping the two header labels. init adds the fragments in the same order as the txt and views
 * arrays, so index 0 and index 1 refer to the same tab in the pager, the labels and the underline
 * views. onClick moves the pager and swaps which underline is shown and which label is
 * highlighted.
 */
package com.example.auction.act;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.auction.Adapter.NewsFragmentAdapter;
import com.example.auction.R;
import com.example.auction.fragment.MyCanpaiFragment;
import com.example.auction.fragment.MypaizhongFragment;
import com.example.auction.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class AuctionRecordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Index 0 is the first fragment added in init and index 1 the second; onClick relies on this
     * order.
     */
    private TextView[] txt = new TextView[2];
    private View[] views = new View[2];
    private MyViewPager my_viewpager;
    private List<Fragment> fragmentList;
    private NewsFragmentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auction_record_layout);
        init();
    }

    private void init() {
        setTitle2(this, "历史竞拍");
        my_viewpager = (MyViewPager) findViewById(R.id.my_viewpager);
        txt[0] = (TextView) findViewById(R.id.txt1);
        txt[1] = (TextView) findViewById(R.id.txt2);
        views[0] = findViewById(R.id.view1);
        views[1] = findViewById(R.id.view2);
        txt[0].setOnClickListener(this);
        txt[1].setOnClickListener(this);
        fragmentList = new ArrayList<>();
        fragmentList.add(new MypaizhongFragment());
        fragmentList.add(new MyCanpaiFragment());
        adapter = new NewsFragmentAdapter(getSupportFragmentManager(), fragmentList);
        my_viewpager.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // Each tab selects its own page, shows only its own indicator and colours its label
        // #A57A43 while the other label turns black.
        switch (view.getId()) {
            case R.id.txt1:
                my_viewpager.setCurrentItem(0);
                views[0].setVisibility(View.VISIBLE);
                views[1].setVisibility(View.GONE);
                txt[0].setTextColor(Color.parseColor("#A57A43"));
                txt[1].setTextColor(Color.parseColor("#000000"));
                break;
            case R.id.txt2:
                my_viewpager.setCurrentItem(1);
                views[1].setVisibility(View.VISIBLE);
                views[0].setVisibility(View.GONE);
                txt[1].setTextColor(Color.parseColor("#A57A43"));
                txt[0].setTextColor(Color.parseColor("#000000"));
                break;
        }
    }
}
