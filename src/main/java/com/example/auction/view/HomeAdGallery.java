/*
 * start() copies the settings and URLs, installs the adapter, adds one dot per URL and arms the
 * timer. The timer is one self-posting Runnable on a main-looper Handler: attaching rearms it and
 * detaching cancels it. The urls list is shared by the adapter, the dots and the timer, so its
 * size sets the page count, the dot count and the wrap-around point.
 */
package com.example.auction.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.auction.entity.HomeEntity;
import com.example.auction.utils.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图：用 ImageLoader 显示图片，每隔 switchTime 毫秒翻到下一张，下方圆点标出当前页
 */
public class HomeAdGallery extends ViewPager {
    /**
     * Main-looper handler, so page turns always run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> urls = new ArrayList<>();
    private int[] imageIds;
    private int switchTime;
    private boolean autoPlay;
    private LinearLayout ovalLayout;
    private int focusedId, normalId;

    /**
     * Each run moves to the next page and posts itself again, wrapping from last to first. With 3
     * URLs the index goes 0, 1, 2, 0.
     */
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (urls.size() > 1) {
                setCurrentItem((getCurrentItem() + 1) % urls.size(), true);
            }
            handler.postDelayed(this, switchTime);
        }
    };

    public HomeAdGallery(Context context) {
        super(context);
    }

    public HomeAdGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param beans      轮播数据
     * @param mris       图片地址
     * @param imageIds   每张图的占位图（0 为无）
     * @param switchTime 自动翻页间隔（毫秒）
     * @param ovalLayout 圆点容器
     * @param focusedId  当前页圆点
     * @param normalId   其他页圆点
     * @param autoPlay   是否自动翻页
     */
    public void start(List<HomeEntity.DataBean.BannerListBean> beans, Context context, List<String> mris, int[] imageIds,
                      int switchTime, LinearLayout ovalLayout, int focusedId, int normalId, boolean autoPlay) {
        this.imageIds = imageIds;
        this.switchTime = switchTime;
        this.ovalLayout = ovalLayout;
        this.focusedId = focusedId;
        this.normalId = normalId;
        this.autoPlay = autoPlay;
        // The URLs are copied into the field's own list, so later adds or removes on mris do not
        // change the pager.
        urls.clear();
        urls.addAll(mris);
        setAdapter(new AdAdapter(context));
        initOvalLayout(context);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateOval(position);
            }
        });
        // The timer starts only after the adapter and dots exist. startTimer cancels any pending
        // run first, so repeated calls never stack timers.
        startTimer();
    }

    private void initOvalLayout(Context context) {
        if (ovalLayout == null) {
            return;
        }
        ovalLayout.removeAllViews();
        // Dots are 6 dp square, with half that as the margin on each side. At density 2 that is 12
        // px dots with a 12 px gap between them.
        int size = (int) (6 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < urls.size(); i++) {
            ImageView dot = new ImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            ovalLayout.addView(dot, lp);
        }
        // Marks the current dot immediately, since onPageSelected fires only on later page
        // changes.
        updateOval(getCurrentItem());
    }

    private void updateOval(int position) {
        if (ovalLayout == null) {
            return;
        }
        for (int i = 0; i < ovalLayout.getChildCount(); i++) {
            // Every dot is repainted. When position is in range, exactly one dot shows focusedId.
            ovalLayout.getChildAt(i).setBackgroundResource(i == position ? focusedId : normalId);
        }
    }

    private void startTimer() {
        handler.removeCallbacks(nextPage);
        // Posts only when auto play is on, there is more than one page and the interval is
        // positive.
        if (autoPlay && urls.size() > 1 && switchTime > 0) {
            handler.postDelayed(nextPage, switchTime);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rearms the timer after reattachment, since detaching cancelled it.
        startTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending page turn, so nothing more is posted after the view leaves its
        // window.
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    private class AdAdapter extends PagerAdapter {
        private final Context context;

        AdAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is the ImageView itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The placeholder is taken from imageIds by position. A null or shorter array gives 0
            // for the missing positions.
            int placeholder = imageIds != null && position < imageIds.length ? imageIds[position] : 0;
            ImageLoader.getInstance().displayImage(urls.get(position), imageView, ImageUtil.getDisplayImageOptions(placeholder));
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view when the pager drops it.
            container.removeView((View) object);
        }
    }
}
