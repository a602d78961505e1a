/*
 * Shows the signed-in user's auction orders in a tabbed, pull-to-refresh list, with one tab for
 * each payment status. The status from the launching intent or the tapped tab sets payState.
 * getData then fetches that status page by page into beans, a list of order groups.
 * auctionListAdapter gives each group a row holding a nested list, and auctionAdapter fills that
 * list with one row per lot. onResume reloads the list and runs a second query for pending orders,
 * which decides whether the payment-notice entry is shown; tapping that entry fetches a key and
 * opens a web page. The pay bar sums the amount due and opens the details screen for every pending
 * group at once.
 */
package com.example.auction.act;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.auction.R;
import com.example.auction.calendar.utils.StringUtils;
import com.example.auction.dao.PayDao;
import com.example.auction.entity.OrderListEntity;
import com.example.auction.utils.ButtonUtils;
import com.example.auction.utils.ImageUtil;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 订单列表
 */
public class MyOrderListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Views from the inflated dialog layout; they are looked up in init but never attached to a
     * shown dialog here.
     */
    private TextView appTitle, appContent;
    private Button appCancel, appConfirm;
    private Dialog dialog;
    private View rootView;
    private LayoutInflater inflater;
    private TextView pay_notice;
    /**
     * Pull-to-refresh wrapper; both pull directions are enabled so it can reload page 1 or append
     * the next page.
     */
    public PullToRefreshListView order_refresh;
    public auctionListAdapter adapter;
    /**
     * 1-based page index sent to the order query; a pull-down or a tab change resets it to 1, and
     * a pull-up increments it.
     */
    private int pageNo;
    private ImageButton img_back;
    /**
     * Value of the "state" intent extra, used only in init to pick the starting tab.
     */
    private int state;
    private TextView txt1,txt2,txt3,txt5;
    private RelativeLayout app_pay;
    private  Button bt_go_pay;
    private TextView no_order,needmoney;
    private View view1,view2,view3,view5;
    private final String DATA_TYPE_ALL = "*/*"; //未指定明确的文件类型，不能使用精确类型的工具打开，需要用户选择
    private final String DATA_TYPE_APK = "application/vnd.android.package-archive";
    private final String DATA_TYPE_HTML = "text/html";
    private final String DATA_TYPE_IMAGE = "image/*";
    private final String DATA_TYPE_PPT = "application/vnd.ms-powerpoint";
    private final String DATA_TYPE_EXCEL = "application/vnd.ms-excel";
    private final String DATA_TYPE_WORD = "application/msword";
    private final String DATA_TYPE_CHM = "application/x-chm";
    private final String DATA_TYPE_TXT = "text/plain";
    private final String DATA_TYPE_PDF = "application/pdf";
    /**
     * Each entry is one order group as returned in the response records, so a group can hold
     * several lots; the outer list is the data behind auctionListAdapter.
     */
    public  List<List<OrderListEntity.DataBean.RecordsBean>> beans=new ArrayList<>();
    /**
     * Status code sent with the order query: 0 for txt1, 1 for txt2 (pending payment, which also
     * shows the pay bar), 2 for txt3 and 4 for txt5.
     */
    private int payState =0;
    String fileName="付款通知书";
    private int isShow=0;
    /**
     * Absolute path of the external storage root, read once when the activity is constructed.
     */
    private String file =  Environment
            .getExternalStorageDirectory().getAbsolutePath();             //sd卡的根目录
    /**
     * Last key returned by getPayKey; it is passed on to the payment-notice page.
     */
    String paykey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_list_layout);

        init();
    }

    /**
     * 初始化
     */
    private void init(){
        // The dialog layout is inflated without a parent, so its views exist only through
        // rootView.
        inflater = LayoutInflater.from(MyOrderListActivity.this);
        rootView = inflater.inflate(R.layout.dialog_app_update, null);
        appTitle = (TextView) rootView.findViewById(R.id.app_update_title);
        appContent = (TextView) rootView.findViewById(R.id.app_update_content);
        appCancel = (Button) rootView.findViewById(R.id.app_update_cancel);
        appConfirm = (Button) rootView.findViewById(R.id.app_update_confirm);
        pay_notice = (TextView)findViewById(R.id.pay_notice);
        order_refresh = (PullToRefreshListView)findViewById(R.id.order_refresh);
        img_back = (ImageButton)findViewById(R.id.img_fanhui);
        bt_go_pay=findViewById(R.id.bt_go_pay);
        no_order=findViewById(R.id.no_order);
        txt1=findViewById(R.id.txt1);
        txt2=findViewById(R.id.txt2);
        txt3=findViewById(R.id.txt3);
        txt5=findViewById(R.id.txt5);
        view1=findViewById(R.id.view1);
        view2=findViewById(R.id.view2);
        view3=findViewById(R.id.view3);
        view5=findViewById(R.id.view5);
        app_pay=findViewById(R.id.app_pay);
        needmoney=findViewById(R.id.needmoney);
        pay_notice.setOnClickListener(this);
        txt1.setOnClickListener(this);
        txt2.setOnClickListener(this);
        txt3.setOnClickListener(this);
        txt5.setOnClickListener(this);
        img_back.setOnClickListener(this);
        bt_go_pay.setOnClickListener(this);



        // Maps the intent's state to a tab: 1 selects txt2 with payState 1, 2 selects txt3 with
        // payState 2, and 3 selects txt5 with payState 4. Any other value leaves payState at 0 and
        // the tab styling as the layout defines it.
        state = getIntent().getIntExtra("state",0);
        switch (state){
            case 1:
                // setTextColor must run first, because it resets every tab before one is
                // highlighted.
                setTextColor();
                txt2.setTextColor(Color.parseColor("#A57A43"));
                view2.setVisibility(View.VISIBLE);
                payState = 1;
                break;
            case 2:
                setTextColor();
                txt3.setTextColor(Color.parseColor("#A57A43"));
                view3.setVisibility(View.VISIBLE);
                payState = 2;
                break;
            case 3:
                setTextColor();
                txt5.setTextColor(Color.parseColor("#A57A43"));
                view5.setVisibility(View.VISIBLE);
                payState = 4;
                break;
        }
        // BOTH lets the two listener callbacks below drive paging: a pull-down restarts at page 1
        // and a pull-up asks for the next page.
        order_refresh.setMode(PullToRefreshBase.Mode.BOTH);
        order_refresh.getListView().setDividerHeight(0);
        adapter = new auctionListAdapter(MyOrderListActivity.this);
        order_refresh.setAdapter(adapter);
        order_refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageNo is advanced before the request and is not rolled back if the request
                // fails, so the next pull-up asks for the page after it.
                pageNo++;
                getData();
            }
        });
        getData();

    }


    /**
     *  获取秘钥
     */
    private void getPayKey() {

        // Errors are swallowed. The runnable in onError does nothing, so a failed request leaves
        // the screen unchanged.
        PayDao.getPayKey(new UIHandler() {
            @Override
            public void onError(Result result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onSuccess(final Result rs) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(rs.getData().toString());
                            int code = object.getInt("code");
                            // The page opens only when the response code is 0 and the data field
                            // is a non-empty string; any other response, or a parse exception,
                            // shows nothing.
                            if (code == 0) {
                                paykey = object.optString("data");
                                if (paykey != null && !TextUtils.isEmpty(paykey)) {
                                    Intent intent = new Intent(MyOrderListActivity.this, PayNoticeWebViewActivity.class);
                                    intent.putExtra("paykey", paykey);
                                    startActivity(intent);
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * 按当前付款状态获取订单列表
     */
    private void getData(){
        // The response is handled on the UI thread because the handler touches views and beans
        // directly.
        PayDao.getOrderList(pageNo, payState, new UIHandler() {
            @Override
            public void onError(Result result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stops the refresh spinner on failure; the loaded list and pageNo are
                        // left as they were.
                        order_refresh.onRefreshComplete();
                    }
                });
            }

            @Override
            public void onSuccess(final Result rs) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            order_refresh.onRefreshComplete();
                            // The response body is parsed with Gson into OrderListEntity; a parse
                            // failure is caught below and only logged.
                            OrderListEntity entity = new Gson().fromJson(rs.getData().toString(),OrderListEntity.class);

                            // Page 1 replaces the list and later pages append to it. The clear
                            // runs before the null checks, so an empty page-1 response still drops
                            // the old groups, and the adapter is told at once.
                            if (pageNo==1){
                                beans.clear();
                                adapter.notifyDataSetChanged();
                            }

                            if (entity == null||entity.getData() == null||entity.getData().getRecords() == null){
                                return;
                            }
                            // Each record is a whole group (a list of lots), added to beans as a
                            // unit.
                            for(int i = 0; i < entity.getData().getRecords().size(); i ++){
                                beans.add(entity.getData().getRecords().get(i));
                            }
                            if (beans == null){
                                return;
                            }
                            // When no groups exist after merging, the list and the pay bar are
                            // hidden and the empty-state text is shown in their place.
                            if (beans.size() <= 0){
                                app_pay.setVisibility(View.GONE);
                                order_refresh.setVisibility(View.GONE);
                                no_order.setVisibility(View.VISIBLE);
                                return;
                            }
                            // Only the pending tab (payState 1) shows the pay bar and the amount
                            // due.
                            if(payState==1){
                                app_pay.setVisibility(View.VISIBLE);
                                // 需要付款钱数
                                int total=0;
                                // Adds the total price of every lot in each group and truncates
                                // to int after each step. For example, lots of 1200.5 and 300 give
                                // (int)1200.5 = 1200, then 1500, shown with thousands grouping by
                                // num3thousand.
                                for (int i = 0; i <beans.size() ; i++) {
                                    for (int j = 0; j < beans.get(i).size(); j++) {
                                        total= (int) (total+beans.get(i).get(j).getTotalPrice());
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                                needmoney.setText("合计：RMB "+com.example.auction.calendar.utils.StringUtils.num3thousand(total+""));

                            }
                            order_refresh.setVisibility(View.VISIBLE);
                            no_order.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * 查询待付款订单，决定是否显示付款通知书入口
     */
    private void checkPendingOrders(){
        // Always asks for page 1 with status 1, whatever tab is shown, purely to learn whether any
        // pending order exists.
        PayDao.getOrderList(1, 1, new UIHandler() {
            @Override
            public void onError(Result result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        order_refresh.onRefreshComplete();
                    }
                });
            }

            @Override
            public void onSuccess(final Result rs) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            order_refresh.onRefreshComplete();
                            OrderListEntity entity = new Gson().fromJson(rs.getData().toString(),OrderListEntity.class);
                            if (entity == null||entity.getData() == null||entity.getData().getRecords() == null){
                                return;
                            }
                            // The notice entry is only ever made visible here; nothing in this
                            // class hides it again.
                            if (entity.getData().getRecords().size() > 0){
                                // 有待付款订单时展示“付款通知书点击框”
                                pay_notice.setVisibility(View.VISIBLE);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each tab case runs the same steps: reset every tab, highlight the chosen one, set its
        // status code, restart at page 1 and reload.
        switch (v.getId()){
            case R.id.pay_notice:
                // The key is fetched on every tap and the notice page opens asynchronously once it
                // arrives.
                getPayKey();
                break;
            case R.id.img_fanhui:
                finish();
                break;
            case R.id.txt1:
                setTextColor();
                txt1.setTextColor(Color.parseColor("#A57A43"));
                view1.setVisibility(View.VISIBLE);
                // Selecting this tab sends status 0 to the order query.
                payState =0;
                pageNo = 1;
                getData();
                break;
            case R.id.txt2:
                setTextColor();
                txt2.setTextColor(Color.parseColor("#A57A43"));
                view2.setVisibility(View.VISIBLE);
                payState =1;
                pageNo = 1;
                getData();

                break;
            case R.id.txt3:
                setTextColor();
                txt3.setTextColor(Color.parseColor("#A57A43"));
                view3.setVisibility(View.VISIBLE);
                payState =2;
                pageNo = 1;
                getData();
                break;
            case R.id.txt5:
                setTextColor();
                txt5.setTextColor(Color.parseColor("#A57A43"));
                view5.setVisibility(View.VISIBLE);
                // This tab uses status 4, not 3, matching the mapping in init.
                payState =4;
                pageNo = 1;
                getData();
                break;
            case  R.id.bt_go_pay:
            // Builds comma-separated order and lot ids from every lot of every loaded group. For
            // two groups holding orders 7 and 9, the loop yields "7,9,", which the substring below
            // cuts to "7,9".
            String  ids="";
            String   lotIds="";
            for (int i = 0; i <beans.size() ; i++) {
                for (int j = 0; j < beans.get(i).size(); j++) {
                    ids=ids+beans.get(i).get(j).getOrderId()+",";
                    lotIds=lotIds+beans.get(i).get(j).getLotId()+",";
                }
            }
            intent = new Intent(MyOrderListActivity.this, OrderDetailsActivityNew.class);
            // Cutting the trailing comma needs at least one group in beans.
            intent.putExtra("ids", ids.substring(0,ids.length()-1));
            intent.putExtra("lotId",lotIds.substring(0,lotIds.length()-1));
            // The status sent is taken from the first lot of the first group only.
            intent.putExtra("state", beans.get(0).get(0).getOrderStatus());
            startActivity(intent);
            break;

        }
    }
    /**
     * Resets all four tabs to grey, hides their underline views and hides the pay bar; callers
     * then style the selected tab and, for payState 1, getData shows the pay bar again.
     */
    private void setTextColor(){
        txt1.setTextColor(Color.parseColor("#333333"));
        txt2.setTextColor(Color.parseColor("#333333"));
        txt3.setTextColor(Color.parseColor("#333333"));
        txt5.setTextColor(Color.parseColor("#333333"));
        view1.setVisibility(View.INVISIBLE);
        view2.setVisibility(View.INVISIBLE);
        view3.setVisibility(View.INVISIBLE);
        view5.setVisibility(View.INVISIBLE);
        app_pay.setVisibility(View.GONE);

    }

    /**
     * Outer adapter with one row per order group; each row holds a nested ListView whose lots are
     * drawn by auctionAdapter.
     */
    public class auctionListAdapter extends BaseAdapter{
        private Context context;
        public auctionListAdapter(Context context){
            this.context = context;
        }
        @Override
        public int getCount() {
            // The count is taken live from the activity's beans, so notifyDataSetChanged reflects
            // whatever getData has merged.
            return beans != null?beans.size():0;
        }

        @Override
        public Object getItem(int position) {
            return beans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null){
               // A new row is inflated only when no recycled view is offered; otherwise the
               // ViewHolder stored in its tag is reused.
               convertView = View.inflate((BaseActivity)context, R.layout.list_item_order_layout,null);
                holder = new ViewHolder();
                holder.home_list_view = (ListView)convertView.findViewById(R.id.home_list_view);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            ListView list_view = holder.home_list_view;
            List<OrderListEntity.DataBean.RecordsBean> bean = beans.get(position);
            // A new inner adapter is built on every bind, so a recycled nested list always shows
            // the group now at this position.
            auctionAdapter adapter = new auctionAdapter(MyOrderListActivity.this,bean);
            list_view.setAdapter(adapter);
            return convertView;
        }

        private class ViewHolder{
           private  ListView home_list_view;
        }
    }

    /**
     * Inner adapter that draws each lot of one group. The order ids of the whole group are sent
     * together when a row or its button opens the details screen.
     */
    public class auctionAdapter extends BaseAdapter{
        public List<OrderListEntity.DataBean.RecordsBean> bean = new ArrayList<>();
        private Context context;
        public auctionAdapter(Context context,List<OrderListEntity.DataBean.RecordsBean> bean){
            this.context = context;
            // Keeps a reference to the caller's group list, replacing the empty list created at
            // declaration.
            this.bean = bean;
        }
        @Override
        public int getCount() {
            return bean != null? bean.size():0;
        }

        @Override
        public Object getItem(int position) {
            return bean.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null){
                convertView = View.inflate((BaseActivity)context,R.layout.item_order_layout,null);
                holder = new ViewHolder();
                holder.img = (ImageView)convertView.findViewById(R.id.img);
                holder.title = (TextView)convertView.findViewById(R.id.title);
                holder.lot = (TextView)convertView.findViewById(R.id.lot);
                holder.content = (TextView)convertView.findViewById(R.id.content);
                holder.content2 = (TextView)convertView.findViewById(R.id.content2);
                holder.txt_price = (TextView)convertView.findViewById(R.id.txt_price);
                holder.txt_state = (TextView)convertView.findViewById(R.id.txt_state);
                holder.bt_go_detail=convertView.findViewById(R.id.bt_go_detail);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }

            // The thumbnail loads asynchronously through the shared ImageLoader, with the drawable
            // passed in as the display-options image.
            String minUrl = bean.get(position).getMinUrl();
            ImageLoader.getInstance().displayImage(minUrl,holder.img, ImageUtil.getDisplayImageOptions(R.drawable.ic_launcher_background));
            holder.title.setText(bean.get(position).getSpecName());
            holder.lot.setText("Lot"+bean.get(position).getLotNum());

            String author = bean.get(position).getLotAuthor();
            String year = bean.get(position).getCreateYear();
            String name = bean.get(position).getLotName();
            // Null author, year and name each become an empty string, and non-null ones get a
            // trailing space. For example, author "A", year null and name "B" on lot 12 yield "Lot
            // 12 A B ".
            if (author == null){
                author="";
            } else {
                author = author+" ";
            }
            if(year == null){
                year ="";
            }else{
                year = year+" ";
            }
            if (name == null){
                name ="";
            } else {
                name = name+" ";
            }

            holder.content.setText("Lot "+bean.get(position).getLotNum()+" "+author+year+name);
            holder.content2.setText(bean.get(position).getLotAuthor());
            holder.txt_price.setText("RMB "+ com.example.auction.calendar.utils.StringUtils.num3thousand(bean.get(position).getTotalPrice()+""));
            String state = "";
            // Status "1" is pending, "2" and "3" are both paid, and "4" is completed. Any other
            // value leaves the status text empty and keeps the button text of a recycled row.
            switch (bean.get(position).getVailOrderStatus()){
                case "1":
                    state = "待付款";
                    holder.bt_go_detail.setText("去付款");
                    break;
                case "2":
                case "3":
                    holder.bt_go_detail.setText("查看详情");
                    state = "已付款";
                    break;
                case "4":
                    holder.bt_go_detail.setText("查看详情");
                    state = "已完成";
                    break;
            }
            holder.txt_state.setText(state);
            // The button opens the details screen with the ids of every lot in this group, but
            // with the status of the clicked lot.
            holder.bt_go_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MyOrderListActivity.this, OrderDetailsActivityNew.class);
                    String ids="";
                    String   lotIds="";
                    for (int i = 0; i <bean.size() ; i++) {
                        ids=ids+bean.get(i).getOrderId()+",";
                        lotIds=lotIds+bean.get(i).getLotId()+",";
                    }
                    intent.putExtra("ids", ids.substring(0,ids.length()-1));
                    intent.putExtra("lotId",lotIds.substring(0,lotIds.length()-1));
                    intent.putExtra("state", bean.get(position).getOrderStatus());
                    startActivity(intent);
                }
            });
            // Both branches hide the button, so it stays invisible on every row.
            if(position==bean.size()-1){
                holder.bt_go_detail.setVisibility(View.INVISIBLE);
            }else{
                holder.bt_go_detail.setVisibility(View.INVISIBLE);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fast repeat tap on the same view id is ignored.
                    if(ButtonUtils.isFastDoubleClick(v.getId())){
                        return;
                    }else{
                        // A row tap opens the details screen only for paid lots (status "2" or
                        // "3"); pending and completed rows do nothing when tapped.
                        if(bean.get(position).getVailOrderStatus().equals("2")|| bean.get(position).getVailOrderStatus().equals("3")){

                            Intent intent = new Intent(MyOrderListActivity.this, OrderDetailsActivityNew.class);
                            String ids="";
                            String   lotIds="";
                            for (int i = 0; i <bean.size() ; i++) {
                                ids=ids+bean.get(i).getOrderId()+",";
                                lotIds=lotIds+bean.get(i).getLotId()+",";
                            }
                            intent.putExtra("ids", ids.substring(0,ids.length()-1));
                            intent.putExtra("lotId",lotIds.substring(0,lotIds.length()-1));
                            intent.putExtra("state", bean.get(position).getOrderStatus());
                            startActivity(intent);
                        }
                    }
                }
            });
            return convertView;
        }
        private class ViewHolder{
            private ImageView img;
            private TextView title,lot,content,content2,txt_price,txt_state;
            private Button bt_go_detail;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen restarts at page 1 and hides the pay bar; getData shows it again
        // for the pending tab.
        pageNo = 1;
        app_pay.setVisibility(View.GONE);
        getData();
        // This second query may reveal the payment-notice entry even when another tab is selected.
        checkPendingOrders();

    }
}
