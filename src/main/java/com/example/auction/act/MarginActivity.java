/*
 * Shows the static margin layout and sets the screen title; it loads no data and handles no input.
 */
package com.example.auction.act;

import android.os.Bundle;

import com.example.auction.R;

public class MarginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.margin_layout);
        init();
    }

    private void init() {
        setTitle(this,"限额保证金");
    }
}
