/*
 * Lists hot special sessions vertically with an image, a name and a start time. Tapping a row
 * opens the session detail screen with its ids and title, and the header row opens the main screen
 * and writes the "index" value "Hotzcl" to the "login" preferences. The constructor keeps the
 * entity's session list, and init wires it to the adapter.
 */
package com.example.auction.view.layout;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.example.auction.act.BaseActivity;
import com.example.auction.act.MainActivity;
import com.example.auction.act.SpecDetailActivity;
import com.example.auction.entity.HomeEntity;
import com.example.auction.utils.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeHotzcLayout extends LinearLayout {
	private View view;
	private Context mcontext;
	private List<HomeEntity.DataBean.SpecListBean> bean;
	private RecyclerView recyclerview;
	private TextView remen;
	private RelativeLayout rl_zc;

	public HomeHotzcLayout(Context context, final HomeEntity homeEntity) {
		super(context);
		if (null != homeEntity && null != homeEntity.getData()){
			if (null != homeEntity.getData().getSpecList()){
				// bean stays null when the data is missing; getItemCount then returns zero.
				bean = homeEntity.getData().getSpecList();
			}
		}
		init(context);
	}

	private void init(Context context) {
		this.mcontext = context;
		view = LayoutInflater.from(context).inflate(R.layout.home_hot_zc_layout, this);
		recyclerview = view.findViewById(R.id.recyclerview);
		remen = view.findViewById(R.id.remen);
		rl_zc = findViewById(R.id.rl_zc);
		LinearLayoutManager manager = new LinearLayoutManager(mcontext);
		manager.setOrientation(RecyclerView.VERTICAL);
		recyclerview.setLayoutManager(manager);
		// Scrolling is left to the outer container.
		recyclerview.setNestedScrollingEnabled(false);
		recyclerview.setAdapter(new InnerAdapter());
		rl_zc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				mcontext.startActivity(new Intent(mcontext, MainActivity.class));
				SharedPreferences.Editor editor = mcontext.getSharedPreferences("login",
						Context.MODE_PRIVATE).edit();
				// commit writes synchronously, and its success flag is not checked.
				editor.putString("index", "Hotzcl");
				editor.commit();
			}
		});
	}

	private void computeTime() {
	}

	private String getTv(long time) {
		if (time >= 10) {
			return "" + time;
		} else
			return "0" + time;
	}

	public static class Holder extends RecyclerView.ViewHolder {
		private View view;
		private ImageView img;
		private TextView txt_name, txt_time;

		public Holder(View view) {
			super(view);
			this.view = view;
			this.img = view.findViewById(R.id.img);
			this.txt_name = view.findViewById(R.id.txt_name);
			this.txt_time = view.findViewById(R.id.txt_time);
		}
	}

	public class InnerAdapter extends RecyclerView.Adapter<Holder> {
		DisplayImageOptions dio = new DisplayImageOptions.Builder().cacheOnDisk(false).cacheInMemory(false).build();

		@Override
		public int getItemCount() {
			// A null list gives an empty list view.
			return bean != null ? bean.size() : 0;
		}

		@Override
		public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
			// The cast requires mcontext to be a BaseActivity.
			View view = View.inflate((BaseActivity) mcontext, R.layout.item_hot_zc, null);
			return new Holder(view);
		}

		@Override
		public void onBindViewHolder(final Holder holder, final int position) {
			try {
				ImageLoader.getInstance().displayImage(bean.get(position).getHfileIds(), holder.img, ImageUtil.getDisplayImageOptions(R.drawable.bg_common_gray));
				holder.txt_name.setText(bean.get(position).getSpecName());
				holder.txt_time.setText(bean.get(position).getStartTime());
				holder.view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(mcontext, SpecDetailActivity.class);
						// The same spec id is sent under both "id" and "specId"; the receiving
						// screen may read either key.
						intent.putExtra("id", bean.get(position).getSpecId());
						intent.putExtra("specId", bean.get(position).getSpecId());
						intent.putExtra("specNum", bean.get(position).getSpecNum());
						intent.putExtra("auctionId", bean.get(position).getAuctionId());
						intent.putExtra("title", bean.get(position).getSpecName());
						mcontext.startActivity(intent);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
