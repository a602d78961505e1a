/*
 * Registration screen: inflates the registration layout and sets its title bar to this activity
 * with the title 注册; it has no other logic.
 */
package com.example.auction.act;

import android.os.Bundle;

import com.example.auction.R;
import com.example.auction.view.layout.TitleLyout;

/**
 * 注册界面
 */
public class RegisteredActivity extends BaseActivity {

    private TitleLyout clude_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registered_layout);
        init();
    }

    private void init() {
        clude_layout = (TitleLyout) findViewById(R.id.title_layout);
        clude_layout.setData(RegisteredActivity.this, "注册");
    }


}
