/*
 * Pages a caller-supplied list of Fragments in a ViewPager, where page i is fragments.get(i). The
 * constructor stores the list itself without copying it.
 */
package com.example.auction.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 标签页的 Fragment 适配器（页面可见性通过 setUserVisibleHint 通知各 Fragment）
 */
public class NewsFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    /**
     * The one-argument FragmentPagerAdapter constructor is deprecated, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    public NewsFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so the pager never asks getItem for one.
        return fragments == null ? 0 : fragments.size();
    }
}
