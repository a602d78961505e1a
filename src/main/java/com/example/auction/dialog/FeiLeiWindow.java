package com.example.auction.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.auction.R;
import com.example.auction.entity.FenLeiListEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.Inflater;

public class FeiLeiWindow extends PopupWindow {
    private Activity context;
    //listDate 数据在父页面
    private List<FenLeiListEntity.DataBean> listdates;
    private final View view;
    /**
     * This literal is replaced in the constructor by entry 0's tag value, so confirm never reports
     * it.
     */
    private String chosenCategory = "中国（大陆）";
    private SureButtionListener sureListener;
    private ListView listView;
    private TextView queding;
    private TextView quxiao;
    private MyTaskAdapter adapter;
    /**
     * Tag id sent with chosenCategory on confirm; it is always updated together with
     * chosenCategory.
     */
    private int chosenId;
    private View.OnClickListener itemClick;
    private TextView title;

    /**
     * initView runs before the get(0) calls, so the adapter already exists. An empty list makes
     * get(0) throw and the popup is never built. Entry 0 is preselected to match current_index 0
     * in the adapter.
     */
    public FeiLeiWindow(Activity context, List<FenLeiListEntity.DataBean> listdates) {
        super(context);
        this.view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.pop_meal_date, null);
        this.context = context;
        this.listdates = listdates;
        initPopWindow();
        initView();
        chosenId = listdates.get(0).getTagId();
        chosenCategory = listdates.get(0).getTagVal();
    }

    private void initView() {
        this.listView = ((ListView) this.view.findViewById(R.id.listview_pop_date));
        this.queding = ((TextView) this.view.findViewById(R.id.queding));
        this.quxiao = ((TextView) this.view.findViewById(R.id.quxiao2));
        this.title = view.findViewById(R.id.title);
        // The shared popup layout has a title view; it is removed from layout here, so the list
        // sits directly under the buttons.
        title.setVisibility(View.GONE);
        // Confirm: sends the current (tag value, tag id) pair to the listener, then dismisses;
        // with no listener it throws IllegalStateException instead.
        this.queding.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (FeiLeiWindow.this.sureListener == null)
                    throw new IllegalStateException("You must assing a valid RobotoCalendarListener first!");
                FeiLeiWindow.this.sureListener.onSureButtonClick2(FeiLeiWindow.this.chosenCategory, chosenId);
                FeiLeiWindow.this.dismiss();
            }
        });
        // Cancel: same null guard, then onQuXiaoButtonClick2 and dismiss.
        this.quxiao.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (FeiLeiWindow.this.sureListener == null)
                    throw new IllegalStateException("You must assing a valid RobotoCalendarListener first!");
                FeiLeiWindow.this.sureListener.onQuXiaoButtonClick2();
                FeiLeiWindow.this.dismiss();
            }
        });
        // The adapter is given the listdates reference itself, so clicks and row text use one
        // list.
        this.adapter = new MyTaskAdapter(this.context, this.listdates);
        this.listView.setAdapter(this.adapter);
    }

    private void initPopWindow() {
        setContentView(this.view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Along with the background drawable below, these let an outside touch close the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.mypopwindow_anim_style);
        setBackgroundDrawable(new ColorDrawable(16777215));
        // Dims the host activity to half opacity when the popup is constructed.
        backgroundAlpha(this.context, 0.5F);
    }

    /**
     * Puts alpha into the window attributes, adds FLAG_DIM_BEHIND, and applies both with
     * setAttributes. Calling it with 1F restores opacity, but the flag stays.
     */
    public void backgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(layoutParams);
    }

    public void setSureButtionListener(SureButtionListener listener) {
        this.sureListener = listener;
    }

    /**
     * Shows each entry's tag value and remembers the highlighted position, starting at 0 to match
     * the constructor's preselection.
     */
    public class MyTaskAdapter extends BaseAdapter {
        Context mContext;
        private Inflater inflater;
        List<FenLeiListEntity.DataBean> itemList = new ArrayList<>();
        private int current_index = 0;
        private HashMap<Integer, Boolean> tempMap;

        /**
         * Stores the caller's list without copying it; tempMap gets a true value for each index
         * from 0 to size-1.
         */
        public MyTaskAdapter(Context context, List<FenLeiListEntity.DataBean> itemList) {
            this.mContext = context;
            this.itemList = itemList;
            this.tempMap = new HashMap<>();
            for (int i = 0; i < itemList.size(); i++)
                this.tempMap.put(i, true);
        }

        public int getCount() {
            return this.itemList.size();
        }

        public Object getItem(int position) {
            return this.itemList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds a new row on every call and does not reuse convertView, so each row's look comes
         * only from comparing its position with current_index. The matching row gets grey and
         * black; the others keep the layout's defaults.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            convertView = ((LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.item_meal_date, null);
            ViewHolder holder = new ViewHolder();
            holder.tv_meal_time = ((TextView) convertView.findViewById(R.id.text_meal_time));
            holder.item = ((LinearLayout) convertView.findViewById(R.id.item));
            holder.tv_meal_time.setText(itemList.get(position).getTagVal());
            if (this.current_index == position) {
                holder.item.setBackgroundColor(Color.parseColor("#E3E2E5"));
                holder.tv_meal_time.setTextColor(Color.parseColor("#000000"));
            }
            holder.item.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Id and value are both read from the same entry, so the pair sent on confirm
                    // always belongs to one row.
                    chosenId = listdates.get(position).getTagId();
                    chosenCategory = listdates.get(position).getTagVal();

                    MyTaskAdapter.this.current_index = position;
                    // Redraws the list. For example, with entries at positions 0 to 3, tapping 3
                    // sets chosenId and chosenCategory from entry 3, and confirm then sends that
                    // pair.
                    FeiLeiWindow.this.adapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

    /**
     * Holder made per getView call and not attached to the row.
     */
    public class ViewHolder {
        LinearLayout item;
        TextView tv_meal_time;

        public ViewHolder() {
        }
    }

    /**
     * onSureButtonClick2 receives the tag value and tag id of the selected entry;
     * onQuXiaoButtonClick2 signals a cancel.
     */
    public interface SureButtionListener {
        void onQuXiaoButtonClick2();

        void onSureButtonClick2(String category, int chosenId);
    }
}
