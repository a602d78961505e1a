/*
 * Displays one message: the title and body come from the launching Intent's "title" and "content"
 * extras and fill the screen title and the content text view.
 */
package com.example.auction.act;

import android.os.Bundle;
import android.widget.TextView;

import com.example.auction.R;

public class MessageDetailActivity extends BaseActivity {
    private TextView content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_detail_activity);
        content = findViewById(R.id.content);
        setTitle(this,getIntent().getStringExtra("title"));
        content.setText(getIntent().getStringExtra("content"));
    }
}
