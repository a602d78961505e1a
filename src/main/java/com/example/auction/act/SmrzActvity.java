/*
 * Static page that shows the real-name verification instructions from its layout under a fixed
 * title, with no logic.
 */
package com.example.auction.act;

import android.os.Bundle;

import com.example.auction.R;

/**
 * 实名认证说明
 */
public class SmrzActvity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smrz_layout);
        setTitle(this, "实名认证说明");
    }
}
