/*
 * Shows a pull-to-refresh list of auction lot records fetched through
 * FavoriteDao.getHistoryAuction, parsed with Gson into HistoryAuctionEntity, and bound to rows by
 * the inner auctionAdapter. Control runs from onCreate to init to getlist, and each pull gesture
 * calls getlist again. A successful response with records replaces the adapter; an empty record
 * list swaps the list for the no_data text. Tapping a row opens AuctionDetailActivity with that
 * record's lot id, an islot flag and the lot name as specNum.
 */
package com.example.auction.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.auction.R;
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

public class MypaizhongActivity extends BaseActivity implements View.OnClickListener {
	private PullToRefreshListView pulltorefresh;
	private int pageNo;
	private TextView no_data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_paizhong_activity_layout);
		// init must run after setContentView, because its findViewById calls need the inflated
		// layout.
		init();
	}

	private void init() {
		setTitle(this, "我拍中的");
		pulltorefresh = (PullToRefreshListView) findViewById(R.id.pulltorefresh);
		no_data = (TextView) findViewById(R.id.no_data);
		// BOTH enables pull-down and pull-up; each gesture calls getlist, and the listener below
		// ends the spinner in either result callback.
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

		// Initial load on creation, without waiting for a gesture.
		getlist();

	}

	private void getlist() {
		// The request always passes the fixed arguments 100 and 1, and each success installs a new
		// adapter, so a pull-up shows the same list again rather than appending rows.
		FavoriteDao.getHistoryAuction(100, 1, new UIHandler() {
			@Override
			public void onError(Result result) {
				// The callbacks switch to the UI thread with runOnUiThread before touching views;
				// onRefreshComplete runs on both the error and success paths so the spinner never
				// stays open.
				MypaizhongActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						pulltorefresh.onRefreshComplete();
					}
				});
			}

			@Override
			public void onSuccess(final Result rs) throws Exception {
				MypaizhongActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						pulltorefresh.onRefreshComplete();
						try {
							// Any parse failure falls into the catch below, after the spinner has
							// already stopped, leaving the previous views unchanged.
							HistoryAuctionEntity entity = new Gson().fromJson(rs.getData().toString(), HistoryAuctionEntity.class);
							// If the entity, its data or its records is null, nothing changes;
							// only a non-null list decides between showing the list and showing
							// no_data.
							if (entity != null && entity.getData() != null && entity.getData().getRecords() != null) {
								if (entity.getData().getRecords().size() > 0) {
									no_data.setVisibility(View.GONE);
									pulltorefresh.setVisibility(View.VISIBLE);
									pulltorefresh.getListView().setAdapter(new auctionAdapter(MypaizhongActivity.this,entity.getData().getRecords()));

								} else {
									// With zero records the pull-to-refresh view becomes GONE, so
									// it stays hidden until a later load returns records.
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
	@Override
	public void onClick(View v) {
		v.getId();
	}

	/**
	 * Binds record fields into reused row views, caching child lookups in a ViewHolder stored as
	 * the view's tag.
	 */
	public class auctionAdapter extends BaseAdapter {
		List<HistoryAuctionEntity.DataBean.RecordsBean> list = new ArrayList<>();
		private Context context;

		public auctionAdapter(Context context,List<HistoryAuctionEntity.DataBean.RecordsBean> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {
			ViewHolder holder = null;
			if (view == null) {
				// The context is cast to BaseActivity; the only constructor call here passes
				// MypaizhongActivity.this.
				view = View.inflate((BaseActivity) context, R.layout.item_auction_layout, null);
				holder = new ViewHolder();
				holder.img = (ImageView) view.findViewById(R.id.img);
				holder.title = (TextView) view.findViewById(R.id.title);
				holder.money = (TextView) view.findViewById(R.id.money);
				holder.money2 = (TextView) view.findViewById(R.id.money2);
				holder.txt_down = (TextView) view.findViewById(R.id.txt_down);
				holder.txt_assess = (TextView) view.findViewById(R.id.txt_assess);
				holder.sure_txt = (TextView) view.findViewById(R.id.sure_txt);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			try {
				// Both branches set visibility because a recycled row keeps the state of the
				// record it last showed; orderConfirm 0 shows sure_txt.
				if (list.get(position).getOrderConfirm() == 0) {
					holder.sure_txt.setVisibility(View.VISIBLE);
				} else {
					holder.sure_txt.setVisibility(View.GONE);
				}
				// Html.fromHtml renders "Lot " plus the lot number in a coloured font, followed by
				// the lot name.
				holder.title.setText(Html.fromHtml( "<font color='#A57A43'>" + "Lot " + list.get(position).getLotNum() + "</font> " + list.get(position).getLotName()));
				ImageLoader.getInstance().displayImage(list.get(position).getMinUrl(), holder.img, ImageUtil.getDisplayImageOptions(R.drawable.bg_common_gray));
				// An assess value of 0 shows the no-reserve label and clears money; otherwise
				// money shows "RMB " followed by the start and end values, each passed through
				// num2thousand.
				if (list.get(position).getAssessValue() == 0) {
					holder.txt_assess.setText("估价：无底价");
					holder.money.setText("");
				} else {
					holder.txt_assess.setText("估价：   ");
					holder.money.setText("RMB " + StringUtils.num2thousand(list.get(position).getAssessValue() + "") + " - " + StringUtils.num2thousand(list.get(position).getAssessEndValue() + ""));
				}
				// A deal price of 0 shows the unsold label; clearing money2 stops a recycled row
				// from showing the previous record's price.
				if (list.get(position).getDealPrice() == 0) {
					holder.txt_down.setText("未成交");
					holder.money2.setText("");
				} else {
					holder.txt_down.setText("落槌价：");
					holder.money2.setText("RMB " + StringUtils.num2thousand(list.get(position).getDealPrice() + ""));
				}
				// The listener is set on every bind so its captured position matches the record
				// now shown.
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MypaizhongActivity.this, AuctionDetailActivity.class);
						intent.putExtra("lotid",list.get(position).getLotId());
						intent.putExtra("islot",true);
						intent.putExtra("specNum",list.get(position).getLotName());
						startActivity(intent);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}

		private class ViewHolder {
			private ImageView img;
			private TextView title, money, money2, txt_down, txt_assess, sure_txt;

		}
	}
}
