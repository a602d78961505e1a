/*
 * Shows full-screen images from the "imageUrls" extra in a swipeable ViewPager, starting at the
 * "position" extra, with a "current/total" counter. Each page is a new ImageView that Glide loads,
 * and tapping any image closes the screen. The url list is read once in onCreate and shared by the
 * adapter and the page listener.
 */
package com.example.auction.act;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.example.auction.R;

import java.util.ArrayList;

/**
 * 看大图：imageUrls 从 position 开始，左右滑动，点击关闭
 */
public class BigImgActivity extends BaseActivity {
    private ViewPager viewpager;
    private TextView txt_num;
    private ArrayList<String> imageUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.big_img_layout);
        imageUrls = getIntent().getStringArrayListExtra("imageUrls");
        // A missing extra becomes an empty list, so the pager shows no pages and the counter stays
        // blank instead of failing on null.
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
        }
        viewpager = findViewById(R.id.viewpager);
        txt_num = findViewById(R.id.txt_num);
        viewpager.setAdapter(new ImgAdapter());
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The counter is 1-based, so selecting page 0 of 5 shows "1/5".
                txt_num.setText((position + 1) + "/" + imageUrls.size());
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        // An out-of-range start index falls back to the first page. For example, position 7 with 3
        // urls opens at 0 and shows "1/3".
        if (position < 0 || position >= imageUrls.size()) {
            position = 0;
        }
        // Passing false skips the scroll animation. The counter is also set directly below,
        // because at position 0 the pager is already on that page and reports no selection change.
        viewpager.setCurrentItem(position, false);
        txt_num.setText(imageUrls.isEmpty() ? "" : (position + 1) + "/" + imageUrls.size());
    }

    class ImgAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The ImageView itself is returned as the page key, which is why isViewFromObject
            // compares with == and destroyItem casts it back to View.
            ImageView imageView = new ImageView(BigImgActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(BigImgActivity.this).load(imageUrls.get(position)).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
