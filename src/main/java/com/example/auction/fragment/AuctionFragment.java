/*
 * Shows two lists in a page that can be pulled to refresh. rv_1 lists current auction lots, each
 * with a live countdown. rv_2 lists past auction sessions, which can be filtered by year. Each
 * request goes through HomeDao with a UIHandler. The response is parsed inside runOnUiThread, and
 * every successful load installs a brand-new adapter. Both lists are loaded in init, on
 * pull-to-refresh and on every visibility change after creation. onResume reloads the year
 * options. Picking a year in YearPopWindow sets the year field and reloads only the history list;
 * "全部" maps to an empty year.
 */
package com.example.auction.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.auction.R;
import com.example.auction.act.PaiMaiHuiZhuanChangActivity;
import com.example.auction.act.SearchActivity;
import com.example.auction.act.SpecDetailActivity;
import com.example.auction.calendar.calendar.CalendarUtils;
import com.example.auction.calendar.calendar.SaveData;
import com.example.auction.calendar.calendar.SelectCalendar;
import com.example.auction.calendar.utils.StringUtils;
import com.example.auction.dao.HomeDao;
import com.example.auction.dialog.YearPopWindow;
import com.example.auction.entity.AuctionLIstEntity;
import com.example.auction.entity.HistoryListEntity;
import com.example.auction.utils.CommonUtil;
import com.example.auction.utils.ImageUtil;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuctionFragment extends BaseFragment implements View.OnClickListener, SelectCalendar.CalendarTime, YearPopWindow.SureButtionListener {
    private View rootView;
    private TextView year_text;
    /**
     * Nothing reassigns pageNo, so getAuctionList always asks for page 1.
     */
    private int pageNo = 1;
    private RecyclerView rv_1, rv_2;
    private TextView txt_online, txt_all, calendar;
    private SwipeRefreshLayout auction_refresh;
    private ImageView img_search;
    private int num = 0;
    /**
     * Holds a date string. It is set from CalendarUtils in init and rebuilt by showData.
     */
    private String time;
    /**
     * setUserVisibleHint can be called before onCreateView, and this flag stops it from reloading
     * before the views exist.
     */
    private boolean isCreated = false;
    private YearPopWindow yearPopWindow;
    int yearId;
    /**
     * Year options for YearPopWindow. getPaiMaiList rebuilds the list with "全部" first, followed by
     * the server's values in order.
     */
    private List<String> paimaihuidates = new ArrayList<>();
    /**
     * The year filter passed to getHistoryList. An empty string means all years.
     */
    private String year = "";//年份
    private LinearLayout linearLayout1;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.auction_fragment_layout, null);
        init();
        setSwipe();
        isCreated = true;
        return rootView;
    }

    private void setSwipe() {
        auction_refresh.setColorSchemeResources(R.color.chengxuan_color_yellow);
        // A pull reloads both lists. The spinner stops only when one of them succeeds with code 0.
        auction_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAuctionList();
                getHistoryList();
            }
        });
    }

    /**
     * Both list callbacks call this method, and the isRefreshing check makes a second call a
     * no-op.
     */
    public void SwipeIsFinish() {
        if (auction_refresh.isRefreshing()) {
            auction_refresh.setRefreshing(false);
        }
    }

    private void init() {
        linearLayout1 = (LinearLayout) rootView.findViewById(R.id.linearlayout1);
        int StatusHeight = CommonUtil.getStatusHeight(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Uses the same status-bar offset as ArticleFragment: the status height plus 10 px of top
        // margin on the header row.
        layoutParams.setMargins(0, StatusHeight + 10, 0, 0);
        linearLayout1.setLayoutParams(layoutParams);
        calendar = (TextView) rootView.findViewById(R.id.calendar);
        year_text = (TextView) rootView.findViewById(R.id.year_text);
        auction_refresh = (SwipeRefreshLayout) rootView.findViewById(R.id.auction_refresh);
        txt_all = (TextView) rootView.findViewById(R.id.txt_all);
        txt_online = (TextView) rootView.findViewById(R.id.txt_online);
        img_search = (ImageView) rootView.findViewById(R.id.img_search);
        rv_1 = (RecyclerView) rootView.findViewById(R.id.rv_1);
        rv_2 = (RecyclerView) rootView.findViewById(R.id.rv_2);
        // Both layout managers refuse vertical scrolling, so each list lays out its rows without
        // scrolling on its own.
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                //Similarly you can customize "canScrollHorizontally()" for managing horizontal scroll
                return false;
            }
        };
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                //Similarly you can customize "canScrollHorizontally()" for managing horizontal scroll
                return false;
            }
        };
        rv_1.setLayoutManager(linearLayoutManager1);
        rv_2.setLayoutManager(linearLayoutManager2);
        calendar.setOnClickListener(this);
        year_text.setOnClickListener(this);
        txt_online.setOnClickListener(this);
        txt_all.setOnClickListener(this);
        img_search.setOnClickListener(this);
        // Sets the starting date string before the first loads run.
        time = CalendarUtils.getCurentData();
        getAuctionList();
        getHistoryList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.calendar://日历
                break;
            case R.id.year_text:
                // A new popup is built on every tap from the current year options. If
                // getPaiMaiList has not returned yet, the popup gets only whatever the list holds
                // at that moment.
                yearPopWindow = new YearPopWindow(getActivity(), paimaihuidates);
                yearPopWindow.setSureButtionListener(this);
                yearPopWindow.showAtLocation(linearLayout1, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                // When the popup closes, the window alpha is set back to 1.
                yearPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
                        yearPopWindow.backgroundAlpha(getActivity(), 1f);
                    }
                });
                break;
            case R.id.img_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
        }
    }

    @Override
    public void showData(SaveData startData, SaveData endData) {
        Log.d("SelectCalendar", "" + startData.getYear() + startData.getMonth() + startData.getDay() + " : " + endData.getYear() + endData.getMonth() + endData.getDay());
        // Only the start date is used, and it is joined without zero padding, so month 5 becomes
        // "5" rather than "05". The end date appears only in the log.
        time = startData.getYear() + "-" + startData.getMonth() + "-" + startData.getDay();
        getAuctionList();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        //视图创建之后，每次可见状态变化都重新请求数据
        super.setUserVisibleHint(isVisibleToUser);
        // Once the view exists, both lists reload on every visibility change, including when the
        // page becomes hidden.
        if (!isCreated) {
            return;
        } else {
            getAuctionList();
            getHistoryList();
        }
    }

    @Override
    public void onResume() {
        // super.onResume also schedules BaseFragment's delayed onDelayResume call. The year
        // options are refetched on every resume.
        super.onResume();
        getPaiMaiList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the adapter recycles rv_1's rows, and onViewRecycled then cancels each row's
        // countdown Timer.
        if (rv_1 != null) {
            rv_1.setAdapter(null);
        }
    }

    /**
     * 拍卖会转场
     */
    private void getHistoryList() {
        // Sends the current year filter. An empty string requests every year.
        HomeDao.getHistoryList(year, new UIHandler() {
            @Override
            public void onSuccess(Result rs) throws Exception {
                // The result may arrive off the main thread, so parsing and adapter changes are
                // posted to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Gson gson = new Gson();
                            HistoryListEntity entity = gson.fromJson(rs.getData().toString(), HistoryListEntity.class);
                            // Only code 0 replaces the list and stops the refresh spinner. On any
                            // other code, or on a parse exception, both are left as they were.
                            if (entity.getCode() == 0) {
                                AuctionAdapter2 adapter = new AuctionAdapter2(getActivity(), entity.getData());
                                rv_2.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                SwipeIsFinish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // On failure, rv_2 and the spinner are left unchanged.
            @Override
            public void onError(Result result) {

            }
        });
    }

    /**
     * 获取拍卖会年份
     */
    private void getPaiMaiList() {
        HomeDao.getYearList(new UIHandler() {
            @Override
            public void onSuccess(Result rs) throws Exception {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // This response is read with org.json rather than Gson, because only
                            // the code and a flat data array are needed.
                            JSONObject jsonObject = new JSONObject(rs.getData().toString());
                            if (jsonObject.getInt("code") == 0) {
                                JSONArray jsonArray = (JSONArray) jsonObject.get("data");
                                // The list is cleared before refilling, so repeated resumes do not
                                // pile up duplicates. For example, a data array of two entries
                                // yields ["全部", first, second].
                                paimaihuidates.clear();
                                paimaihuidates.add("全部");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    paimaihuidates.add(String.valueOf(jsonArray.get(i)));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(Result result) {

            }
        });
    }

    /**
     * 拍卖标的
     */
    private void getAuctionList() {
        // Always requests pageNo, which stays 1. No date or filter is sent.
        HomeDao.getauctionList(pageNo, new UIHandler<String>() {
            @Override
            public void onError(Result<String> result) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });

            }

            @Override
            public void onSuccess(Result<String> rs) throws Exception {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Gson gson = new Gson();
                            AuctionLIstEntity entity = gson.fromJson(rs.getData().toString(), AuctionLIstEntity.class);
                            if (entity.getCode() == 0) {
                                // The rows come from data.indexSpecList. A new AuctionAdapter
                                // starts fresh holders and timers for those rows.
                                AuctionAdapter adapter = new AuctionAdapter(getActivity(), entity.getData().getIndexSpecList());
                                rv_1.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                SwipeIsFinish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    @Override
    public void onSureButtonClick(final String text) {
        year_text.setText(text);
        // "全部" is the "all" entry that getPaiMaiList adds, so it clears the filter instead of
        // being sent as a year. The label shows the chosen text either way.
        if (text.equals("全部")) {
            year = "";
        } else {
            year = text;
        }
        getHistoryList();
    }

    /**
     * Binds auction lots to rows showing an image, the name, the start time and a status label.
     * Each row holder owns its own Timer, which ticks a countdown once per second.
     */
    public class AuctionAdapter extends RecyclerView.Adapter<AuctionAdapter.ViewHolder> {
        Context context;
        List<AuctionLIstEntity.DataBean.IndexSpecListBean> list;
        /**
         * The list is fixed for each adapter instance, so getItemCount returns its size, or 0 when
         * the list is null or empty.
         */
        private int mSize;

        public AuctionAdapter(Context context, List<AuctionLIstEntity.DataBean.IndexSpecListBean> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public AuctionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            AuctionAdapter.ViewHolder viewHolder = new AuctionAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.auction_item, parent, false));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final AuctionAdapter.ViewHolder holder, final int position) {
            ImageLoader.getInstance().displayImage(list.get(position).getHfileIds(), holder.img_hid, ImageUtil.getDisplayImageOptions(R.drawable.bg_common_gray));
            holder.name.setText(list.get(position).getSpecName());
            holder.time.setText(list.get(position).getStartTime());
            // Status "1", "2" and "3" map to pending, in progress and ended. Any other value sets
            // no text, so a reused row keeps its previous label.
            if (list.get(position).getStatus().equals("1")) {
                holder.state.setText("待拍卖");
            } else if (list.get(position).getStatus().equals("2")) {
                holder.state.setText("拍卖中");
            } else if (list.get(position).getStatus().equals("3")) {
                holder.state.setText("已结束");
            }
            // The countdown text is shown only for status "1". The timer is still scheduled for
            // every row.
            if (list.get(position).getStatus().equals("1")) {
                holder.txt_time.setVisibility(View.VISIBLE);
            } else {
                holder.txt_time.setVisibility(View.GONE);
            }
            // Opens SpecDetailActivity. The spec id is sent under both the "id" key and the
            // "specId" key.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), SpecDetailActivity.class);
                    intent.putExtra("id", list.get(position).getSpecId());
                    intent.putExtra("specId", list.get(position).getSpecId());
                    intent.putExtra("specNum", list.get(position).getSpecNum());
                    intent.putExtra("auctionId", list.get(position).getAuctionId());
                    intent.putExtra("title", list.get(position).getSpecName());
                    startActivity(intent);
                }
            });
            // The divisors treat countDown as seconds. For example, 90061 splits into day 1, hour
            // 90061/3600 − 24 = 1, minute 1501 − 1440 − 60 = 1 and second 90061 − 86400 − 3600 −
            // 60 = 1.
            long countdown = list.get(position).getCountDown();
            holder.mDay = countdown / 86400;       //天
            holder.mHour = countdown / 3600 - holder.mDay * 24;
            holder.mMin = countdown / 60 - holder.mDay * 24 * 60 - holder.mHour * 60;     //分钟
            holder.mSecond = countdown - holder.mDay * 24 * 60 * 60 - holder.mHour * 60 * 60 - holder.mMin * 60;
            // The no-argument Handler binds to the thread running onBindViewHolder, which is the
            // UI thread. This lets timer ticks update views safely.
            @SuppressLint("HandlerLeak")
            Handler timeHandler = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Each tick takes one second off and borrows down the chain. For example, 1d
                    // 0h 0m 0s becomes 0d 23h 59m 59s. If the days would go negative, all four
                    // fields clamp to 0.
                    if (msg.what == 1) {
                        holder.mSecond--;
                        if (holder.mSecond < 0) {
                            holder.mMin--;
                            holder.mSecond = 59;
                            if (holder.mMin < 0) {
                                holder.mMin = 59;
                                holder.mHour--;
                                if (holder.mHour < 0) {
                                    holder.mHour = 23;
                                    holder.mDay--;
                                    if (holder.mDay < 0) {
                                        holder.mDay = 0;
                                        holder.mHour = 0;
                                        holder.mMin = 0;
                                        holder.mSecond = 0;
                                    }
                                }
                            }
                        }
                        // getTv pads every field to two digits. For example, 1 day 2 hours 3
                        // minutes 4 seconds shows as 01天02时03分04秒.
                        holder.txt_time.setText(Html.fromHtml("距拍卖开始" + getTv(holder.mDay) + "天" + getTv(holder.mHour) + "时" + getTv(holder.mMin) + "分" + getTv((holder.mSecond)) + "秒"));
                        // The timer stops once every field reaches zero. A countdown that starts
                        // at 0 borrows through to a negative day on its first tick, clamps to zero
                        // and stops right away.
                        if (holder.mSecond == 0
                                && holder.mDay == 0
                                && holder.mHour == 0
                                && holder.mMin == 0) {
                            holder.timer.cancel();
                        }
                    }
                }
            };
            // Runs on the Timer's background thread and only posts a message, so all view work
            // stays in timeHandler.
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = Message.obtain();
                    message.what = 1;
                    timeHandler.sendMessage(message);
                }
            };
            // A rebound holder cancels its old timer first, so each holder runs at most one
            // ticker.
            if (holder.timer != null) {
                holder.timer.cancel();
                holder.timer = null;
            }
            holder.timer = new Timer();
            // With no initial delay, the first tick fires immediately. The first text shown is
            // therefore already one second below countDown; for example, 90061 first shows
            // 01天01时01分00秒.
            holder.timer.schedule(timerTask, 0, 1000);//1s

        }

        @Override
        public void onViewRecycled(AuctionAdapter.ViewHolder holder) {
            super.onViewRecycled(holder);
            // Stops a scrolled-off row from ticking. The timer field is not cleared, but
            // onBindViewHolder cancels it again, and a second cancel has no effect.
            if (holder.timer != null) {
                holder.timer.cancel();
            }
        }

        @Override
        public int getItemCount() {
            if (list != null && list.size() > 0) {
                mSize = list.size();
            }
            return mSize;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView img_hid;
            private TextView name, time, state, txt_time;
            /**
             * Holds the remaining countdown for the row. It is written by onBindViewHolder and
             * updated on each tick by the handler.
             */
            private long mDay = 0, mHour = 0, mMin = 0, mSecond = 0;
            private Timer timer;

            public ViewHolder(View view) {
                super(view);
                img_hid = (ImageView) view.findViewById(R.id.img_hid);
                name = (TextView) view.findViewById(R.id.name);
                time = (TextView) view.findViewById(R.id.time);
                state = (TextView) view.findViewById(R.id.state);
                txt_time = (TextView) view.findViewById(R.id.txt_time);
            }
        }
    }

    /**
     * Binds past auction sessions to rows showing the name, the date range, the lot count and the
     * total amount. Tapping a row opens that session.
     */
    public class AuctionAdapter2 extends RecyclerView.Adapter<AuctionAdapter2.ViewHolder> {
        Context context;
        List<HistoryListEntity.DataBean> list2;
        private int mSize;

        public AuctionAdapter2(Context context, List<HistoryListEntity.DataBean> list2) {
            this.context = context;
            this.list2 = list2;
        }

        @Override
        public AuctionAdapter2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            AuctionAdapter2.ViewHolder viewHolder = new AuctionAdapter2.ViewHolder(LayoutInflater.from(context).inflate(R.layout.auction_history_item, parent, false));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final AuctionAdapter2.ViewHolder holder, final int position) {
            holder.name.setText(list2.get(position).getAuctionName());
            String startTime = list2.get(position).getStartTime();
            String endTime = list2.get(position).getEndTime();
            SimpleDateFormat formatStart = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String startDateStamp = null;
            String endDateStamp = null;
            try {
                // Parses the times as "yyyy-MM-dd HH:mm:ss" to epoch milliseconds and keeps the
                // first 10 digits, which are whole seconds. For example, 1234567890123 becomes
                // "1234567890". A parse failure leaves the value null, and Long.valueOf below then
                // throws.
                startDateStamp = String.valueOf(formatStart.parse(startTime).getTime()).substring(0, 10);
                endDateStamp = String.valueOf(formatStart.parse(endTime).getTime()).substring(0, 10);

            } catch (ParseException e) {

            }
            SimpleDateFormat sdr = new SimpleDateFormat("yyyy年MM月dd日");
            long lcStart = Long.valueOf(startDateStamp);
            // Multiplies the seconds by 1000 to get milliseconds again and formats the result as a
            // "yyyy年MM月dd日" string.
            String start = sdr.format(new Date(lcStart * 1000));// 时间戳转换成时间
            long lcEnd = Long.valueOf(endDateStamp);
            String end = sdr.format(new Date(lcEnd * 1000));// 时间戳转换成时间
            holder.time.setText("拍卖时间：" + start + "-" + end);
            holder.paipinzongshu.setText("拍品总数：" + list2.get(position).getTotalCount() + "" + "件");
            // The total amount is formatted by StringUtils.num2thousand and shown after an "RMB "
            // prefix.
            holder.zong_money.setText("RMB "+ StringUtils.num2thousand("" + list2.get(position).getTotalAmount()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), PaiMaiHuiZhuanChangActivity.class);
                    // auctionId is sent as a String by appending an empty string.
                    intent.putExtra("auctionId",list2.get(position).getAuctionId() + "");
                    intent.putExtra("auctionName",list2.get(position).getAuctionName());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The list is fixed for each adapter instance, so this returns its size, or 0 for a
            // null or empty list.
            if (list2 != null && list2.size() > 0) {
                mSize = list2.size();
            }
            return mSize;
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView name, time, zong_money, paipinzongshu;

            public ViewHolder(View view) {
                super(view);
                name = (TextView) view.findViewById(R.id.name);
                time = (TextView) view.findViewById(R.id.time);
                zong_money = (TextView) view.findViewById(R.id.zong_money);
                paipinzongshu = (TextView) view.findViewById(R.id.paipinzongshu);
            }
        }
    }

    /**
     * Pads values below 10 to two characters, so 5 becomes "05" and 12 stays "12".
     */
    private String getTv(long i) {
        if (i >= 10) {
            return i + "";
        } else {
            return "0" + i;
        }
    }

    /**
     * Cancelling the year popup leaves the filter and the history list unchanged.
     */
    @Override
    public void onQuXiaoButtonClick() {

    }
}
