/*
 * Shows the customer-service layout under the title 客服; beyond setting content and title it holds
 * no logic.
 */
package com.example.auction.act;

import android.os.Bundle;

import com.example.auction.R;

//客服
public class CustomerServiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_service_layout);
        setTitle(this,"客服");
    }
}
