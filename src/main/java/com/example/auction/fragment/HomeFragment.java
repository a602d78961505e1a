/*
 * Builds the home screen from one HomeDao request, made once on creation and again on every
 * swipe-down. On success the JSON is parsed into a HomeEntity, and the vertical container is
 * rebuilt with four section views in a fixed order. Both callbacks switch to the UI thread through
 * runOnUiThread, and each first stops the refresh spinner.
 */
package com.example.auction.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.auction.R;
import com.example.auction.dao.HomeDao;
import com.example.auction.entity.HomeEntity;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.example.auction.view.layout.HomeBannerLayout;
import com.example.auction.view.layout.HomeHotAuctionLayout;
import com.example.auction.view.layout.HomeHotDynamicLayout;
import com.example.auction.view.layout.HomeHotzcLayout;
import com.google.gson.Gson;

/**
 * 首页：轮播和公告、热门专场、热门拍品、新闻动态
 */
public class HomeFragment extends BaseFragment {
    private View rootView;
    private SwipeRefreshLayout home_refresh;
    private LinearLayout ll_home;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The layout is inflated with a null parent, so its root gets no parent layout params.
        // init() must run before returning, because it looks up views on rootView.
        rootView = inflater.inflate(R.layout.home_fragment_layout, null);
        init();
        return rootView;
    }

    private void init() {
        home_refresh = rootView.findViewById(R.id.home_refresh);
        ll_home = rootView.findViewById(R.id.ll_home);
        home_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getHomeData();
            }
        });
        // The first load happens here; every later load comes only from the swipe-down listener.
        getHomeData();
    }

    private void getHomeData() {
        HomeDao.getHomeData(new UIHandler<String>() {
            @Override
            public void onError(Result<String> result) {
                // getActivity() is null once the fragment is detached. The check then skips all UI
                // work, and the spinner is left as it was.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            home_refresh.setRefreshing(false);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(final Result<String> rs) throws Exception {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The spinner is stopped before parsing, so it also stops when parsing
                            // throws or the data turns out to be empty.
                            home_refresh.setRefreshing(false);
                            try {
                                HomeEntity entity = new Gson().fromJson(rs.getData().toString(), HomeEntity.class);
                                if (entity != null && entity.getData() != null && getActivity() != null) {
                                    // The old sections are removed first, so a refresh replaces
                                    // the previous four views instead of appending to them. When
                                    // the entity or its data is null, the old views stay.
                                    ll_home.removeAllViews();
                                    ll_home.addView(new HomeBannerLayout(getActivity(), entity));
                                    ll_home.addView(new HomeHotzcLayout(getActivity(), entity));
                                    ll_home.addView(new HomeHotAuctionLayout(getActivity(), entity));
                                    ll_home.addView(new HomeHotDynamicLayout(getActivity(), entity));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }
}
