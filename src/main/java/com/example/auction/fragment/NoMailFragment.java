/*
 * Lists orders for a given type and orderStatus in a pull-to-refresh list, loaded page by page
 * through PayDao.getPostList. Both values travel in the argument Bundle and are restored in init,
 * which also wires refresh, the pay button and the first load; onResume reloads page 1 each time
 * the fragment resumes. Responses replace or extend the bean list that lotAdapter reads to draw
 * rows, and each row's buttons and checkbox depend on type and the order's status. Checked rows
 * feed the pay button, which sends their order ids to OrderBoundAddressActivity, while
 * bt_go_detail calls OrderDao.updateOrder and then reloads.
 */
package com.example.auction.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.auction.R;
import com.example.auction.act.AuctionDetailActivity;
import com.example.auction.act.BaseActivity;
import com.example.auction.act.LogisticsActivity;
import com.example.auction.act.OrderBoundAddressActivity;
import com.example.auction.calendar.utils.StringUtils;
import com.example.auction.dao.OrderDao;
import com.example.auction.dao.PayDao;
import com.example.auction.entity.MailEntity;
import com.example.auction.utils.ImageUtil;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class NoMailFragment extends BaseFragment{
	private View rootView;
	private PullToRefreshListView listview;
	private lotAdapter adapter;
	private RelativeLayout app_pay;
	private Button bt_go_pay;
	private int pageNo = 1;
	private int isShow = 0;
	private String ids="";

	/**
	 * Rows shown by lotAdapter. Each record also carries the checkbox state that the pay button
	 * reads, and a page-1 response replaces this reference.
	 */
	List<MailEntity.DataBean.RecordsBean> bean = new ArrayList<>();
	private int type=0;
	private int orderStatus;
	public NoMailFragment() {
	}
	/**
	 * Also stores both values in the argument Bundle, so a fragment recreated through the empty
	 * constructor gets them back in init.
	 */
	public NoMailFragment(int type,int orderStatus) {
		this.type = type;
		this.orderStatus = orderStatus;
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putInt("orderStatus", orderStatus);
		setArguments(args);
	}

	@Override
	protected View getContentView(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.no_mail_fragment,null);
		init();
		return rootView;
	}
	private AlertDialog dialog;
	private View dialog_viw;
	private TextView txt_orderno;
	private void init() {
		// Arguments override the fields, which covers a fragment built with the no-argument
		// constructor.
		if (getArguments() != null) {
			type = getArguments().getInt("type");
			orderStatus = getArguments().getInt("orderStatus");
		}
		listview = rootView.findViewById(R.id.listview);
		app_pay = rootView.findViewById(R.id.app_pay);
		bt_go_pay = rootView.findViewById(R.id.bt_go_pay);
		dialog = new AlertDialog.Builder(getActivity()).create();
		dialog_viw = getLayoutInflater().inflate(R.layout.dialog_orderno, null);
		txt_orderno = dialog_viw.findViewById(R.id.txt_orderno);

		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.getListView().setDividerHeight(1);
		adapter = new lotAdapter(getActivity());
		listview.setAdapter(adapter);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNo = 1;
				getPostList();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNo +=1;
				getPostList();
			}
		});
		bt_go_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Collects checked order ids as a comma-separated string. For example, checked
				// orders 12 and 15 give "12,15,", and the substring below drops the trailing comma
				// to send "12,15".
				String ids = "";
				for(int i=0;i<bean.size();i++){
					if(bean.get(i).isCheck()){
						ids = ids+""+bean.get(i).getOrderId()+",";
					}
				}
				// With nothing checked, no screen opens and a short toast is shown instead.
				if(!TextUtils.isEmpty(ids)){
					Intent intent = new Intent(getActivity(), OrderBoundAddressActivity.class);
					intent.putExtra("orderId",ids.substring(0,ids.length()-1));
					startActivity(intent);
				}else{
					Toast.makeText(getActivity(),"请选择要邮寄的拍品",Toast.LENGTH_SHORT).show();
				}
			}
		});
		getPostList();
	}


	@Override
	public void onResume() {
		super.onResume();
		pageNo = 1;
		getPostList();
	}

	private void getPostList() {
		PayDao.getPostList(pageNo, type, orderStatus, new UIHandler() {
			@Override
			public void onError(Result result) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listview.onRefreshComplete();
					}
				});
			}

			@Override
			public void onSuccess(final Result rs) throws Exception {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listview.onRefreshComplete();
						try {
							Gson gson = new Gson();
							MailEntity entity = gson.fromJson(rs.getData().toString(), MailEntity.class);
							// Only response code 0 updates the list; any other code leaves the
							// rows unchanged.
							if(entity.getCode()==0){
								if(pageNo==1){
									NoMailFragment.this.bean.clear();
									NoMailFragment.this.bean = entity.getData().getRecords();
									// The adapter is set again only for page 1; later pages just
									// notify, so the list keeps its scroll position while
									// appending.
									listview.setAdapter(adapter);
									adapter.notifyDataSetChanged();
								}else{
									NoMailFragment.this.bean.addAll(entity.getData().getRecords());
									adapter.notifyDataSetChanged();
								}
								// The pay bar shows only for type 0 with at least one order,
								// matching the checkboxes, which are visible only for type 0.
								if(type==0 && NoMailFragment.this.bean.size()!=0){
									app_pay.setVisibility(View.VISIBLE);
								}else{
									app_pay.setVisibility(View.GONE);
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
	 * Sends the order number to OrderDao.updateOrder and, on success, refetches the current pageNo
	 * on the UI thread. Failures are ignored.
	 */
	private void updateOrder(String orderNo){
		OrderDao.updateOrder(orderNo, new UIHandler() {
			@Override
			public void onSuccess(Result result) throws Exception {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						getPostList();
					}
				});

			}

			@Override
			public void onError(Result result) {

			}
		});
	}


	public class lotAdapter extends BaseAdapter{
		private Context context;
		public lotAdapter(Context context){
			this.context = context;
		}
		@Override
		public int getCount() {
			// Guards against a null list, reporting zero rows.
			return bean!=null?bean.size():0;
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
			if(convertView ==null){
				convertView = View.inflate((BaseActivity)context, R.layout.item_order_layout2, null);
				holder = new ViewHolder();
				holder.img = convertView.findViewById(R.id.img);
				holder.title = convertView.findViewById(R.id.title);
				holder.lot = convertView.findViewById(R.id.lot);
				holder.content = convertView.findViewById(R.id.content);
				holder.content2 = convertView.findViewById(R.id.content2);
				holder.txt_price = convertView.findViewById(R.id.txt_price);
				holder.txt_state = convertView.findViewById(R.id.txt_state);
				holder.check = convertView.findViewById(R.id.check);
				holder.bt_go_detail = convertView.findViewById(R.id.bt_go_detail);
				holder.ll_bt = convertView.findViewById(R.id.ll_bt);
				holder.show_orderNo = convertView.findViewById(R.id.show_orderNo);
				holder.price_type = convertView.findViewById(R.id.price_type);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}

			String minUrl = bean.get(position).getMinUrl();
			ImageLoader.getInstance().displayImage(minUrl,
					holder.img, ImageUtil.getDisplayImageOptions(R.drawable.ic_launcher_background));
			holder.title.setText(bean.get(position).getSpecName());
			holder.lot.setText("Lot"+bean.get(position).getLotNum());

			String lotAuthor = bean.get(position).getLotAuthor();
			String createYear = bean.get(position).getCreateYear();
			String lotName = bean.get(position).getLotName();

			lotAuthor = (lotAuthor == null)?"":lotAuthor+" ";
			createYear  = (createYear == null)?"":createYear+" ";
			lotName = (lotName == null)?"":lotName+" ";

			holder.content.setText("Lot "+bean.get(position).getLotNum()+" "+lotAuthor+createYear+lotName);
			holder.content2.setText(bean.get(position).getLotAuthor());
			holder.txt_price.setText("RMB"+ StringUtils.num3thousand(bean.get(position).getGoodsPrice()+bean.get(position).getCommission()+""));


			// Maps status codes 1 through 5 to labels, with 2 and 3 sharing one label; any other
			// code leaves the state empty. equals is called on getOrderStatus(), so it must be
			// non-null.
			String state = bean.get(position).getOrderStatus().equals("1")?"待付款":"";
			state = bean.get(position).getOrderStatus().equals("2")?"已付款":state;
			state = bean.get(position).getOrderStatus().equals("3")?"已付款":state;
			state = bean.get(position).getOrderStatus().equals("4")?"已完成":state;
			state = bean.get(position).getOrderStatus().equals("5")?"已违约":state;
			holder.price_type.setText("成交价（含佣金"+bean.get(position).getScaleRatio()+"%："+ StringUtils.num3thousand(bean.get(position).getCommission()+"")+")");

			holder.txt_state.setText(state);
			holder.bt_go_detail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					updateOrder(bean.get(position).getOrderId());
				}
			});
			// The listener is set before setChecked below. Restoring the box therefore fires this
			// row's listener, not one left from the recycled row's earlier position, which would
			// write the state into another record.
			holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						bean.get(position).setCheck(true);
					}else{
						bean.get(position).setCheck(false);
					}
				}
			});
			holder.check.setChecked(bean.get(position).isCheck());

			// Types 0 and 2 hide the button row but keep its space. Other types show the row and
			// style bt_go_detail: greyed and disabled for status 4, accent-coloured and enabled
			// otherwise.
			if(type == 0 || type == 2){
				holder.ll_bt.setVisibility(View.INVISIBLE);
			}else{
				holder.ll_bt.setVisibility(View.VISIBLE);
				holder.bt_go_detail.setText("确认收货");
				holder.bt_go_detail.setVisibility(View.GONE);
				if(bean.get(position).getOrderStatus().equals("4")){
					holder.bt_go_detail.setBackgroundColor(Color.parseColor("#efefef"));
					holder.bt_go_detail.setEnabled(false);
					holder.bt_go_detail.setClickable(false);
				}else{
					holder.bt_go_detail.setBackgroundColor(Color.parseColor("#A57A43"));
					holder.bt_go_detail.setEnabled(true);
					holder.bt_go_detail.setClickable(true);
				}
			}

			// The checkbox shows only for type 0 rows whose logistics limit is present and not
			// "0"; every other case hides it, so those rows can't be picked by the pay button.
			if(type ==0){
				if(bean.get(position).getLogisticsLimit()!=null){
					if(bean.get(position).getLogisticsLimit().equals("0")){
						holder.check.setVisibility(View.GONE);
					}else{
						holder.check.setVisibility(View.VISIBLE);
					}
				}else{
					holder.check.setVisibility(View.GONE);
				}
			}else{
				holder.check.setVisibility(View.GONE);
			}


			holder.show_orderNo.setBackgroundColor(Color.parseColor("#A57A43"));
			holder.show_orderNo.setEnabled(true);
			holder.show_orderNo.setClickable(true);
			// Opens LogisticsActivity for this row's order id.
			holder.show_orderNo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), LogisticsActivity.class);
					intent.putExtra("orderId", bean.get(position).getOrderId());
					getActivity().startActivity(intent);
				}
			});

			// Tapping the row itself opens AuctionDetailActivity with the order id, lot id and
			// order status.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), AuctionDetailActivity.class);
					intent.putExtra("ids", bean.get(position).getOrderId());
					intent.putExtra("lotid", bean.get(position).getLotId());
					intent.putExtra("state", bean.get(position).getOrderStatus());
					startActivity(intent);
				}
			});
			return convertView;
		}
		
		private class ViewHolder{
			private ImageView img;
			private TextView title;
			private TextView lot;
			private TextView content;
			private TextView txt_state;
			private TextView txt_price;
			private TextView content2;
			private TextView price_type;
			private CheckBox check;
			private Button bt_go_detail;
			private LinearLayout ll_bt;
			private Button show_orderNo;
		}
	}
	
}
