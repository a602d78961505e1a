/*
 * Lets the user pick a country or region from a fixed table and hands the choice back to the
 * caller. A BaseAdapter renders each COUNTRIES row as a name plus a dialing code. A tap puts that
 * row's two strings into the result Intent as countryName and countryNumber, sets RESULT_OK and
 * closes the screen.
 */
package com.example.auction.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.auction.R;

/**
 * 选择国家或地区：返回 RESULT_OK，extras countryName、countryNumber（如 "+852"）
 */
public class CountryActivity extends BaseActivity {
    /**
     * Each row is {display name, dialing code with a leading "+"}, and the list position indexes
     * this array directly, so the order here is the order shown. Codes can repeat (two rows use
     * "+1"), so a code alone does not identify one name.
     */
    private static final String[][] COUNTRIES = {
            {"中国大陆", "+86"}, {"中国香港", "+852"}, {"中国澳门", "+853"}, {"中国台湾", "+886"},
            {"美国", "+1"}, {"加拿大", "+1"}, {"英国", "+44"}, {"法国", "+33"}, {"德国", "+49"},
            {"日本", "+81"}, {"韩国", "+82"}, {"新加坡", "+65"}, {"马来西亚", "+60"}, {"澳大利亚", "+61"}};
    private ListView country_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.country_layout);
        setTitle(this, "选择国家和地区");
        country_list = findViewById(R.id.country_list);
        country_list.setAdapter(new ListAdapter());
        country_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The clicked position equals the array index because the adapter shows COUNTRIES
                // in order with no header rows.
                intent.putExtra("countryName", COUNTRIES[position][0]);
                intent.putExtra("countryNumber", COUNTRIES[position][1]);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    class ListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return COUNTRIES.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the index instead of a row, because the click handler reads COUNTRIES
            // itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            viewHolder holder;
            // Recycled rows get their ViewHolder back from the tag, so findViewById runs only when
            // a row view is first inflated.
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.country_item, null);
                holder = new viewHolder();
                holder.country_name = convertView.findViewById(R.id.country_name);
                holder.country_number = convertView.findViewById(R.id.country_number);
                convertView.setTag(holder);
            } else {
                holder = (viewHolder) convertView.getTag();
            }
            // Both fields are rewritten on every bind, so a recycled row never keeps the previous
            // country's text.
            holder.country_name.setText(COUNTRIES[position][0]);
            holder.country_number.setText(COUNTRIES[position][1]);
            return convertView;
        }

        class viewHolder {
            private TextView country_name, country_number;
        }
    }
}
