/*
 * Shows a paged, pull-to-refresh list of auction sessions, each with a live countdown to its
 * start. Pulling down resets pageNo to 1 and pulling up increments it; both then call
 * getAuctionList. Its callback parses the JSON on the UI thread and either replaces or appends to
 * the shared list that the inner adapter reads. The adapter gives every inflated row a holder and
 * a Timer whose ticks go to a Handler that counts the day, hour, minute and second fields down. It
 * keeps every holder so that onDestroy can cancel all those timers.
 */
package com.example.auction.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.auction.R;
import com.example.auction.dao.HomeDao;
import com.example.auction.entity.AuctionLIstEntity;
import com.example.auction.utils.ImageUtil;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AuctionListActivity extends BaseActivity {

    private PullToRefreshListView auction_list_refresh;
    /**
     * Page that getAuctionList requests; a value of 1 means the response replaces the list instead
     * of being appended to it.
     */
    private int pageNo = 1;//当前页
    private String title = "";
    private String auctionId;
    /**
     * Backing data shared by the adapter's getCount, getItem and getView; it is only changed
     * inside runOnUiThread in the response callback.
     */
    private List<AuctionLIstEntity.DataBean.IndexSpecListBean> list = new ArrayList<>();
    /**
     * Created on the first successful response and reused for every later page.
     */
    private auctionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auction_list_layout);
        init();
    }

    private void init() {
        // A missing extra gives null, which falls back to the default session heading.
        title = getIntent().getStringExtra("title");
        if (title == null) {
            setTitle(this, "拍卖专场");
        } else {
            setTitle(this, title);
        }

        auction_list_refresh = (PullToRefreshListView) findViewById(R.id.auction_list_refresh);
        // BOTH enables pull-down to reload page 1 and pull-up to load the next page.
        auction_list_refresh.setMode(PullToRefreshBase.Mode.BOTH);
        auction_list_refresh.getListView().setDividerHeight(0);
        auction_list_refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo = 1;
                getAuctionList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number is raised before the request is sent, so getAuctionList reads
                // the new value.
                pageNo++;
                getAuctionList();
            }
        });
        getAuctionList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // A Timer's thread keeps running until it is cancelled, so every remembered row timer
            // is stopped here.
            for (auctionAdapter.ViewHolder holder : adapter.holders) {
                if (holder.timer != null) {
                    holder.timer.cancel();
                }
            }
        }
    }

    /**
     * Pads to at least two digits for the countdown text, e.g. 7 becomes "07" while 12 stays "12".
     */
    private String getTv(long hou) {
        String retStr = hou + "";
        if (hou >= 10) {
            return retStr;
        } else {
            return "0" + retStr;
        }
    }

    //专场列表
    private void getAuctionList() {
        // Both callback branches post their work through runOnUiThread before touching the refresh
        // view, the list or the adapter.
        HomeDao.getauctionList(pageNo, new UIHandler<String>() {
            @Override
            public void onError(Result<String> result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stops the refresh spinner on failure too; the list and pageNo are left
                        // as they are.
                        auction_list_refresh.onRefreshComplete();
                    }
                });
            }

            @Override
            public void onSuccess(final Result<String> rs) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        auction_list_refresh.onRefreshComplete();
                        // The response data is turned into a string and mapped onto
                        // AuctionLIstEntity with Gson.
                        AuctionLIstEntity lIstEntity = new Gson().fromJson(rs.getData().toString(), AuctionLIstEntity.class);
                        // A non-zero code only stops the spinner and adds no rows.
                        if (lIstEntity.getCode() == 0) {
                            if (adapter == null) {
                                adapter = new auctionAdapter(AuctionListActivity.this);
                            }
                            // Page 1 clears the list, refills it and reattaches the adapter; later
                            // pages append to the list and only notify the adapter.
                            if (pageNo == 1) {
                                list.clear();
                                list.addAll(lIstEntity.getData().getIndexSpecList());
                                auction_list_refresh.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            } else {
                                list.addAll(lIstEntity.getData().getIndexSpecList());
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });

            }
        });
    }

    /**
     * Reads the outer activity's list directly, so its count always matches what the last response
     * left there.
     */
    public class auctionAdapter extends BaseAdapter {
        private Context context;
        /**
         * Every holder created so far; one is added only when a new row view is inflated, and
         * onDestroy walks this list to cancel timers.
         */
        private List<ViewHolder> holders = new ArrayList<>();

        public auctionAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Caches a row's views together with its countdown state and the Timer that drives it; a
         * recycled row reuses the same holder.
         */
        private class ViewHolder {
            private ImageView img_hid;
            private TextView name;
            private TextView time;
            private TextView state;
            private TextView hot_zhuanchang;
            private Timer timer;
            private TextView txt_time;
            private long mDay = 0L;
            private long mHour = 0L;
            private long mMin = 0L;
            private long mSecond = 0L;//天，小时，分钟，秒
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder finalViewHolder;
            // A null view means a new row, so it is inflated, its children are bound once and the
            // holder is stored as its tag; otherwise the tag returns the holder of the recycled
            // row.
            if (view == null) {
                view = View.inflate((BaseActivity) context, R.layout.auction_item, null);
                finalViewHolder = new ViewHolder();
                finalViewHolder.img_hid = (ImageView) view.findViewById(R.id.img_hid);
                finalViewHolder.name = (TextView) view.findViewById(R.id.name);
                finalViewHolder.time = (TextView) view.findViewById(R.id.time);
                finalViewHolder.state = (TextView) view.findViewById(R.id.state);
                finalViewHolder.txt_time = (TextView) view.findViewById(R.id.txt_time);
                view.setTag(finalViewHolder);
                holders.add(finalViewHolder);
            } else {
                finalViewHolder = (ViewHolder) view.getTag();
            }
            //赋值操作
            try {
                ImageLoader.getInstance().displayImage(list.get(i).getHfileIds(), finalViewHolder.img_hid, ImageUtil.getDisplayImageOptions(R.drawable.bg_common_gray));
                finalViewHolder.name.setText(list.get(i).getSpecName());
                finalViewHolder.time.setText(list.get(i).getStartTime());
                // Status codes 1, 2 and 3 map to pending, in progress and finished; any other
                // value leaves the text a recycled row had before.
                if (list.get(i).getStatus().equals("1")) {
                    finalViewHolder.state.setText("待拍卖");
                } else if (list.get(i).getStatus().equals("2")) {
                    finalViewHolder.state.setText("拍卖中");
                } else if (list.get(i).getStatus().equals("3")) {
                    finalViewHolder.state.setText("已结束");
                }

                // Only pending sessions show the countdown text, but the timer below is started
                // for every row.
                if (list.get(i).getStatus().equals("1")) {
                    finalViewHolder.txt_time.setVisibility(View.VISIBLE);
                } else {
                    finalViewHolder.txt_time.setVisibility(View.GONE);
                }

                // The value is split as seconds: e.g. 90061 gives 1 day, 1 hour, 1 minute and 1
                // second.
                long countDown = list.get(i).getCountDown();

                finalViewHolder.mDay = countDown / 60L / 60L / 24;
                finalViewHolder.mHour = (countDown / 60L / 60L) - (finalViewHolder.mDay * 24);
                finalViewHolder.mMin = (countDown / 60L) - (finalViewHolder.mDay * 24 * 60) - finalViewHolder.mHour * 60;
                finalViewHolder.mSecond = countDown - (finalViewHolder.mDay * 24 * 60 * 60) - (finalViewHolder.mHour * 60 * 60) - (finalViewHolder.mMin * 60);


                //处理消息
                final Handler timeHandler = new Handler() {
                    // The Handler is created in getView on the UI thread, so handleMessage runs
                    // there and may update the TextView, while the Timer thread only posts
                    // messages to it.
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // Each what=1 tick removes one second and borrows from minutes, hours and
                        // days in turn; once days drop below zero, every field is clamped to 0.
                        switch (msg.what) {
                            case 1://时间处理
                                --finalViewHolder.mSecond;
                                // Example: 0d 0h 1m 0s becomes 0d 0h 0m 59s after one tick, and 1d
                                // 0h 0m 0s becomes 0d 23h 59m 59s.
                                if (finalViewHolder.mSecond < 0L) {
                                    --finalViewHolder.mMin;
                                    finalViewHolder.mSecond = 59;
                                    if (finalViewHolder.mMin < 0L) {
                                        finalViewHolder.mMin = 59;
                                        --finalViewHolder.mHour;
                                        if (finalViewHolder.mHour < 0L) {
                                            finalViewHolder.mHour = 23;
                                            --finalViewHolder.mDay;
                                            if (finalViewHolder.mDay < 0) {
                                                finalViewHolder.mDay = 0;
                                                finalViewHolder.mHour = 0;
                                                finalViewHolder.mMin = 0;
                                                finalViewHolder.mSecond = 0;
                                            }
                                        }
                                    }
                                }
                                finalViewHolder.txt_time.setText(Html.fromHtml(
                                        "距拍卖开始" + getTv(finalViewHolder.mDay) + "天" + getTv(finalViewHolder.mHour) + "时" + getTv(finalViewHolder.mMin) + "分" + getTv(finalViewHolder.mSecond) + "秒"));

                                // When all four fields reach zero, this holder's timer is
                                // cancelled, so the text stays at zero.
                                if (finalViewHolder.mSecond == 0 && finalViewHolder.mDay == 0 && finalViewHolder.mHour == 0 && finalViewHolder.mMin == 0) {
                                    finalViewHolder.timer.cancel();
                                }
                                break;
                        }
                    }
                };
                TimerTask timeTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's background thread, so it only sends a what=1 message
                        // to the handler.
                        Message message = Message.obtain();
                        message.what = 1;
                        timeHandler.sendMessage(message);
                    }
                };
                // A recycled row still holds the timer of the item it showed before; cancelling it
                // stops two timers counting down the same fields.
                if (finalViewHolder.timer != null) {
                    finalViewHolder.timer.cancel();
                    finalViewHolder.timer = null;
                }
                finalViewHolder.timer = new Timer();
                // With no delay the first tick fires at once, so the first text shown is already
                // one second below countDown.
                finalViewHolder.timer.schedule(timeTask, 0, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The listener is set again on every bind so that it captures the current position i.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(AuctionListActivity.this, SpecDetailActivity.class);
                    // The session's spec id is passed under both the "id" and the "specId" keys.
                    intent.putExtra("id", list.get(i).getSpecId());
                    intent.putExtra("specId", list.get(i).getSpecId());
                    intent.putExtra("specNum", list.get(i).getSpecNum());
                    intent.putExtra("auctionId", list.get(i).getAuctionId());
                    intent.putExtra("title", list.get(i).getSpecName());
                    startActivity(intent);
                }
            });
            return view;
        }
    }

}
