/*
 * Shows a paged list of articles in a pull-to-refresh list and opens the tapped one in
 * TextWebViewActivity. Building the view runs init, which wires the adapter and the refresh
 * listener and loads page 1. Pulling down reloads page 1, and pulling up requests pageNo + 1. Each
 * HomeDao response is parsed with Gson on the UI thread and either replaces or extends the list
 * field, which the inner adapter reads directly for its counts and rows.
 */
package com.example.auction.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.auction.R;
import com.example.auction.act.BaseActivity;
import com.example.auction.act.TextWebViewActivity;
import com.example.auction.dao.HomeDao;
import com.example.auction.entity.ArticleListEntity;
import com.example.auction.utils.ImageUtil;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment{
	private View rootView;
	private PullToRefreshListView pulltorefresh;
	private auctionAdapter adapter;
	/**
	 * Page to request next. Pull-down resets it to 1 and pull-up increments it; onSuccess checks
	 * it to choose between replacing and appending.
	 */
	private int pageNo = 1;
	/**
	 * Backing data for auctionAdapter. A page-1 response swaps in a new list, so the adapter reads
	 * this field each time instead of keeping its own reference.
	 */
	private List<ArticleListEntity.DataBean.RecordsBean> list = new ArrayList<>();
	@Override
	protected View getContentView(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.news_fragment_layout,null);
		init();
		return rootView;
	}
	private void init() {
		pulltorefresh = rootView.findViewById(R.id.pulltorefresh);
		adapter = new auctionAdapter(getActivity());
		pulltorefresh.getListView().setAdapter(adapter);
		pulltorefresh.setMode(PullToRefreshBase.Mode.BOTH);
		pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo = 1;
                getArticleList();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo +=1;
                getArticleList();
            }
        });
		getArticleList();
	}
	private void getArticleList() {
		HomeDao.getArticleList(pageNo, new UIHandler<String>() {
			@Override
			public void onError(final Result<String> result) {
				// Skips the UI work once the fragment is detached, since getActivity() then
				// returns null.
				if(getActivity()!=null){
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Ends the refresh spinner on failure too, so the list can be pulled
							// again.
							pulltorefresh.onRefreshComplete();
						}
					});
				}
			}
			
			@Override
			public void onSuccess(final Result<String> rs) throws Exception {
				if(getActivity()!=null){
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								pulltorefresh.onRefreshComplete();
								Gson gson = new Gson();
								ArticleListEntity bean = gson.fromJson(rs.getData().toString(), ArticleListEntity.class);
								// A response without data or records leaves the rows unchanged;
								// the spinner has already been stopped above.
								if(bean.getData()!=null && bean.getData().getRecords()!=null){
									// Example: with pages 1 and 2 on screen, a pull-down sets
									// pageNo to 1, and this response then replaces the whole list
									// instead of adding to it.
									if(pageNo==1){
										list.clear();
										list = bean.getData().getRecords();
									}else{
										list.addAll(bean.getData().getRecords());
									}
									adapter.notifyDataSetChanged();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}
		});
	}
	public class auctionAdapter extends BaseAdapter {
		private Context context;
		public auctionAdapter(Context context){
			this.context = context;
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are recycled. A row is inflated only when convertView is null, and its
			// ViewHolder is kept in the view tag so reused rows skip findViewById; the cast needs
			// the context to be a BaseActivity.
			ViewHolder holder = null;
			if(convertView == null){
				convertView = View.inflate((BaseActivity)context, R.layout.item_hot_dynamic, null);
				holder = new ViewHolder();
				holder.img = convertView.findViewById(R.id.img);
				holder.txt_time = convertView.findViewById(R.id.txt_time);
				holder.txt_title = convertView.findViewById(R.id.txt_title);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.txt_title.setText(list.get(position).getInfoTitle());
			holder.txt_time.setText(list.get(position).getInfoTime());
			ImageLoader.getInstance().displayImage(list.get(position).getInfoPicUrl(), holder.img, ImageUtil.getDisplayImageOptions(R.drawable.bg_common_gray));
			// The listener is replaced on every bind, so a recycled row opens the article at its
			// current position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, TextWebViewActivity.class);
					intent.putExtra("title",list.get(position).getInfoTitle());
					// Show type 1 passes the link URL with isurl set to true; any other type
					// passes the article text under the same info_Text key.
					if (list.get(position).getInfoShowType()==1) {
						intent.putExtra("info_Text",list.get(position).getInfoLinkUrl());
						intent.putExtra("isurl",true);
					}else{
						intent.putExtra("info_Text",list.get(position).getInfoText());
					}
					context.startActivity(intent);
				}
			});
			return convertView;
		}
		
		private class ViewHolder{
			private ImageView img;
			private TextView txt_time;
			private TextView txt_title;
		}
	}

}
