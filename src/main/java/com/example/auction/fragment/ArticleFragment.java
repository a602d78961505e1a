/*
 * Shows a two-page pager holding a NewsFragment and a FocusFragment, with two tab labels above it
 * that switch pages. Tapping a label selects its page and moves the highlight to it: the label
 * text color and the underline view below it. All views are looked up in init. BaseFragment calls
 * getContentView only while its cached layout is null, so this setup runs once per fragment
 * instance. The header row gets a top margin so that it sits below the status bar.
 */
package com.example.auction.fragment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.auction.Adapter.NewsFragmentAdapter;
import com.example.auction.R;
import com.example.auction.utils.CommonUtil;
import com.example.auction.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class ArticleFragment extends BaseFragment implements View.OnClickListener{
    private View rootView;
    private MyViewPager my_viewpager;
    /**
     * txt and views are parallel arrays: index 0 is the first tab's label and underline, and index
     * 1 is the second's. onClick relies on this pairing.
     */
    private TextView[] txt = new TextView[2];
    private View[] views=new View[2];
    private List<Fragment> fragmentList;
    private NewsFragmentAdapter adapter;
    private LinearLayout linearLayout1;
    @Override
    protected View getContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.article_fragment_layout, null);
        init();
        return rootView;
    }

    private void init() {
        my_viewpager = (MyViewPager)rootView.findViewById(R.id.my_viewpager);
        txt[0] = (TextView)rootView.findViewById(R.id.txt1);
        txt[1] = (TextView)rootView.findViewById(R.id.txt2);
        views[0] = rootView.findViewById(R.id.view1);
        views[1] = rootView.findViewById(R.id.view2);
        txt[0].setOnClickListener(this);
        txt[1].setOnClickListener(this);
        fragmentList = new ArrayList<>();
        // The list order sets the page index, so page 0 (NewsFragment) belongs to txt1 and page 1
        // (FocusFragment) belongs to txt2.
        fragmentList.add(new NewsFragment());
        fragmentList.add(new FocusFragment());
        adapter = new NewsFragmentAdapter(getActivity().getSupportFragmentManager(),fragmentList);
        my_viewpager.setAdapter(adapter);
        linearLayout1 = (LinearLayout)rootView.findViewById(R.id.linearlayout1);
        int statusHeight = CommonUtil.getStatusHeight(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // LayoutParams margins are in pixels, so the top margin is the status bar height plus 10
        // px. For example, a status height of 63 gives a margin of 73.
        layoutParams.setMargins(0, statusHeight + 10, 0, 0);
        linearLayout1.setLayoutParams(layoutParams);
    }


    @Override
    public void onClick(View view) {
        // Each case selects its page, shows the tapped tab's underline and hides the other one. It
        // also colors the tapped label #A57A43 and the other label black.
        switch (view.getId()){
            case R.id.txt1:
                my_viewpager.setCurrentItem(0);
                //切换字体颜色及下面两条线颜色控制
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
