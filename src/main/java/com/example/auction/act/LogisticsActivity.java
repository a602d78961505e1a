/*
 * Shows the shipment tracking steps of one order. init reads the orderId extra and asks OrderDao
 * for its logistics detail. The success callback parses the reply with Gson on the UI thread. For
 * code 0 it either fills the list through auctionAdapter or toasts that nothing has shipped, and
 * other codes show the server's message. The adapter recycles row views through a ViewHolder and
 * styles the first row darker than the rest.
 */
package com.example.auction.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.auction.R;
import com.example.auction.dao.OrderDao;
import com.example.auction.entity.LogisticsEntity;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class LogisticsActivity extends BaseActivity{
    private ListView home_list_view;
    /**
     * Holds the order id passed in the launching Intent; getStringExtra replaces the empty default
     * with null when the extra is absent.
     */
    private  String orderId = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logistics_layout);
        init();
    }

    private void init() {
        home_list_view = (ListView) findViewById(R.id.home_list_view);
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        setTitle(this,"物流信息");
        getLogistics();
    }

    private void getLogistics(){
        OrderDao.getLogisticsDetail(orderId, new UIHandler() {
            @Override
            public void onError(Result rs) {

            }

            @Override
            public void onSuccess(final Result rs) throws Exception {
                // Parsing and setAdapter run inside runOnUiThread because the network callback
                // touches the list and toasts.
                LogisticsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        LogisticsEntity logisticsEntity = gson.fromJson(rs.getData().toString(), LogisticsEntity.class);
                        // Code 0 with null data means the order has no logistics entries yet, so a
                        // toast replaces the list; a non-zero code shows the reply's own message
                        // instead.
                        if(logisticsEntity.getCode() == 0) {
                            if(logisticsEntity.getData() != null) {
                                home_list_view.setAdapter(new auctionAdapter(LogisticsActivity.this, logisticsEntity.getData().getList()));
                            } else {
                                Toast.makeText(LogisticsActivity.this,"未发货",Toast.LENGTH_LONG).show();
                            }
                        }else {
                            showToast(logisticsEntity.getMsg());
                        }
                    }
                });
            }
        });
    }


    /**
     * Binds each tracking step in the list to one row showing its time and status text.
     */
    public class auctionAdapter extends BaseAdapter{

        List<LogisticsEntity.DataBean.ListBean> list = new ArrayList<LogisticsEntity.DataBean.ListBean>();

        private Context context;
        public auctionAdapter(Context context, List<LogisticsEntity.DataBean.ListBean> list){
            this.context= context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                // A row is inflated only when no recycled view is handed in; the holder is stored
                // as the view's tag so later reuse skips the findViewById lookups.
                convertView = View.inflate((BaseActivity) context, R.layout.logistics_item_layout, null);
                holder = new ViewHolder();
                //            创建ViewHolder，初始化对象
                holder.time = (TextView) convertView.findViewById(R.id.txt_time);
                holder.content = (TextView) convertView.findViewById(R.id.txt_content);
                holder.ll_bg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
                //            holder设置给view对象，等待再次使用
                convertView.setTag(holder);
            } else {
                //            view为非空，已经使用，重新获取ViewHolder
                holder = (ViewHolder) convertView.getTag();
            }

            try {
                // Spaces in the time become line breaks, so a date and a clock time separated by
                // one space show on two lines. An exception here, such as from a null time, is
                // printed and also skips setting the status text.
                holder.time.setText(list.get(position).getTime().replace(" ","\n"));
                holder.content.setText(list.get(position).getStatus());
            }catch (Exception e){
                e.printStackTrace();
            }

            // Both branches set colours because rows are recycled: without the else, a view that
            // once showed row 0 would keep its dark text at another position.
            if(position == 0) {
                holder.time.setTextColor(Color.parseColor("#333333"));
                holder.content.setTextColor(Color.parseColor("#333333"));
            }else {
                holder.time.setTextColor(Color.parseColor("#7f7f7f"));
                holder.content.setTextColor(Color.parseColor("#7f7f7f"));
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            return convertView;
        }

        //    创建ViewHolder类
        private class ViewHolder {
            private TextView time, content;
            private LinearLayout ll_bg;

        }
    }

}
