/*
 * Shows the static about-us screen by inflating about_us_layout on creation.
 */
package com.example.auction.act;

import android.os.Bundle;

import com.example.auction.R;

public class AboutUsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us_layout);
    }
}
