/*
 * Hosts the margin-payment fragment and forwards the intent's type extra to it as a fragment
 * argument.
 */
package com.example.auction.act;

import android.os.Bundle;

import com.example.auction.R;
import com.example.auction.fragment.SubmitMarginFragment;

/**
 * 缴纳保证金：放 SubmitMarginFragment（它从参数读 type，从本页 intent 读 auctionId）
 */
public class SubmitMarginActivity extends BaseActivity {
    /**
     * Set in onCreate and cleared in onDestroy only if it still points at this activity, so
     * destroying an older instance does not wipe a newer one.
     */
    public static SubmitMarginActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submit_margin_activity_layout);
        instance = this;
        setTitle(this, "缴纳保证金");
        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            SubmitMarginFragment fragment = new SubmitMarginFragment();
            Bundle arguments = new Bundle();
            arguments.putString("type", getIntent().getStringExtra("type"));
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fragment).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
}
