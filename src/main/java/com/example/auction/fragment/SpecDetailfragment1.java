/*
 * Shows the lot list of one special auction in a RecyclerView that switches between a
 * single-column list and a two-column staggered grid, with sort toggles by catalogue number or
 * estimate and a search by lot name. Each sort, search or layout change updates the shared query
 * fields (orderColumn, direction, lotName) and then calls getLotList. getLotList requests page 1
 * through SpecDetailDao and, on the UI thread, replaces or extends list before notifying
 * LotListAdapter. The adapter and the layout toggle both read the static type field, so the chosen
 * mode is shared by every instance until onDestroy sets it back to 1.
 */
package com.example.auction.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.auction.R;
import com.example.auction.act.AuctionDetailActivity;
import com.example.auction.act.SpecDetailActivity;
import com.example.auction.calendar.utils.StringUtils;
import com.example.auction.entity.SpecDetailDao;
import com.example.auction.entity.SpecLotListEntity;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 专场详情拍品列表
 */
public class SpecDetailfragment1 extends BaseFragment
{

	private View rootView;
	
	private RecyclerView search_pulltorefresh;
	
	private TextView type1;
	private TextView type2;
	private TextView type3;
	private TextView more;
	private ImageView search;
	private LinearLayout sticky;
	private EditText search_edit;
	private LotListAdapter adapter;
	
	/**
	 * Rows bound by LotListAdapter; a page-1 response replaces this reference with the response's
	 * own records list, and later pages are appended to that list.
	 */
	private List<SpecLotListEntity.DataBean.RecordsBean> list = new ArrayList<>();
	
	/**
	 * Static, so it is shared across all instances and read by both settype3 and the adapter when
	 * it inflates and binds rows.
	 */
	public static int type = 1;//1列表  2瀑布
	private int specId; // 专场id
	private String lotName = ""; // 拍品名
	private int orderColumn = 1; // 1=图录 2=估价
	private String direction = "asc"; // asc 正 desc 反
	/**
	 * Toggle state of the catalogue sort: the first tap sets it true with direction desc, and the
	 * next tap sets it false with asc.
	 */
	private boolean tulu = false;
	/**
	 * Kept apart from tulu, so each column remembers its own toggle: tapping type1, then type2,
	 * then type1 again gives desc, desc, then asc.
	 */
	private boolean gujia = false;
	
	public SpecDetailfragment1()
	{
		super();
	}

	/**
	 * specId is also put in the arguments because getContentView reads it back from there, which
	 * keeps it when the framework re-creates the fragment through the no-argument constructor.
	 */
	public SpecDetailfragment1(int specId)
	{
		super();
		this.specId = specId;
		Bundle bundle = new Bundle();
		bundle.putInt("specId", specId);
		setArguments(bundle);
	}

	@Override
	protected View getContentView(LayoutInflater inflater)
	{
		rootView = inflater.inflate(R.layout.specdetail_fragment_layout1, null);
		// Overwrites the field from the arguments; the constructor with specId must therefore have
		// been used, or the arguments set, before the view is built.
		specId = getArguments().getInt("specId");
		init();
		return rootView;
	}

	private void init()
	{
		search_pulltorefresh = (RecyclerView) rootView.findViewById(R.id.search_pulltorefresh);
		
		type1 = (TextView) rootView.findViewById(R.id.type1);
		type2 = (TextView) rootView.findViewById(R.id.type2);
		type3 = (TextView) rootView.findViewById(R.id.type3);
		
		search = (ImageView) rootView.findViewById(R.id.search);
		sticky = (LinearLayout) rootView.findViewById(R.id.sticky);
		// Starts as "sticky"; init2 switches the tag between "sticky" and "no".
		sticky.setTag("sticky");
		search_edit = (EditText) rootView.findViewById(R.id.search_edit);
		
		more = (TextView) rootView.findViewById(R.id.more);
	
		adapter = new LotListAdapter();
		((SimpleItemAnimator) search_pulltorefresh.getItemAnimator()).setSupportsChangeAnimations(false);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		search_pulltorefresh.setLayoutManager(mLayoutManager);
		search_pulltorefresh.setNestedScrollingEnabled(false);//禁用滑动事件
		search_pulltorefresh.setAdapter(adapter);
		
		type3.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				settype3();
			}
		});
		
		type1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setType1();
			}
		});
		
		type2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setType2();
			}
		});
		
		search.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Passing 2 as the second argument keeps the lot-count label in SpecDetailActivity
				// unchanged for a name search.
				lotName = search_edit.getText().toString();
				getLotList(1, 2);
				SpecDetailActivity.current = 2;

			}
		});
		
		// First load of page 1 with the default catalogue ascending order; the second argument 1
		// lets the response update the activity's lot count.
		getLotList(1, 1);
	}
	
	/**
	 * Sets the sticky header's tag from the flag: true gives "sticky", false gives "no".
	 */
	public void init2(Boolean ischeck)
	{
		if(ischeck)
			sticky.setTag("sticky");
		else
			sticky.setTag("no");
	}
	
	public void hideShowKeyboard()
	{
	        // 得到InputMethodManager的实例
	        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	        // toggleSoftInput flips the keyboard between shown and hidden, so it only hides it
	        // when it is open; nothing happens when isActive is false.
	        if (imm.isActive())
	        {
	            // 如果开启
	            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
	                    InputMethodManager.HIDE_NOT_ALWAYS);
	            // 关闭软键盘，开启方法相同，这个方法是切换开启与关闭状态的
	        }
	}
	
	/**
	 * Same steps as the search button, but it takes the query from the caller instead of
	 * search_edit.
	 */
	public void search(String str)
	{
		lotName = str;
		getLotList(1, 2);
		SpecDetailActivity.current = 2;
	}

	/**
	 * Sorts by catalogue number; setText first resets both labels and colours, so only the tapped
	 * column ends up highlighted with its current direction.
	 */
	public void setType1()
	{
		orderColumn = 1;
		setText();
		type1.setTextColor(Color.parseColor("#A57A43"));
		if(!tulu)
		{
			direction = "desc";
			type1.setText("图录号大-小");
			tulu = true;
		}
		else
		{
			direction = "asc";
			type1.setText("图录号小-大");
			tulu = false;
		}
		
		getLotList(1, 1);
		SpecDetailActivity.current = 2;
	}
	
	public void setType2()
	{
		// Both columns share the direction field, so switching column applies that column's own
		// toggle to direction.
		orderColumn = 2;
		setText();
		type2.setTextColor(Color.parseColor("#A57A43"));
		if(!gujia)
		{
			direction = "desc";
			type2.setText("估价高-低");
			gujia = true;
		}
		else
		{
			direction = "asc";
			type2.setText("估价低-高");
			gujia = false;
		}
		
		getLotList(1, 1);
		SpecDetailActivity.current = 2;
	}
	
	/**
	 * Flips between list mode (type 1) and grid mode (type 2), then reloads page 1 so the rows are
	 * bound again in the new mode.
	 */
	public void settype3()
	{
			if (type == 1)
			{
				type = 2;
				type3.setText("列表");

				search_pulltorefresh.setHasFixedSize(true);
				StaggeredGridLayoutManager mLayoutManager1 = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
				search_pulltorefresh.setLayoutManager(mLayoutManager1);
				// Setting the adapter again makes the RecyclerView drop its current holders, so
				// onCreateViewHolder runs again and inflates the item layout that matches the new
				// type.
				search_pulltorefresh.setAdapter(adapter);
			}
			else
			{
				type = 1;
				type3.setText("大图");

				LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
				mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
				search_pulltorefresh.setLayoutManager(mLayoutManager);
				search_pulltorefresh.setNestedScrollingEnabled(false);//禁用滑动事件
				search_pulltorefresh.setAdapter(adapter);
			}
			
			getLotList(1, 1);
			SpecDetailActivity.current = 2;
	}
	
	/**
	 * Puts both sort labels back to their ascending text and grey colour before a column is
	 * highlighted.
	 */
	private void setText()
	{
		type1.setTextColor(Color.parseColor("#333333"));
		type2.setTextColor(Color.parseColor("#333333"));
		type1.setText("图录号小-大");
		type2.setText("估价低-高");
	}
	
	
	/**
	 * Hides the list; setText3 shows it again.
	 */
	public void setText2()
	{
		search_pulltorefresh.setVisibility(View.GONE);
	}
	
	public void setText3()
	{
		search_pulltorefresh.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 获取拍品列表
	 */
	public void getLotList(int pageNumber, int type)
	{
		// The type parameter shadows the static field inside this method and its callbacks: 1
		// writes the total to the activity's lot-count label, while any other value leaves it
		// unchanged. The "more" view stays visible until either callback hides it.
		more.setVisibility(View.VISIBLE);
		SpecDetailDao.getLotlist(specId, orderColumn, direction, lotName, pageNumber, new UIHandler()
		{

			@Override
			public void onSuccess(Result rs) throws Exception
			{
				// The answer may arrive after the fragment is detached; with no activity the
				// result is dropped and the "more" view is left as it is.
				if (getActivity() == null)
				{
					return;
				}
				// View updates and list changes are posted to the UI thread, so list is only
				// changed on the thread the adapter reads it from.
				getActivity().runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{
						try
						{
							more.setVisibility(View.GONE);
							// Parses the string form of the result data; a parse error is caught
							// below, so the list stays as it was.
							SpecLotListEntity ret = new Gson().fromJson(rs.getData().toString(), SpecLotListEntity.class);
							// Only a code of 0 with non-null data and records changes the list;
							// any other answer just hides the "more" view.
							if (ret.getCode() == 0 && ret.getData() != null && ret.getData().getRecords() != null)
							{
								if(type == 1)
								{
									SpecDetailActivity.txt1.setText("拍品 " + ret.getData().getTotal());
								}
								
								//刷新的第一页
								int curSize = 0;
								// Page 1 starts fresh; for example, a second page of 20 rows after
								// 20 rows gives curSize 20 and 40 rows in the list.
								if (pageNumber == 1)
								{
									list.clear();
									list = ret.getData().getRecords();
								}
								else
								{
									curSize = list.size();
									list.addAll(ret.getData().getRecords());
								}
								
								if (pageNumber == 1)
								{
									adapter.notifyDataSetChanged();
								}
								else
								{
									// Later pages notify from the old size onward, so rows that
									// were already shown are not rebound.
									adapter.notifyItemRangeChanged(curSize, list.size());
								}
							}
						}  catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});
			}

			@Override
			public void onError(Result rs)
			{
				// On a failed request only the "more" view is hidden; list and the adapter keep
				// their previous rows.
				if (getActivity() == null)
				{
					return;
				}
				getActivity().runOnUiThread(new Runnable()
				{
						@Override
						public void run()
						{
							more.setVisibility(View.GONE);
						}
				});
			}
		});
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Puts the shared mode back to list, so the next instance starts in list mode whatever
		// this one ended in.
		type = 1;
	}
	
	public class LotListAdapter extends RecyclerView.Adapter<Holder>
	{
		DisplayImageOptions dio = new DisplayImageOptions.Builder().cacheOnDisk(false).cacheInMemory(false).build();

		@Override
		public int getItemCount()
		{
			return list.size();
		}

		@Override
		public Holder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View view = null;
			// The layout is chosen by the static type when the holder is created, which is why
			// settype3 sets the adapter again after changing type.
			if (type == 1)
			{
				view = View.inflate(getActivity(), R.layout.specdetail_item1, null);
			}
			else
			{
				view = View.inflate(getActivity(), R.layout.specdetail_item2, null);
			}
			
			Holder holder = new Holder(view);
			return holder;
		}

		@Override
		public void onBindViewHolder(final Holder holder, final int position)
		{
			try
			{
				// In grid mode each image is sized from the lot's minimum height and width, so the
				// staggered columns keep each picture's aspect ratio.
				if (type == 2)
				{
					int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
					int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
					holder.line1.measure(w, h);
					int m_Height = holder.line1.getMeasuredHeight();
					int m_w = holder.line1.getMeasuredWidth();

					//瀑布流中按拍品宽高比设置图片大小
					int cWidth = (((Activity) holder.img.getContext()).getWindowManager().getDefaultDisplay().getWidth() - 110) / 2;
					ViewGroup.LayoutParams params = holder.img.getLayoutParams();
					double height = list.get(position).getMinHigh();
					double width = list.get(position).getMinWidth();
					double height_width = height/width;
					params.width = cWidth;
					// Height follows the lot's ratio: minHigh 800 and minWidth 600 give 485 ×
					// 1.333 = 646.
					params.height = (int) (cWidth * height_width);
					holder.img.setLayoutParams(params);
				}

				ImageLoader.getInstance().displayImage(list.get(position).getMediumUrl(), holder.img);

				// A features flag of 1 puts "*" before "Lot"; each of author, year and name is
				// skipped when null and otherwise followed by one space.
				if(list.get(position).getFeaturesExit()==1)
				{
					if (type==1) {
						holder.lot_num.setText("*Lot " + list.get(position).getLotNum());
						String lotAuthor = list.get(position).getLotAuthor();
						String createYear = list.get(position).getCreateYear();
						String lotName = list.get(position).getLotName();
						lotAuthor=lotAuthor==null?"":(lotAuthor+" ");
						createYear=createYear==null?"":(createYear+" ");
						lotName=lotName==null?"":(lotName+" ");
						holder.txt_title.setText(lotAuthor+createYear+lotName);
					}else{
						SpannableStringBuilder style = null;
						String lotAuthor = list.get(position).getLotAuthor();
						String createYear = list.get(position).getCreateYear();
						String lotName = list.get(position).getLotName();
						lotAuthor=lotAuthor==null?"":(lotAuthor+" ");
						createYear=createYear==null?"":(createYear+" ");
						lotName=lotName==null?"":(lotName+" ");
						style = new SpannableStringBuilder("*Lot " + list.get(position).getLotNum()+" "+lotAuthor+createYear+lotName);
						// In grid mode the whole text sits in lot_num and only the lot label is
						// coloured: "*Lot " is 5 characters, so lot 12 colours "*Lot 12", its
						// first 7 characters.
						style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.zhongmao_red)), 0, (list.get(position).getLotNum()+"").length()+5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				        holder.lot_num.setText(style);
					}
					
				}else{
					if (type==1) {
						holder.lot_num.setText("Lot " + list.get(position).getLotNum());
						String lotAuthor = list.get(position).getLotAuthor();
						String createYear = list.get(position).getCreateYear();
						String lotName = list.get(position).getLotName();
						lotAuthor=lotAuthor==null?"":(lotAuthor+" ");
						createYear=createYear==null?"":(createYear+" ");
						lotName=lotName==null?"":(lotName+" ");
						holder.txt_title.setText(lotAuthor+createYear+lotName);
					}else{
						SpannableStringBuilder style = null;
						String lotAuthor = list.get(position).getLotAuthor();
						String createYear = list.get(position).getCreateYear();
						String lotName = list.get(position).getLotName();
						lotAuthor=lotAuthor==null?"":(lotAuthor+" ");
						createYear=createYear==null?"":(createYear+" ");
						lotName=lotName==null?"":(lotName+" ");
						style = new SpannableStringBuilder("Lot " + list.get(position).getLotNum() +" "+lotAuthor+createYear+lotName);
						// Same as the featured case, but "Lot " is only 4 characters, so lot 12
						// colours its first 6.
						style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.zhongmao_red)), 0, (list.get(position).getLotNum()+"").length()+4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				        holder.lot_num.setText(style);
					}
					
				}
				
				//估价上限为0时显示无底价
				if (list.get(position).getAssessEndValue() == 0) 
				{
					holder.money1.setText("无底价");
				}
				else
				{
					// The estimate shows as low and high values, each formatted by
					// StringUtils.num2thousand and joined by " -  ".
					holder.money1.setText(StringUtils.num2thousand(list.get(position).getAssessValue()+"")+" -  "+StringUtils.num2thousand(list.get(position).getAssessEndValue()+""));
				}
				
				// Holders are reused, so all three rows are made visible again before the status
				// hides one of them; without this a row hidden for an earlier lot would stay
				// hidden.
				holder.qipaijia_lin.setVisibility(View.VISIBLE);
				holder.gujia_line.setVisibility(View.VISIBLE);
				holder.chengjiaojia_line.setVisibility(View.VISIBLE);
				// Statuses 1 and 2 hide the same row: the start-price row in list mode and the
				// deal-price row in grid mode.
				if(list.get(position).getStatus() ==1)
				{
					if (type==1) {
						holder.qipaijia_lin.setVisibility(View.GONE);
					}else{
						holder.chengjiaojia_line.setVisibility(View.GONE);
					}
				}else if(list.get(position).getStatus() ==2){
					if (type==1) {
						holder.qipaijia_lin.setVisibility(View.GONE);
					}else{
						holder.chengjiaojia_line.setVisibility(View.GONE);
					}
				}else if(list.get(position).getStatus() ==3){
					if(type!=1){
						holder.gujia_line.setVisibility(View.GONE);
					}
					
					// A status-3 lot with deal price 0 is shown as not sold with an empty amount.
					if(list.get(position).getDealPrice()==0)
					{
						holder.money_type.setText("未成交");
						holder.money2.setText("");
					}else{
						holder.money_type.setText("成交价(RMB)");
						// The shown deal price is the stored value times 1.15, so 10000 becomes
						// "11500.0" before num2thousand formats it.
						holder.money2.setText(""+StringUtils.num2thousand((list.get(position).getDealPrice()*1.15)+""));
					}
				}else{
						// Any status other than 1, 2 or 3 is shown as not sold.
						holder.money_type.setText("未成交");
						holder.money2.setText("");
				}
			
				// The listener captures the position given at bind time and opens
				// AuctionDetailActivity with that row's lot id.
				holder.view.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent(getActivity(),AuctionDetailActivity.class);
						intent.putExtra("lotid",list.get(position).getLotId());
						startActivity(intent);
					}
				});
			}
			 catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Caches the views of one item; both item layouts are read through the same ids.
	 */
	public static class Holder extends RecyclerView.ViewHolder
	{
		private View view;
		private LinearLayout line1;
		private ImageView img;
		private TextView lot_num;
		private TextView txt_title;
		private TextView money1;
		private TextView money2;
		private TextView money_type;
		private LinearLayout qipaijia_lin;
		private LinearLayout gujia_line;
		private LinearLayout chengjiaojia_line;
		public Holder(View itemView)
		{
			super(itemView);
			this.view = itemView;
			line1 = (LinearLayout) itemView.findViewById(R.id.line1);
			img = (ImageView) itemView.findViewById(R.id.img);
			lot_num = (TextView) itemView.findViewById(R.id.lot_num);
			
			txt_title = (TextView) itemView.findViewById(R.id.txt_title);
			money1 = (TextView) itemView.findViewById(R.id.money1);
			money2 = (TextView) itemView.findViewById(R.id.money2);
			
			money_type = (TextView) itemView.findViewById(R.id.money_type);
		
			qipaijia_lin = (LinearLayout) itemView.findViewById(R.id.qipaijia_lin);
			gujia_line = (LinearLayout) itemView.findViewById(R.id.gujia_line);
			chengjiaojia_line = (LinearLayout) itemView.findViewById(R.id.chengjiaojia_line);
		}
	}
	
	
	
	/**
	 * Gives the outer side of each grid column a full space and the inner side half, so the gap
	 * between columns equals the outer margin.
	 */
	class SpacesItemDecoration extends RecyclerView.ItemDecoration
	{
		private int space;
		
		public SpacesItemDecoration(int space)
		{
			this.space = space;
		}
		
		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
		{
			// Needs StaggeredGridLayoutManager.LayoutParams on the item; with space 20, the even
			// span gets 20 left and 10 right, and the odd span gets 10 left and 20 right.
			if (((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() % 2 == 0)
			{
				outRect.left = space;
				outRect.right = space / 2;
			}
			else
			{
				outRect.left = space / 2;
				outRect.right = space;
			}
		}
	}

}
