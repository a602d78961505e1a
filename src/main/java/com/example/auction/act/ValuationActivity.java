/*
 * Computes a valuation fee from the declared value typed by the user and returns it to the caller.
 * Values are capped at 500000, and the fee is 0.8% of the value, truncated to a whole number. On
 * confirm, the fee is put in the "price" extra and the activity finishes with result code 2.
 */
package com.example.auction.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.auction.R;

public class ValuationActivity extends BaseActivity {
	private Button bt_ok;
	private EditText money_edit;
	private TextView txt_money;
	private long price = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.valuation_layout);
		init();
		
	}

	private void init() {
		setTitle(this, "保价");
		money_edit = (EditText) findViewById(R.id.money_edit);
		txt_money=(TextView)findViewById(R.id.txt_money);
		bt_ok=(Button)findViewById(R.id.bt_ok);

		money_edit.addTextChangedListener(new TextWatcher() {

		@Override
	    public void onTextChanged(CharSequence s, int start, int before, int count) {
		  if(!TextUtils.isEmpty(money_edit.getText().toString())){
            // The input is parsed on every change. A value of 12345 gives 12345 × 0.008 = 98.76,
            // which shows a fee of 98.
            if(Long.valueOf(money_edit.getText().toString())<=500000){
            	price = dealPriceInfo(Long.valueOf(money_edit.getText().toString()));
            	txt_money.setText("费用："+price+"元");
			}else{
				showToast("提醒：声明价值超过五十万请咨询客服");
				price = dealPriceInfo(500000);
				// Setting the text fires onTextChanged again; the value 500000 then passes the
				// limit check and recomputes the same fee.
				money_edit.setText("500000");
				txt_money.setText("费用："+price+"元");
			}
		  }else{
			txt_money.setText("费用："+"0"+"元");
			price = 0;
		  }
	    }

	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count,
	                                  int after) {
	    }

	    @Override
	    public void afterTextChanged(Editable s) {
	    }
	});
		bt_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ValuationActivity.this,OrderBoundAddressActivity.class);
				intent.putExtra("price",price);
				setResult(2,intent);
				finish();
			}
		});
		
	}
	private long dealPriceInfo(long start_price) {
		// The cast truncates toward zero, so any value below 125 gives a fee of 0.
		return (long) (start_price * 0.008);
	}
}
