/*
 * Shows the auction lots the user has won as a pull-to-refresh list. The list is loaded once when
 * the view is built and again on every pull down or pull up, through `getlist`. Each successful
 * response replaces the list's adapter with a new auctionAdapter, or shows the empty-state text
 * when there are no records. The adapter binds each record's lot number, name, image, estimate and
 * hammer price, and a tap on a row opens the lot's detail screen.
 */
package com.example.auction.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.auction.R;
import com.example.auction.act.AuctionDetailActivity;
import com.example.auction.act.BaseActivity;
import com.example.auction.calendar.utils.StringUtils;
import com.example.auction.dao.FavoriteDao;
import com.example.auction.entity.HistoryAuctionEntity;
import com.example.auction.utils.ImageUtil;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**用户已经拍中的商品*/
public class MypaizhongFragment extends BaseFragment{
    private View rootView;
    private PullToRefreshListView pulltorefresh;
    private int pageNo;
    private TextView no_data;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.my_paizhong_fragment_layout, null);
        init();
        return rootView;
    }

    private void init() {
        pulltorefresh = rootView.findViewById(R.id.pulltorefresh);
        no_data = rootView.findViewById(R.id.no_data);
        // BOTH enables pulling down and pulling up; either gesture ends in getlist.
        pulltorefresh.setMode(PullToRefreshBase.Mode.BOTH);
        pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo = 1;
                getlist();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo++;
                getlist();
            }
        });

        // The first load happens here, without a pull gesture.
        getlist();

    }
    private void getlist() {
        // Every call sends the same arguments, 100 and 1, whichever gesture triggered it.
        FavoriteDao.getHistoryAuction(100,1, new UIHandler() {
            @Override
            public void onError(Result result) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The refresh indicator is stopped on error too, so a failed request does
                        // not leave it spinning.
                        pulltorefresh.onRefreshComplete();
                    }
                });
            }

            @Override
            public void onSuccess(final Result rs) throws Exception {


                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The indicator is stopped before parsing, so a parse exception below
                        // cannot leave it running.
                        pulltorefresh.onRefreshComplete();

                        try {

                            // The response body is parsed with Gson; any exception is caught and
                            // printed, leaving the list as it was.
                            HistoryAuctionEntity entity = new Gson().fromJson(rs.getData().toString(), HistoryAuctionEntity.class);

                            // If the entity, its data or its records are null, nothing changes on
                            // screen.
                            if (entity != null && entity.getData() != null && entity.getData().getRecords() != null) {
                                if (entity.getData().getRecords().size() > 0) {

                                    no_data.setVisibility(View.GONE);
                                    pulltorefresh.setVisibility(View.VISIBLE);
                                    // A new adapter is set on each success, so the rows shown are
                                    // replaced by this response rather than added to.
                                    pulltorefresh.getListView().setAdapter(new auctionAdapter(getActivity(), entity.getData().getRecords()));
                                } else {

                                    // An empty record list shows the no-data text and hides the
                                    // whole pull-to-refresh list.
                                    no_data.setVisibility(View.VISIBLE);
                                    pulltorefresh.setVisibility(View.GONE);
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
     * Binds won-lot records to rows of the item layout, reusing each row's views through a
     * ViewHolder stored in the view's tag.
     */
    public class auctionAdapter extends BaseAdapter {
        private Context context;
        /**
         * Its empty default is replaced by the constructor's list, which getCount and getView read
         * directly.
         */
        List<HistoryAuctionEntity.DataBean.RecordsBean> list = new ArrayList<>();

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * The given list is stored as is, and the caller only passes a non-null one. Its context
         * must be a BaseActivity because getView casts it.
         */
        public auctionAdapter(Context context, List<HistoryAuctionEntity.DataBean.RecordsBean> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                // The context is cast to BaseActivity; any other context type throws
                // ClassCastException here.
                convertView = View.inflate((BaseActivity) context, R.layout.item_auction_layout, null);
                viewHolder = new ViewHolder();
                viewHolder.img = convertView.findViewById(R.id.img);
                viewHolder.title = convertView.findViewById(R.id.title);
                viewHolder.money = convertView.findViewById(R.id.money);
                viewHolder.money2 = convertView.findViewById(R.id.money2);
                viewHolder.txt_down = convertView.findViewById(R.id.txt_down);
                viewHolder.txt_assess = convertView.findViewById(R.id.txt_assess);
                viewHolder.sure_txt = convertView.findViewById(R.id.sure_txt);

                // The holder is stored on the row so a recycled row skips the view lookups.
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            try {
                // Both branches set the visibility because recycled rows keep the previous
                // record's state; order confirm 0 shows sure_txt, any other value hides it.
                if (list.get(position).getOrderConfirm() ==0) {

                    viewHolder.sure_txt.setVisibility(View.VISIBLE);
                } else {

                    viewHolder.sure_txt.setVisibility(View.GONE);
                }
                // The lot number is shown in a brown font tag before the lot name, and
                // Html.fromHtml applies the colour.
                viewHolder.title.setText(Html.fromHtml("<font color='#A57A43'>Lot " + list.get(position).getLotNum() + "</font>" + " " + list.get(position).getLotName() + ""));
                // The gray background drawable is used for this image load while the lot image is
                // fetched.
                ImageLoader.getInstance().displayImage(list.get(position).getMinUrl(), viewHolder.img, ImageUtil.getDisplayImageOptions(R.drawable.bg_common_gray));
                // An estimate of 0 shows "无底价" and clears the amount, so a recycled row does not
                // keep an old estimate.
                if (list.get(position).getAssessValue() == 0) {
                    viewHolder.txt_assess.setText("无底价");
                    viewHolder.money.setText("");
                } else {
                    viewHolder.txt_assess.setText("估价：" + "   ");
                    // The low and high estimates are each passed through StringUtils.num2thousand
                    // and joined as "RMB low - high".
                    viewHolder.money.setText("RMB " + StringUtils.num2thousand(list.get(position).getAssessValue() + "") + " - " + StringUtils.num2thousand(list.get(position).getAssessEndValue() + ""));
                }
                // A deal price of 0 shows "未成交" with an empty amount; any other price shows "落槌价："
                // and the formatted amount.
                if (list.get(position).getDealPrice() == 0) {
                    viewHolder.txt_down.setText("未成交");
                    viewHolder.money2.setText("");

                } else {
                    viewHolder.txt_down.setText("落槌价：");
                    viewHolder.money2.setText("RMB " + StringUtils.num2thousand(list.get(position).getDealPrice() + ""));

                }
                // The listener is set again on every bind so it captures the current position; a
                // recycled row then opens its new record, not the old one.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), AuctionDetailActivity.class);
                        // The detail screen gets the lot id, islot set to true, and the lot name
                        // under the specNum key.
                        intent.putExtra("lotid", list.get(position).getLotId());
                        intent.putExtra("islot", true);
                        intent.putExtra("specNum", list.get(position).getLotName());
                        getActivity().startActivity(intent);
                    }
                });
            } catch (Exception e) {
                // A binding failure is only printed, so the row may show a mix of the new record
                // and recycled content.
                e.printStackTrace();
            }

            return convertView;
        }

        /**
         * Holds a row's image and text views so they are found once per inflated row.
         */
        private class ViewHolder {

            private ImageView img;
            private TextView title, money, money2, txt_down, txt_assess, sure_txt;
        }
    }

}
