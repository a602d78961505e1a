/*
 * Builds the home page's top section from one HomeEntity: the banner pictures go to an
 * auto-rotating gallery with indicator dots, the first live item becomes a clickable image that
 * opens the broadcast screen, and a notice strip is filled later from a network call. The
 * constructor copies the lists out of the entity before init runs, so init can read them. The
 * Context must be a BaseActivity, because the notice callback casts it to one to get back onto the
 * UI thread.
 */
package com.example.auction.view.layout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.example.auction.R;
import com.example.auction.act.BaseActivity;
import com.example.auction.act.BroadCatActivity;
import com.example.auction.dao.HomeDao;
import com.example.auction.entity.HomeEntity;
import com.example.auction.utils.ImageUtil;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.example.auction.view.HomeAdGallery;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeBannerLayout extends LinearLayout {
	private View view;
	private HomeAdGallery home_ad_viewpager;
	private LinearLayout home_tips_viewgroup, ll_view;
	private List<String> list = new ArrayList<String>();
	private List<HomeEntity.DataBean.BannerListBean> bannerList;
	private List<HomeEntity.DataBean.LiveListBean> liveList = new ArrayList<>();
	private Context mcontext;
	private int[] imageId;
	private ViewFlipper view_flipper;
	private ImageView live_img;
	private RelativeLayout rl_live;

	public HomeBannerLayout(Context context, HomeEntity homeEntity) {
		super(context);
		// The live list is taken only when the banner list is present; otherwise liveList stays
		// the empty list and the live block is hidden.
		if (null != homeEntity && null != homeEntity.getData()){
			if (null != homeEntity.getData().getBannerList()){
				bannerList = homeEntity.getData().getBannerList();
				liveList = homeEntity.getData().getLiveList();
			}
		}
		init(context);
	}



	private void init(Context context) {
		this.mcontext = context;
		// Inflating with this as the root attaches the layout, so the later findViewById calls on
		// this find the same children as view.findViewById.
		view = LayoutInflater.from(context).inflate(R.layout.home_banner_layout, this);
		home_ad_viewpager = (HomeAdGallery) view.findViewById(R.id.home_ad_viewpager);
		home_tips_viewgroup = (LinearLayout) view.findViewById(R.id.home_tips_viewgroup);
		live_img = view.findViewById(R.id.live_img);
		rl_live = findViewById(R.id.rl_live);
		ll_view = findViewById(R.id.ll_view);
		view_flipper = findViewById(R.id.view_flipper);

		if (null != bannerList && bannerList.size() > 0){
			for (int i = 0; i < bannerList.size(); i++){
				// URLs are added in banner order, so index i in list matches banner i.
				list.add(bannerList.get(i).getPicUrl());
			}
			// A zero-filled id array of the same length is passed beside the URL list.
			imageId = new int[bannerList.size()];
			home_ad_viewpager.start(bannerList, mcontext, list, imageId, 3000, home_tips_viewgroup, R.drawable.shape_cricle_gray, R.drawable.shape_cricle_wite, true);
		}
		if (null != liveList && liveList.size() > 0){
			// Only the first live item is shown, with the gray drawable as placeholder.
			ImageLoader.getInstance().displayImage(liveList.get(0).getHfileIds(), live_img, ImageUtil.getDisplayImageOptions(R.drawable.bg_common_gray));
			rl_live.setVisibility(View.VISIBLE);
		}else {
			rl_live.setVisibility(View.GONE);
		}
		live_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, BroadCatActivity.class);
				// The listener reads liveList.get(0) when clicked, so it opens the same item whose
				// image is shown above.
				intent.putExtra("specId", liveList.get(0).getSpecId());
				intent.putExtra("auctionId", liveList.get(0).getAuctionId());
				intent.putExtra("specNum", liveList.get(0).getSpecNum());
				intent.putExtra("title", liveList.get(0).getSpecName());
				intent.putExtra("islive", true);
				context.startActivity(intent);
			}
		});
		// Called last, so the flipper and ll_view are already bound when the result arrives.
		getData();
	}

	private void getData() {
		HomeDao.getNotice(new UIHandler<String>() {
			@Override
			public void onSuccess(Result<String> result) throws Exception {
				((BaseActivity) mcontext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							// The result must be a JSON object with a "data" array; each element's
							// toString becomes one flipper line, and a parse error is only logged,
							// which leaves the strip unchanged.
							JSONObject jsonObject = new JSONObject(result.getData().toString());
							JSONArray jsonArray = jsonObject.getJSONArray("data");
							if (jsonArray.length() == 0){
								ll_view.setVisibility(GONE);
							}else {
								// Clearing first keeps a repeated load from adding the lines
								// twice.
								view_flipper.removeAllViews();
								for (int i = 0; i < jsonArray.length(); i++) {
									view_flipper.addView(addTextView(jsonArray.get(i).toString()));
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}

			// Errors are ignored, so the strip keeps its inflated default content.
			@Override
			public void onError(Result<String> result) {
			}
		});
	}

	private View addTextView(String msg) {

		// Makes one single-line notice row: 12 sp black text, 20 px left padding, vertically
		// centred.
		TextView result = new TextView(mcontext);
		result.setPadding(20, 0, 0, 0);
		result.setGravity(Gravity.CENTER_VERTICAL);
		result.setText(msg);
		result.setTextSize(12);
		result.setSingleLine(true);
		result.setTextColor(Color.parseColor("#000000"));
		return result;
	}

}
