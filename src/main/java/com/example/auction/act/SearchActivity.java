/*
 * Searches auction lots by keyword, with optional auction and category filters and a choice of
 * sort. On start it loads the auction list and the category list for the two popup pickers and
 * wires a pull-to-refresh list that pages through results. The search field enables or disables
 * the search and sort controls depending on whether it holds any non-blank text. Every search,
 * sort change or pull builds a request from the shared fields pageNo, orderBy1, indexType,
 * paihuiId and fenleiId. The results go into list, which the inner adapter reads directly.
 */
package com.example.auction.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.auction.R;
import com.example.auction.calendar.utils.StringUtils;
import com.example.auction.dao.SearchDao;
import com.example.auction.dialog.FeiLeiWindow;
import com.example.auction.dialog.PaiMaiHuiPopWindow;
import com.example.auction.entity.FenLeiListEntity;
import com.example.auction.entity.PaiMaiHuiListEntity;
import com.example.auction.entity.SpecLotListEntity;
import com.example.auction.entity.TagTypeEntity;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the click handler for its own views and as the confirm listener for both popup pickers,
 * which report the chosen label and id back here.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, PaiMaiHuiPopWindow.SureButtionListener, FeiLeiWindow.SureButtionListener {

    private LinearLayout linearLayout1;
    private PullToRefreshListView search_pulltorefresh;
    private auctionAdapter adapter;
    private ImageView shijian_shang;
    private ImageView shijian_xia;
    private EditText search_edit;
    private ImageView search_back;
    private LinearLayout drawerlayout;
    private boolean isshow = false;
    private LinearLayout[] lls = new LinearLayout[4];
    private TextView[] txt = new TextView[4];
    private View[] views = new View[4];
    private int tagtype = 1;//艺术品分类（tag）添加类型，默认1为主题
    private int scrolltype = 3;//刷新和加载更多
    private boolean zonghe = true;//综合排序
    private boolean hot = true;//人气
    private boolean time = false;//时间排序
    private int selecttype = 1;//选择的分类的类型    1:主题2：材质3：属性
    private List<Integer> tag = new ArrayList<Integer>();
    List<TagTypeEntity.DataBean> taglist = new ArrayList<TagTypeEntity.DataBean>();
    private List<PaiMaiHuiListEntity.DataBean> paimaihuidates = new ArrayList<>();
    private List<FenLeiListEntity.DataBean> fenleidates = new ArrayList<>();
    private TextView paimaihui;
    private TextView fenlei;
    private LinearLayout time_linear;
    private TextView type1;
    private TextView type3;
    /**
     * Click counter for the time sort; it alternates between 0 and 1 so that each click flips the
     * direction.
     */
    private int type1_index;
    private TextView sousuo;
    private PaiMaiHuiPopWindow paiMaiHuiPopWindow;
    private FeiLeiWindow feiLeiWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_layout);
        init();
        getPaiMaiList();
        getTypeList();
        inData();
    }

    private void init() {
        linearLayout1 = (LinearLayout) findViewById(R.id.linearlayout1);
        search_pulltorefresh = (PullToRefreshListView) findViewById(R.id.search_pulltorefresh);
        shijian_shang = findViewById(R.id.shijian_shang);
        shijian_xia = findViewById(R.id.shijian_xia);
        search_edit = findViewById(R.id.search_edit);
        search_back = findViewById(R.id.search_back);
        drawerlayout = findViewById(R.id.drawerlayout);
        paimaihui = (TextView) findViewById(R.id.paimaihui);
        fenlei = (TextView) findViewById(R.id.fenlei);
        sousuo = (TextView) findViewById(R.id.sousuo);
        time_linear = (LinearLayout) findViewById(R.id.time_linear);
        // Search starts disabled and dimmed (alpha 88 of 255) until the field holds non-blank
        // text.
        sousuo.setEnabled(false);
        sousuo.getBackground().setAlpha(88);

        time_linear.setEnabled(false);

        type1 = (TextView) findViewById(R.id.type1);
        type3 = (TextView) findViewById(R.id.type3);
        type1.setEnabled(false);
        search_back.setOnClickListener(this);
        time_linear.setOnClickListener(this);
        type1.setOnClickListener(this);
        paimaihui.setOnClickListener(this);
        fenlei.setOnClickListener(this);
        sousuo.setOnClickListener(this);
        search_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank means nothing left after all whitespace is stripped, so "  \n" counts as
                // empty and keeps the time sort, popularity sort and search button disabled.
                if (getStringNoBlank(search_edit.getText().toString()).isEmpty()) {
                    time_linear.setEnabled(false);
                    type1.setEnabled(false);
                    sousuo.setEnabled(false);
                    sousuo.getBackground().setAlpha(88);
                } else {
                    time_linear.setEnabled(true);
                    type1.setEnabled(true);
                    sousuo.setEnabled(true);
                    sousuo.getBackground().setAlpha(255);
                }
            }
        });

    }

    /**
     * 去除字符串中的空格、回车、换行符、制表符
     *
     * @param str 待处理的字符串
     * @return String 处理后的字符串
     */
    public static String getStringNoBlank(String str) {
        // Null and "" are returned unchanged, so callers calling isEmpty still need a non-null
        // value.
        if (str != null && !"".equals(str)) {
            // \s* also matches empty runs, so replaceAll removes every whitespace run; for example
            // "a b\n" becomes "ab".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            return m.replaceAll("");
        } else {
            return str;
        }
    }

    private void inData() {
        adapter = new auctionAdapter(SearchActivity.this);
        search_pulltorefresh.getListView().setAdapter(adapter);
        // BOTH lets the user pull down to restart at page 1 and pull up to fetch the next page.
        search_pulltorefresh.setMode(PullToRefreshBase.Mode.BOTH);

        //  刷新监听接口
        search_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo = 1;
                getAuctionList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page numbers only grow here; the next request sends the incremented value, and
                // only a pull-down or a new search resets it to 1.
                pageNo++;
                getAuctionList();
            }
        });


    }


    private void getPaiMaiList() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", 1);
        // Fills paimaihuidates for the auction picker; if the request fails the list stays empty
        // and the picker opens with nothing in it.
        SearchDao.getPaiMaiList("", new UIHandler() {
            @Override
            public void onError(Result result) {
                SearchActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

            }

            @Override
            public void onSuccess(final Result rs) throws Exception {
                // Parsing and list updates are posted to the UI thread, so the picker data is
                // never changed while a popup is being built from it.
                SearchActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PaiMaiHuiListEntity enty = new Gson().fromJson(rs.getData().toString(), PaiMaiHuiListEntity.class);
                        if (enty.getCode() == 0) {
                            if (enty.getData() != null) {
                                // The list is rebuilt with a 全部 entry of id -1 at index 0, ahead
                                // of the server entries; -1 is the value getAuctionList treats as
                                // no auction filter.
                                paimaihuidates.clear();
                                PaiMaiHuiListEntity.DataBean dataBean = new PaiMaiHuiListEntity.DataBean();
                                dataBean.setId(-1);
                                dataBean.setName("全部");
                                paimaihuidates.add(dataBean);
                                paimaihuidates.addAll(enty.getData());
                            }
                        }
                    }
                });
            }
        });
    }

    private void getTypeList() {
        HashMap<String, Object> map = new HashMap<>();

        // Fills fenleidates for the category picker in the same way, with the server rows after a
        // leading 全部 entry whose tag id is -1.
        SearchDao.getTypeList(map, new UIHandler() {
            @Override
            public void onError(Result result) {
                SearchActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

            }

            @Override
            public void onSuccess(final Result rs) throws Exception {
                SearchActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        FenLeiListEntity enty = new Gson().fromJson(rs.getData().toString(), FenLeiListEntity.class);
                        if (enty.getCode() == 0) {
                            if (enty.getData() != null) {
                                fenleidates.clear();
                                FenLeiListEntity.DataBean dataBean = new FenLeiListEntity.DataBean();
                                dataBean.setTagId(-1);
                                dataBean.setTagVal("全部");
                                fenleidates.add(dataBean);
                                fenleidates.addAll(enty.getData());

                            }
                        }
                    }
                });

            }
        });
    }

    /**
     * Sent as orderBy1 with every lot request; the time-sort header flips it and the popularity
     * header forces it back to true.
     */
    private Boolean orderBy1 = true;//true降序  false升序

    /**
     * Selected auction id from the picker; -1 means no auction filter, and the value is only sent
     * when it differs from -1.
     */
    int paihuiId = -1;
    /**
     * Selected category tag id; -1 means no category filter.
     */
    int fenleiId = -1;
    int indexType = 2;//排序类型 1人气 2时间 3 综合排序
    int[] fenleiIds = new int[6];

    /**
     * 1-based page index sent as current; every new search or sort change resets it to 1 so the
     * list is replaced rather than appended.
     */
    private int pageNo = 1;
    /**
     * Shown by the adapter; replaced on page 1 and extended on later pages.
     */
    private List<SpecLotListEntity.DataBean.RecordsBean> list = new ArrayList<>();


    private void getAuctionList() {
        Map<String, Object> map = new HashMap<>();
        // Pages are fixed at 10 lots, so page 3 asks for lots 21 to 30.
        map.put("current", pageNo);
        map.put("size", 10);
        map.put("orderBy1", orderBy1);//true降序  false升序
        // An empty field sends searchStr as "", so the key is always present in the request.
        if (search_edit.getText().toString() != null && !"".equals(search_edit.getText().toString())) {
            map.put("searchStr", search_edit.getText().toString());
        } else {
            map.put("searchStr", "");
        }

        // A chosen category is sent as a one-element tagList, for example [12] when tag 12 was
        // picked.
        if (fenleiId != -1) {
            List<Integer> tagList = new ArrayList<>();
            tagList.add(fenleiId);
            String str = String.valueOf(fenleiId);
            int[] ints = new int[str.length()];
            for (int i = 0; i < str.length(); i++) {
                //取出对应下标的字符
                String digit = String.valueOf(str.charAt(i));
                ints[i] = Integer.parseInt(digit);
            }


            map.put("tagList", tagList);
        }


        if (paihuiId != -1) {
            map.put("auctionId", paihuiId);
        }

        map.put("indexType", indexType);//排序类型 1人气 2时间 3 综合排序

        // Both callbacks end the refresh spinner so a failed request does not leave the list stuck
        // in its loading state.
        SearchDao.getLotList(map, new UIHandler() {
            @Override
            public void onError(Result result) {
                SearchActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        search_pulltorefresh.onRefreshComplete();
                    }
                });

            }

            @Override
            public void onSuccess(final Result rs) throws Exception {
                SearchActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        search_pulltorefresh.onRefreshComplete();
                        SpecLotListEntity enty = new Gson().fromJson(rs.getData().toString(), SpecLotListEntity.class);
                        if (enty.getCode() == 0) {
                            // Results are applied only if the field still holds text when the
                            // response arrives; clearing the field during a request drops its
                            // results.
                            if (search_edit.getText().toString() != null && !"".equals(search_edit.getText().toString())) {
                                if (enty.getData() != null) {
                                    // Later pages append their records. Page 1 swaps in the new
                                    // records list, and the adapter sees it because it reads this
                                    // field on every call.
                                    if (pageNo != 1) {
                                        list.addAll(enty.getData().getRecords());
                                    } else {
                                        list.clear();
                                        list = enty.getData().getRecords();
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }

                        }
                    }
                });

            }
        });
    }


    @Override
    public void onClick(View v) {
        // Every filter or sort change resets pageNo to 1 before searching. The two picker choices
        // only store their values and take effect on the next search.
        switch (v.getId()) {
            case R.id.search_back:
                finish();
                break;
            case R.id.sousuo:
                // Hides the keyboard, then starts a fresh search from page 1 with the current
                // filters and sort.
                hideShowKeyboard();
                pageNo = 1;
                getAuctionList();
                break;

            case R.id.time_linear:
                // Starting from 0, the first click gives 1 (descending, down arrow shown), the
                // second gives 2, which resets to 0 (ascending, up arrow), and the third is
                // descending again.
                type1_index++;
                if (type1_index == 2) {
                    type1_index = 0;
                    orderBy1 = false;
                    shijian_shang.setVisibility(View.VISIBLE);
                    shijian_xia.setVisibility(View.GONE);
                } else {
                    orderBy1 = true;
                    shijian_shang.setVisibility(View.GONE);
                    shijian_xia.setVisibility(View.VISIBLE);
                }


                // Time sort is indexType 2; all labels are reset to grey before this one is
                // highlighted.
                indexType = 2;
                setTextColor();
                type3.setTextColor(Color.parseColor("#A57A43"));

                hot = true;
                pageNo = 1;
                getAuctionList();

                break;


            case R.id.type1:
                // Popularity sort is always descending and shows both arrows, since the time
                // direction does not apply to it.
                orderBy1 = true;

                indexType = 1;

                setTextColor();
                type1.setTextColor(Color.parseColor("#A57A43"));

                pageNo = 1;
                getAuctionList();
                shijian_shang.setVisibility(View.VISIBLE);
                shijian_xia.setVisibility(View.VISIBLE);
                break;

            case R.id.paimaihui:
                // A new popup is built on every click from whatever paimaihuidates holds at that
                // moment and is shown at the bottom of the screen.
                paiMaiHuiPopWindow = new PaiMaiHuiPopWindow(SearchActivity.this, paimaihuidates);
                paiMaiHuiPopWindow.setSureButtionListener(SearchActivity.this);
                paiMaiHuiPopWindow.showAtLocation(linearLayout1, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
                paiMaiHuiPopWindow.setOnDismissListener(new poponDismisslistener());

                break;

            case R.id.fenlei:
                // Built the same way from fenleidates; this class is the listener that receives
                // onSureButtonClick2.
                feiLeiWindow = new FeiLeiWindow(SearchActivity.this, fenleidates);
                feiLeiWindow.setSureButtionListener(this);
                feiLeiWindow.showAtLocation(linearLayout1, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
                feiLeiWindow.setOnDismissListener(new pop2ondismisslistener());

                break;
        }


    }

    /**
     * 添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
     */
    class poponDismisslistener implements PopupWindow.OnDismissListener {

        /**
         * Restores full window opacity when the auction picker closes.
         */
        @Override
        public void onDismiss() {
            // 设置背景颜色变化
            paiMaiHuiPopWindow.backgroundAlpha(SearchActivity.this, 1f);
        }
    }

    class pop2ondismisslistener implements PopupWindow.OnDismissListener {

        /**
         * Restores full window opacity when the category picker closes.
         */
        @Override
        public void onDismiss() {
            // 设置背景颜色变化
            feiLeiWindow.backgroundAlpha(SearchActivity.this, 1f);
        }
    }

    public void hideShowKeyboard() {
        // 拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // view不为空
        View view = getWindow().peekDecorView();  //顶级view
        // peekDecorView returns null before the window's decor view exists, and in that case the
        // keyboard call is skipped.
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Resets both sort labels to grey so the caller can highlight only the active one.
     */
    private void setTextColor() {
        type1.setTextColor(Color.parseColor("#333333"));
        type3.setTextColor(Color.parseColor("#333333"));
    }

    @Override
    public void onSureButtonClick(String content, int id) {
        paimaihui.setText(content);
        // Stores the chosen auction id, which is -1 for 全部, for the next request.
        paihuiId = id;
    }

    @Override
    public void onQuXiaoButtonClick() {

    }

    @Override
    public void onSureButtonClick2(String content, int id) {
        fenlei.setText(content);

        // Stores the chosen category tag id, which is -1 for 全部, for the next request.
        fenleiId = id;
    }

    @Override
    public void onQuXiaoButtonClick2() {

    }


    public class auctionAdapter extends BaseAdapter {
        private Context context;

        @Override
        public int getCount() {
            // Reads the activity's list field on every call, so a reassigned list is picked up
            // after notifyDataSetChanged.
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

        public auctionAdapter(Context context) {
            this.context = context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder;
            // Rows are recycled: a new row is inflated only when convertView is null, and its
            // child views are cached in a ViewHolder stored as the view tag.
            if (view == null) {
                view = View.inflate(((BaseActivity) context), R.layout.search_item, null);
                holder = new ViewHolder();
                holder.img = (ImageView) view
                        .findViewById(R.id.img);
                holder.lot_num = (TextView) view
                        .findViewById(R.id.lot_num);
                holder.txt_title = (TextView) view
                        .findViewById(R.id.txt_title);
                holder.money1 = (TextView) view
                        .findViewById(R.id.money1);
                holder.money2 = (TextView) view
                        .findViewById(R.id.money2);
                holder.money_type = (TextView) view
                        .findViewById(R.id.money_type);
                holder.gujia = (TextView) view
                        .findViewById(R.id.gujia);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            try {
                ImageLoader.getInstance().displayImage(list.get(position).getMinUrl(),
                        holder.img);
                // A featuresExit value of 1 adds a leading * to the lot number, as in *Lot 15.
                if (list.get(position).getFeaturesExit() == 1) {
                    holder.lot_num.setText("*Lot " + list.get(position).getLotNum());
                } else {
                    holder.lot_num.setText("Lot " + list.get(position).getLotNum());
                }
                // 作者 创作年 名称
                String lotAuthor = list.get(position).getLotAuthor();
                String createYear = list.get(position).getCreateYear();
                String lotName = list.get(position).getLotName();
                // Each present part gets a trailing space and each null part becomes "", so an
                // author and a name with no year read as "author name ".
                if (lotAuthor == null) {
                    lotAuthor = "";
                } else {
                    lotAuthor = lotAuthor + " ";
                }
                if (createYear == null) {
                    createYear = "";
                } else {
                    createYear = createYear + " ";
                }
                if (lotName == null) {
                    lotName = "";
                } else {
                    lotName = lotName + " ";
                }
                holder.txt_title.setText(lotAuthor + createYear + lotName);
                holder.gujia.setText(list.get(position).getAuctionName());
                holder.money1.setVisibility(View.GONE);
                // States 1 and 2 show the estimate range. An assessEndValue of 0 is shown as 无底价
                // instead of a range.
                if (list.get(position).getState() == 1 || list.get(position).getState() == 2) {
                    //           竞拍状态 1：拍卖前、2：拍卖中、3 ：结拍、4：流拍
                    holder.money_type.setText("估价(RMB):");
                    if (list.get(position).getAssessEndValue() == 0) {
                        holder.money2.setText("无底价");
                    } else {

                        holder.money2.setText(StringUtils.num2thousand("" + list.get(position).getAssessValue()) + " -  " +
                                StringUtils.num2thousand("" + list.get(position).getAssessEndValue()));

                    }


                } else {
                    if (list.get(position).getState() == 3) {
                        //           竞拍状态 1：拍卖前、2：拍卖中、3 ：结拍、4：流拍
                        if (list.get(position).getDealPrice() == 0) {
                            holder.money_type.setText("未成交");
                        } else {
                            holder.money_type.setText("成交价(RMB):");
                            try {
                                holder.money2.setText(StringUtils.num2thousand(list.get(position).getDealPrice() * 1.15 + ""));
                            } catch (Exception e) {
                                e.printStackTrace();
                                return view;
                            }
                        }

                    } else {
                        holder.money_type.setText("未成交");
                        holder.money2.setText("");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return view;
            }

            try {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //拍品详情
                        Intent intent = new Intent(SearchActivity.this, AuctionDetailActivity.class);
                        // Reads the lot at click time, so the id comes from whatever list holds
                        // when the row is tapped.
                        intent.putExtra("lotid", list.get(position).getLotId());
                        startActivity(intent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        /**
         * Caches a row's child views so getView does not call findViewById again on recycled rows.
         */
        private class ViewHolder {
            private LinearLayout line1;
            private ImageView img;
            private TextView lot_num, txt_title, gujia, money2, money1, money_type;
            private View view;

        }


    }


}
