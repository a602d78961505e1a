/*
 * Shows a vertical list of info articles with a time, a title and a picture, plus a "more" row
 * that opens the full article list. Tapping an article opens a web-text screen, passing either a
 * link or the article text depending on its show type.
 */
package com.example.auction.view.layout;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.auction.R;
import com.example.auction.act.ArticleListActivity;
import com.example.auction.act.BaseActivity;
import com.example.auction.act.TextWebViewActivity;
import com.example.auction.entity.HomeEntity;
import com.example.auction.utils.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeHotDynamicLayout extends LinearLayout {
	private View view;
	private Context mcontext;
	private RecyclerView recyclerview;
	private RelativeLayout rl_more;
	private List<HomeEntity.DataBean.InfoListBean> infoListBeans = new ArrayList<>();

	public HomeHotDynamicLayout(Context context, final HomeEntity homeEntity) {
		super(context);
		if (null != homeEntity && null != homeEntity.getData()){
			// Assigned even when the info list is null; getItemCount treats null as zero items.
			infoListBeans = homeEntity.getData().getInfoList();
		}
		init(context);
	}

	private void init(Context context) {
		this.mcontext = context;
		view = LayoutInflater.from(mcontext).inflate(R.layout.home_hot_dynamic_layout, this);
		recyclerview = view.findViewById(R.id.recyclerview);
		rl_more = view.findViewById(R.id.rl_more);
		// Vertical scrolling is turned off in the layout manager, so the list lays out all of its
		// rows and the outer container does the scrolling.
		LinearLayoutManager manager = new LinearLayoutManager(mcontext) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		manager.setOrientation(RecyclerView.VERTICAL);
		recyclerview.setLayoutManager(manager);
		recyclerview.setAdapter(new InnerAdapter());
		rl_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				mcontext.startActivity(new Intent(mcontext, ArticleListActivity.class));
			}
		});
	}

	public static class Holder extends RecyclerView.ViewHolder {
		private View view;
		private TextView txt_title, txt_time;
		private ImageView img;

		public Holder(View view) {
			super(view);
			this.view = view;
			this.txt_title = view.findViewById(R.id.txt_title);
			this.txt_time = view.findViewById(R.id.txt_time);
			this.img = view.findViewById(R.id.img);
		}
	}

	public class InnerAdapter extends RecyclerView.Adapter<Holder> {
		DisplayImageOptions dio = new DisplayImageOptions.Builder().cacheOnDisk(false).cacheInMemory(false).build();

		@Override
		public int getItemCount() {
			return infoListBeans != null ? infoListBeans.size() : 0;
		}

		@Override
		public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
			// The cast requires mcontext to be a BaseActivity.
			View view = View.inflate((BaseActivity) mcontext, R.layout.item_hot_dynamic, null);
			return new Holder(view);
		}

		@Override
		public void onBindViewHolder(final Holder holder, final int position) {
			try {
				holder.txt_time.setText(infoListBeans.get(position).getInfoTime());
				holder.txt_title.setText(infoListBeans.get(position).getInfoTitle());
				ImageLoader.getInstance().displayImage(infoListBeans.get(position).getInfoPicUrl(), holder.img, ImageUtil.getDisplayImageOptions(R.drawable.bg_common_gray));
				holder.view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(mcontext, TextWebViewActivity.class);
						intent.putExtra("title", infoListBeans.get(position).getInfoTitle());
						// Show type 1 sends the link URL under "info_Text" and sets "isurl"; any
						// other value sends the article text and no "isurl" extra.
						if (infoListBeans.get(position).getInfoShowType() == 1) {
							intent.putExtra("info_Text", infoListBeans.get(position).getInfoLinkUrl());
							intent.putExtra("isurl", true);
						}else {
							intent.putExtra("info_Text", infoListBeans.get(position).getInfoText());
						}
						mcontext.startActivity(intent);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
