/*
 * Shows the payment page for one or more auction orders. It reads "state", "ids" and optionally
 * "lotId" from the launching intent, loads order details through PayDao, and fills in the totals
 * and a list of lots. For unpaid states it lets the user pick a pay mode in a bottom dialog and
 * pay. Control runs go_pay → dialog → btn_ok2 → pay() → PayDao.PayNew → alipay() or wxPay(), and
 * Alipay results return through mHandler2. After a success report, state becomes "2" and
 * initDetail and getDetail run again, so the fields state, type, isDeduction and data are shared
 * by all the listeners and network callbacks.
 */
package com.example.auction.act;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.auction.R;
import com.example.auction.calendar.utils.StringUtils;
import com.example.auction.dao.OrderDao;
import com.example.auction.dao.PayDao;
import com.example.auction.entity.OrderDetailEntity;
import com.example.auction.entity.PayResult;
import com.example.auction.utils.Dialoginterface;
import com.example.auction.utils.ImageUtil;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.WXPayUtil;
import com.example.auction.utils.ZhifubaoUtils;
import com.example.auction.utils.httputils.Result;
import com.example.auction.view.HomeListView;
import com.example.auction.view.layout.AllDialogView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付页面
 */
public class OrderDetailsActivityNew extends BaseActivity implements OnClickListener {

	private LinearLayout fanhui;
	private HomeListView orderlistview;// list
	/**
	 * Holds the running instance from onCreate until onDestroy, so it can be reached statically,
	 * for example to call updateDetail.
	 */
	public static OrderDetailsActivityNew instance;
	private TextView txt_heji;
	private TextView needmoney;
	private Button go_pay;// 支付
	/**
	 * The last parsed detail response. It stays null until getDetail succeeds, and pay() does
	 * nothing while it is null.
	 */
	private OrderDetailEntity data;
	private TextView txt_user_pay;
	private TextView txt_mail;
	private CheckBox cb_bzjdz;//保证金抵扣
	private TextView tv_bzjdz;//保证金
	private RelativeLayout rl_bzjdz;

	/**
	 * 支付方式弹框
	 */
	private String type = "2";
	/**
	 * Built once in init and reused every time go_pay is tapped; the views found in dialog_view
	 * stay as fields so their text can change while the dialog is hidden.
	 */
	private AlertDialog dialog;

	private View dialog_view;
	private TextView money;
	private TextView txt_money_info;
	private CheckBox checkbox1;
	private CheckBox checkbox2;
	private CheckBox checkbox3;
	private Button btn_ok2;// 支付

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the static reference exists before the layout is built.
		instance = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail_layout_new);
		init();
	}

	/**
	 * Replaced in init by the "state" extra. The values "2", "3" and "4" are drawn as paid; "1"
	 * and "5" load a single order with lotId; any other value loads merged orders.
	 */
	private String state = "1";

	private void init() {
		fanhui = (LinearLayout) findViewById(R.id.fanhui);
		orderlistview = (HomeListView) findViewById(R.id.order_list_view);
		txt_heji = (TextView) findViewById(R.id.txt_heji);
		needmoney = (TextView) findViewById(R.id.needmoney);
		go_pay = (Button) findViewById(R.id.go_pay);
		txt_user_pay = (TextView) findViewById(R.id.txt_user_pay);
		txt_mail = (TextView) findViewById(R.id.txt_mail);
		cb_bzjdz = (CheckBox) findViewById(R.id.cb_bzjdz);
		cb_bzjdz.setOnClickListener(this);
		tv_bzjdz = (TextView) findViewById(R.id.tv_bzjdz);
		rl_bzjdz = (RelativeLayout) findViewById(R.id.rl_bzjdz);

		// The pay dialog's view is inflated here once, so the amount label "money" can be updated
		// by getDetail and the deduction checkbox before the dialog is ever shown.
		dialog = new AlertDialog.Builder(this).create();
		dialog_view = getLayoutInflater().inflate(R.layout.pay_type_layout,
				null);
		money = (TextView) dialog_view.findViewById(R.id.monye);
		btn_ok2 = (Button) dialog_view.findViewById(R.id.go_btn_ok);
		txt_money_info = (TextView) dialog_view
				.findViewById(R.id.txt_money_info);
		checkbox1 = (CheckBox) dialog_view.findViewById(R.id.checkbox1);
		checkbox2 = (CheckBox) dialog_view.findViewById(R.id.checkbox2);
		checkbox3 = (CheckBox) dialog_view.findViewById(R.id.checkbox3);
		// The intent is expected to carry "state", because initDetail and getDetail compare it
		// with equals right after this.
		state = getIntent().getStringExtra("state");
		// Public static copy of the "ids" extra; this class only writes it.
		orderId = getIntent().getStringExtra("ids");
		// The info link closes the pay dialog and opens an AllDialogView of kind 4, whose confirm
		// and cancel both just dismiss it.
		txt_money_info.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				final AllDialogView dialogView = new AllDialogView(4,
						OrderDetailsActivityNew.this);
				dialogView.showdialog();
				dialogView.setdata(new Dialoginterface() {

					@Override
					public void confirm() {
						if (dialogView != null) {
							dialogView.dissmisslog();
						}
					}

					@Override
					public void cancel() {
						if (dialogView != null) {
							dialogView.dissmisslog();
						}
					}
				});
			}
		});
		// The three checkboxes act as one radio group: checking one stores its pay mode in type
		// ("2", "1" or "3") and unchecks the other two. Unchecking does nothing, so type keeps the
		// last checked value; for example, tapping checkbox3 sets "3", and the false callbacks
		// from boxes 1 and 2 leave it alone.
		checkbox1.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					type = "2";
					checkbox2.setChecked(false);
					checkbox3.setChecked(false);
				}
			}
		});
		// 余额宝 微信 支付宝其中一个选中
		checkbox2.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					type = "1";
					checkbox1.setChecked(false);
					checkbox3.setChecked(false);
				}
			}
		});
		checkbox3.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					type = "3";
					checkbox2.setChecked(false);
					checkbox1.setChecked(false);
				}
			}
		});

		// Handled by the activity's onClick under go_btn_ok.
		btn_ok2.setOnClickListener(this);
		fanhui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// initDetail sets the visibility for the current state first; getDetail's callback later
		// adjusts text and the list when the response arrives.
		initDetail();

		getDetail();

	}

	/**
	 * Chooses the footer layout from state. Paid states hide the pay button and the deduction row.
	 * Other states show an AllDialogView of kind 5 and wire go_pay to open the pay dialog. Because
	 * onActivityResult and updateDetail call this again with state "2", every view it touches is
	 * set explicitly in each branch.
	 */
	private void initDetail() {
		// 2 4 3是需要显示已支付的 所有不要显示
		if (state.equals("2") || state.equals("4") || state.equals("3")) {
			go_pay.setVisibility(View.GONE);
			txt_heji.setText("已付款：");
			rl_bzjdz.setVisibility(View.GONE);
			if (state.equals("2")) {
				// 显示 已付款 没有货啊
				txt_mail.setVisibility(View.GONE);
				txt_user_pay.setVisibility(View.VISIBLE);
			} else {
				if (state.equals("4")) {
					// Only state "4" changes the text; state "3" keeps the label's existing text.
					txt_user_pay.setText("已确认收货");
				}
				// 显示付款详情 和 确认收货状态
				txt_user_pay.setVisibility(View.VISIBLE);
				txt_mail.setVisibility(View.GONE);
			}
		} else {
			// This notice appears each time initDetail runs in an unpaid state, including on every
			// reload that keeps that state.
			final AllDialogView dialogView = new AllDialogView(5,
					OrderDetailsActivityNew.this);
			dialogView.showdialog();
			dialogView.setdata(new Dialoginterface() {

				@Override
				public void confirm() {
					if (dialogView != null) {
						dialogView.dissmisslog();
					}
				}

				@Override
				public void cancel() {
					if (dialogView != null) {
						dialogView.dissmisslog();
					}
				}
			});
			// 没有支付需要去支付
			go_pay.setText("去支付");
			txt_heji.setText("合计：");
			txt_mail.setText("请在付款后选择收货方式");
			txt_user_pay.setVisibility(View.GONE);
			txt_mail.setVisibility(View.VISIBLE);
			// 去支付响应
			go_pay.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// show() comes before setContentView so the custom view replaces the
					// AlertDialog's default layout rather than being overwritten when the dialog
					// is first created. The window is then stretched to full width and anchored at
					// the bottom.
					dialog.show();
					dialog.setContentView(dialog_view);
					dialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(Color.WHITE));
					dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
							WindowManager.LayoutParams.WRAP_CONTENT);
					dialog.getWindow().setGravity(Gravity.BOTTOM);

				}
			});
		}
	}

	/**
	 * Handles the deduction checkbox and the dialog's confirm button. Both needmoney and the
	 * dialog's money label are changed together, so the dialog always shows the amount that will
	 * be charged.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cb_bzjdz:
				// With deduction, the shown amount is total minus bond; for example, a total of
				// 10000 and a bond of 3000 shows the formatted 7000. isDeduction only changes
				// here, so it is sent as "no" unless the box was tapped.
				if (cb_bzjdz.isChecked()) {
					isDeduction = "yes";
					needmoney.setText("RMB " +
							StringUtils.num3thousand("" +
									(data.getData().
											getTotalAmount() -
											data.getData().
													getBondTotalAmount())
							));
					money.setText("RMB " +
							StringUtils.num3thousand("" +
									(data.getData().
											getTotalAmount() -
											data.getData().
													getBondTotalAmount())
							));
				} else {
					isDeduction = "no";
					needmoney.setText("RMB "
							+ StringUtils.num3thousand(""
							+ data.getData().getTotalAmount()));
					money.setText("RMB "
							+ StringUtils.num3thousand(""
							+ data.getData().getTotalAmount()));
				}
				break;
			case R.id.go_btn_ok://确认支付
				// The dialog closes before the request; pay()'s callback dismisses it again, which
				// has no further effect.
				dialog.dismiss();
				pay();
				break;
		}

	}

	/**
	 * 获取支付页面 相应数据
	 */
	private void getDetail() {
		// Single orders use both "ids" and "lotId" and also fill the dialog amount and the
		// deduction row. The row shows only when isShow is non-zero, the bond is non-zero and
		// total >= bond. For example, a total of 5000 with a bond of 8000 hides it, so the
		// deducted amount never drops below zero.
		if (state.equals("1") || state.equals("5")) {// 直接单个去支付的
			PayDao.getOrderDetailnew(getIntent().getStringExtra("ids"),
					getIntent().getStringExtra("lotId"), new UIHandler() {

						@Override
						public void onSuccess(final Result rs) throws Exception {
							// Parsing and view updates are posted with runOnUiThread, so the views
							// are touched on the main thread whatever thread delivers onSuccess.
							OrderDetailsActivityNew.this.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// Replaces the shared data field, so later deduction taps and
									// pay() use this response. A non-zero code only shows the
									// server's msg.
									data = new Gson().fromJson(rs.getData().toString(), OrderDetailEntity.class);
									if (data.getCode() == 0) {
										if (data != null && data.getData() != null) {
											needmoney.setText("RMB "
													+ StringUtils
													.num3thousand(""
															+ data.getData().getTotalAmount()));
											money.setText("RMB "
													+ StringUtils
													.num3thousand(""
															+ data.getData().getTotalAmount()));
											//是否显示保障金抵现 不是0  总额 > 保障金 保障金不为0
											if (data.getData().getIsShow() != 0
													&& data.getData().getTotalAmount() >= data.getData().getBondTotalAmount()
													&& data.getData().getBondTotalAmount() != 0) {
												rl_bzjdz.setVisibility(View.VISIBLE);
												tv_bzjdz.setText("-" + StringUtils.num2thousand(data.getData().getBondTotalAmount() + ""));
											} else {
												rl_bzjdz.setVisibility(View.GONE);
											}
										}
										if (data != null && data.getData() != null
												&& data.getData().getOrderVoList() != null) {
											orderlistview
													.setAdapter(new ListAdapter(
															data.getData()
																	.getOrderVoList()));
										}
									} else {
										showToast(data.getMsg());
									}
								}
							});
						}

						@Override
						public void onError(Result result) {

						}
					});
		} else {// 去结算的
			// The merged-orders branch sends only "ids"; needmoney and the pay dialog's amount are filled here.
			PayDao.mergeOrderDetails(getIntent().getStringExtra("ids"),
					new UIHandler() {

						@Override
						public void onSuccess(final Result rs) throws Exception {
							OrderDetailsActivityNew.this.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									data = new Gson().fromJson(rs.getData()
											.toString(), OrderDetailEntity.class);
									if (data.getCode() == 0) {
										// Any exception inside this block is printed, and the rest
										// of the update is skipped.
										try {
											if (data != null && data.getData() != null) {
												needmoney.setText("RMB "
														+ StringUtils
														.num3thousand(""
																+ data.getData().getTotalAmount()));
												money.setText("RMB "
														+ StringUtils
														.num3thousand(""
																+ data.getData().getTotalAmount()));
											}
											if (data != null && data.getData() != null
													&& data.getData().getOrderVoList() != null) {
												orderlistview
														.setAdapter(new ListAdapter(
																data.getData()
																		.getOrderVoList()));
												// Counts lots whose logisticsLimit is not "0". For
												// limits "0", "1", "0" the count is 1, so the state
												// decides the mail text; a count of 0 means every
												// lot is pickup only.
												int mailableCount = 0;
												for (int i = 0; i < data.getData().getOrderVoList().size(); i++) {
													if (!data.getData().getOrderVoList().get(i).getLogisticsLimit().equals("0")) {
														mailableCount++;
													}
												}
												// 需要自提或者邮寄的话
												if (mailableCount != 0) {
													if (state.equals("2")) {
														txt_mail.setText("有拍品支持邮寄，请去货物移交中填写地址");
														// 显示 已付款 没有货啊
														txt_user_pay
																.setVisibility(View.VISIBLE);
														txt_mail.setVisibility(View.VISIBLE);
													} else {
														if (state.equals("4")) {
															txt_user_pay.setText("已确认收货");
														}
														// 显示付款详情 和 确认收货状态
														txt_user_pay
																.setVisibility(View.VISIBLE);
														txt_mail.setVisibility(View.GONE);
													}
												} else {// 此时表示 都是自提的
													txt_user_pay.setVisibility(View.VISIBLE);
													txt_mail.setVisibility(View.GONE);
												}
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									} else {
										showToast(data.getMsg());
									}
								}
							});
						}

						@Override
						public void onError(Result result) {
						}
					});
		}

	}

	/**
	 * Sent as "isDeduction"; it holds "yes" or "no".
	 */
	private String isDeduction = "no";//是否选择保障金抵扣

	/**
	 * 支付
	 */
	private void pay() {
		// No request is made before the detail has loaded.
		if (data == null) {
			return;
		}
		// lotId is null for merged orders, since only single-order pages are opened with it.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("payMode", type);
		map.put("orderId", getIntent().getStringExtra("ids"));
		map.put("lotId", getIntent().getStringExtra("lotId"));
		map.put("isDeduction", isDeduction);
		PayDao.PayNew(map, new UIHandler() {

			@Override
			public void onSuccess(Result result) throws Exception {
				// The response text is JSON with code, data and msg. getString throws if "data" is
				// missing, and the exception leaves through onSuccess's throws clause.
				final JSONObject json = new JSONObject(result.getData()
						.toString());
				// This local data is the payment payload and shadows the field of the same name.
				final String data = json.getString("data");
				int code = json.getInt("code");
				dialog.dismiss();
				// On code 0, type "1" hands the payload to Alipay and "2" to WeChat; type "3"
				// starts no client from here and shows the server's msg (the transfer notice).
				if (code == 0) {
					if (type.equals("1")) {// 支付宝
						alipay(data);
					} else if (type.equals("2")) {// 微信支付
						wxPay(data);
					} else {
						OrderDetailsActivityNew.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								showToast(json.optString("msg"));
							}
						});
					}
				} else {
					// The error toast is posted to the main thread, as in getDetail.
					OrderDetailsActivityNew.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							showToast(json.optString("msg"));
						}
					});
				}
			}

			@Override
			public void onError(Result result) {

			}
		});
	}

	/**
	 * Created with the no-argument constructor while the activity is being built, so handleMessage
	 * runs on the main thread. It receives message 1 from alipay's worker thread.
	 */
	private Handler mHandler2 = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// 支付完成，查看支付结果
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					String resultInfo = payResult.getResult();

					String resultStatus = payResult.getResultStatus();
					// Only status "9000" opens PaySucessActivity, with request code 1 matched in
					// onActivityResult. Any other status asks OrderDao.removeOrderId to act on the
					// "ids" extra, and its result is ignored.
					if (TextUtils.equals(resultStatus, "9000")) {
						Log.e("sss", payResult + "");
						Intent intent = new Intent(OrderDetailsActivityNew.this,
								PaySucessActivity.class);
						startActivityForResult(intent, 1);
					} else {
						Log.e("sss", payResult + "");
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("orderId", getIntent().getStringExtra("ids"));
						OrderDao.removeOrderId(map, new UIHandler() {

							@Override
							public void onSuccess(Result result) throws Exception {

							}

							@Override
							public void onError(Result result) {

							}
						});
					}
					break;
				default:
					break;
			}
		}

		;
	};

	/**
	 * 支付宝
	 */
	public void alipay(final String orderInfo) {
		// The install check runs first, so no worker thread starts when the app is missing.
		if (!ZhifubaoUtils.isAliPayInstalled(this)) {
			OrderDetailsActivityNew.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					showToast("请先安装支付宝");
				}
			});
			return;
		}
		// payV2 blocks until the payment ends, so it runs on its own thread, and its result goes
		// back to the main thread through mHandler2.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(OrderDetailsActivityNew.this);
				Map<String, String> result = alipay.payV2(orderInfo, true);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				mHandler2.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();

	}

	/**
	 * 微信支付
	 */
	private IWXAPI msgApi;
	PayReq req;

	/**
	 * Builds a WeChat PayReq from the server payload and sends it. The payload may carry Java
	 * escape sequences, so unescapeJava turns, for example, \" into " before it is parsed as JSON.
	 * Any missing key makes getString throw a JSONException to the caller.
	 */
	public void wxPay(final String data) throws JSONException {
		if (!WXPayUtil.isWxAppInstalledAndSupported(this)) {
			OrderDetailsActivityNew.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					showToast("请先安装微信");
				}
			});
			return;
		}
		String str = StringEscapeUtils.unescapeJava(data);
		final JSONObject json = new JSONObject(str.toString());
		// The API object is created again on every call; the last argument turns off the signature
		// check.
		msgApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
		req = new PayReq();
		req.appId = json.getString("appid");
		req.partnerId = json.getString("partnerid");
		req.prepayId = json.getString("prepayid");
		req.packageValue = json.getString("package");
		req.nonceStr = json.getString("noncestr");
		req.timeStamp = json.getString("timestamp");
		req.sign = json.getString("sign");
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
		sendPayReq();
	}

	/**
	 * Requires msgApi and req set by wxPay. The app is registered with the appid from the server
	 * payload just before the request is sent.
	 */
	private void sendPayReq() {
		msgApi.registerApp(req.appId);
		msgApi.sendReq(req);
	}

	/**
	 * Pads to two digits: 7 gives "07", and 12 gives "12".
	 */
	private String getTv(long i) {
		if (i >= 10) {
			return i + "";
		} else {
			return "0" + i;
		}
	}

	/**
	 * Binds one row per lot in the order list. getItem returns the position, not the bean.
	 */
	class ListAdapter extends BaseAdapter {

		List<OrderDetailEntity.DataBean.OrderVoListBean> bean;

		public ListAdapter(List<OrderDetailEntity.DataBean.OrderVoListBean> bean) {
			this.bean = bean;
		}

		@Override
		public int getCount() {
			return bean.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new row finds its views once and stores them in a holder tag,
			// and reused rows read the holder back.
			View view = null;
			viewHolder holder = null;
			if (convertView == null) {
				view = View.inflate(OrderDetailsActivityNew.this.getApplicationContext(),
						R.layout.order_list_item, null);
				holder = new viewHolder();
				holder.zc_name = (TextView) view.findViewById(R.id.zc_name);
				holder.pp_name = (TextView) view.findViewById(R.id.pp_name);
				holder.lot_num = (TextView) view.findViewById(R.id.lot_num);
				holder.chengjiao_money = (TextView) view
						.findViewById(R.id.chengjiao_money);
				holder.paipin_money = (TextView) view
						.findViewById(R.id.paipin_money);
				holder.img = (ImageView) view.findViewById(R.id.img);
				holder.paipin = (TextView) view.findViewById(R.id.paipin);
				holder.txt_get_goods_type = (TextView) view.findViewById(R.id.txt_get_goods_type);
				holder.ll_get_goods_type = (LinearLayout) view.findViewById(R.id.ll_get_goods_type);
				holder.rl_get_goods = (RelativeLayout) view.findViewById(R.id.rl_get_goods);
				holder.view = view.findViewById(R.id.view);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (viewHolder) view.getTag();

			}
			// The separator is hidden only on the last row, and both branches set it because
			// recycled rows keep their old visibility.
			if (position == bean.size() - 1) {
				holder.view.setVisibility(View.GONE);
			} else {
				holder.view.setVisibility(View.VISIBLE);
			}
			holder.zc_name.setText(bean.get(position).getSpecName());
			String author = bean.get(position).getLotAuthor();
			String year = bean.get(position).getCreateYear();
			String name = bean.get(position).getLotName();
			// Null parts become empty, so only non-empty parts are joined with single spaces; for
			// example, author "A", no year and name "B" gives "A B".
			author = author == null ? "" : author;
			year = year == null ? "" : year;
			name = name == null ? "" : name;
			if (TextUtils.isEmpty(author)) {
				if (TextUtils.isEmpty(year)) {
					holder.pp_name.setText(name);
				} else {
					holder.pp_name.setText(year + " " + name);
				}
			} else {
				if (TextUtils.isEmpty(year)) {
					holder.pp_name.setText(author + " " + name);
				} else {
					holder.pp_name.setText(author + " " + year + " " + name);
				}
			}
			holder.lot_num.setText("Lot "
					+ bean.get(position).getLotNum());
			holder.chengjiao_money.setText("RMB "
					+ StringUtils.num3thousand(""
					+ bean.get(position).getGoodsPrice()));
			// The bold price is goods price plus commission; for example, 10000 plus 1500 formats
			// 11500.
			String totalPrice = StringUtils.num3thousand(""
					+ (bean.get(position).getGoodsPrice() + bean.get(position)
					.getCommission()));
			holder.paipin_money.setText("RMB " + totalPrice);
			holder.paipin.setText("成交价（含佣金"
					+ bean.get(position).getScaleRatio()
					+ "%:"
					+ StringUtils.num3thousand(""
					+ bean.get(position).getCommission()) + ")");
			ImageLoader.getInstance().displayImage(
					bean.get(position).getMinUrl(), holder.img,
					ImageUtil.getDisplayImageOptions(R.drawable.bg_common_gray));
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			// The delivery area shows only for paid states. A logisticsLimit of "0" shows the
			// plain label; otherwise sendMode "0" shows the setup link, and any other sendMode
			// shows the mail label.
			if (state.equals("2") || state.equals("4") || state.equals("3")) {
				holder.rl_get_goods.setVisibility(View.VISIBLE);
				if (bean.get(position).getLogisticsLimit() != null) {
					if (bean.get(position).getLogisticsLimit().equals("0")) {// 默认
						holder.txt_get_goods_type.setVisibility(View.VISIBLE);
						holder.ll_get_goods_type.setVisibility(View.GONE);
						//不显示去设置
					} else {//如果支持邮寄 要判断到底是什么状态 现在是自提
						if (bean.get(position).getSendMode().equals("0")) {//自提
							//显示去设置
							holder.txt_get_goods_type.setVisibility(View.GONE);
							holder.ll_get_goods_type.setVisibility(View.VISIBLE);
						} else {//邮寄
							//显示 邮寄
							//不显示去设置
							holder.txt_get_goods_type.setVisibility(View.VISIBLE);
							holder.ll_get_goods_type.setVisibility(View.GONE);
							holder.txt_get_goods_type.setText("邮寄");
						}
					}
				}
			} else {
				holder.rl_get_goods.setVisibility(View.GONE);
			}
			final viewHolder finalHolder = holder;
			// Tapping the delivery area opens OrderMailActivity only when the setup link is
			// visible. finalHolder exists because the listener needs an effectively final
			// reference to this row's holder.
			holder.rl_get_goods.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// 自提可改为邮寄时进入地址填写页
					if (finalHolder.ll_get_goods_type.getVisibility() == View.VISIBLE) {
						Intent in = new Intent(OrderDetailsActivityNew.this, OrderMailActivity.class);
						startActivity(in);
					}

				}
			});
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {

				}
			});
			return view;
		}

		class viewHolder {
			private TextView zc_name;
			private TextView pp_name;
			private TextView lot_num;
			private TextView chengjiao_money;
			private TextView paipin_money;
			private ImageView img;
			private TextView paipin;
			private TextView txt_get_goods_type;
			private RelativeLayout rl_get_goods;
			private View view;
			private LinearLayout ll_get_goods_type;
		}
	}

	/**
	 * Request 1 comes from mHandler2. A resultCode of 1 with "issuccess" true redraws the page as
	 * paid.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == 1) {
			if (data.getBooleanExtra("issuccess", false)) {
				state = "2";
				initDetail();
				getDetail();
			}
		}
	}

	/**
	 * 刷新页面
	 */
	public void updateDetail() {
		// Forces the paid state "2", then redraws the footer and reloads the details, the same as
		// a successful return from PaySucessActivity.
		state = "2";
		initDetail();
		getDetail();
	}

	public static String orderId = "";

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference, so the finished activity is no longer reachable through
		// instance.
		instance = null;
	}
}
