/*
 * Shows hot auction lots in a two-column grid. The constructor keeps the entity's lot list, and
 * init hands it to an adapter that binds, for each cell, an image, a title whose leading "Lot N "
 * part is styled, and the author. Tapping a cell opens the lot detail screen with its lot id.
 */
package com.example.auction.view.layout;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.auction.R;
import com.example.auction.act.AuctionDetailActivity;
import com.example.auction.act.BaseActivity;
import com.example.auction.entity.HomeEntity;
import com.example.auction.utils.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeHotAuctionLayout extends LinearLayout {
	private View view;
	private Context mcontext;
	private List<HomeEntity.DataBean.LotListBean> bean;
	private RecyclerView recyclerview;

	public HomeHotAuctionLayout(Context context, final HomeEntity homeEntity) {
		super(context);
		if (null != homeEntity && null != homeEntity.getData()){
			if (null != homeEntity.getData().getLotList()){
				// bean stays null when the entity or its lot list is missing, and getItemCount
				// then reports zero cells.
				bean = homeEntity.getData().getLotList();
			}
		}
		init(context);
	}

	private void init(Context context) {
		this.mcontext = context;
		view = LayoutInflater.from(mcontext).inflate(R.layout.home_hot_auction_layout, this);
		recyclerview = view.findViewById(R.id.recyclerview);
		GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
		manager.setOrientation(RecyclerView.VERTICAL);
		recyclerview.setLayoutManager(manager);
		// Scrolling is left to the enclosing container; the grid does not scroll by itself.
		recyclerview.setNestedScrollingEnabled(false);
		recyclerview.setAdapter(new InnerAdapter());

	}

	/**
	 * Keeps the root view for click handling along with the three child views the adapter fills.
	 */
	public static class Holder extends RecyclerView.ViewHolder {
		private View view;
		private ImageView img;
		private TextView txt_name;
		private TextView content;

		public Holder(View view) {
			super(view);
			this.img = view.findViewById(R.id.img);
			this.txt_name = view.findViewById(R.id.txt_name);
			this.content = view.findViewById(R.id.content);
			this.view = view;
		}
	}

	public class InnerAdapter extends RecyclerView.Adapter<Holder> {
		DisplayImageOptions dio = new DisplayImageOptions.Builder().cacheOnDisk(false).cacheInMemory(false).build();

		@Override
		public int getItemCount() {
			return bean != null ? bean.size() : 0;
		}

		@Override
		public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
			// The cast requires mcontext to be a BaseActivity; with a null parent, the item is not
			// inflated against the RecyclerView's layout params.
			View view = View.inflate((BaseActivity) mcontext, R.layout.item_hot_auction, null);
			return new Holder(view);
		}

		@Override
		public void onBindViewHolder(final Holder holder, final int position) {
			try {
				ImageLoader.getInstance().displayImage(bean.get(position).getVpicUrls(), holder.img, ImageUtil.getDisplayImageOptions(R.drawable.bg_common_gray));
				int num = bean.get(position).getLotNum();
				String lotAuthor = bean.get(position).getLotAuthor(),createYear = bean.get(position).getCreateYear(),lotName = bean.get(position).getLotName();
				// A null part becomes empty text and a present part gets one trailing space, so
				// missing fields add no extra spaces to the title.
				if (lotAuthor == null) lotAuthor = "";
				else lotAuthor += " ";
				String lotNumText;
				// A lot number of 0 is treated as "no number" and leaves only "Lot ".
				if (num == 0){
					lotNumText = "";
				}else {
					lotNumText = num + " ";
				}
				if (createYear == null) createYear = "";
				else createYear += " ";
				if (lotName == null) lotName = "";
				else lotName += " ";
				SpannableString span = new SpannableString("Lot " + lotNumText + lotAuthor + createYear + lotName);
				int length = lotNumText.length();
				// The style covers the 4 characters of "Lot " plus the number text: for lot 12 the
				// number text is "12 " (length 3), so characters 0 to 7 ("Lot 12 ") are styled;
				// for 0 only "Lot " is styled.
				span.setSpan(new TextAppearanceSpan(mcontext, R.style.style0), 0, 4+length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.txt_name.setText(span, TextView.BufferType.SPANNABLE);
				// The listener is set again on every bind and uses the position of that bind.
				holder.view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(getContext(), AuctionDetailActivity.class);
						intent.putExtra("lotid", bean.get(position).getLotId());
						getContext().startActivity(intent);
					}
				});
				// When the author is null, content is left unchanged from its earlier bind.
				if (bean.get(position).getLotAuthor() != null){
					holder.content.setText(bean.get(position).getLotAuthor());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
