/*
 * Stand-in for me.leefeng.citypicker.CityPicker (leefeng city picker, served by no registry): a dialog in
 * which the user chooses a province, then a city, then a district from a short list, and that hands
 * "省 市 区" (space separated, e.g. "北京市 北京市 东城区") to the listener.
 */
package me.leefeng.citypicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class CityPicker {
    // 省:市=区,区;市=区,区
    private static final String[] DATA = {
            "北京市:北京市=东城区,西城区,朝阳区,海淀区",
            "天津市:天津市=和平区,河西区,南开区",
            "上海市:上海市=黄浦区,徐汇区,浦东新区",
            "重庆市:重庆市=渝中区,江北区,南岸区",
            "广东省:广州市=越秀区,天河区,海珠区;深圳市=福田区,南山区,罗湖区",
            "浙江省:杭州市=上城区,西湖区,滨江区;宁波市=海曙区,江北区,鄞州区",
            "江苏省:南京市=玄武区,秦淮区,鼓楼区;苏州市=姑苏区,吴中区,虎丘区",
    };
    private final Activity activity;
    private final CityPickerListener listener;

    public CityPicker(Activity activity, CityPickerListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Only the seven provinces in DATA are offered, each with one or two cities of three or four
     * districts, so most places in China can't be chosen with this stub.
     */
    public void show() {
        final String[] provinces = new String[DATA.length];
        for (int i = 0; i < DATA.length; i++) {
            provinces[i] = DATA[i].split(":")[0];
        }
        choose("选择省份", provinces, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int p) {
                final String[] cityRows = DATA[p].split(":")[1].split(";");
                final String[] cities = new String[cityRows.length];
                for (int i = 0; i < cityRows.length; i++) {
                    cities[i] = cityRows[i].split("=")[0];
                }
                final String province = provinces[p];
                choose("选择城市", cities, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int c) {
                        final String[] districts = cityRows[c].split("=")[1].split(",");
                        final String city = cities[c];
                        choose("选择区县", districts, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int d) {
                                listener.getCity(province + " " + city + " " + districts[d]);
                            }
                        });
                    }
                });
            }
        });
    }

    private void choose(String title, String[] items, DialogInterface.OnClickListener onChosen) {
        new AlertDialog.Builder(activity).setTitle(title).setItems(items, onChosen).setNegativeButton("取消", null).show();
    }
}
