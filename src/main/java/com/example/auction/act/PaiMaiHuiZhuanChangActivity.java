/*
 * Lists the sessions of one auction, taking the auction id and display name from the launching
 * intent. getHistoryList sends auctionId to HomeDao.getPaiMaiZhuanChangList, parses the reply with
 * Gson on the UI thread and, when the code is 0, installs a new AuctionAdapter2 and stops the
 * refresh spinner. Pull-to-refresh calls the same method again. Each row shows an optional image,
 * the session name, the formatted start time, turnover and turnover rate. Tapping a row opens
 * SpecDetailActivity, and tapping the deal-table label opens CJJBWebViewActivity or shows a toast.
 */
package com.example.auction.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.auction.R;
import com.example.auction.calendar.utils.StringUtils;
import com.example.auction.dao.HomeDao;
import com.example.auction.entity.PaiMaiZhuanChangEntity;
import com.example.auction.utils.ImageUtil;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PaiMaiHuiZhuanChangActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout auction_refresh;
    private ImageButton fanhui_img;
    private TextView title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paimaihui_zhuanchang_layout);
        init();
        setSwipe();
        getHistoryList();
    }

    private void init() {
        fanhui_img=(ImageButton)findViewById(R.id.fanhui_img);
        fanhui_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rv_1);
        // The anonymous subclass only overrides canScrollVertically to return true.
        LinearLayoutManager layoutManager = new LinearLayoutManager(PaiMaiHuiZhuanChangActivity.this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        auction_refresh=(SwipeRefreshLayout)findViewById(R.id.auction_refresh);
        recyclerView.setLayoutManager(layoutManager);
        title=(TextView)findViewById(R.id.titlemy);
        // The title comes from the "auctionName" extra, while the list request reads "auctionId"
        // separately in getHistoryList.
        String aucname=getIntent().getStringExtra("auctionName");
        title.setText(aucname);
    }
    private void setSwipe(){
        auction_refresh.setColorSchemeResources(R.color.chengxuan_color_yellow);
        auction_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getHistoryList();
            }
        });
    }
    /**
     * Clears the pull-to-refresh spinner if it is showing; it is called from the code-0 success
     * path only.
     */
    public void SwipeIsFinish(){
        if (auction_refresh.isRefreshing()){
            auction_refresh.setRefreshing(false);
        }
    }
    private void getHistoryList(){

        // The id is read from the intent on every call, so a refresh always reloads the same
        // auction.
        String auctionId=getIntent().getStringExtra("auctionId");
        HomeDao.getPaiMaiZhuanChangList(auctionId,new UIHandler() {
            // On error nothing is changed: the current list and the spinner stay as they are.
            @Override
            public void onError(Result result) {

            }

            @Override
            public void onSuccess(final Result rs) throws Exception {
                // Parsing and adapter setup run inside runOnUiThread, because they touch the
                // RecyclerView.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Gson gson=new Gson();
                            // Any parse failure or null field is caught below and only printed,
                            // which leaves the current list in place.
                            PaiMaiZhuanChangEntity paiMaiZhuanChangEntity=gson.fromJson(rs.getData().toString(),PaiMaiZhuanChangEntity.class);
                            if (paiMaiZhuanChangEntity.getCode()==0){
                                // Each successful load builds a new adapter around the new data
                                // instead of updating the old one.
                                AuctionAdapter2 adapter=new AuctionAdapter2(PaiMaiHuiZhuanChangActivity.this,
                                        paiMaiZhuanChangEntity.getData());
                                recyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                SwipeIsFinish();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                });

            }
        });
    }
    public  class AuctionAdapter2 extends RecyclerView.Adapter<AuctionAdapter2.ViewHolder>{

        Context context;
        List<PaiMaiZhuanChangEntity.DataBean> list2;
        /**
         * mSize starts at 0, and getItemCount copies list2.size() only when the list is non-null
         * and non-empty, so a null or empty list yields 0 rows.
         */
        private int mSize;
        public AuctionAdapter2(Context context, List<PaiMaiZhuanChangEntity.DataBean> list2) {
            this.context=context;
            this.list2=list2;
        }
        @Override
        public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.paimai_zhuanchang_item,parent,false));
        }
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Both branches set visibility, because recycled holders can arrive with the state
            // from another row.
            if (list2.get(position).getMediumUrl()==null){
                holder.img_hid.setVisibility(View.GONE);
            }else {
                holder.img_hid.setVisibility(View.VISIBLE);

                ImageLoader.getInstance().displayImage(list2.get(position).getMediumUrl(),holder.img_hid, ImageUtil.getDisplayImageOptions(R.drawable.bg_common_gray));
            }
            holder.name.setText(list2.get(position).getSpecName());
            String start=list2.get(position).getStartTime();
            String end=list2.get(position).getEndTime();
            // The start string is parsed as "yyyy-MM-dd HH:mm:ss" into epoch milliseconds, cut to
            // the first 10 digits (seconds), and multiplied back by 1000 for reformatting. For
            // example, 1577836800123 becomes "1577836800" and then 1577836800000, so the
            // milliseconds are dropped.
            SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String s=null;
            String e=null;
            try {
                s = String.valueOf(sdfs.parse(start).getTime()).substring(0,10);
                e= String.valueOf(sdfs.parse(end).getTime()).substring(0,10);
            } catch (ParseException err) {
            }

            // The output pattern writes the year, month, day, hour and minute with Chinese unit
            // characters between them; only the start value sd is displayed.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
            long ls=Long.valueOf(s);
            long ll=Long.valueOf(e);
            String sd = sdf.format(new Date(ls * 1000L));
            String sf=sdf.format(new Date(ll * 1000L));
            holder.time.setText("拍卖时间："+sd);
            // Turnover is turned into a string before StringUtils.num2thousand formats it, and
            // then gets the "RMB " prefix.
            holder.chengjiaoedu.setText("RMB "+ StringUtils.num2thousand(list2.get(position).getTurnover()+""));

            // The rate is shown as stored, with only "%" appended.
            holder.chengjiaolv.setText(list2.get(position).getTurnoverRate()+"%");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The spec id goes in both the "id" and "specId" extras, and auctionId is
                    // always the string "0".
                    Intent intent=new Intent(PaiMaiHuiZhuanChangActivity.this,SpecDetailActivity.class);
                    intent.putExtra("id",list2.get(position).getSpecId());
                    intent.putExtra("specId",list2.get(position).getSpecId());
                    intent.putExtra("auctionId","0");
                    startActivity(intent);
                }
            });

            holder.chengjiaojiabiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 查看成交价表
                    if (list2.get(position).getDealTb()!=null&&!list2.get(position).getDealTb().equals("")){
                        Intent intent=new Intent(context,CJJBWebViewActivity.class);
                        intent.putExtra("cjjb",list2.get(position).getDealTb());
                        startActivity(intent);
                    }else {
                        showToast("暂无成交价");
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            if (list2!=null&&list2.size()>0){
                mSize=list2.size();
            }
            return mSize;
        }
        /**
         * Looks up the row's views once per holder, so binding only sets their content.
         */
        public  class ViewHolder extends RecyclerView.ViewHolder {
            private TextView name,time,chengjiaoedu,chengjiaolv,chengjiaojiabiao;
            private ImageView img_hid;
            public ViewHolder( View itemView) {
                super(itemView);
                img_hid = (ImageView) itemView.findViewById(R.id.img_hid);
                name = (TextView) itemView.findViewById(R.id.name);
                time = (TextView) itemView.findViewById(R.id.time);
                chengjiaoedu = (TextView) itemView.findViewById(R.id.chengjiaoedu);
                chengjiaolv = (TextView) itemView.findViewById(R.id.chengjiaolv);
                chengjiaojiabiao = (TextView) itemView.findViewById(R.id.chengjiaojiabiao);
            }
        }
    }
}
