/*
 * Payment-success screen with two layout-bound exits. goback finishes the order-details screen
 * held in OrderDetailsActivityNew.instance, if set, and opens the order list with state 1.
 * godetail returns result code 0x001 with "issuccess" true to the caller.
 */
package com.example.auction.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.auction.R;

public class PaySucessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_sucess_layout);
        init();
    }

    private void init() {
        setTitle(PaySucessActivity.this,"");
    }

    /**
     * The null check covers the case where no order-details screen is open.
     */
    public void goback(View view){
        if (OrderDetailsActivityNew.instance!=null){
            OrderDetailsActivityNew.instance.finish();
        }
        Intent intent=new Intent(PaySucessActivity.this,MyOrderListActivity.class);
        intent.putExtra("state",1);
        startActivity(intent);
        finish();
    }
    public void godetail(View view){
        Intent intent=new Intent(PaySucessActivity.this,OrderDetailsActivityNew.class);
        intent.putExtra("issuccess",true);
        setResult(0x001,intent);
        finish();
    }
}
