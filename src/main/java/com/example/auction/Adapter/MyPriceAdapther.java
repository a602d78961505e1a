/*
 * RecyclerView adapter that draws one text row from layout_price_item per bid message. Each row
 * shows the private message when the logged-in user's id equals the entry's private user id,
 * otherwise the public one. It shows the sender label only when one is present and draws the last
 * row in red. getItemCount caches the list size in mSize, and binding reads that field to find the
 * last row.
 */
package com.example.auction.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.auction.R;
import com.example.auction.app.LoginManager;
import com.example.auction.entity.ZBEntity;

import java.util.List;

public class MyPriceAdapther extends RecyclerView.Adapter<MyPriceAdapther.MyHolder>
{
    List<ZBEntity.DataBean.LotAuctMsgListBean> list;
    Context context;
    /**
     * Stays 0 until getItemCount sees a non-empty list, so a list that is null or empty on that
     * first call yields no rows.
     */
    private int mSize;
    public MyPriceAdapther(Context context, List<ZBEntity.DataBean.LotAuctMsgListBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_price_item,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // Reads the current user through LoginManager on every bind, so a user with loaded user
        // info must be logged in before this list is bound.
        if (LoginManager.getInstance().getUserEntity().getUser_info().getId() == list.get(position).getPriUserId()){
            holder.mShow_price.setText(list.get(position).getPriMsg());
        }else {
            holder.mShow_price.setText(list.get(position).getPubMsg());
        }
        if (list.get(position).getMsgFrom() != null) {
            holder.mTv_msgform.setText(list.get(position).getMsgFrom());
            holder.mTv_msgform.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the label's space, so rows keep the same layout
            // whether or not a sender is shown.
            holder.mTv_msgform.setVisibility(View.INVISIBLE);
        }
        // Example: with 3 entries mSize is 3, so only position 2 gets chengxuan_red.
        if (position == mSize -1){
            holder.mShow_price.setTextColor(context.getResources().getColor(R.color.chengxuan_red));
        }

    }

    @Override
    public int getItemCount() {
        if(list!=null&&list.size()>0){
            mSize=list.size();
        }
        return mSize;
    }
    public class MyHolder extends RecyclerView.ViewHolder
    {
        private TextView mTv_msgform;
        private TextView mShow_price;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            mTv_msgform = itemView.findViewById(R.id.tv_msgform);
            mShow_price = itemView.findViewById(R.id.show_price);
        }
    }

}
