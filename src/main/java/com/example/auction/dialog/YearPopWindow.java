/*
 * Shows a full-width popup that lists the given strings, lets the user highlight one row and
 * reports the choice through a callback. The constructor inflates the layout, configures the
 * window, wires the two buttons and the inner adapter, and then defaults the choice to the first
 * entry. The popup and its adapter share chosenYear and listdates. A row tap updates both the
 * highlight index and chosenYear, and the confirm button passes chosenYear to the listener and
 * dismisses the popup.
 */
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.Inflater;

public class YearPopWindow extends PopupWindow {

    /**
     * The constructor overwrites this with the first list entry, so this literal is only held
     * while the constructor runs.
     */
    private String chosenYear = "中国（大陆）";
    private int chosenId;

    private final View view;

    private TextView queding;

    private TextView quxiao;

    private List<String> listdates;

    private ListView listView;

    private TextView title;

    private MyTaskAdapter adapter;

    private Activity context;

    private View.OnClickListener itemClick;

    private SureButtionListener sureListener;
    /**
     * listdates must hold at least one entry, because get(0) at the end throws on an empty list.
     * view and context are assigned before the init calls because initPopWindow uses both and
     * initView reads children from view.
     */
    public YearPopWindow(Activity context, List<String> listdates){
        super(context);
        view = ((LayoutInflater) context.getSystemService
                ( Context.LAYOUT_INFLATER_SERVICE )).inflate( R.layout.pop_meal_date, null);

        this.context = context;

        this.listdates = listdates;

        initPopWindow();

        initView();

        // Matches the adapter's starting current_index of 0, so the highlighted row and the value
        // returned on confirm agree before any tap.
        chosenYear = listdates.get(0);

    }

    private void initView() {
        title = (TextView) view.findViewById(R.id.title);
        title.setText("选择年份");
        listView = (ListView) view.findViewById(R.id.listview_pop_date);
        queding = (TextView) view.findViewById(R.id.queding);
        quxiao = (TextView)view.findViewById(R.id.quxiao2);

        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons need setSureButtionListener to have been called first. Without it,
                // a tap throws instead of dismissing.
                if (sureListener == null) {
                    throw new IllegalStateException("You must assing a valid RobotoCalendarListener first!");
                }
                sureListener.onSureButtonClick(chosenYear);
                dismiss();
            }
        });

        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sureListener == null) {
                    throw new IllegalStateException("You must assing a valid RobotoCalendarListener first!");
                }
                sureListener.onQuXiaoButtonClick();
                dismiss();
            }
        });

        adapter = new MyTaskAdapter(context, listdates);

        listView.setAdapter(adapter);
    }

    private void initPopWindow() {
        setContentView(view);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(true);

        setOutsideTouchable(true);

        setAnimationStyle(R.style.mypopwindow_anim_style);

        // The alpha byte is 0x00, so the background is fully transparent and only the inflated
        // layout shows.
        ColorDrawable dw = new ColorDrawable(0x00FFFFFF);

        setBackgroundDrawable(dw);

        // Dims the host activity as soon as the popup is constructed, not when it is shown.
        backgroundAlpha(context,0.5f);
    }
    /**
     * 设置添加屏幕的背景透明度
     * @param context
     * @param bgAlpha
     */
    public void backgroundAlpha(Activity context,float bgAlpha){
        // Acts on the whole activity window: 0.5 makes its content half transparent and
        // FLAG_DIM_BEHIND is added. The edited attributes take effect only once they are passed
        // back through setAttributes.
        WindowManager.LayoutParams lp=context.getWindow().getAttributes();
        lp.alpha=bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    public void setSureButtionListener(SureButtionListener listener) {
        this.sureListener = listener;
    }

        public class ViewHolder {
            TextView tv_meal_time;

            LinearLayout item;
        }

        /**
         * A non-static inner class, so row clicks can write the outer chosenYear and refresh
         * through the outer adapter field, which refers to this same instance.
         */
        public class MyTaskAdapter extends BaseAdapter{

            Context mContext ;

            List<String> itemList = new ArrayList<>();

            private Inflater inflater;

            private HashMap<Integer, Boolean> tempMap;

            private int current_index = 0;

            public MyTaskAdapter(Context context, List<String> data) {
                this.mContext = context;
                this.itemList = data;

                tempMap = new HashMap<Integer, Boolean>();
                for (int i = 0; i < itemList.size(); i++) {
                        tempMap.put(i, true);
                }
            }

            @Override
            public int getCount() {
                return itemList.size();
            }

            @Override
            public Object getItem(int position) {
                return itemList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {

                // convertView is ignored and a fresh row is inflated on every call. A row
                // therefore never keeps colours from an earlier position, and only the selected
                // row is recoloured below.
                convertView = ((LayoutInflater) mContext.getSystemService( Context
                        .LAYOUT_INFLATER_SERVICE )).inflate( R.layout.item_meal_date,
                        null );
                YearPopWindow.ViewHolder holder = new YearPopWindow.ViewHolder();

                holder.tv_meal_time = (TextView) convertView.findViewById(R.id.text_meal_time);

                holder.item = (LinearLayout)convertView.findViewById(R.id.item);

                holder.tv_meal_time.setText(itemList.get(position));

                if (current_index == position){
                    holder.item.setBackgroundColor(Color.parseColor("#E3E2E5"));
                    holder.tv_meal_time.setTextColor(Color.parseColor("#000000"));
                }

                holder.item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // listdates is the same list this adapter holds as itemList. Example:
                        // tapping position 2 sets chosenYear to the third entry and current_index
                        // to 2, and the refresh paints that row #E3E2E5 with black text.
                        chosenYear = listdates.get(position);

                        current_index = position;

                        adapter.notifyDataSetChanged();

                    }
                });

                return convertView;
            }
        }

    /**
     * onSureButtonClick receives the chosen entry and onQuXiaoButtonClick fires for the cancel
     * button. Each runs just before the popup dismisses.
     */
    public interface SureButtionListener{

        void onSureButtonClick(String str);

        void onQuXiaoButtonClick();

    }
}
